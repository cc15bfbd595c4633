package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ECInfoCoursedto implements Serializable {
    /**
     * questionId is a String here, while ECInfodto holds it as an Integer.
     */
    private String questionId;

    public String getQuestionId() {
        return questionId;
    }
}
