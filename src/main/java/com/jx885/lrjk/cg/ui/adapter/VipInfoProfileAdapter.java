/*
 * Shows each VipInfoProfileVo title and, according to isLocked, exactly one of sl_locked and
 * sl_unlocked. sl_locked is registered as a child-click target.
 */
package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.VipInfoProfileVo;

public class VipInfoProfileAdapter extends BaseQuickAdapter<VipInfoProfileVo, BaseViewHolder> {

    public VipInfoProfileAdapter() {
        super(R.layout.item_vip_info_profile);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipInfoProfileVo item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setGone(R.id.sl_locked, item.isLocked())
                .setGone(R.id.sl_unlocked, !item.isLocked());
        helper.addOnClickListener(R.id.sl_locked)
                .addOnClickListener(R.id.sl_locked);
    }
}
