package com.jx885.module.learn.model;

import com.jx885.lrjk.R;

import java.io.Serializable;

/**
 * One mock-exam result: built by the exam page when the paper is handed in, sent to the server
 * (modelTestRecord/uploadRecord), passed to the result page as an extra and read back from the
 * record list. costTime is "mm:ss"; questionIds and answerErrorIds are comma-separated ids.
 */
public class BeanExamRecord implements Serializable {

    /**
     * Serializable without serialVersionUID. Changing the fields breaks reading back a record that
     * was serialized before the change.
     */
    private String id;
    private int subject;
    private int score;
    /**
     * Kept as text, so durations must be compared as parsed minutes and seconds, not as numbers.
     */
    private String costTime;
    private String createTime;
    private String questionIds;
    private String answerErrorIds;
    private String modeltestId;
    private int answerRight;
    private int answerError;
    private int dataSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

    public String getAnswerErrorIds() {
        return answerErrorIds;
    }

    public void setAnswerErrorIds(String answerErrorIds) {
        this.answerErrorIds = answerErrorIds;
    }

    public String getModeltestId() {
        return modeltestId;
    }

    public void setModeltestId(String modeltestId) {
        this.modeltestId = modeltestId;
    }

    public int getAnswerRight() {
        return answerRight;
    }

    public void setAnswerRight(int answerRight) {
        this.answerRight = answerRight;
    }

    public int getAnswerError() {
        return answerError;
    }

    public void setAnswerError(int answerError) {
        this.answerError = answerError;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    /**
     * The grade shown beside a record, on the record list's thresholds: 90 and up, 75 and up, else
     * a fail.
     */
    public String getTag() {
        // For example, 90 and 100 give the top grade, 75 to 89 the middle grade, and 74 or lower a
        // fail.
        return score >= 90 ? "优秀学员" : score >= 75 ? "潜力学员" : "不及格";
    }

    /** Colour resource of the grade, as the record list colours it. */
    public int getTagColor() {
        // Only the 75 boundary changes the colour, so both passing grades are blue. Keep this
        // threshold in step with getTag.
        return score >= 75 ? R.color.color_06A9F9 : R.color.ang_666666;
    }
}
