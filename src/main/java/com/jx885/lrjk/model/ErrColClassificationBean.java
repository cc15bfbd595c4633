package com.jx885.lrjk.model;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class ErrColClassificationBean {
    private List<ChildrenListBean> childrenList;

    public List<ChildrenListBean> getChildrenList() {
        return childrenList;
    }

    public static class ChildrenListBean {
        private String classifyId;
        private String classifyName;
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
