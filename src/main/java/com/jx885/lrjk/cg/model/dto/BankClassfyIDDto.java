/*
 * Holds classifyIds as an array plus allQuestionNum, classifyNo, index and locQuestionNum.
 * allQuestionNum, classifyIds and index have setters, while classifyNo and locQuestionNum are
 * read-only.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class BankClassfyIDDto implements Serializable {
    private int allQuestionNum;
    private String[] classifyIds;
    private int classifyNo;
    private int index;
    private int locQuestionNum;

    public int getAllQuestionNum() {
        return allQuestionNum;
    }

    public void setAllQuestionNum(int allQuestionNum) {
        this.allQuestionNum = allQuestionNum;
    }

    /**
     * Returns the stored array itself, so a change made through it is seen by every holder of this
     * object.
     */
    public String[] getClassifyIds() {
        return classifyIds;
    }

    public void setClassifyIds(String[] classifyIds) {
        this.classifyIds = classifyIds;
    }

    public int getClassifyNo() {
        return classifyNo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLocQuestionNum() {
        return locQuestionNum;
    }
}
