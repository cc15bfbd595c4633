package com.jx885.lrjk.cg.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.g_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.VipOpenHistoryVo;

import java.util.List;

/**
 * Variant of the open-history list that also stripes rows by position.
 */
public class OpenVipHistory2Adapter extends BaseQuickAdapter<VipOpenHistoryVo, BaseViewHolder> {

    public OpenVipHistory2Adapter(List<VipOpenHistoryVo> data) {
        super(R.layout.item_vip_open_history2, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VipOpenHistoryVo vip) {
        holder.setText(R.id.tv_nickname, vip.getName());


        // Position 0 and every even row use the first shade, odd rows the second.
        if (holder.getLayoutPosition() % 2 == 0) {
            //白色背景
            holder.setBackgroundColor(R.id.layout_wrap, g_2.a(R.color.c_F5F4F2));
        } else {
            //灰色背景
            holder.setBackgroundColor(R.id.layout_wrap, g_2.a(R.color.c_EEE7DF));
        }

        TextView tvContent = holder.getView(R.id.tv_content);

        // Only type 1 is described with the forever-vip string; any other value reads as a
        // temporary membership.
        if (vip.getVipType() == 1) {
            SpanUtils.n(tvContent)
                    .a("开通")
                    .a(mContext.getString(R.string.forver_vip))
                    .f(g_2.a(R.color.color_FF4200),false, null)
                    .d();
        } else {
            SpanUtils.n(tvContent)
                    .a("开通")
                    .a("临时会员")
                    .f(g_2.a(R.color.color_B37A64), false, null)
                    .d();
        }
    }
}
