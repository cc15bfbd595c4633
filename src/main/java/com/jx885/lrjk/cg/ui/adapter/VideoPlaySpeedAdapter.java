/*
 * Renders each Float speed with an X suffix and colors its text by comparing the row's data index
 * with the selected index. Changing the selection rebinds every row, so the old highlight clears.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;

/** Playback speeds of the speed dialog, shown as "1.25X"; the chosen one is highlighted. */
public class VideoPlaySpeedAdapter extends BaseQuickAdapter<Float, BaseViewHolder> {

    private int selectedPosition = -1;

    public VideoPlaySpeedAdapter() {
        super(R.layout.item_video_speed, null);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Float item) {
        helper.setText(R.id.tv_speed, item + "X");
        // Header rows are subtracted so the index counts speeds only: with one header, adapter
        // position 3 is speed index 2.
        boolean selected = helper.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition;
        helper.setTextColor(R.id.tv_speed, selected ? Color.parseColor("#237DED") : Color.parseColor("#333333"));
    }
}
