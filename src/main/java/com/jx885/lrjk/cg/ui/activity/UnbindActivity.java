/*
 * Confirms unbinding the stored phone number with an SMS code. The fromType extra only changes the
 * texts: 0 shows unbind texts and anything else shows account-deletion texts. Only fromType 0
 * sends the request when the main button is pressed. On a successful unbind the screen closes and
 * opens LoginActivity with fromType 1. initViews writes into views that initData looks up, so
 * initData has to run first.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.helper.AgreementUrls;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.selvivik.widget.view.MadeButton;
import com.selvivik.widget.view.TimeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

import app.api.ApiClient;
import callback.ApiCallback;
import callback.CallbackHelper;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.storage.MmkvProvider;

public class UnbindActivity extends BaseActivity {
    private EditText codeEdit;
    private TimeButton smsButton;
    private MadeButton loginButton;
    private TextView phoneText, titleText, descText;
    private int fromType;
    /**
     * Filled from the input on each button click. The stored number read in initViews goes into a
     * local and does not set this field.
     */
    private String phone = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_unbind;
    }

    @Override
    protected void initViews() {
        fromType = getIntent().getIntExtra("fromType", 0);
        // Prefills the number field from the stored mobile, or with empty text when nothing is
        // stored.
        String phone = MmkvProvider.getMmkv().decodeString("key_sp_mobile", "");
        phoneText.setText(phone);
        if (fromType == 0) {
            titleText.setText("解绑手机号");
            loginButton.setText("解绑手机号");
            descText.setText("请确保您的原手机能接收验证码!");
        } else {
            titleText.setText("注销账号");
            loginButton.setText("注销账号");
            descText.setText("注销账号将会清空账户所有信息");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244227);
        TitleBar titleBar = findViewById(R.id.title);
        UnbindActivity activity = this;
        titleBar.setReturnListener(view -> {
            Tracker.onClick(view);
            activity.finish();
            GravityEngineAutoTrackHelper.trackViewOnClick(view);
        });
        phoneText = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        loginButton = findViewById(R.id.btn_login);
        titleText = findViewById(R.id.tv_title);
        descText = findViewById(R.id.tv_desc);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_accord_login).setOnClickListener(this);
        findViewById(R.id.tv_accord_privacy).setOnClickListener(this);
        smsButton = findViewById(R.id.btn_sms);
        // Pairs with saveCountdown in onDestroy; the wait lasts 60000 ms, that is 60 s.
        smsButton.resumeCountdown();
        smsButton.setSuffixText(getString(R.string.ang_resend))
            .setIdleText(getString(R.string.ang_send_sms))
            .setDuration(60000L);
        smsButton.setOnClickListener(this);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.img_clean_moblie:
                phoneText.setText("");
                break;
            case R.id.btn_login:
                // The number must be exactly 11 characters after trimming. The code only has to be
                // non-empty; it is not trimmed, so spaces alone pass.
                phone = phoneText.getText().toString().trim();
                if (phone.length() != 11) {
                    ToastUtils2.showShort("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtils2.showShort("请输入验证码");
                    return;
                }
                // Other fromType values pass validation but send nothing.
                if (fromType == 0) {
                    requestUnbind(phone, codeEdit.getText().toString());
                }
                break;
            case R.id.tv_accord_privacy:
                WebViewActivity.start(activity, AgreementUrls.PRIVACY_URL, "隐私政策");
                break;
            case R.id.tv_accord_login:
                WebViewActivity.start(activity, AgreementUrls.USER_AGREEMENT_URL, "用户协议");
                break;
            case R.id.btn_sms:
                // The same 11-character check runs before a code is requested.
                phone = phoneText.getText().toString().trim();
                if (phone.length() != 11) {
                    ToastUtils2.showShort("请输入正确的手机号码");
                    return;
                }
                ApiClient.getInstance().sendPhoneCode(phone);
                break;
            default:
                break;
        }
    }

    /**
     * The int-code error is handed to CallbackHelper; the string error only closes the loading
     * indicator and shows no message.
     */
    private void requestUnbind(String phone, String code) {
        showLoading();
        ApiClient.getInstance().unbindPhone(phone, code, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.defaultOnStart(this);
            }

            @Override
            public void onError(int code, String error) {
                CallbackHelper.defaultOnError(this, code, error);
            }

            @Override
            public void onSuccess(String data) {
                dismissLoading();
                // The screen is finished before the login screen starts, so pressing back on the
                // login screen does not return here.
                finish();
                startActivity(new Intent(UnbindActivity.this, LoginActivity.class)
                    .putExtra("fromType", 1));
            }

            @Override
            public void onError(String response) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Saves the countdown before the activity is torn down, so initData can resume it next
        // time.
        smsButton.saveCountdown();
        super.onDestroy();
    }
}
