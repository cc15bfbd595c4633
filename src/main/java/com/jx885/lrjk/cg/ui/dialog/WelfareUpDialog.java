/*
 * Shows a centered upgraded-offer popup that reads the stored couple record to display the
 * question count, coupon face value, remaining time and a bold red savings line. The close,
 * continue and open-VIP buttons each report their action string to the optional callback and then
 * dismiss. Show and dismiss are reported as "onShow" and "onDismiss".
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.helper.PriceFormatter;

import android.content.Context;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.jx885.lrjk.model.kv.CoupleKv;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.concurrent.TimeUnit;

import callback.DialogCallback;

public class WelfareUpDialog extends CenterPopupView {
    DialogCallback dialogInter;


    public WelfareUpDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_welfare_up;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvDecrease = findViewById(R.id.tv_decrease);
        TextView tvCount = findViewById(R.id.tv_count);
        TextView tvMoney = findViewById(R.id.tv_money);
        TextView tvTime = findViewById(R.id.tv_time);

        CoupleRes couple = CoupleKv.getCouple();
        // If the record or its coupon is missing, every text keeps its layout content.
        if (couple != null && couple.getCouponVo() != null) {

            tvCount.setText(couple.getSpQuestion() + "");
            String a = PriceFormatter.format(couple.getCouponVo().getFaceValue());
            tvMoney.setText(a);
            long j = TimeUtils.string2Millis(couple.getCouponVo().getExpireTime());
            long current = System.currentTimeMillis();
            // Now minus expiry: negative for a coupon not yet expired, so only the magnitude is
            // displayed.
            long sub = current - j;
            long hour = TimeUnit.MILLISECONDS.toHours(sub);

            // Truncating conversions choose the unit. A gap of 59 minutes gives hour 0 and m of
            // ±59, shown as 有效期59分钟, and a gap under 60 seconds falls through to seconds.
            if (hour == 0) {
                long m = TimeUnit.MILLISECONDS.toMinutes(sub);

                if (m == 0) {
                    long s = TimeUnit.MILLISECONDS.toSeconds(sub);
                    tvTime.setText(String.format("有效期%d秒", Math.abs(s)));
                } else {
                    tvTime.setText(String.format("有效期%d分钟", Math.abs(m)));
                }

            } else {
                tvTime.setText(String.format("有效期%d小时", Math.abs(hour)));
            }

            // The colour and bold setters both apply to the savings segment appended just before
            // them; the leading phrase keeps default styling.
            SpanUtils.with(tvDecrease)
                    .append("优惠升级，今日下单").append(String.format("立省%s元！", a)).setForegroundColor(ColorUtils.getColor(R.color.c_D30A1D))
                    .setBold().create();

        }

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            Tracker.onClick(v);
            // Every button reports before dismissing, so the callback receives its action before
            // the "onDismiss" report.
            if (dialogInter != null) dialogInter.onAction("close");
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });

        findViewById(R.id.iv_continue).setOnClickListener(v -> {
            Tracker.onClick(v);
            if (dialogInter != null) dialogInter.onAction("learn");
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });
        findViewById(R.id.iv_open_vip).setOnClickListener(v -> {
            Tracker.onClick(v);
            if (dialogInter != null) dialogInter.onAction("openVip");
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });


    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Also reached after a button's dismiss, so callers get both the button's action and
        // "onDismiss".
        if (dialogInter != null) dialogInter.onAction("onDismiss");

    }

    @Override
    protected void onShow() {
        super.onShow();
        if (dialogInter != null) dialogInter.onAction("onShow");
    }

    public void setDialogInter(DialogCallback dialogInter) {
        this.dialogInter = dialogInter;
    }
}
