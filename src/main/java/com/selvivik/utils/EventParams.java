/*
 * Thin static pass-throughs to app.common.JsonUtils: one builds a single-property JSON object, the
 * other two parse JSON text into one object or a list of the given class.
 */
package com.selvivik.utils;

import org.json.JSONObject;

import java.util.List;

import app.common.JsonUtils;

/** Event properties and JSON reads, done by app.common.JsonUtils. */
public class EventParams {

    public static JSONObject create(String name, String value) {
        return JsonUtils.buildStringJson(name, value);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return JsonUtils.fromJson2(json, cls);
    }

    public static <T> List<T> parseList(String json, Class<T> cls) {
        return JsonUtils.fromJsonList(json, cls);
    }
}
