package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.ClearCheatsIntroduceDto;

/**
 * The skills of one 秘籍 tab: a row per skill, its title and a "look" button passed on as a child
 * click.
 */
public class ClearCheatsAdapter extends BaseQuickAdapter<ClearCheatsIntroduceDto.TabListBean, BaseViewHolder> {

    public ClearCheatsAdapter() {
        // Starts with no data; rows arrive when the caller sets the list.
        super(R.layout.item_clear_cheats, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClearCheatsIntroduceDto.TabListBean item) {
        helper.setText(R.id.tv_title, item.getItemTitle());
        // The tap reaches the OnItemChildClickListener, not the item click listener.
        helper.addOnClickListener(R.id.tv_look);
    }
}
