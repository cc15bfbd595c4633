package com.bytedance.msdk.api;

/**
 * Stand-in for the GroMore mediation SDK's AdError (com.bytedance.msdk.api), which cannot be had
 * here: an error code and message as the SDK reports them to load and show callbacks.
 */
public class AdError {

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
