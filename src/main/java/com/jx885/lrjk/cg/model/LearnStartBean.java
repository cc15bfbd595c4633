/*
 * Mutable holder of current, right, rightRate and wrongCount, each with a plain getter and setter
 * and no validation.
 */
package com.jx885.lrjk.cg.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class LearnStartBean implements Serializable {
    private int current;
    private int right;
    /**
     * Stored exactly as set; nothing here computes it from right or wrongCount, so it can disagree
     * with them.
     */
    private double rightRate;
    private int wrongCount;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public double getRightRate() {
        return rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }
}
