/*
 * Binds VIP purchase history rows with the buyer's name and a coloured description of the plan,
 * without row striping. A vipType of 1 uses the forever-VIP string resource; any other value uses
 * the fixed temporary label.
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

public class OpenVipHistoryAdapter extends BaseQuickAdapter<VipOpenHistoryVo, BaseViewHolder> {

    public OpenVipHistoryAdapter(List<VipOpenHistoryVo> data) {
        super(R.layout.item_vip_open_history, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VipOpenHistoryVo vip) {
        holder.setText(R.id.tv_nickname, vip.getName());

        TextView tvContent = holder.getView(R.id.tv_content);

        // Only the value 1 is special; 0, 2 or any unknown type all render the temporary label.
        if (vip.getVipType() == 1) {
            // The click span colours just the appended plan label; its null listener makes it a
            // colour change only.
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
