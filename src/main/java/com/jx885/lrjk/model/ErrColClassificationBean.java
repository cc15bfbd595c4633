/*
 * Holds a list of error-collection classifies, each with an id, a name and its question ids, all
 * kept as strings and read through getters.
 */
package com.jx885.lrjk.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ErrColClassificationBean implements Serializable {
    private List<ChildrenListBean> childrenList;

    /**
     * Returns the stored list itself, null when none was set.
     */
    public List<ChildrenListBean> getChildrenList() {
        return childrenList;
    }

    public static class ChildrenListBean implements Serializable {
        private String classifyId;
        private String classifyName;
        /**
         * All of a classify's question ids are in one String; parsing it is left to the caller.
         */
        private String questionIds;

        public String getClassifyId() {
            return classifyId;
        }

        public String getClassifyName() {
            return classifyName;
        }

        public String getQuestionIds() {
            return questionIds;
        }
    }
}
