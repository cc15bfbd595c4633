package com.alibaba.sdk.android.oss.model;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Aliyun OSS SDK's object metadata: the headers set on it. */
public class ObjectMetadata {
    private final Map<String, Object> headers = new HashMap<>();

    public void setHeader(String key, Object value) {
        headers.put(key, value);
    }

    public Map<String, Object> getRawMetadata() {
        return headers;
    }
}
