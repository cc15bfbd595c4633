/*
 * Lists course directory entries by join name, with one selected title and an optional buy-VIP
 * badge. setSelectedPosition refreshes only the old and the new row. setBought only stores the
 * flag, so the list must be rebound before badges change.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VipCourse;

public class VipIntroChapterAdapter extends BaseQuickAdapter<VipCourse.DirectoryListBean, BaseViewHolder> {

    private int selectedPosition = 0;

    /**
     * Defaults to false, so badges show until setBought(true) is followed by a rebind.
     */
    private boolean bought;

    public VipIntroChapterAdapter() {
        super(R.layout.item_vip_intro_chapter, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipCourse.DirectoryListBean item) {
        ShadowLayout itemLayout = helper.getView(R.id.item_layout);
        ShadowLayout buyVipLayout = helper.getView(R.id.sl_buy_vip);
        // Both layouts are made non-clickable so they do not consume taps themselves.
        itemLayout.setClickable(false);
        buyVipLayout.setClickable(false);
        // A sort-0 entry never shows the badge. An entry with sort 3 shows it while bought is
        // false.
        buyVipLayout.setVisibility(item.getSubjectSort() != 0 && !bought ? View.VISIBLE : View.GONE);
        TextView titleTextView = helper.getView(R.id.tv_title);
        titleTextView.setSelected(helper.getBindingAdapterPosition() == selectedPosition);
        helper.setText(R.id.tv_title, item.getJoinName());
    }

    /**
     * Same value does nothing. Otherwise the previous and the new row are rebound so only one
     * title stays selected.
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

    public void setBought(boolean bought) {
        this.bought = bought;
    }
}
