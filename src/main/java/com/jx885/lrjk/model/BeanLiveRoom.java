/*
 * Holds one live room's like count, id, stream address, title and live flag, read through getters
 * only; nothing shown sets the fields, so they stay 0, null and false unless filled from outside.
 */
package com.jx885.lrjk.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class BeanLiveRoom implements Serializable {
    private int dzCount;
    private int id;
    private String liveRtmpUrl;
    private String title;
    private boolean statusLive;

    public int getDzCount() {
        return dzCount;
    }

    public int getId() {
        return id;
    }

    public String getLiveRtmpUrl() {
        return liveRtmpUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isStatusLive() {
        return statusLive;
    }
}
