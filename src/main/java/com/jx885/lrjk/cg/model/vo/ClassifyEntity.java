package com.jx885.lrjk.cg.model.vo;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class ClassifyEntity {
    private String categoryName;
    private String content;
    private int itemType;
    private int total;
    private String classifyId;
    private int done;

    public ClassifyEntity(int itemType, String categoryName) {
        this.itemType = itemType;
        this.categoryName = categoryName;
    }

    public ClassifyEntity(int itemType, String classifyId, String content, int total, int done) {
        this.itemType = itemType;
        this.classifyId = classifyId;
        this.content = content;
        this.total = total;
        this.done = done;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    public int getItemType() {
        return itemType;
    }

    public int getTotal() {
        return total;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public int getDone() {
        return done;
    }
}
