package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ECInfodto implements Serializable {
    /**
     * An Integer, so it can be null. Unboxing a null into an int throws NullPointerException.
     */
    private Integer questionId;
    private int type;

    public Integer getQuestionId() {
        return questionId;
    }

    public int getType() {
        return type;
    }
}
