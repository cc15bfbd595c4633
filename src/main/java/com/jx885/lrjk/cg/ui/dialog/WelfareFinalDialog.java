/*
 * Shows a centered last-chance popup with a coupon face value, its remaining time and a red
 * savings line, all built from the stored couple record. Its close, continue and open-VIP buttons
 * report "close", "learn" and "openVip" to the optional callback before dismissing. Show and
 * dismiss events are reported as "onShow" and "onDismiss".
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

public class WelfareFinalDialog extends CenterPopupView {

    DialogCallback dialogInter;

    public WelfareFinalDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_welfare_final;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvMoney = findViewById(R.id.tv_money);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvDecrease = findViewById(R.id.tv_decrease);


        CoupleRes couple = CoupleKv.getCouple();
        // All coupon texts are filled only when both the record and its coupon exist; the buttons
        // are wired either way.
        if (couple != null && couple.getCouponVo() != null) {
            // The formatted face value is kept in a, so the same text appears both in tvMoney and
            // in the savings line.
            String a = PriceFormatter.format(couple.getCouponVo().getFaceValue());
            tvMoney.setText(a);
            long j = TimeUtils.string2Millis(couple.getCouponVo().getExpireTime());

            long current = System.currentTimeMillis();
            long sub = current - j;
            // Example: an expiry 90 minutes ahead gives sub = -5,400,000 ms and hour -1, so the
            // text reads 有效期1小时 after Math.abs.
            long hour = TimeUnit.MILLISECONDS.toHours(sub);

            if (hour == 0) {
                long m = TimeUnit.MILLISECONDS.toMinutes(sub);

                // Within one minute on either side of the expiry, the text falls back to seconds.
                if (m == 0) {
                    long s = TimeUnit.MILLISECONDS.toSeconds(sub);
                    tvTime.setText(String.format("有效期%d秒", Math.abs(s)));
                } else {
                    tvTime.setText(String.format("有效期%d分钟", Math.abs(m)));
                }

            } else {
                tvTime.setText(String.format("有效期%d小时", Math.abs(hour)));
            }

            // Each setForegroundColor colours only the segment appended just before it. The
            // savings amount and the closing warning are therefore red, while the other two
            // segments keep the default colour.
            SpanUtils.with(tvDecrease)
                    .append("即刻下单").append(String.format("立省%s元", a)).setForegroundColor(ColorUtils.getColor(R.color.c_D30A1D))
                    .append("错过将").append("永久失效!").setForegroundColor(ColorUtils.getColor(R.color.c_D30A1D))
                    .create();
        }

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            Tracker.onClick(v);
            if (dialogInter != null) dialogInter.onAction("close");
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });

        findViewById(R.id.btn_continue).setOnClickListener(v -> {
            Tracker.onClick(v);
            // The continue button reports "learn", the same action string that WelfareDialog's
            // learn button sends.
            if (dialogInter != null) dialogInter.onAction("learn");
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });
        findViewById(R.id.btn_open_vip).setOnClickListener(v -> {
            Tracker.onClick(v);
            if (dialogInter != null) dialogInter.onAction("openVip");
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });


    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (dialogInter!=null)dialogInter.onAction("onDismiss");

    }

    @Override
    protected void onShow() {
        super.onShow();
        if (dialogInter!=null)dialogInter.onAction("onShow");
    }


    public void setDialogInter(DialogCallback dialogInter) {
        this.dialogInter = dialogInter;
    }

}
