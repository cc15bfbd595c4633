package com.jx885.lrjk.cg.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** Envelope of the answers that carry their data under "result": {"code", "msg", "result"}. */
public class BaseResponseResult {

    private int code;
    private String msg;
    /**
     * Gson gives untyped data as generic types, e.g. an object as a map and numbers as Double.
     */
    private Object result;

    /** Parses an answer; null when it is empty or not an envelope. */
    public static BaseResponseResult resolve(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, BaseResponseResult.class);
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

    public Object getResult() {
        return result;
    }
}
