/*
 * Shows a full-width dialog along the bottom of the screen that asks the user to accept the
 * membership agreement. Each control maps to one AgreeCallback method followed by dismiss: agree
 * calls onAgree, the close icon calls onClose, and the not-agree text calls cancel. The agreement
 * text opens the agreement page in WebViewActivity and leaves the dialog open.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.helper.AgreementUrls;
import app.track.CrashSceneTag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;

import callback.AgreeCallback;

/**
 * 会员协议同意对话框
 */
public class PrivacyAgreementDialog extends Dialog {

    private Context context;
    private View rootView;
    private ImageView ivClose;
    private MadeButton btnAgree;
    private TextView tvTitle, tvHistory, tvAccordLogin, tvNotAgree;

    /**
     * No click handler checks this for null, so setListener must be called before the dialog is
     * shown.
     */
    AgreeCallback listener;

    public PrivacyAgreementDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244374);
        initView(context);
    }

    private void onAgreeClick(View view) {
        Tracker.onClick(view);
        // The callback runs before dismiss, so it fires while the dialog is still showing.
        listener.onAgree("");
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCloseClick(View view) {
        Tracker.onClick(view);
        listener.onClose();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onNotAgreeClick(View view) {
        Tracker.onClick(view);
        listener.cancel();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private static void onAgreementLinkClick(Context context, View view) {
        Tracker.onClick(view);
        // Neither dismisses nor notifies the listener, so the user comes back to the same dialog
        // after reading.
        WebViewActivity.start(context, AgreementUrls.VIP_AGREEMENT_URL,"会员协议");
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView(final Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.dialog_buttom_agree_vip_private, null);
        btnAgree = rootView.findViewById(R.id.btn_agree_login);
        ivClose = rootView.findViewById(R.id.iv_close_left);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvHistory = rootView.findViewById(R.id.tv_history);
        tvAccordLogin = rootView.findViewById(R.id.tv_accord_login);
        tvNotAgree = rootView.findViewById(R.id.not_agree_tv);

        setContentView(rootView);
        // The history text is always hidden in this dialog.
        tvHistory.setVisibility(View.GONE);
        btnAgree.setOnClickListener(this::onAgreeClick);
        ivClose.setOnClickListener(this::onCloseClick);
        tvNotAgree.setOnClickListener(this::onNotAgreeClick);
        tvAccordLogin.setOnClickListener(view -> onAgreementLinkClick(context, view));

    }

    public void setListener(AgreeCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        // Full width plus bottom gravity places the dialog as a sheet along the screen's lower
        // edge.
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
