package com.jx885.lrjk.cg.model;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class IconShorthandRes {
    private String classifyId;
    private int questionTotal;

    public String getClassifyId() {
        return classifyId;
    }

    public int getQuestionTotal() {
        return questionTotal;
    }
}
