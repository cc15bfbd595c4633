/*
 * Holds popContent, an active flag and allowUsers.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class PopInfoDto implements Serializable {
    /**
     * allowUsers is a boxed Integer, so it can be null when never filled, and unboxing it to int
     * would then throw a NullPointerException.
     */
    private Integer allowUsers;
    private String popContent;
    private boolean active;

    public Integer getAllowUsers() {
        return allowUsers;
    }

    public String getPopContent() {
        return popContent;
    }

    public boolean isActive() {
        return active;
    }
}
