package com.jx885.lrjk.skit.beans;

import java.io.Serializable;

/** Answer of the short-drama page query, as ApiClient reads it: {code, message}. */
public class SkitInfoPageBean implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
