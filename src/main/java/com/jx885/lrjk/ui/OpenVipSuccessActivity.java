/*
 * Shows the screen that confirms a VIP purchase. The launcher passes the subject name and a
 * FinishCallback through static fields. The screen reads them while running and clears them in
 * onDestroy. Launches are ignored while DevSettings' temp flag is 0. When the flag is 1, the
 * screen shows BindPhoneDialog and turns the button into a login prompt. A user-info refresh
 * broadcast closes the screen. On destroy, any subject other than 科二, 科三 or 科四 also closes the
 * open-VIP screens and opens VIP info.
 */
package com.jx885.lrjk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.track.CrashSceneTag;

import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.LoginActivity;
import com.jx885.lrjk.cg.ui.activity.OpenVipActivity;
import com.jx885.lrjk.cg.ui.activity.OpenVipPriceActivity;
import com.jx885.lrjk.cg.ui.activity.VipInfoActivity;
import com.jx885.lrjk.cg.ui.bases.BaseActivity;
import com.jx885.lrjk.cg.ui.dialog.BindPhoneDialog;

import app.common.StatusBarUtils;

import app.storage.LogUtil;

import callback.FinishCallback;

/**
 * 开通成功
 */
public class OpenVipSuccessActivity extends BaseActivity {

    private ImageView backImage;
    private TextView actionButton;
    private TextView titleText;
    private TextView contentText;
    /**
     * Static so the launcher can hand values to the new instance before it exists. A second launch
     * before onDestroy overwrites both fields.
     */
    private static String subjectName;
    private static FinishCallback openCallback;
    private BindPhoneDialog loadingDialog;
    /**
     * Copied from the temp flag once in initData; 1 enables the login flow in both the dialog
     * setup and the button click.
     */
    private int loginState;

    /**
     * Closes this screen when the user-info refresh broadcast arrives.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * The callback hears about the login first. LoginActivity then opens with fromType 1, and this
     * screen stays in the stack.
     */
    private void goToLogin() {
        if (openCallback != null) {
            openCallback.onGoLogin();
        }
        startActivity(new Intent(this, LoginActivity.class).putExtra("fromType", 1));
    }

    private static IntentFilter getRefreshIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.lrjk.action.refresh.user_info");
        return intentFilter;
    }

    /**
     * Does the same as launch, including the temp-flag guard.
     */
    public static void launchWithCode(Activity activity, String subjectName, int code, FinishCallback callback) {
        if (DevSettings.getTempFlag() == 0) {
            return;
        }
        OpenVipSuccessActivity.subjectName = subjectName;
        OpenVipSuccessActivity.openCallback = callback;
        activity.startActivity(new Intent(activity, OpenVipSuccessActivity.class));
    }

    public static void launch(Activity activity, String subjectName, FinishCallback callback) {
        if (DevSettings.getTempFlag() == 0) {
            return;
        }
        OpenVipSuccessActivity.subjectName = subjectName;
        OpenVipSuccessActivity.openCallback = callback;
        activity.startActivity(new Intent(activity, OpenVipSuccessActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_success_open_vip;
    }

    @Override
    protected void initData() {
        LogUtil.trace("监听广播接收器的注册情况010", "OpenVipSuccessActivity.initData");
        ContextCompat.registerReceiver(this, finishReceiver, getRefreshIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.trace("监听广播接收器的注册情况010", "OpenVipSuccessActivity.initData");
        loginState = DevSettings.getTempFlag();

        // For flag 1, the dialog is created once and shown only if it is not already visible, so
        // repeated initData calls do not stack dialogs.
        if (loginState == 1) {
            if (loadingDialog == null) {
                loadingDialog = new BindPhoneDialog(activity);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            actionButton.setText("去登录");
            // Only 科四 hides the title; every other subject keeps it.
            if ("科四".equals(subjectName)) {
                titleText.setVisibility(View.GONE);
            }
            contentText.setText("您的【" + subjectName + "】" + "已经开通成功，您可以登录账号以便在其他设备享用权益");
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244259);

        backImage = (ImageView) findViewById(R.id.open_success_back_iv);
        contentText = (TextView) findViewById(R.id.open_success_content);
        actionButton = (TextView) findViewById(R.id.open_success_btn);

        titleText = (TextView) findViewById(R.id.open_success_title);

        backImage.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.open_success_back_iv:
                // The back icon notifies the callback before finishing, matching what onKeyDown
                // does for the hardware back key.
                if (openCallback != null) {
                    openCallback.onBack();
                }
                finish();
                break;
            case R.id.open_success_btn:
                // The button does something only in the login state; in any other state a tap does
                // nothing.
                if (loginState == 1) {
                    goToLogin();
                }
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-visible dialog from outliving its activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        // With subjectName "科二" nothing more happens. With any other value, including null,
        // open-VIP screens still in the stack are finished and VipInfoActivity starts.
        if (!"科四".equals(subjectName) && !"科二".equals(subjectName) && !"科三".equals(subjectName)) {
            if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(OpenVipActivity.class)) {
                com.blankj.utilcode.util.ActivityUtils.finishActivity(OpenVipActivity.class);
            }
            if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(OpenVipPriceActivity.class)) {
                com.blankj.utilcode.util.ActivityUtils.finishActivity(OpenVipPriceActivity.class);
            }
            VipInfoActivity.start(activity);
        }
        // Clearing the statics stops a later instance from reading this launch's subject or
        // callback, and lets the callback object be released.
        subjectName = null;
        openCallback = null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key reaches the callback; every key still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (openCallback != null) {
                openCallback.onBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
