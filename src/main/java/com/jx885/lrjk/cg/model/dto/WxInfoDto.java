package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class WxInfoDto implements Serializable {
    private String nickname;
    /**
     * Both fields are filled only by deserialisation; there is no constructor and there are no
     * setters.
     */
    private String wxAppOpenId;

    public String getNickname() {
        return nickname;
    }

    public String getWxAppOpenId() {
        return wxAppOpenId;
    }
}
