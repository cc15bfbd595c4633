package com.jx885.lrjk.cg.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoListDto;

import java.util.List;

import app.storage.ImageLoader;

/**
 * Two-column grid of the skill short videos: cover and title; a tap on the cell is passed on as a
 * child click of ll_item.
 */
public class VideoJqAdapter extends BaseQuickAdapter<VideoListDto, BaseViewHolder> {

    public VideoJqAdapter(@Nullable List<VideoListDto> data) {
        super(R.layout.item_video_jq, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VideoListDto item) {
        // Only ll_item is registered, so a cell tap reaches the OnItemChildClickListener.
        helper.addOnClickListener(R.id.ll_item);
        helper.setText(R.id.tv_title, item.getTitle());
        ImageView cover = helper.getView(R.id.iv_cover);
        // The cover URL is passed as it is, with no image base URL in front.
        ImageLoader.loadImageWithSize(cover, item.getCover(), R.mipmap.default_loadimage, R.mipmap.default_loadimage);
    }
}
