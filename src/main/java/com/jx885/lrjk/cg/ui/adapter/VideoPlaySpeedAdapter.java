package com.jx885.lrjk.cg.ui.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;

/**
 * Rows of the play-speed dialog: one speed each ("1.5X"); the selected speed is drawn in the
 * accent colour.
 */
public class VideoPlaySpeedAdapter extends BaseQuickAdapter<Float, BaseViewHolder> {

    private int selectedPosition = -1;

    public VideoPlaySpeedAdapter() {
        super(R.layout.item_video_play_speed);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Float item) {
        helper.setText(R.id.tv_speed, item + "X");
        helper.setTextColor(R.id.tv_speed, helper.getAdapterPosition() == selectedPosition
                ? Color.parseColor("#2A8CFF") : Color.parseColor("#333333"));
    }
}
