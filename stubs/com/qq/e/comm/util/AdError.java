package com.qq.e.comm.util;

/** Stand-in for the Tencent GDT (Youlianghui) ad error. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }

    /** GDT's "no ad" error (5004), as the stand-in loaders answer. */
    public static AdError noFill() {
        return new AdError(5004, "no ad fill (ad network not available)");
    }
}
