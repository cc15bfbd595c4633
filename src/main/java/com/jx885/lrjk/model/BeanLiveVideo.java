/*
 * Carries a live video's id, stream address and title as plain get/set pairs with no checks, so
 * null or empty strings are stored as given and read back unchanged.
 */
package com.jx885.lrjk.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class BeanLiveVideo implements Serializable {
    private int id;
    private String liveRtmpUrl;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLiveRtmpUrl() {
        return liveRtmpUrl;
    }

    public void setLiveRtmpUrl(String liveRtmpUrl) {
        this.liveRtmpUrl = liveRtmpUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
