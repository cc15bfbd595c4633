/*
 * Bottom-anchored, full-width login sheet offering WeChat authorization, one-key login through
 * OneKeyLoginHelper, and a LoginActivity entry, plus privacy and agreement links that open
 * WebViewActivity. fromType chooses between login wording and bind wording and is forwarded to
 * every login path. WeChat login proceeds at once only when the agreement checkbox is ticked;
 * otherwise AgreementDialog2 is shown with a LoginWxCallback that ticks the box and finishes the
 * login. Stored last-login values pick which history line and which last-login badge appear.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.helper.AgreementUrls;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.LoginActivity;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;
import com.jx885.lrjk.cg.widget.onekey.OneKeyLoginHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginWxDialog extends Dialog {

    private Context context;
    private View rootView;
    private MadeButton wxLoginButton;
    private ShadowLayout weixinLayout;
    private ImageView closeButton;
    private ImageView closeLeftButton;
    private TextView titleText;
    private TextView phoneText;
    private TextView dxText;
    private TextView historyText;
    /**
     * Package-private so LoginWxCallback can tick it after the user agrees.
     */
    CheckBox agreeCheckBox;
    private TextView privacyText;
    private TextView loginAgreementText;
    private ImageView lastLoginWxIcon;
    private ImageView lastLoginDxIcon;
    private ImageView lastLoginPhoneIcon;
    /**
     * Package-private for LoginWxCallback. 0 selects the login titles and any other value the bind
     * title; only 1 changes the button text and adds the LoginActivity extra.
     */
    int fromType;

    public LoginWxDialog(Context context, int type) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244429);
        // Must be assigned before initView, which reads it for the title and button text.
        fromType = type;
        initView(context);
    }

    /**
     * Without consent the authorization is deferred to the callback, and this dialog stays open
     * until the callback dismisses it. With consent it authorizes at once and closes.
     */
    private void onWeixinLoginClick(Context context, View v) {
        Tracker.onClick(v);
        if (!agreeCheckBox.isChecked()) {
            AgreementDialog2 agreementDialog2 = new AgreementDialog2(context);
            agreementDialog2.setCallback(new LoginWxCallback(this, context));
            agreementDialog2.show();
        } else {
            VipLoginHelper.authorizeWeChat((Activity) context, SHARE_MEDIA.WEIXIN, fromType);
            AppLog.onEventV3("login_onekey_wechat_btn");
            dismiss();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCloseClick(View v) {
        Tracker.onClick(v);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCloseLeftClick(View v) {
        Tracker.onClick(v);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Dismisses before requesting the one-key token, so the sheet is gone when that flow begins.
     */
    private void onOneKeyLoginClick(Context context, View view) {
        Tracker.onClick(view);
        dismiss();
        new OneKeyLoginHelper().getLoginToken(context, fromType, 5000, 0);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only fromType 1 adds the fromType extra; for other values LoginActivity gets an intent
     * without it.
     */
    private void onPhoneLoginClick(Context context, View view) {
        Tracker.onClick(view);
        dismiss();
        Intent mIntent = new Intent(context, LoginActivity.class);
        if (fromType == 1) {
            mIntent.putExtra("fromType", 1);
        }
        context.startActivity(mIntent);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private static void onPrivacyClick(Context context, View v) {
        Tracker.onClick(v);
        WebViewActivity.start(context, AgreementUrls.privacyUrl, "隐私政策");
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private static void onAgreementClick(Context context, View v) {
        Tracker.onClick(v);
        WebViewActivity.start(context, AgreementUrls.userAgreementUrl, "用户协议");
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.dialog_login_wx, null);
        wxLoginButton = rootView.findViewById(R.id.btn_login_wx);
        weixinLayout = rootView.findViewById(R.id.sl_weixin);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeLeftButton = rootView.findViewById(R.id.iv_close_left);
        titleText = rootView.findViewById(R.id.tv_title);
        phoneText = rootView.findViewById(R.id.tv_phone);
        dxText = rootView.findViewById(R.id.tv_dx);
        historyText = rootView.findViewById(R.id.tv_history);
        this.agreeCheckBox = rootView.findViewById(R.id.tv_checkbox);
        privacyText = rootView.findViewById(R.id.tv_accord_privacy);
        loginAgreementText = rootView.findViewById(R.id.tv_accord_login);
        lastLoginWxIcon = rootView.findViewById(R.id.tv_last_login_wx);
        lastLoginDxIcon = rootView.findViewById(R.id.tv_last_login_dx);
        lastLoginPhoneIcon = rootView.findViewById(R.id.tv_last_login_phone);
        setContentView(rootView);

        // Title choice: fromType 0 with the new slogan gives 登录获取考场速成技巧, fromType 0 without it
        // gives 登录获取技巧, and any other fromType gives 绑定获取技巧.
        titleText.setText(fromType == 0 ? (VipLoginHelper.isNewSlogan() ? "登录获取考场速成技巧" : "登录获取技巧") : "绑定获取技巧");
        // The new-slogan flag also moves the close button to the left; exactly one of the two
        // close icons is visible.
        if (VipLoginHelper.isNewSlogan()) {
            closeLeftButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        } else {
            closeLeftButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
        if (fromType == 1) {
            wxLoginButton.setText("使用微信一键绑定");
        }
        // Reads the stored last-login kind, with a default of 0. 1 shows phone login, 2 shows
        // WeChat login, and anything else hides the history line.
        int lastLogin = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_last_login", 0);
        if (lastLogin == 1) {
            historyText.setText("上次登录状态为：手机号登录");
        } else if (lastLogin == 2) {
            historyText.setText("上次登录状态为：微信号登录");
        } else {
            historyText.setVisibility(View.GONE);
        }
        // Each listener captures the constructor's context, which the WeChat path casts to
        // Activity.
        wxLoginButton.setOnClickListener(v -> onWeixinLoginClick(context, v));
        closeButton.setOnClickListener(v -> onCloseClick(v));
        closeLeftButton.setOnClickListener(v -> onCloseLeftClick(v));
        phoneText.setOnClickListener(v -> onOneKeyLoginClick(context, v));
        dxText.setOnClickListener(v -> onPhoneLoginClick(context, v));
        privacyText.setOnClickListener(v -> onPrivacyClick(context, v));
        loginAgreementText.setOnClickListener(v -> onAgreementClick(context, v));
        // A second, string-based last-login record drives the badges. At most one badge is made
        // visible, and none when the value matches no known string. Badges are only ever made
        // visible here, so their default visibility comes from the layout.
        if ("last_login_dx".equals(VipLoginHelper.getLastLoginType())) {
            lastLoginDxIcon.setVisibility(View.VISIBLE);
        } else if ("last_login_wx".equals(VipLoginHelper.getLastLoginType())) {
            lastLoginWxIcon.setVisibility(View.VISIBLE);
        } else if ("last_login_onekey".equals(VipLoginHelper.getLastLoginType())) {
            lastLoginPhoneIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Full display width; the BOTTOM gravity below anchors the window as a bottom sheet.
        params.width = display.getWidth();
        this.getWindow().setAttributes(params);
        this.getWindow().setGravity(Gravity.BOTTOM);
        Log.e("调用的登录页", "LoginWXDialog");
    }
}
