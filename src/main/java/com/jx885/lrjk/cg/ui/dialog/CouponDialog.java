/*
 * Shows a full-width coupon offer filled from the remote coupon switch and stores an expiry date
 * for the current user in MMKV. A countdown redraws hours, minutes and seconds every 200 ms. It
 * starts from the time difference for a key built at construction four hours ahead. The dismiss
 * listener cancels the Timer, including when the countdown reaches zero and dismisses on its own.
 * The confirm image calls the DialogCallback and then dismisses; the close icon only dismisses.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;
import app.track.RemoteSwitches;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DateFormatter;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.CouponInfoDto;

import java.util.Timer;
import java.util.TimerTask;

import callback.DialogCallback;

/**
 * 优惠券对话框
 */
public class CouponDialog extends Dialog {

    private Context context;
    private View rootView;
    private ImageView ivClose, ivConfirm;
    private TextView tvHour, tvMin, tvSec, tvCoupon1, tvCoupon2, tvPrice;

    DialogCallback listener;
    /**
     * Non-null only while a countdown is scheduled. cancelTimer resets it, so a later
     * startCountdown can create a new one.
     */
    private Timer timer;

    private long remainingMillis;

    /**
     * Evaluated once when the object is constructed, so the countdown target does not move while
     * the dialog stays open.
     */
    private String randomKey = DateFormatter.getDateAfterHours(4);

    public CouponDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244382);
        this.initView(context);
    }

    /**
     * 读取优惠券信息并保存失效时间
     */
    private void loadCouponInfo() {
        CouponInfoDto couponInfo = RemoteSwitches.getValidCoupon();
        // With no valid coupon, the price views keep their layout text and no expiry date is
        // stored.
        if (couponInfo == null) {
            return;
        }
        tvPrice.setText(String.format("满%1d元立减", couponInfo.getLimitMoney()));
        tvCoupon1.setText("¥" + couponInfo.getPreferentialMoney());
        // The expiry is invalidHour hours from now, kept per user by appending the user id to the
        // key.
        String date = DateFormatter.getDateAfterHours(couponInfo.getInvalidHour());
        String key = "key_sp_coupons_info_a_ondate" + DevSettings.getUserId();
        MmkvProvider.getMmkv().encode(key, date);
    }

    public void cancelTimer() {
        // A second call finds timer null and does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    private void onConfirmClick(View view) {
        Tracker.onClick(view);
        // No null check here: setListener must be called before the confirm image can be tapped.
        listener.onConfirm("");
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCloseClick(View view) {
        Tracker.onClick(view);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView(final Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.dialog_coupon_new2, null);
        ivClose = rootView.findViewById(R.id.iv_close);
        ivConfirm = rootView.findViewById(R.id.iv_confirm);
        tvHour = rootView.findViewById(R.id.tv_hour);
        tvMin = rootView.findViewById(R.id.tv_min);
        tvSec = rootView.findViewById(R.id.tv_sec);
        tvCoupon1 = rootView.findViewById(R.id.tv_coupon1);
        tvCoupon2 = rootView.findViewById(R.id.tv_coupon2);
        tvPrice = rootView.findViewById(R.id.tv_price);

        setContentView(rootView);
        ivConfirm.setOnClickListener(this::onConfirmClick);
        ivClose.setOnClickListener(this::onCloseClick);

        // Every dismissal, whether from a button or from the countdown reaching zero, stops the
        // Timer so it no longer posts work to the UI thread.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelTimer();
            }
        });
        loadCouponInfo();
        startCountdown();
    }

    private void startCountdown() {
        // Read once at start; after that the value is only decremented locally, 200 ms per tick.
        remainingMillis = VipLoginHelper.getTimeDiff(randomKey);
        // The null check stops a second call from scheduling another Timer while one is running.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clamps at zero instead of going negative: 150 ms left becomes 0 on
                            // the next tick.
                            if (remainingMillis > 200) {
                                remainingMillis -= 200;
                            } else {
                                remainingMillis = 0;
                            }
                            // Example: 3,725,000 ms gives 0 days, 1 hour, 62 − 60 = 2 minutes and
                            // 3725 − 3600 − 120 = 5 seconds, shown as 01:02:05. Whole days are
                            // subtracted out, so 25 hours shows 01 in the hour field.
                            long remainingDay = remainingMillis / (1000 * 60 * 60 * 24);//剩余天数
                            long remainingHour = (remainingMillis / (1000 * 60 * 60)) - (remainingDay * 24);//剩余小时
                            long remainingMin = (remainingMillis / (1000 * 60)) - (remainingDay * 24 * 60) - (remainingHour * 60);
                            long remainingSec = (remainingMillis / 1000) - (remainingDay * 24 * 60 * 60) - (remainingHour * 60 * 60) - (remainingMin * 60);
                            if (remainingHour < 1) {
                                remainingHour = 0;
                            }
                            if (remainingMin < 0) {
                                remainingMin = 0;
                            }
                            if (remainingSec < 0) {
                                remainingSec = 0;
                            }
                            String hour = String.valueOf(remainingHour);
                            // Pads single digits to two characters so each field keeps a fixed
                            // width.
                            if (remainingHour < 10) {
                                hour = "0" + remainingHour;
                            }
                            String min = String.valueOf(remainingMin);
                            if (remainingMin < 10) {
                                min = "0" + remainingMin;
                            }
                            String sec = String.valueOf(remainingSec);
                            if (remainingSec < 10) {
                                sec = "0" + remainingSec;
                            }
                            tvHour.setText(hour);
                            tvMin.setText(min);
                            tvSec.setText(sec);

                            // Reaching zero dismisses the dialog, and the dismiss listener then
                            // cancels the Timer.
                            if (remainingMillis == 0) {
                                dismiss();
                            }
                        }
                    });
                }
            }, 0, 200);
        }
    }
}
