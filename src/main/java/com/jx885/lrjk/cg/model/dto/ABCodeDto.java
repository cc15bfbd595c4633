package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ABCodeDto implements Serializable {
    /**
     * An int, so an unset testContent reads 0 and cannot be told from a real 0.
     */
    private int testContent;

    public int getTestContent() {
        return testContent;
    }
}
