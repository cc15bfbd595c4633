package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class SmartCardVo implements Serializable {
    /**
     * No setter exists, so this is filled only by deserialization and is null otherwise.
     */
    private String tip;

    public String getTip() {
        return tip;
    }
}
