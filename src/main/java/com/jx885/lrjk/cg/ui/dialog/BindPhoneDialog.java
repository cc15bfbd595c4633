/*
 * Shows a non-cancellable bind-phone prompt whose cancel button stays disabled during a
 * three-second countdown driven by main-thread handler posts. Showing it stores the current time
 * through AppKv, dismissing it clears pending posts, and the change-phone button opens
 * LoginActivity with fromType 1.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.LoginActivity;
import com.jx885.lrjk.model.kv.AppKv;

/**
 * 绑定手机号弹窗
 */
public class BindPhoneDialog extends Dialog {

    /**
     * Bound to the main looper so the countdown runnable can touch views; onDismiss clears
     * everything queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Remaining countdown in milliseconds; the label shows it divided by 1000, so 3000 displays as
     * "3s".
     */
    private int countdownMillis = 3000;

    public BindPhoneDialog(Context context) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_bind_phone);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView cancelText = findViewById(R.id.tv_cancel);
        cancelText.setEnabled(false);
        cancelText.setText(countdownMillis / 1000 + "s");
        // Ticks once a second: 3000 becomes 2000 ("2s"), then 1000 ("1s"), then 0, when the label
        // turns to 取消 (cancel) and the button is enabled. Only positive remainders repost, so the
        // chain ends by itself after three ticks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownMillis = countdownMillis - 1000;
                if (countdownMillis > 0) {
                    handler.postDelayed(this, 1000);
                    cancelText.setText(countdownMillis / 1000 + "s");
                    cancelText.setEnabled(false);
                } else {
                    cancelText.setText("取消");
                    cancelText.setEnabled(true);
                }
            }
        }, 1000);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AppKv.setPopBindPhoneWithWeixinLoginTime(System.currentTimeMillis());
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the countdown so the runnable does not keep reposting or touch views after
                // the dialog is gone.
                handler.removeCallbacksAndMessages(null);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        findViewById(R.id.sl_change_phone).setOnClickListener(v -> onChangePhoneClick(context, v));
    }

    /**
     * Sends the user to LoginActivity marked fromType 1, then closes this dialog.
     */
    private void onChangePhoneClick(Context context, View v) {
        Tracker.onClick(v);
        Intent mIntent = new Intent(context, LoginActivity.class);
        mIntent.putExtra("fromType", 1);
        context.startActivity(mIntent);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }
}
