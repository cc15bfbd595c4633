package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.jx885.lrjk.cg.model.dto.VideoVipDto2;

import java.util.List;

/**
 * Compares chapter rows when the list is replaced: a row is the same when it is the same header
 * or the same section of the same video, and unchanged when its address and texts are.
 */
public class DiffChapterCallback extends BaseQuickDiffCallback<VideoVipDto2> {

    public DiffChapterCallback(List<VideoVipDto2> newList) {
        super(newList);
    }

    @Override
    protected boolean areItemsTheSame(@NonNull VideoVipDto2 oldItem, @NonNull VideoVipDto2 newItem) {
        // A header never matches a section. Rows under a different subject sort never match.
        if (oldItem.isHeader != newItem.isHeader || oldItem.getSubjectSort() != newItem.getSubjectSort()) {
            return false;
        }
        // Within one subject sort there is one header, so two headers match.
        if (oldItem.isHeader) {
            return true;
        }
        // A section is the same one when its chapter name and start time both match.
        return equal(oldItem.t.getSortChapterName(), newItem.t.getSortChapterName())
                && equal(oldItem.t.getStartTime(), newItem.t.getStartTime());
    }

    @Override
    protected boolean areContentsTheSame(@NonNull VideoVipDto2 oldItem, @NonNull VideoVipDto2 newItem) {
        // When this returns false, a row that is the same item is rebound rather than replaced.
        return equal(oldItem.getVideoUrl(), newItem.getVideoUrl())
                && equal(oldItem.header, newItem.header)
                && equal(oldItem.getDuration(), newItem.getDuration())
                && equal(oldItem.getChildChapterDuration(), newItem.getChildChapterDuration());
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a value.
     */
    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
