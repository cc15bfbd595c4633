/*
 * Renders a list of feature strings as table rows in one of two visual modes, with an optional
 * fixed row height. The largeMode flag selects either the card style (gradient header, rounded top
 * and bottom corners, bold text) or a plain style with alternating white and light backgrounds.
 * Every bind resets typeface, corners and background, since recycled holders otherwise keep the
 * previous row's styling. Switching mode goes through setLargeMode, which rebinds every row.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;

import java.util.List;

public class OpenVipProfileAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Selects the card-style rendering; false until setLargeMode is called.
     */
    private boolean largeMode;
    /**
     * When true, convert leaves the text view's layout height untouched; it can only be set
     * through the two-argument constructor.
     */
    private boolean heightLocked = false;

    public OpenVipProfileAdapter(List<String> data) {
        super(R.layout.item_open_vip_profile, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, String str) {
        holder.setText(R.id.tv_content, str);

        TextView tvContent = holder.getView(R.id.tv_content);
        ShadowLayout swWrap = holder.getView(R.id.layout_wrap);

        // Target row height in pixels; SizeUtils rounds dp times density, e.g. 36.67 dp at density
        // 3 gives 110 px.
        int height = SizeUtils.dp2px(36.67f);
        if (largeMode) {
            height = SizeUtils.dp2px(38.23f);
            tvContent.setTypeface(Typeface.DEFAULT_BOLD);
            // Same corner scheme as the card style: bottom corners round only on the last row, and
            // row 0 below overrides with top corners.
            if (holder.getLayoutPosition() == getItemCount() - 1) {
                swWrap.setSpecialCorner(0, 0, SizeUtils.dp2px(8), SizeUtils.dp2px(8));
            } else {
                swWrap.setCornerRadius(0);
            }

            if (holder.getLayoutPosition() == 0) {
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.7f);
                tvContent.setTextColor(ColorUtils.getColor(R.color.c_E51C24));
                swWrap.setSpecialCorner(SizeUtils.dp2px(8), SizeUtils.dp2px(8), 0, 0);
                swWrap.setGradientColor(ColorUtils.getColor(R.color.c_FFECA4), ColorUtils.getColor(R.color.c_FFDA83));
            } else if (holder.getLayoutPosition() % 2 == 0) {
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.7f);
                tvContent.setTextColor(ColorUtils.getColor(R.color.c_7C3A00));
                swWrap.setLayoutBackground(ColorUtils.getColor(R.color.c_FFEFC0));
            } else {
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.7f);
                tvContent.setTextColor(ColorUtils.getColor(R.color.c_7C3A00));
                swWrap.setLayoutBackground(ColorUtils.getColor(R.color.c_FFEFC0));
            }

        } else {
            // Plain mode clears corners and typeface first so a holder previously bound in large
            // mode or as row 0 does not keep bold text or rounded corners.
            swWrap.setCornerRadius(0);
            tvContent.setTypeface(Typeface.DEFAULT);
            if (holder.getLayoutPosition() == 0) {
                tvContent.setTypeface(Typeface.DEFAULT_BOLD);
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tvContent.setTextColor(ColorUtils.getColor(R.color.ang_333333));
                swWrap.setLayoutBackground(ColorUtils.getColor(R.color.c_FAFAFA));

            } else if (holder.getLayoutPosition() % 2 == 0) {
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tvContent.setTextColor(ColorUtils.getColor(R.color.ang_666666));
                swWrap.setLayoutBackground(ColorUtils.getColor(R.color.c_FAFAFA));
            } else {
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tvContent.setTextColor(ColorUtils.getColor(R.color.ang_666666));
                swWrap.setLayoutBackground(ColorUtils.getColor(R.color.white));
            }
        }

        // The height is applied to the text view, not the wrapper, and is written on each bind so
        // a mode switch also changes row height.
        if (!heightLocked) {
            ViewGroup.LayoutParams lp = tvContent.getLayoutParams();
            lp.height = height;
            tvContent.setLayoutParams(lp);
        }
    }


    /**
     * Changing the mode alone would not restyle rows already on screen; notifyDataSetChanged
     * forces every visible row through convert again.
     */
    public void setLargeMode(boolean largeMode) {
        this.largeMode = largeMode;
        notifyDataSetChanged();
    }

    public OpenVipProfileAdapter(List<String> data, boolean heightLocked) {
        super(R.layout.item_open_vip_profile, data);
        this.heightLocked = heightLocked;
    }
}
