/*
 * Shows VIP feature tiles from a list given at construction; each row gets the tile's title, its
 * icon resource, and a title color that depends on whether the tile is locked.
 */
package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.VipProfileVo;

import java.util.List;

/**
 * @description: 我的VIP 专属功能模块
 */
public class HomeMineVipProfileAdapter extends BaseQuickAdapter<VipProfileVo, BaseViewHolder> {

    public HomeMineVipProfileAdapter(List<VipProfileVo> data) {
        super(R.layout.item_home_mine_vip_function, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VipProfileVo item) {

        // Locked tiles use color_958989 and the others color_E138B; each setter returns the
        // holder, so the three calls chain.
        holder.setText(R.id.tv_title, item.getTitle())
                .setTextColor(R.id.tv_title, ColorUtils.getColor(item.isLocked() ? R.color.color_958989: R.color.color_E138B))
                .setImageResource(R.id.iv_profile, item.getResourceId());

    }
}
