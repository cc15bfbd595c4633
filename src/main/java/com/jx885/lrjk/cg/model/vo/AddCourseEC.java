/*
 * Wraps a batch of question references, each keyed by car type, subject and question id. The outer
 * list is the only mutable part, and setCollects replaces it as a whole.
 */
package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class AddCourseEC implements Serializable {
    private List<CollectsDTO> collects;

    public List<CollectsDTO> getCollects() {
        return collects;
    }

    public void setCollects(List<CollectsDTO> collects) {
        this.collects = collects;
    }

    public static class CollectsDTO implements Serializable {
        private int carType;
        private int subject;
        private String questionId;

        /**
         * The constructor sets all three fields and the class has no setters, so an entry cannot
         * change once it is built.
         */
        public CollectsDTO(int carType, int subject, String questionId) {
            this.carType = carType;
            this.subject = subject;
            this.questionId = questionId;
        }

        public int getCarType() {
            return carType;
        }

        public int getSubject() {
            return subject;
        }

        public String getQuestionId() {
            return questionId;
        }
    }
}
