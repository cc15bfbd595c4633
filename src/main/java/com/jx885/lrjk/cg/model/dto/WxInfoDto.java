package com.jx885.lrjk.cg.model.dto;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class WxInfoDto {
    private String nickname;
    private String wxAppOpenId;

    public String getNickname() {
        return nickname;
    }

    public String getWxAppOpenId() {
        return wxAppOpenId;
    }
}
