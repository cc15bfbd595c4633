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
 * Open-history list without striping; row text depends only on the vip type.
 */
public class OpenVipHistoryAdapter extends BaseQuickAdapter<VipOpenHistoryVo, BaseViewHolder> {

    public OpenVipHistoryAdapter(List<VipOpenHistoryVo> data) {
        super(R.layout.item_vip_open_history, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VipOpenHistoryVo vip) {
        holder.setText(R.id.tv_nickname, vip.getName());

        TextView tvContent = holder.getView(R.id.tv_content);

        // Type 1 maps to the forever-vip string, every other type to the temporary label, both
        // with their own colour.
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
