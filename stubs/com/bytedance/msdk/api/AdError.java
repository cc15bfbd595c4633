package com.bytedance.msdk.api;

/** Stand-in for the GroMore mediation SDK's ad error (public code and message, as in the SDK). */
public class AdError {
    /** No ad returned. */
    public static final int ERROR_CODE_NO_AD = 20001;
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
