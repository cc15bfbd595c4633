/*
 * Binds VIP video entries to item_vip_video rows: cover through GlideImageLoader, plus title and
 * duration. The row whose id matches the video record id stored in MMKV under
 * key_mmkv_static_vip_video_record is highlighted with the now-watching label and a 2-wide stroke.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoVipDto;

import java.util.List;

import app.common.GlideImageLoader;

import app.storage.MmkvProvider;

public class VideoVipAdapter extends BaseQuickAdapter<VideoVipDto, BaseViewHolder> {

    public VideoVipAdapter(@Nullable List<VideoVipDto> data) {
        super(R.layout.item_vip_video, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VideoVipDto item) {
        helper.addOnClickListener(R.id.item_layout);
        ImageView ivHand = helper.getView(R.id.iv_hand);
        GlideImageLoader.getInstance()
                .loadImageFromView(item.getCover(), ivHand);

        helper.setText(R.id.tv_info, item.getTitle());
        helper.setText(R.id.tv_duration, item.getDuration());

        ShadowLayout itemLayout = helper.getView(R.id.item_layout);
        // The record id is read again on every bind, so after it changes the list has to be
        // rebound before the highlight moves.
        String videoRecordId = MmkvProvider.getMmkv().decodeString(
                "key_mmkv_static_vip_video_record", "");
        // The item's id is the receiver of equals, so every item needs a non-null id.
        if (item.getId().equals(videoRecordId)) {
            helper.setVisible(R.id.tv_now_watch, true);
            itemLayout.setStrokeColor(Color.parseColor("#237ded"));
            itemLayout.setStrokeWidth(2);
        } else {
            // Both label and stroke are reset here because recycled holders otherwise keep the
            // highlight from an earlier bind. The 00 alpha prefix makes the stroke colour fully
            // transparent.
            helper.setVisible(R.id.tv_now_watch, false);
            itemLayout.setStrokeColor(Color.parseColor("#00237ded"));
            itemLayout.setStrokeWidth(0);
        }
    }
}
