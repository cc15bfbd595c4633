/*
 * Wraps a code and message around one paged result, with current and pages as page counters and
 * records as that page's entries. Each record carries a question's text fields, up to four
 * options, three image strings plus qImageUrl, keys, type codes, notes and createTime. All classes
 * are read-only, and any field not filled stays null or 0 by Java default.
 */
package com.jx885.lrjk.cg.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class MyCorrectBean implements Serializable {
    private int code;
    private String message;
    private ResultDTO result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultDTO getResult() {
        return result;
    }

    /**
     * One page; records may be null or empty, so a caller should check both before reading.
     */
    public static class ResultDTO implements Serializable {
        private int current;
        private int pages;
        private List<MyCorrectionDTO> records;

        /**
         * Nothing here checks current against pages or limits it to 1..pages.
         */
        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<MyCorrectionDTO> getRecords() {
            return records;
        }

        /**
         * One entry. Options and images are separate fields rather than lists, so each slot has
         * its own getter and any of them may be null.
         */
        public static class MyCorrectionDTO implements Serializable {
            private String answerKey;
            private String content;
            private String createTime;
            private String notes;
            private String officialExpl;
            private int operationResults;
            private String option1;
            private String option2;
            private String option3;
            private String option4;
            private String questionImage1;
            private String questionImage2;
            private String questionImage3;
            private String questionKey;
            /**
             * questionType and type are two separate int codes, and this class does not relate
             * them.
             */
            private int questionType;
            private String skillText;
            private String title;
            private int type;
            private String qImageUrl;

            public String getAnswerKey() {
                return answerKey;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getNotes() {
                return notes;
            }

            public String getOfficialExpl() {
                return officialExpl;
            }

            public int getOperationResults() {
                return operationResults;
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

            public String getQuestionImage1() {
                return questionImage1;
            }

            public String getQuestionImage2() {
                return questionImage2;
            }

            public String getQuestionImage3() {
                return questionImage3;
            }

            public String getQuestionKey() {
                return questionKey;
            }

            public int getQuestionType() {
                return questionType;
            }

            public String getSkillText() {
                return skillText;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            /**
             * The getter is named getqImageUrl, with a lower-case q after get to match the field;
             * the other image fields use getQuestionImage1 to 3.
             */
            public String getqImageUrl() {
                return qImageUrl;
            }
        }
    }
}
