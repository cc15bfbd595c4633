/*
 * Mutable counters with plain getters and setters and no checks tying them together. Nothing here
 * keeps learnedCount plus unLearnedCount equal to all, so a caller that needs that must set them
 * consistently.
 */
package com.jx885.lrjk.cg.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class LearnEndBean implements Serializable {
    /**
     * Every field starts at 0 until its setter runs.
     */
    private int all;
    private int learnCountThis;
    private int learnedCount;
    private int unLearnedCount;
    private int current;

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getLearnCountThis() {
        return learnCountThis;
    }

    public void setLearnCountThis(int learnCountThis) {
        this.learnCountThis = learnCountThis;
    }

    public int getLearnedCount() {
        return learnedCount;
    }

    public void setLearnedCount(int learnedCount) {
        this.learnedCount = learnedCount;
    }

    public int getUnLearnedCount() {
        return unLearnedCount;
    }

    public void setUnLearnedCount(int unLearnedCount) {
        this.unLearnedCount = unLearnedCount;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
