package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class BannerAdvertInfo implements Serializable {
    private String appletId;
    /**
     * jumpType is an int and reads 0 when unset. appletId reads null.
     */
    private int jumpType;

    public String getAppletId() {
        return appletId;
    }

    public int getJumpType() {
        return jumpType;
    }
}
