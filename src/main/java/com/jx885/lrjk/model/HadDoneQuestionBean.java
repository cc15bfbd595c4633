/*
 * Holds three ints for one done question (questionId, itemPick and isRight), read-only through
 * getters, each 0 when not filled.
 */
package com.jx885.lrjk.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class HadDoneQuestionBean implements Serializable {
    private int isRight;
    private int itemPick;
    private int questionId;

    public int getIsRight() {
        return isRight;
    }

    public int getItemPick() {
        return itemPick;
    }

    public int getQuestionId() {
        return questionId;
    }
}
