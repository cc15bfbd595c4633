package com.jx885.lrjk.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class HadDoneQuestionBean implements Serializable {
    private int isRight;
    private String itemPick;
    private String questionId;

    public int getIsRight() {
        return isRight;
    }

    public String getItemPick() {
        return itemPick;
    }

    public String getQuestionId() {
        return questionId;
    }
}
