/*
 * Immutable record built by the caller from an sdkVersion string, an int code and a msg. The
 * constructor stores them as given with no checks, and only getters follow.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ADLogErrorDto implements Serializable {
    private String sdkVersion;
    private int code;
    private String msg;

    public ADLogErrorDto(String sdkVersion, int code, String msg) {
        this.sdkVersion = sdkVersion;
        this.code = code;
        this.msg = msg;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
