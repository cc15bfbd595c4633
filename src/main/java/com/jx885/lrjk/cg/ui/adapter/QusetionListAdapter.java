/*
 * Binds question list rows by copying each item's title and info text into the row's two text
 * views.
 */
package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.QusetionVo;

import java.util.List;

public class QusetionListAdapter extends BaseQuickAdapter<QusetionVo, BaseViewHolder> {
    public QusetionListAdapter(@Nullable List<QusetionVo> data) {
        super(R.layout.item_list_question, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, QusetionVo qusetionVo) {
        // Holders are reused, so both fields are written on every bind, even when empty.
        holder.setText(R.id.tv_title, qusetionVo.getTitle());
        holder.setText(R.id.tv_info,qusetionVo.getInfo());
    }


}
