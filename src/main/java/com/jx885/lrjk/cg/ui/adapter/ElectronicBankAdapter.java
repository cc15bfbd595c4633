package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.ElectornicChapter;

/**
 * Chapters of one subject of the electronic question bank; a tap on the row is a child click.
 */
public class ElectronicBankAdapter extends BaseQuickAdapter<ElectornicChapter.ChapterBean, BaseViewHolder> {

    public ElectronicBankAdapter() {
        // Starts with no data; chapters arrive when the caller sets the list.
        super(R.layout.item_electronic_chapter, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ElectornicChapter.ChapterBean item) {
        helper.setText(R.id.tv_title, item.getChapterName());
        // The whole row is registered, so a tap reaches the OnItemChildClickListener.
        helper.addOnClickListener(R.id.ll_item);
    }
}
