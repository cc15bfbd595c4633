/*
 * Holds one message with sender details. The constructor sets userId, message, type, time and
 * deviceId. count, headImgUrl and nickname have no setter and are not touched by the constructor,
 * so they stay 0 or null unless filled from outside the class.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class SocketMessageDto implements Serializable {
    private int count;
    private String headImgUrl;
    private String message;
    private String nickname;
    private int type;
    private String userId;
    private String time;
    private String deviceId;

    /**
     * userId comes before message and both are Strings, as are time and deviceId, so swapped
     * arguments compile without error.
     */
    public SocketMessageDto(String userId, String message, int type, String time, String deviceId) {
        this.userId = userId;
        this.message = message;
        this.type = type;
        this.time = time;
        this.deviceId = deviceId;
    }

    public int getCount() {
        return count;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getTime() {
        return time;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
