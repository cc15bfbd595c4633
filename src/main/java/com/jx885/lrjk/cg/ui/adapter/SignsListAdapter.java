package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.BeanSigns;

import java.util.List;

/**
 * Rows of a traffic-sign category list; each asset line is "code|assetName|title".
 * Type 1 is the top list, type 2 the list of all traffic-sign groups.
 */
public class SignsListAdapter extends BaseQuickAdapter<BeanSigns, BaseViewHolder> {

    private final int type;

    public SignsListAdapter(List<BeanSigns> data, int type) {
        super(R.layout.list_signs, data);
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BeanSigns item) {
        // Fields are split on '|', which is escaped because split takes a regex.
        String[] s = item.getLine().split("\\|");
        // The third field is the title. A shorter line shows its last field, e.g. "a|b" shows "b".
        holder.setText(R.id.tv_title, s.length > 2 ? s[2] : s[s.length - 1]);
        // The arrow shows in every list except type 1.
        holder.setGone(R.id.iv_arrow, type == 1);
        holder.addOnClickListener(R.id.layout);
    }
}
