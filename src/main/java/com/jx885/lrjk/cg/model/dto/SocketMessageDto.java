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
}
