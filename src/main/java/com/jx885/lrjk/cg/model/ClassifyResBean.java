package com.jx885.lrjk.cg.model;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class ClassifyResBean {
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

    public static class ResultDTO {
        private List<ChildrenListDTO> childrenList;
        private String classifyName;

        public List<ChildrenListDTO> getChildrenList() {
            return childrenList;
        }

        public String getClassifyName() {
            return classifyName;
        }

        public static class ChildrenListDTO {
            private String classifyId;
            private String classifyName;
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
