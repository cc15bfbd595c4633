package com.jx885.lrjk.cg.model.dto;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class RefundInfoDto {
    private long milli;
    private int status;

    public long getMilli() {
        return milli;
    }

    public int getStatus() {
        return status;
    }
}
