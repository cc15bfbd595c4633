package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class RefundInfoDto implements Serializable {
    /**
     * A primitive long, so a missing value reads as 0.
     */
    private long milli;
    private int status;

    public long getMilli() {
        return milli;
    }

    public int getStatus() {
        return status;
    }
}
