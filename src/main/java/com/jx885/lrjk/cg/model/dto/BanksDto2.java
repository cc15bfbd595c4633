/*
 * Read-only holder of three ints: cityquestionCount, course and questionCount. All stay 0 unless
 * filled, and nothing here ties the two counts together.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class BanksDto2 implements Serializable {
    private int cityquestionCount;
    private int course;
    private int questionCount;

    public int getCityquestionCount() {
        return cityquestionCount;
    }

    public int getCourse() {
        return course;
    }

    public int getQuestionCount() {
        return questionCount;
    }
}
