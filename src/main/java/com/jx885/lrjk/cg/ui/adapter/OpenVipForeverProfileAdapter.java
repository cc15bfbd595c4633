/*
 * Renders a styled comparison column of strings, one row per string, as a card whose look depends
 * on row position. An empty string is drawn as a check icon instead of text. Row 0 is a header
 * with top rounded corners and a gradient; the last row gets bottom rounded corners; other rows
 * alternate between two flat background colours. Because position drives the styling, each bind
 * recomputes it from getLayoutPosition and getItemCount.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;

import java.util.List;

public class OpenVipForeverProfileAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OpenVipForeverProfileAdapter(List<String> data) {
        super(R.layout.item_open_vip_forever_profile, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String str) {
        holder.setText(R.id.tv_content, str);

        TextView tvContent = holder.getView(R.id.tv_content);
        ShadowLayout swWrap = holder.getView(R.id.layout_wrap);
        ImageView ivCheck = holder.getView(R.id.iv_check);

        // Empty or null text means "included": the check icon replaces the label.
        if (TextUtils.isEmpty(str)) {
            ivCheck.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        } else {
            ivCheck.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }

        tvContent.setTypeface(Typeface.DEFAULT_BOLD);
        // Corners are reset on every bind because recycled holders may carry corners from an
        // earlier position.
        if (holder.getLayoutPosition() == getItemCount() - 1) {
            swWrap.setSpecialCorner(0, 0, SizeUtils.dp2px(8), SizeUtils.dp2px(8));
        } else {
            swWrap.setCornerRadius(0);
        }

        // Runs after the last-row check, so with a single item its top-corner call is the later
        // one applied to the same wrapper.
        if (holder.getLayoutPosition() == 0) {
            tvContent.setTextColor(ColorUtils.getColor(R.color.c_7C3A00));
            swWrap.setSpecialCorner(SizeUtils.dp2px(8), SizeUtils.dp2px(8), 0, 0);
            swWrap.setGradientColor(ColorUtils.getColor(R.color.c_FFECA4), ColorUtils.getColor(R.color.c_FFDA83));
        } else if (holder.getLayoutPosition() % 2 == 1) {

            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
            tvContent.setTextColor(ColorUtils.getColor(R.color.c_7C3A00));
            swWrap.setLayoutBackground(ColorUtils.getColor(R.color.c_FFF6DB));
        } else {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
            tvContent.setTextColor(ColorUtils.getColor(R.color.c_7C3A00));
            swWrap.setLayoutBackground(ColorUtils.getColor(R.color.c_FFEFC0));
        }
    }
}
