/*
 * Pairs a phone number with a user id, both mutable strings with getters and setters; nothing here
 * requires either to hold a value.
 */
package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class HistoryLoginInfoVo implements Serializable {
    private String phone;
    private String userId;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
