/*
 * Shows a full-width dialog pinned to the bottom of the screen that asks the user to accept the
 * user agreement and privacy policy. The constructor inflates the layout and wires the listeners
 * through init, and onCreate sizes the window later, when the dialog is created. The agree button,
 * the close icon and the not-agree text each report to the AgreeCallback given to setCallback, and
 * then dismiss the dialog. The two link texts open a WebViewActivity and leave the dialog open. A
 * stored last-login value decides whether a hint about the previous login method is shown.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import callback.AgreeCallback;
import app.helper.AgreementUrls;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;

public class AgreementDialog2 extends Dialog {

    private Context context;

    private MadeButton btnAgree;

    private ImageView ivCloseLeft;

    private TextView tvTitle;
    private TextView tvHistory;
    private TextView tvPrivacy;
    private TextView tvLoginAgreement;
    private TextView tvNotAgree;

    /**
     * Must be set through setCallback before any of the three buttons is tapped, because the click
     * handlers call it without a null check.
     */
    AgreeCallback callback;
    private View view;

    public AgreementDialog2(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244374);

        init(context);
    }

    /**
     * Each click handler reports to Tracker first and to GravityEngineAutoTrackHelper last, with
     * the dialog's own action in between; agree passes an empty string to onAgree.
     */
    private void onAgreeClick(View v) {
        Tracker.onClick(v);
        callback.onAgree("");
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The top-left close icon maps to onDisagree, while the not-agree text maps to cancel, so
     * callers can tell the two exits apart.
     */
    private void onCloseClick(View v) {
        Tracker.onClick(v);
        callback.onDisagree();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onNotAgreeClick(View v) {
        Tracker.onClick(v);
        callback.cancel();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Static and given the context explicitly; it does not dismiss the dialog, so the dialog is
     * still there when the user returns from the page.
     */
    private static void openPrivacyPage(Context context, View v) {
        Tracker.onClick(v);
        WebViewActivity.start(context, AgreementUrls.PRIVACY_URL, "隐私政策");
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private static void openUserAgreement(Context context, View v) {
        Tracker.onClick(v);
        WebViewActivity.start(context, AgreementUrls.USER_AGREEMENT_URL, "用户协议");
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.dialog_buttom_agree_private, null);
        btnAgree = view.findViewById(R.id.btn_agree_login);
        ivCloseLeft = view.findViewById(R.id.iv_close_left);
        tvTitle = view.findViewById(R.id.tv_title);
        tvHistory = view.findViewById(R.id.tv_history);
        tvPrivacy = view.findViewById(R.id.tv_accord_privacy);
        tvLoginAgreement = view.findViewById(R.id.tv_accord_login);
        tvNotAgree = view.findViewById(R.id.not_agree_tv);

        setContentView(view);

        // Reads the last login method and defaults to 0 when nothing was stored; 1 and 2 pick the
        // matching hint text, and any other value, including the default 0, hides the hint view.
        int loginStatus = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_last_login", 0);
        if (loginStatus == 1) {
            tvHistory.setText("上次登录状态为：手机号登录");
        } else if (loginStatus == 2) {
            tvHistory.setText("上次登录状态为：微信号登录");
        } else {
            tvHistory.setVisibility(View.GONE);
        }

        btnAgree.setOnClickListener(this::onAgreeClick);
        ivCloseLeft.setOnClickListener(this::onCloseClick);
        tvNotAgree.setOnClickListener(this::onNotAgreeClick);
        tvPrivacy.setOnClickListener(v -> openPrivacyPage(context, v));
        tvLoginAgreement.setOnClickListener(v -> openUserAgreement(context, v));

    }

    public void setCallback(AgreeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to the full display width and anchors it to the bottom edge; for
        // example, a 1080 px wide display gives a 1080 px wide dialog.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
