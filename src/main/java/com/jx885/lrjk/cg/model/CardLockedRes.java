package com.jx885.lrjk.cg.model;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class CardLockedRes {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
