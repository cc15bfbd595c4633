/*
 * Binds subject video entries to item_k2k3_video rows, showing the cover (with a fallback image on
 * load error), the free-times text, the title and a status icon. The icon depends on the VIP state
 * and on the row position. The constructor's type sets which VIP level is checked and how many
 * leading rows get the icon_video_vip_un icon. Taps on item_layout go through the BaseQuickAdapter
 * child-click listener.
 */
package com.jx885.lrjk.cg.ui.adapter;

import app.helper.VipLoginHelper;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.SubjectVideosDto;

import java.util.List;

public class VideoSubjectAdapter extends BaseQuickAdapter<SubjectVideosDto, BaseViewHolder> {

    private int type;

    public VideoSubjectAdapter(@Nullable List<SubjectVideosDto> data, int type) {
        super(R.layout.item_k2k3_video, data);
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SubjectVideosDto item) {

        helper.addOnClickListener(R.id.item_layout);
        ImageView ivQuestion = helper.getView(R.id.iv_info);
        Glide.with(ivQuestion.getContext())
                .load(item.getVideoCover())
                .apply(new RequestOptions().error(R.mipmap.default_loadimage))
                .into(ivQuestion);
        helper.setText(R.id.tv_info, item.getFreeTimes());
        helper.setText(R.id.tv_title, item.getVideoTitle());
        ImageView imageView = helper.getView(R.id.iv_status);
        // Holding the constructor's level, level 1 or level 7 is enough, and then every row shows
        // icon_video_vip_click whatever its position.
        if (VipLoginHelper.hasVipLevel(type) ||
                (VipLoginHelper.hasVipLevel(1) || VipLoginHelper.hasVipLevel(7))) {
            imageView.setImageResource(R.mipmap.icon_video_vip_click);
        } else {
            // 未开通VIP时按位置区分图标
            int num = type == 2 ? 3 : 6;
            // The comparison is inclusive, so for type 2 positions 0 to 3 (four rows) get
            // icon_video_vip_un and position 4 gets icon_video_vip. For any other type the cut-off
            // is 6.
            if (helper.getAdapterPosition() <= num) {
                imageView.setImageResource(R.mipmap.icon_video_vip_un);
            } else {
                imageView.setImageResource(R.mipmap.icon_video_vip);
            }
        }
    }
}
