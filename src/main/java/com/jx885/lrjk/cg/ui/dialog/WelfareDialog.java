/*
 * Shows a centered popup with a question count, a coupon face value and how long the coupon has
 * left, all read from the stored couple record. Three buttons report "close", "learn" or "openVip"
 * to the optional callback and then dismiss. The popup also reports "onShow" and "onDismiss", so a
 * button tap is followed by "onDismiss" once the popup closes.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.helper.PriceFormatter;

import android.content.Context;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.blankj.utilcode.util.TimeUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.jx885.lrjk.model.kv.CoupleKv;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.concurrent.TimeUnit;

import callback.DialogCallback;

public class WelfareDialog extends CenterPopupView {
    /**
     * Optional: every use is null-checked, so without a callback the buttons still dismiss.
     */
    DialogCallback dialogInter;


    public WelfareDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_welfare;
    }

    @Override
    protected void onCreate() {
        TextView tvCount = findViewById(R.id.tv_count);
        TextView tvMoney = findViewById(R.id.tv_money);
        TextView tvTime = findViewById(R.id.tv_time);



        findViewById(R.id.iv_close).setOnClickListener(v -> {
            Tracker.onClick(v);
            if (dialogInter!=null)dialogInter.onAction("close");
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });

        findViewById(R.id.iv_learn).setOnClickListener(v -> {
            Tracker.onClick(v);
            if (dialogInter!=null)dialogInter.onAction("learn");
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });

        findViewById(R.id.iv_vip).setOnClickListener(v -> {
            Tracker.onClick(v);
            if (dialogInter!=null)dialogInter.onAction("openVip");
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });

        // Without a couple record or its coupon, the three texts keep their layout content.
        CoupleRes couple = CoupleKv.getCouple();
        if (couple != null && couple.getCouponVo() != null) {
            // Appending "" turns the value into a String, so setText shows it as text.
            tvCount.setText(couple.getSpQuestion()+"");
            tvMoney.setText(PriceFormatter.format(couple.getCouponVo().getFaceValue()));
            long j = TimeUtils.string2Millis(couple.getCouponVo().getExpireTime());
            long current = System.currentTimeMillis();
            // sub is negative while the expiry is still ahead; the Math.abs calls below make the
            // shown number positive either way.
            long sub = current - j;
            long hour = TimeUnit.MILLISECONDS.toHours(sub);

            // Picks the largest whole unit: hours if there is at least one, else minutes, else
            // seconds, with conversions truncating toward zero. Example: an expiry 150 s ahead
            // gives sub = -150,000, hour 0 and m -2, shown as 有效期2分钟.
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

        }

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
