package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class BeanSigns implements Serializable {
    private String line;

    /**
     * line is set only here; there is no setter.
     */
    public BeanSigns(String line) {
        this.line = line;
    }

    public String getLine() {
        return line;
    }
}
