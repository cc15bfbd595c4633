/*
 * Lists VIP purchase history rows with the buyer's name and a coloured description of what was
 * opened, striping rows by position. A vipType of 1 selects the forever-VIP label from resources
 * in one colour; every other type falls back to the fixed temporary label in a second colour.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.VipOpenHistoryVo;

import java.util.List;

public class OpenVipHistory2Adapter extends BaseQuickAdapter<VipOpenHistoryVo, BaseViewHolder> {

    public OpenVipHistory2Adapter(List<VipOpenHistoryVo> data) {
        super(R.layout.item_vip_open_history2, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VipOpenHistoryVo vip) {
        holder.setText(R.id.tv_nickname, vip.getName());


        // Parity of the layout position picks the stripe, e.g. positions 0, 2, 4 use the first
        // colour and 1, 3 the second.
        if (holder.getLayoutPosition() % 2 == 0) {
            //白色背景
            holder.setBackgroundColor(R.id.layout_wrap, ColorUtils.getColor(R.color.c_F5F4F2));
        } else {
            //灰色背景
            holder.setBackgroundColor(R.id.layout_wrap, ColorUtils.getColor(R.color.c_EEE7DF));
        }

        TextView tvContent = holder.getView(R.id.tv_content);

        if (vip.getVipType() == 1) {
            // SpanUtils applies setClickSpan to the most recently appended part, so only the label
            // after the fixed prefix is coloured; the null listener means the colour is the only
            // effect.
            SpanUtils.with(tvContent)
                    .append("开通")
                    .append(mContext.getString(R.string.forver_vip))
                    .setClickSpan(ColorUtils.getColor(R.color.color_FF4200),false, null)
                    .create();
        } else {
            SpanUtils.with(tvContent)
                    .append("开通")
                    .append("临时会员")
                    .setClickSpan(ColorUtils.getColor(R.color.color_B37A64), false, null)
                    .create();
        }
    }
}
