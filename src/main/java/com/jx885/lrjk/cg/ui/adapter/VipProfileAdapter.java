/*
 * Binds VipProfileVo entries to item_vip_profile rows: title, button text, image, and a background
 * chosen by lock state. Lock state also switches between sl_locked and sl_go_learn. Both are
 * registered as child-click targets, so a listener can tell them apart by view id.
 */
package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.VipProfileVo;

import java.util.List;

public class VipProfileAdapter extends BaseQuickAdapter<VipProfileVo, BaseViewHolder> {

    public VipProfileAdapter(List<VipProfileVo> itemList) {
        super(R.layout.item_vip_profile, itemList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipProfileVo item) {
        // The locked flag drives the background and both visibility calls, so sl_locked and
        // sl_go_learn are always in opposite states.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_go_learn, item.getButtonText())
                .setImageResource(R.id.iv_profile, item.getResourceId())
                .setBackgroundRes(R.id.layout_bg,
                        item.isLocked() ? R.drawable.bg_vip_profile_item_locked : R.drawable.bg_vip_profile_item)
                .setGone(R.id.sl_locked, item.isLocked())
                .setGone(R.id.sl_go_learn, !item.isLocked());
        helper.addOnClickListener(R.id.sl_go_learn)
                .addOnClickListener(R.id.sl_locked);
    }
}
