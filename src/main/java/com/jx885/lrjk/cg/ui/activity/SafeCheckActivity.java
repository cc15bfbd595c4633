/*
 * Verifies the logged-in user's stored phone number by SMS code before letting them change it. The
 * number is read from storage under key_sp_mobile and shown masked. The send button requests a
 * code for that number, and the confirm button submits it with the typed code through
 * unbindPhone2. On success the change-phone screen opens and this one closes, while the SMS
 * button's countdown is resumed in initData and saved in onDestroy.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.api.ApiClient;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.helper.AgreementUrls;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.selvivik.widget.view.MadeButton;
import com.selvivik.widget.view.TimeButton;
import com.jx885.lrjk.R;

import util.MobileUtils;

import callback.ApiCallback;

public class SafeCheckActivity extends BaseActivity {

    private String phone;
    private TimeButton smsButton;
    private EditText codeInput;
    private MadeButton loginButton;
    private TextView titleView;
    private TextView descView;
    private int fromType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_check;
    }

    @Override
    protected void initViews() {
        fromType = getIntent().getIntExtra("fromType", 0);
        // An empty string is the default when no number is stored, so phone is never null here and
        // a missing number fails the length check on confirm.
        phone = MmkvProvider.getMmkv().decodeString("key_sp_mobile", "");
        String encryptionMobile = MobileUtils.maskPhone(phone, "");
        descView.setText(encryptionMobile);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244227);
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(this::onReturnClick);
        codeInput = findViewById(R.id.et_code);
        loginButton = findViewById(R.id.btn_login);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);

        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_accord_login).setOnClickListener(this);
        findViewById(R.id.tv_accord_privacy).setOnClickListener(this);

        smsButton = findViewById(R.id.btn_sms);
        TimeButton tb = smsButton;
        /** 继续倒计时 **/
        tb.resumeCountdown();
        /** 设置显示后缀，不设置则没后缀 **/
        tb.setSuffixText(getString(R.string.ang_resend));
        /** 设置默认文字 **/
        tb.setIdleText(getString(R.string.ang_send_sms));
        /** 设置总时长 **/
        tb.setDuration(60000L);
        tb.setOnClickListener(this);
    }

    private void onReturnClick(View view) {
        finish();
    }

    /**
     * Always sends the stored number, never a typed one; on failure only the loading indicator is
     * hidden and no message is shown.
     */
    private void submitLogin(String phone, String code) {
        showLoading();
        ApiClient.getInstance().unbindPhone2(phone, code, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                ChangePhoneActivity.start(SafeCheckActivity.this);
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                hideLoading();
            }
        });
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setStatusBarColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    private String pendingCode = "";

    @Override
    public void onBaseClick(View v) {
        switch(v.getId()) {
            case R.id.btn_sms:
                // The code is requested for the stored number with no callback, so this screen
                // gets no result from the send.
                ApiClient.getInstance().sendPhoneCode(phone);
                break;
            case R.id.btn_login:
                // Only an 11-character number passes; with the empty default, a missing number is
                // rejected here before any request is made.
                if(phone != null && phone.length() != 11) {
                    ToastUtils2.showShort("请输入正确的手机号码");
                    return;
                }
                String code = codeInput.getText().toString();
                if(TextUtils.isEmpty(code)) {
                    ToastUtils2.showShort("请输入验证码");
                    return;
                }
                submitLogin(phone, code);
                break;
            case R.id.tv_accord_login:
                WebViewActivity.start(activity, AgreementUrls.USER_PROTOCOL_URL, "用户协议");
                break;
            case R.id.tv_accord_privacy:
                WebViewActivity.start(activity, AgreementUrls.PRIVACY_POLICY_URL, "隐私政策");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the countdown state before the activity is torn down, pairing with the
        // resumeCountdown call in initData.
        smsButton.saveCountdown();
        super.onDestroy();
    }
}
