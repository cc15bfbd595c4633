package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class StaticInfoDto implements Serializable {
    private String key;
    /**
     * value is a String, so numeric settings must be parsed by the reader.
     */
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
