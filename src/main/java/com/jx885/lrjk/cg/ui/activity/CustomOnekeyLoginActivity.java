/*
 * Login screen that offers to sign back in as the account kept in the stored login history, with
 * WeChat and SMS-code login as other options. initViews reads the saved phone and userId, marks
 * the last used login method, and builds the agreement text for the carrier type VipLoginHelper
 * reports. The login and WeChat buttons act only when the agreement box is checked; otherwise
 * AgreementDialog2 asks, and confirming ticks the box and goes on. loginWithHistory logs in by
 * token with the saved userId. On failure it drops the history record and opens LoginActivity.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.AgreementUrls;
import app.helper.VipLoginHelper;
import app.api.ApiClient;
import callback.AgreeCallback;
import callback.ApiCallback;
import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.channel.SpanUtils2;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.AppLog;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.HistoryLoginInfoVo;
import com.jx885.lrjk.cg.ui.dialog.AgreementDialog2;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class CustomOnekeyLoginActivity extends BaseActivity {

    private AgreementDialog2 authDialog;
    private CheckBox agreeCheckBox;
    private TextView phoneText;
    private TextView infoText;
    private ImageView onekeyLoginIcon;
    private ImageView dxLoginIcon;
    private ImageView wxLoginIcon;
    private String userId;
    private String phone;
    /**
     * These stay empty unless the operator type is 1, 2 or 3, in which case the carrier span has
     * no text and its link is empty.
     */
    String carrierAgreementName = "";
    String carrierAgreementUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_aliauth_cousom_full;
    }

    @Override
    protected void initViews() {

        String loginHistoryInfoStr = MmkvProvider.getMmkv().decodeString("key_mmkv_static_login_history_info");
        // When no usable record is found, vo is null, so phone and userId stay null and
        // loginWithHistory clears the key and closes the screen.
        HistoryLoginInfoVo vo = JsonUtils.fromJson(loginHistoryInfoStr, HistoryLoginInfoVo.class);
        if (vo != null) {
            phone = vo.getPhone();
            userId = vo.getUserId();

            phoneText.setText(VipLoginHelper.maskPhone(phone));
        }
        // Both "last_login_dx" and "last_login_onekey" show onekeyLoginIcon, while "last_login_wx"
        // shows the WeChat icon. Any other value shows none of them.
        if ("last_login_dx".equals(VipLoginHelper.getLastLoginType())) {
            onekeyLoginIcon.setVisibility(View.VISIBLE);
        } else if ("last_login_wx".equals(VipLoginHelper.getLastLoginType())) {
            wxLoginIcon.setVisibility(View.VISIBLE);
        } else if ("last_login_onekey".equals(VipLoginHelper.getLastLoginType())) {
            onekeyLoginIcon.setVisibility(View.VISIBLE);
        }

        showAgreementText();
        Log.e("调用的登录页", "CustomOnekeyLoginActivity");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244206);

        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(v -> {
            this.onBackClick(v);
        });

        phoneText = findViewById(R.id.tv_phone);
        agreeCheckBox = findViewById(R.id.tv_checkbox);
        infoText = findViewById(R.id.tv_info);
        onekeyLoginIcon = findViewById(R.id.tv_last_login_onekey);
        dxLoginIcon = findViewById(R.id.tv_last_login_dx);
        wxLoginIcon = findViewById(R.id.tv_last_login_wx);
        findViewById(R.id.tv_wx).setOnClickListener(this);
        findViewById(R.id.tv_dx).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColorWithAlpha(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    /**
     * Picks the carrier agreement by operator type, then builds one text in which that agreement,
     * the privacy policy and the user agreement are each clickable, colored, and open
     * WebViewActivity.
     */
    private void showAgreementText() {
        int operatorType = VipLoginHelper.getOperatorType();

        if (operatorType == 1) {
            carrierAgreementName = "《中国移动认证服务条款》";
            carrierAgreementUrl = "https://wap.cmpassport.com/resources/html/contract.html";
        } else if (operatorType == 2) {
            carrierAgreementName = "《联通统一认证服务条款》";
            carrierAgreementUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
        } else if (operatorType == 3) {
            carrierAgreementName = "《天翼账号认证服务条款》";
            carrierAgreementUrl = "https://e.189.cn/sdk/agreement/detail.do?isWap=true&hidetop=true&appKey=YOUR_APP_KEY";
        }

        SpanUtils2.create("")
                .append(carrierAgreementName).setClickable(this::onCarrierAgreementClick, false)
                .setColor(activity.getResources().getColor(R.color.ang_color_base))
                .append("《隐私政策》").setClickable(this::onPrivacyClick, false).setColor(activity.getResources().getColor(R.color.ang_color_base))
                .append("《用户协议》").setClickable(this::onUserAgreementClick, false).setColor(activity.getResources().getColor(R.color.ang_color_base))
                .append("。").into(infoText);
    }

    private void onCarrierAgreementClick(View view) {
        // Opens the URL chosen in showAgreementText with an empty title, unlike the two fixed
        // agreements.
        WebViewActivity.start(activity, carrierAgreementUrl, "");
    }

    private void onPrivacyClick(View view) {
        WebViewActivity.start(activity, AgreementUrls.PRIVACY_URL, "隐私政策");
    }

    private void onUserAgreementClick(View view) {
        WebViewActivity.start(activity, AgreementUrls.USER_AGREEMENT_URL, "用户服务协议");
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The agreement box gates this path. Cancelling or dismissing the dialog leaves
                // the user on this screen with no login sent.
                if (agreeCheckBox.isChecked()) {
                    loginWithHistory();
                } else {
                    authDialog = new AgreementDialog2(this);
                    authDialog.setCallback(new AgreeCallback() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void onConfirm(String url) {
                            agreeCheckBox.setChecked(true);
                            loginWithHistory();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    authDialog.show();
                }
                break;
            case R.id.tv_wx:
                if (agreeCheckBox.isChecked()) {
                    // WeChat authorization is started and the screen closes right away, without
                    // waiting for the result.
                    VipLoginHelper.authorizeWeChat(this, SHARE_MEDIA.WEIXIN, 0);
                    AppLog.onEventV3("login_onekey_wechat");
                    finish();
                } else {
                    authDialog = new AgreementDialog2(this);
                    authDialog.setCallback(new AgreeCallback() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void onConfirm(String url) {
                            agreeCheckBox.setChecked(true);
                            VipLoginHelper.authorizeWeChat(CustomOnekeyLoginActivity.this, SHARE_MEDIA.WEIXIN, 0);
                            AppLog.onEventV3("login_onekey_wechat");
                            finish();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    authDialog.show();
                }
                break;
            case R.id.tv_dx:
                // SMS-code login has no agreement check here and hands off to LoginActivity.
                startActivity(new Intent(this, LoginActivity.class));
                AppLog.onEventV3("login_onekey_code");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * With no saved userId, the stale history is removed and the screen closes without logging in.
     * Otherwise a loading view covers the token login. Success just closes the screen; failure
     * removes the history, so the next visit finds no record, then falls back to LoginActivity.
     */
    private void loginWithHistory() {
        if (TextUtils.isEmpty(userId)) {
            MmkvProvider.getMmkv().remove("key_mmkv_static_login_history_info");
            finish();
            return;
        }
        showLoading();
        ApiClient.getInstance().loginByToken(userId, new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                dismissLoading();
                finish();
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                MmkvProvider.getMmkv().remove("key_mmkv_static_login_history_info");
                startActivity(new Intent(activity, LoginActivity.class));
                finish();
            }
        });
    }
}
