/*
 * Holds a code, a message and a two-level tree. Each top-level group carries a name and a list of
 * child classifications, and each child carries an id, a name and its question count.
 */
package com.jx885.lrjk.cg.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ClassifyResBean implements Serializable {
    private int code;
    private String message;
    private List<ResultDTO> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultDTO> getResult() {
        return result;
    }

    /**
     * A group; childrenList may be null when the data has none, so check it before iterating.
     */
    public static class ResultDTO implements Serializable {
        private List<ChildrenListDTO> childrenList;
        private String classifyName;

        public List<ChildrenListDTO> getChildrenList() {
            return childrenList;
        }

        public String getClassifyName() {
            return classifyName;
        }

        public static class ChildrenListDTO implements Serializable {
            private String classifyId;
            private String classifyName;
            /**
             * Stays at Java's default of 0 when it is not filled.
             */
            private int questionTotal;

            public String getClassifyId() {
                return classifyId;
            }

            public String getClassifyName() {
                return classifyName;
            }

            public int getQuestionTotal() {
                return questionTotal;
            }
        }
    }
}
