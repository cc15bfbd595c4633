/*
 * Lists question categories under section titles. Type 1 rows show a title. Type 0 rows show a
 * position number, the category name and its question total, and pass clicks on ll_item to the
 * child click listener.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.ClassifyEntity;

import java.util.List;

public class LearnClassifyAdapter extends BaseMultiItemQuickAdapter<ClassifyEntity, BaseViewHolder> {

    /**
     * Increased on each bind of a title row, so rebinding the same title counts it again.
     */
    private int titleCount = 0;

    public LearnClassifyAdapter(List<ClassifyEntity> data) {
        super(data);
        addItemType(1, R.layout.item_classify_title);
        addItemType(0, R.layout.item_classify_info);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ClassifyEntity item) {
        switch (item.getItemType()) {
            case 0:
                // The number is the adapter position as it stands, so title rows above an entry
                // are counted too; the first entry after one title shows 1.
                holder.setText(R.id.tv_position, holder.getAdapterPosition() + "");
                // Styles set after an append apply to the last appended part, so the name stays
                // plain and " total" is grey at 14sp.
                SpanUtils.with((TextView) holder.getView(R.id.tv_title))
                        .append(item.getCategoryName())
                        .append(" " + item.getTotal())
                        .setForegroundColor(ColorUtils.getColor(R.color.ang_999999))
                        .setFontSize(14, true)
                        .create();
                holder.addOnClickListener(R.id.ll_item);
                break;

            case 1:
                holder.setText(R.id.tv_category_1, item.getContent());
                titleCount++;
                break;
        }
    }

}
