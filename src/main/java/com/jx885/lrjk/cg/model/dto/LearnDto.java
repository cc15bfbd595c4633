/*
 * Holds one page of question records with the paging counters current, size and total. Unlike most
 * of these holders, the outer class has a setter for every field, so callers can build or rewrite
 * a page. Each RecordsDTO is one question: its text and four options, simple variants, an answer
 * and answerKey, media urls, explanations and skill material.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class LearnDto implements Serializable {
    private int current;
    /**
     * records is returned as stored, so it is null until filled or set. setRecords keeps the
     * caller's list reference rather than taking a copy.
     */
    private List<RecordsDTO> records;
    /**
     * size and total are plain ints set independently; nothing here checks that records.size()
     * matches size or that size stays within total.
     */
    private int size;
    private int total;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public List<RecordsDTO> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsDTO> records) {
        this.records = records;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Of this class's 31 fields only id has a setter, so a caller can reassign a question's id
     * while every other field stays as read.
     */
    public static class RecordsDTO implements Serializable {
        private String answer;
        private String answerKey;
        private String audioUrl;
        private String examPoint;
        private String hdPictureUrl;
        private String id;
        private String jkbdId;
        /**
         * mediaType and questionType are ints that read 0 when never filled, so 0 cannot be told
         * apart from a missing value.
         */
        private int mediaType;
        private String newRuleFlag;
        private String officialExpl;
        /**
         * option1 to option4 are four separate Strings with no list form, so code that needs them
         * in order must gather them itself.
         */
        private String option1;
        private String option2;
        private String option3;
        private String option4;
        /**
         * qImageUrl and qimageUrl differ only in letter case. They are two separate fields with
         * their own getters, getQImageUrl and getQimageUrl, and either can be null while the other
         * is set.
         */
        private String qImageUrl;
        private String qimageUrl;
        private String questionKey;
        private int questionType;
        private String simpleOfficialExpl;
        private String simpleOption1;
        private String simpleOption2;
        private String simpleOption3;
        private String simpleOption4;
        private String simpleTitle;
        private String simpleTitleAudio;
        private String skillImgUrl;
        private String skillKey;
        private int skillQuestionNum;
        private String skillText;
        private String skillVoice;
        private String title;

        public String getAnswer() {
            return answer;
        }

        public String getAnswerKey() {
            return answerKey;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getExamPoint() {
            return examPoint;
        }

        public String getHdPictureUrl() {
            return hdPictureUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getJkbdId() {
            return jkbdId;
        }

        public int getMediaType() {
            return mediaType;
        }

        public String getNewRuleFlag() {
            return newRuleFlag;
        }

        public String getOfficialExpl() {
            return officialExpl;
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

        public String getQImageUrl() {
            return qImageUrl;
        }

        public String getQimageUrl() {
            return qimageUrl;
        }

        public String getQuestionKey() {
            return questionKey;
        }

        public int getQuestionType() {
            return questionType;
        }

        public String getSimpleOfficialExpl() {
            return simpleOfficialExpl;
        }

        public String getSimpleOption1() {
            return simpleOption1;
        }

        public String getSimpleOption2() {
            return simpleOption2;
        }

        public String getSimpleOption3() {
            return simpleOption3;
        }

        public String getSimpleOption4() {
            return simpleOption4;
        }

        public String getSimpleTitle() {
            return simpleTitle;
        }

        public String getSimpleTitleAudio() {
            return simpleTitleAudio;
        }

        public String getSkillImgUrl() {
            return skillImgUrl;
        }

        public String getSkillKey() {
            return skillKey;
        }

        public int getSkillQuestionNum() {
            return skillQuestionNum;
        }

        public String getSkillText() {
            return skillText;
        }

        public String getSkillVoice() {
            return skillVoice;
        }

        public String getTitle() {
            return title;
        }
    }
}
