package com.jx885.lrjk.cg.model.dto;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class ECInfoCoursedto {
    private Integer questionId;

    public Integer getQuestionId() {
        return questionId;
    }
}
