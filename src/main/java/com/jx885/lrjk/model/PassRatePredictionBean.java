package com.jx885.lrjk.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. @generated-net */
public class PassRatePredictionBean implements Serializable {
    private String body;
    private String code;

    public String getBody() {
        return body;
    }

    public String getCode() {
        return code;
    }
}
