/*
 * Immutable pair of a mobile string and a nickName, fixed at construction with no null checks, so
 * either may be null.
 */
package com.jx885.lrjk.cg.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class MobileHistoryBean implements Serializable {
    private String mobile;
    private String nickName;

    public MobileHistoryBean(String mobile, String nickName) {
        this.mobile = mobile;
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }
}
