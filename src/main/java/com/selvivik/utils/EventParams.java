package com.selvivik.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers for event parameters and stored settings.
 */
public class EventParams {

    private static final Gson GSON = new Gson();

    /**
     * One-entry parameter object for a tracking event.
     */
    public static JSONObject create(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Parses json into an object of the class; null when the text is not valid JSON for it.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
