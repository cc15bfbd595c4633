/*
 * Bundles four long ids, examTypeId, paperPaperItemId, userId and itemId, set once through the
 * constructor and read back by getters.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class QueryImageUrlDto implements Serializable {
    private long examTypeId;
    private long paperPaperItemId;
    private long userId;
    private long itemId;

    /**
     * All four parameters are long, so passing them in the wrong order still compiles and silently
     * stores the wrong ids.
     */
    public QueryImageUrlDto(long examTypeId, long paperPaperItemId, long userId, long itemId) {
        this.examTypeId = examTypeId;
        this.paperPaperItemId = paperPaperItemId;
        this.userId = userId;
        this.itemId = itemId;
    }

    public long getExamTypeId() {
        return examTypeId;
    }

    public long getPaperPaperItemId() {
        return paperPaperItemId;
    }

    public long getUserId() {
        return userId;
    }

    public long getItemId() {
        return itemId;
    }
}
