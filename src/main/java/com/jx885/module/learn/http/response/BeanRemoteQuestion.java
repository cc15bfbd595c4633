package com.jx885.module.learn.http.response;

import java.io.Serializable;

/**
 * One question as the server sends it (JSON); BeanLearn(BeanRemoteQuestion) copies it into the
 * question bean the practice pages show.
 */
public class BeanRemoteQuestion implements Serializable {
    /**
     * The fields have no setters; they are filled only when the server's JSON is mapped onto this
     * bean.
     */
    private int id; // 题目ID
    private int subject; // 科目
    private int questionType; // 题型 0:判断题 1:单选题 2:多选题
    private String qimageUrl; // 题干图片
    private String title; // 题干
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    /**
     * The answer is a bit sum of the picked options. For example, "1" is A alone, "5" is A + C,
     * and "15" is all four. Parse it as a decimal number before testing bits.
     */
    private String answer; // 正确答案 A B C D 分别是1 2 4 8, as a decimal string
    private String questionKey; // 关键词
    private String answerKey; // 关键词
    private String skillText; // 文字技巧
    private String skillImgUrl; // 图片技巧
    private String officialExpl; // 官方解释
    private String audioUrl; // 音频文件
    private String examPoint; // 考点

    public int getId() {
        return id;
    }

    public int getSubject() {
        return subject;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getQimageUrl() {
        return qimageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestionKey() {
        return questionKey;
    }

    public String getAnswerKey() {
        return answerKey;
    }

    public String getSkillText() {
        return skillText;
    }

    public String getSkillImgUrl() {
        return skillImgUrl;
    }

    public String getOfficialExpl() {
        return officialExpl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getExamPoint() {
        return examPoint;
    }
}
