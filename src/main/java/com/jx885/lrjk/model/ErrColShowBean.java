/*
 * Holds error-collection figures: an error rate and today's and total question counts, where only
 * the counts can be changed here.
 */
package com.jx885.lrjk.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ErrColShowBean implements Serializable {
    /**
     * A boxed Double, so it can be null, unlike the int counts, which default to 0.
     */
    private Double errorRate;
    private int todayQuestionNum;
    private int totalQuestionNum;

    public Double getErrorRate() {
        return errorRate;
    }

    public int getTodayQuestionNum() {
        return todayQuestionNum;
    }

    public void setTodayQuestionNum(int todayQuestionNum) {
        this.todayQuestionNum = todayQuestionNum;
    }

    public int getTotalQuestionNum() {
        return totalQuestionNum;
    }

    public void setTotalQuestionNum(int totalQuestionNum) {
        this.totalQuestionNum = totalQuestionNum;
    }
}
