package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.SmartCardVo;

/**
 * Pages of the memory-card screen: one card each, with its tip; a card other than the trial
 * cards shows the lock until the cards are unlocked (VIP).
 */
public class SmartCardAdapter extends BaseQuickAdapter<SmartCardVo, BaseViewHolder> {

    private boolean unlocked;

    public SmartCardAdapter() {
        // Starts with no data; cards arrive when the caller sets the list.
        super(R.layout.item_smart_card);
    }

    /**
     * Only the flag is stored. The caller must notify the adapter before the shown locks change.
     */
    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SmartCardVo item) {
        helper.setText(R.id.tv_card_tip, item.getTip());
        // Trial cards are recognised by their tip text "体验卡片" and never show the lock.
        helper.setGone(R.id.iv_card_lock, !unlocked && !"体验卡片".equals(item.getTip()));
    }
}
