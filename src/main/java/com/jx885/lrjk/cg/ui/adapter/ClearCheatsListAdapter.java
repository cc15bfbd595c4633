package com.jx885.lrjk.cg.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.ClearCheatCardDto;

/**
 * The cards of one skill. A card is open until its lockOnDate; before that, or without one, it
 * shows the lock and the unlock button. Both the lock views and the open card are child clicks.
 */
public class ClearCheatsListAdapter extends BaseQuickAdapter<ClearCheatCardDto, BaseViewHolder> {

    public ClearCheatsListAdapter() {
        super(R.layout.item_clear_cheats_card, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClearCheatCardDto item) {
        // A card is open only while its lockOnDate is later than now. An empty date and a date
        // already past both lock it.
        boolean open = !TextUtils.isEmpty(item.getLockOnDate())
                && TimeUtils.string2Millis(item.getLockOnDate()) > System.currentTimeMillis();
        helper.setText(R.id.tv_title, item.getCardTitle());
        // All three lock views are hidden or shown together, following open.
        helper.setGone(R.id.sl_locked, !open);
        helper.setGone(R.id.sl_click_unlock, !open);
        helper.setGone(R.id.sl_item_lock, !open);
        // An open card makes item_layout clickable instead of sl_locked. The other two lock views
        // stay registered even while they are gone.
        helper.addOnClickListener(open ? R.id.item_layout : R.id.sl_locked, R.id.sl_click_unlock, R.id.sl_item_lock);
    }
}
