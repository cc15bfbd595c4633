/*
 * initData sets up the views of the login layout, and onBaseClick then handles each tap registered
 * there, telling the taps apart by view id. A tap on WeChat login goes straight to WeChat
 * authorization when the agreement box is ticked. Otherwise AgreementDialog2 is shown first, and
 * confirming it ticks the box and goes on the same way. The one-key, code-login, WeChat and close
 * paths all finish this activity, while the two agreement links open WebViewActivity and leave
 * this screen open. agreeCheckBox is the only state shared between setup and the click handler.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvivik.BaseActivity;
import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.AppLog;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.dialog.AgreementDialog2;
import com.jx885.lrjk.cg.widget.onekey.OneKeyLoginHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.helper.AgreementUrls;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;
import callback.AgreeCallback;

/**
 * Full-screen WeChat login, opened instead of LoginWxDialog when the A/B value app_login_side is
 * login_all_screen and nothing is known of an earlier login. It shows the dialog's views: WeChat
 * login, one-key login, phone and code login, and the agreements to accept first.
 */
public class WxLoginActivity extends BaseActivity {

    /**
     * Set in initData and read in onBaseClick, so initData must have run before any click arrives.
     */
    private CheckBox agreeCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_wx;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        agreeCheckBox = findViewById(R.id.tv_checkbox);
        ((TextView) findViewById(R.id.tv_title)).setText(VipLoginHelper.isNewSlogan() ? "登录获取考场速成技巧" : "登录获取技巧");
        TextView historyText = findViewById(R.id.tv_history);
        // The key holds the kind of the last login: 1 is phone and 2 is WeChat. Any other value,
        // including the default 0 when nothing is stored, hides the history line.
        int lastLogin = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_last_login", 0);
        if (lastLogin == 1) {
            historyText.setText("上次登录状态为：手机号登录");
        } else if (lastLogin == 2) {
            historyText.setText("上次登录状态为：微信号登录");
        } else {
            historyText.setVisibility(View.GONE);
        }
        // The left close icon of the shared layout is hidden, which leaves iv_close as the only
        // way to close this screen.
        findViewById(R.id.iv_close_left).setVisibility(View.GONE);
        MadeButton wxLoginButton = findViewById(R.id.btn_login_wx);
        // All six listeners are this activity, and onBaseClick tells them apart by view id.
        wxLoginButton.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_phone).setOnClickListener(this);
        findViewById(R.id.tv_dx).setOnClickListener(this);
        findViewById(R.id.tv_accord_privacy).setOnClickListener(this);
        findViewById(R.id.tv_accord_login).setOnClickListener(this);
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_wx:
                // WeChat login waits for the agreement. If the box is unticked, the dialog's
                // confirm ticks it, so a later tap skips the dialog.
                if (agreeCheckBox.isChecked()) {
                    loginByWeChat();
                } else {
                    AgreementDialog2 agreementDialog = new AgreementDialog2(this);
                    agreementDialog.setCallback(new AgreeCallback() {
                        @Override
                        public void onConfirm(String url) {
                            agreeCheckBox.setChecked(true);
                            loginByWeChat();
                        }
                    });
                    agreementDialog.show();
                }
                break;
            case R.id.tv_phone:
                // Starts one-key login with the arguments as given and closes this screen at once,
                // without waiting for the token.
                new OneKeyLoginHelper().getLoginToken(this, 0, 5000, 0);
                finish();
                break;
            case R.id.tv_dx:
                // Code login moves to LoginActivity; the event is logged and this screen is
                // finished.
                startActivity(new Intent(this, LoginActivity.class));
                AppLog.onEventV3("login_onekey_code");
                finish();
                break;
            case R.id.tv_accord_privacy:
                WebViewActivity.start(this, AgreementUrls.privacyUrl, "隐私政策");
                break;
            case R.id.tv_accord_login:
                WebViewActivity.start(this, AgreementUrls.userAgreementUrl, "用户协议");
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the direct WeChat tap and the agreement-confirm path: it starts authorization,
     * logs the button event and closes this screen.
     */
    private void loginByWeChat() {
        VipLoginHelper.authorizeWeChat(this, SHARE_MEDIA.WEIXIN, 0);
        AppLog.onEventV3("login_onekey_wechat_btn");
        finish();
    }
}
