/*
 * Lists course directory entries by subject name and marks one row as selected through the
 * ShadowLayout's selected state. setSelectedPosition moves the mark by rebinding only the previous
 * and the new row.
 */
package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;

import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VipCourse;

public class VipChapterTopicAdapter extends BaseQuickAdapter<VipCourse.DirectoryListBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is selected before any call.
     */
    private int selectedPosition = 0;

    public VipChapterTopicAdapter() {
        super(R.layout.item_vip_chapter, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipCourse.DirectoryListBean item) {
        ShadowLayout itemLayout = helper.getView(R.id.item_layout);
        // Made non-clickable so the ShadowLayout does not consume taps itself.
        itemLayout.setClickable(false);
        itemLayout.setSelected(helper.getBindingAdapterPosition() == selectedPosition);
        helper.setText(R.id.tv_title, item.getSubjectName());
    }

    /**
     * Same value does nothing. Otherwise, going from 0 to 2 for example, rows 0 and 2 are rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        int oldPlayingPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldPlayingPosition);
        notifyItemChanged(this.selectedPosition);
    }
}
