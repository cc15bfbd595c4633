/*
 * Shows a login or account-binding prompt at 80% of the display width, with buttons that depend on
 * the type passed to the constructor. init inflates the layout, applies an optional title, and
 * picks which of the two login buttons and the cancel text are visible; onCreate then sizes the
 * window. Either login button reports onConfirm, while the close icon and the cancel text report
 * cancel, and each of these then dismisses the dialog. The agreement checkbox writes its state
 * straight to MMKV storage on every change.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import callback.DialogCallback;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

public class LoginDialog extends Dialog {

    private Context context;

    private MadeButton btnLogin;
    private MadeButton btnLoginWx;


    private ImageView ivClose;

    private TextView tvTitle;

    private TextView btnCancel;

    private CheckBox cbAgree;
    private TextView tvInfo;

    private String title;
    private int type;//0本机 1 微信 2 微信绑定
    /**
     * Must be set with setCallback before any button is tapped, because the handlers call it
     * without a null check.
     */
    DialogCallback callback;
    private View view;

    public LoginDialog(Context context, int type0, String title0) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244389);
        type = type0;
        title = title0;

        init(context);
    }

    /**
     * Both login handlers send the same onConfirm(""), so the caller has to tell the phone path
     * from the Wx path by the type it passed in.
     */
    private void onLoginClick(View v) {
        Tracker.onClick(v);
        callback.onConfirm("");
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onWxLoginClick(View v) {
        Tracker.onClick(v);
        callback.onConfirm("");
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCloseClick(View v) {
        Tracker.onClick(v);
        callback.cancel();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Behaves the same as the close icon: cancel is reported before the dialog is dismissed.
     */
    private void onCancelClick(View v) {
        Tracker.onClick(v);
        callback.cancel();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.dialog_login_cg, null);
        btnLogin = view.findViewById(R.id.btn_login);
        btnLoginWx = view.findViewById(R.id.btn_login_wx);
        ivClose = view.findViewById(R.id.iv_close);
        tvTitle = view.findViewById(R.id.tv_title);
        btnCancel = view.findViewById(R.id.btn_cancel);
        cbAgree = view.findViewById(R.id.cb_ts);
        tvInfo = view.findViewById(R.id.tv_info);

        setContentView(view);

        // Keeps the layout's default title when title is null or empty.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // Types 0 to 2 leave the checkbox as the layout defines it. Any other value, such as 3,
        // relabels the phone-number button for binding, shows the checkbox and hides the cancel
        // text.
        if (type == 0) {
            btnLogin.setVisibility(View.VISIBLE);
            btnLoginWx.setVisibility(View.GONE);
        } else if (type == 1) {
            btnLogin.setVisibility(View.GONE);
            btnLoginWx.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            // Type 2 reuses the Wx button for binding and relabels the cancel text so that it
            // gives up binding.
            btnLogin.setVisibility(View.GONE);
            btnLoginWx.setVisibility(View.VISIBLE);
            btnLoginWx.setText("使用微信一键绑定");
            btnCancel.setText("放弃绑定");
        } else {
            btnLogin.setVisibility(View.VISIBLE);
            btnLoginWx.setVisibility(View.GONE);
            cbAgree.setVisibility(View.VISIBLE);
            btnLogin.setText("本机号码一键绑定");
            btnCancel.setVisibility(View.GONE);
        }

        btnLogin.setOnClickListener(this::onLoginClick);
        btnLoginWx.setOnClickListener(this::onWxLoginClick);
        ivClose.setOnClickListener(this::onCloseClick);
        btnCancel.setOnClickListener(this::onCancelClick);

        // Persists each toggle under key_mmkv_static_login_checkbox, so the stored value always
        // follows the last state the user set here.
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            MmkvProvider.getMmkv().encode("key_mmkv_static_login_checkbox", isChecked);
            GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
        });
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Sets the width to 80% of the display, for example 720 px gives 576 px.
        p.width = (int) (d.getWidth() * 0.8F);
        getWindow().setAttributes(p);
    }
}
