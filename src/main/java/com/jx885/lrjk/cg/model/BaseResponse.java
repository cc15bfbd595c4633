package com.jx885.lrjk.cg.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Envelope of the app server's answers: {"code": 200, "msg": "...", "body": ...}. The body stays
 * untyped here; callers convert it into the class they expect.
 */
public class BaseResponse {

    private int code;
    private String msg;
    /**
     * Gson turns an untyped JSON object into a map and numbers into Double, so callers must
     * convert it, not cast it.
     */
    private Object body;

    /** Parses an answer; null when it is empty or not an envelope. */
    public static BaseResponse resolve(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, BaseResponse.class);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getBody() {
        return body;
    }
}
