package com.jx885.lrjk.cg.model.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ClassifyEntity implements Serializable, MultiItemEntity {
    private String categoryName;
    private String content;
    /**
     * Returned by getItemType, which the multi-item adapter uses to choose the row layout.
     */
    private int itemType;
    private int total;
    /**
     * No constructor sets txType, so it stays 0 unless filled by deserialisation.
     */
    private int txType;
    private String classifyId;
    private int done;

    /** A group header (type 1): the adapter shows its content. */
    public ClassifyEntity(int itemType, String content) {
        // Header rows leave classifyId, categoryName, total and done at null or 0.
        this.itemType = itemType;
        this.content = content;
    }

    /** A classify (type 0): the adapter shows its category name, which the classify page also matches ("三力测试"). */
    public ClassifyEntity(int itemType, String classifyId, String categoryName, int total, int done) {
        // Classify rows leave content null. total and done are stored as given, with no check that
        // done does not exceed total.
        this.itemType = itemType;
        this.classifyId = classifyId;
        this.categoryName = categoryName;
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

    public int getTxType() {
        return txType;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public int getDone() {
        return done;
    }
}
