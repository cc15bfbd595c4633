/*
 * Carries one banner event as a bannerId, userId, type and duration, set once through the
 * constructor and read back by getters; there are no setters.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class BannerRecord implements Serializable {
    private long bannerId;
    private String userId;
    private int type;
    private int duration;

    /**
     * Both type and duration are int, so swapping them at a call site still compiles and stores
     * the wrong values.
     */
    public BannerRecord(long bannerId, String userId, int type, int duration) {
        this.bannerId = bannerId;
        this.userId = userId;
        this.type = type;
        this.duration = duration;
    }

    public long getBannerId() {
        return bannerId;
    }

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }
}
