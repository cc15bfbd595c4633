package com.jx885.lrjk.cg.model.vo;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class SmartCardVo {
    private String tip;

    public String getTip() {
        return tip;
    }
}
