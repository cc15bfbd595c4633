/*
 * Thin static wrapper over fastjson that parses JSON into a bean or a list of beans and serializes
 * objects back to JSON, logging each serialized result.
 */
package com.jx885.library.http.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import com.jx885.library.util.NLog;

import java.util.List;

public class JsonManager {
    static {
        TypeUtils.compatibleWithJavaBean = true;
    }
    private static final String tag = JsonManager.class.getSimpleName();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static String beanToJson(Object object) {
        String json = JSON.toJSONString(object);
        // Logs the full JSON text at error level on every call.
        NLog.e(tag, "beanToJson: " + json);
        return json;
    }
}
