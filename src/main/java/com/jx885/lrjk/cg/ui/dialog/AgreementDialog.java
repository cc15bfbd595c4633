/*
 * Shows a full-width agreement sheet docked at the bottom of the screen. Its buttons report the
 * user's choice to an AgreeCallback and then close the sheet. The constructor inflates the layout
 * and wires every click handler up front, and onCreate later sizes and places the window.
 * setListener must run before the user can answer, because the agree, close and decline handlers
 * call the listener directly. The protocol link opens the member agreement in WebViewActivity and
 * leaves the sheet open.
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
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;

public class AgreementDialog extends Dialog {

    private View view;
    private ImageView iv_close_left;
    private TextView tv_title;
    private TextView tv_history;
    private MadeButton btn_agree_login;
    private TextView tv_accord_login;
    private TextView not_agree_tv;
    private Context mContext;

    /**
     * Null until setListener is called; onAgreeClick, onCloseClick and onNotAgreeClick all
     * dereference it without a check.
     */
    AgreeCallback listener;

    public AgreementDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244374);
        initView(context);
    }

    /**
     * Passes an empty string to onAgree, and the callback runs before dismiss() is called.
     */
    private void onAgreeClick(View v) {
        Tracker.onClick(v);
        listener.onAgree("");
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCloseClick(View v) {
        Tracker.onClick(v);
        // Close and decline go to different callback methods (onClose and cancel), so the caller
        // can tell them apart.
        listener.onClose();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onNotAgreeClick(View v) {
        Tracker.onClick(v);
        listener.cancel();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Static, so it uses the Context captured in initView rather than mContext; the dialog is not
     * dismissed while the agreement page opens.
     */
    private static void onProtocolClick(Context context, View v) {
        Tracker.onClick(v);
        WebViewActivity.start(context, AgreementUrls.MEMBER_AGREEMENT_URL, "会员协议");
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView(Context context) {
        mContext = context;
        view = View.inflate(context, R.layout.dialog_buttom_agree_kc_private, null);
        iv_close_left = view.findViewById(R.id.iv_close_left);
        tv_title = view.findViewById(R.id.tv_title);
        tv_history = view.findViewById(R.id.tv_history);
        btn_agree_login = view.findViewById(R.id.btn_agree_login);
        tv_accord_login = view.findViewById(R.id.tv_accord_login);
        not_agree_tv = view.findViewById(R.id.not_agree_tv);
        // The view is bound and set as content in the constructor, so every widget exists before
        // show() reaches onCreate.
        setContentView(view);

        // The history line in this layout is hidden every time this dialog is built.
        tv_history.setVisibility(View.GONE);

        btn_agree_login.setOnClickListener(this::onAgreeClick);
        iv_close_left.setOnClickListener(this::onCloseClick);
        not_agree_tv.setOnClickListener(this::onNotAgreeClick);
        tv_accord_login.setOnClickListener(v -> onProtocolClick(context, v));
    }

    public void setListener(AgreeCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the width to the display width makes the sheet span the screen, and bottom
        // gravity docks it there; e.g. a 1080 px wide display gives a 1080 px wide sheet.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams param = getWindow().getAttributes();
        param.width = display.getWidth();
        getWindow().setAttributes(param);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
