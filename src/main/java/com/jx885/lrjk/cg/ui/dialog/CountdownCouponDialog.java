/*
 * Shows a full-width coupon popup with two coupon amounts and a live hours/minutes/seconds
 * countdown. Construction inflates the views, then loadCoupons reads the coupon list from MMKV,
 * fills in the amounts, fixes the deadline onDate and writes that deadline back to MMKV. Each
 * onStart turns onDate into remaining milliseconds and starts a Timer that posts a UI update
 * through the host Activity every 200 ms. onStop and every dismissal cancel the timer, and
 * dismissal also reports "" to the callback set through setDialogInter.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.helper.VipLoginHelper;
import app.track.CrashSceneTag;
import app.storage.MmkvProvider;
import app.common.DateFormatter;
import app.common.JsonUtils;

import app.storage.Logger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.CouponsDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import callback.DialogCallback;

/**
 * 优惠券倒计时弹窗
 */
public class CountdownCouponDialog extends Dialog {

    private Context context;
    private View contentView;
    private ImageView closeButton;
    private ImageView confirmButton;
    private TextView coupon1Text;
    private TextView coupon2Text;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    DialogCallback dialogInter;
    /**
     * Milliseconds still shown on the countdown. It is reset from onDate at every start, cut by
     * 200 on each tick, and held at 0 once it would drop below that.
     */
    private long remainingMillis;
    /**
     * Null whenever no countdown is running. startCountdown creates a timer only when this is
     * null, and stopCountdown cancels it and sets it back to null so a later start can create a
     * new one.
     */
    private Timer countdownTimer;
    /**
     * Defaults to four hours after the dialog object is created. Field initializers run before the
     * constructor body, so this default is already in place when loadCoupons may replace it.
     */
    private String onDate = DateFormatter.formatAfterHours(4);


    public CountdownCouponDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244382);
        initView(context);
    }

    private void loadCoupons() {
        new ArrayList<>();
        // 从MMKV中获取优惠券数据
        String jsonString = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new");
        Logger.tag("nan").log(jsonString);
        // With no stored JSON, the coupon texts stay as the layout has them and the deadline key
        // below is not written.
        if (TextUtils.isEmpty(jsonString)) return;
        List<CouponsDto.CouponsDTO> couponsDetails = JsonUtils.fromJsonList(jsonString, CouponsDto.CouponsDTO.class);
        for (CouponsDto.CouponsDTO detail : couponsDetails) {
            // A type 1 entry sets the first amount and moves the deadline to its invalidHour hours
            // from now; if the list holds several, the last one wins. Type 5 fills the second
            // amount, and other types are ignored.
            if (detail.getType() == 1) {
                coupon1Text.setText("¥" + detail.getPreferentialMoney());
                onDate = DateFormatter.formatAfterHours(detail.getInvalidHour());
            }
            if (detail.getType() == 5) {
                coupon2Text.setText("¥" + detail.getPreferentialMoney());

            }
        }
        // Stores whichever deadline ended up in onDate, the four-hour default or the
        // coupon-derived one, under its own key.
        MmkvProvider.getMmkv().encode("key_sp_coupons_info_new_ondate", onDate);
    }

    private void onConfirmClick(View view) {
        Tracker.onClick(view);;
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCloseClick(View v) {
        Tracker.onClick(v);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_coupon_new, null);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        confirmButton = (ImageView) contentView.findViewById(R.id.iv_confirm);
        hourText = (TextView) contentView.findViewById(R.id.tv_hour);
        minuteText = (TextView) contentView.findViewById(R.id.tv_min);
        secondText = (TextView) contentView.findViewById(R.id.tv_sec);
        coupon1Text = (TextView) contentView.findViewById(R.id.tv_coupon1);
        coupon2Text = (TextView) contentView.findViewById(R.id.tv_coupon2);
        setContentView(contentView);

        confirmButton.setOnClickListener(this::onConfirmClick);
        closeButton.setOnClickListener(this::onCloseClick);
        // Runs on every dismissal, so both buttons end here. dialogInter is called without a null
        // check, so setDialogInter must be called before the dialog can be dismissed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogInter.onAction("");
                stopCountdown();
            }
        });
        // Must follow the findViewById calls because it writes into coupon1Text and coupon2Text.
        loadCoupons();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startCountdown();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopCountdown();
    }

    private void startCountdown() {
        remainingMillis = VipLoginHelper.getTimeDiff(onDate);
        // 只在没有运行中的计时器时才创建
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            // Fires at once and then every 200 ms on the Timer's own thread, so all view work is
            // posted with runOnUiThread. The casts require the Context given to the constructor to
            // be an Activity.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = (Activity) context;
                            // Once the host Activity is finishing or destroyed, the timer is
                            // cancelled and the views are left untouched.
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                stopCountdown();
                                return;
                            }
                            // 更新剩余时间
                            if (remainingMillis > 200) {
                                remainingMillis -= 200;
                            } else {
                                remainingMillis = 0;
                            }

                            // 计算小时、分钟和秒数
                            long days = remainingMillis / (24 * 60 * 60 * 1000);
                            // The fields split remainingMillis into parts within a day, and days
                            // are not displayed. Example: 3,723,000 ms gives days 0, hours 1,
                            // minutes 2 and seconds 3, shown as 01:02:03.
                            long hours = (remainingMillis / (60 * 60 * 1000)) - (days * 24);
                            long minutes = (remainingMillis / (60 * 1000)) - (days * 24 * 60) - (hours * 60);
                            long seconds = (remainingMillis / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
                            if (hours < 1) hours = 0;
                            if (minutes < 0) minutes = 0;
                            if (seconds < 0) seconds = 0;

                            // 更新界面上的倒计时
                            String hourZero = "";
                            // Values below ten get a leading zero, so 7 shows as "07" while 12
                            // stays "12".
                            if (hours < 10) {
                                hourZero="0";
                            }
                            String minuteZero = "";
                            if (minutes < 10) {
                                minuteZero="0";
                            }
                            String secondZero = "";
                            if (seconds < 10) {
                                secondZero="0";
                            }
                            hourText.setText(hourZero+hours);
                            minuteText.setText(minuteZero+minutes);
                            secondText.setText(secondZero+seconds);
                        }
                    });
                }
            }, 0, 200);
        }
    }

    /**
     * Called from onStop, from the dismiss listener and from the tick itself. After the first call
     * the field is null, so further calls do nothing.
     */
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public void setDialogInter(DialogCallback dialogInter) {
        this.dialogInter = dialogInter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display defaultDisplay = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Makes the dialog window as wide as the default display.
        layoutParams.width = defaultDisplay.getWidth();
        this.getWindow().setAttributes(layoutParams);

    }
}
