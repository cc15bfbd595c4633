/*
 * Shows each classification as a row with a one-based number, its name and the count of question
 * ids in its comma-separated id string.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.model.ErrColClassificationBean;

public class ErrOrColV2Adapter extends BaseQuickAdapter<ErrColClassificationBean.ChildrenListBean, BaseViewHolder> {

    public ErrOrColV2Adapter() {
        super(R.layout.item_err_col_v2, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ErrColClassificationBean.ChildrenListBean item) {
        holder.setText(R.id.tv_position, (holder.getLayoutPosition() + 1) + "");
        holder.setText(R.id.tv_title, item.getClassifyName());

        // The count is the number of parts after splitting on commas, so "12,15,20" gives 3题.
        // split drops trailing empty parts, so "12,15," gives 2题, and a null or empty string shows
        // 0题.
        if (!TextUtils.isEmpty(item.getQuestionIds())) {
            holder.setText(R.id.tv_count, item.getQuestionIds().split(",").length + "题");
        } else {
            holder.setText(R.id.tv_count, 0 + "题");
        }

    }
}
