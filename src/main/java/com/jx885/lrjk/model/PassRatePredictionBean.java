package com.jx885.lrjk.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class PassRatePredictionBean implements Serializable {
    /**
     * body is read as a plain int, not a nested object.
     */
    private int body;
    private int code;

    public int getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }
}
