/*
 * A plain Serializable data holder with a getter and setter for each field and no checks or
 * conversion, so the whole object can be passed between components.
 */
package com.jx885.module.learn.http.response;

import java.io.Serializable;

/** The live room a player opens: its id, title, stream address and like count. */
public class AliVideoSource implements Serializable {
    private String roomId;
    private String roomTitle;
    private String videoUrl;
    /**
     * A primitive int, so it reads 0 when never set, unlike the three strings, which stay null.
     */
    private int dzCount;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getDzCount() {
        return dzCount;
    }

    public void setDzCount(int dzCount) {
        this.dzCount = dzCount;
    }
}
