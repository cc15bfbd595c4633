/*
 * Runs a consent prompt across two page layouts, ll_one and ll_two, with agreement text that links
 * to the privacy policy and the user agreement. The save and next buttons both confirm through the
 * DialogCallback, and the exit button cancels through it; all three then dismiss. The disagree
 * button and the guide link in the warning text only toggle which page is visible. setCallback
 * must run before any of the three callback buttons is pressed. The scroll view holding the
 * agreement text is resized once, after the first layout, to fit the measured text.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.channel.SpanUtils2;
import app.helper.AgreementUrls;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.OverNestedScrollView;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.WebViewBeforeActivity;

import app.ui.DimenUtil;

import callback.DialogCallback;

public class PrivacyRuleDialog extends Dialog {
    private View contentView;
    private Context context;
    private TextView infoText;
    private OverNestedScrollView scrollView;
    private TextView warningText;
    private TextView saveButton;
    private TextView disagreeButton;
    /**
     * Null until setCallback is called; save, next and exit dereference it without a check.
     */
    DialogCallback callback;
    private TextView nextButton;
    private TextView exitButton;
    private LinearLayout firstPage;
    private LinearLayout secondPage;

    public PrivacyRuleDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244377);
        initView(context);
    }

    /**
     * Opens the privacy policy URL in WebViewBeforeActivity with its page title; the dialog stays
     * open underneath.
     */
    private static void  onPrivacyClick(Context context, View view) {
        Tracker.onClick(view);
        WebViewBeforeActivity.start(context, AgreementUrls.PRIVACY_POLICY_URL, "隐私政策");
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private static void onUserAgreementClick(Context context, View view) {
        Tracker.onClick(view);
        WebViewBeforeActivity.start(context, AgreementUrls.USER_AGREEMENT_URL, "用户服务协议");
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reached from the link in the warning text; shows ll_one and hides ll_two, reversing
     * onBackClick.
     */
    private void onGuideClick(View view) {
        Tracker.onClick(view);
        firstPage.setVisibility(View.VISIBLE);
        secondPage.setVisibility(View.GONE);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Save and next act the same way: they confirm with an empty string, then dismiss, so the
     * callback runs while the dialog is still showing.
     */
    private void  onSaveClick(View view) {
        Tracker.onClick(view);
        callback.onConfirm("");
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void  onNextClick(View view) {
        Tracker.onClick(view);
        callback.onConfirm("");
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Bound to the disagree button: it moves to ll_two without touching the callback, so declining
     * first only shows the warning.
     */
    private void  onBackClick(View view) {
        Tracker.onClick(view);
        firstPage.setVisibility(View.GONE);
        secondPage.setVisibility(View.VISIBLE);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The only handler that calls cancel(); it then dismisses.
     */
    private void  onExitClick(View view) {
        Tracker.onClick(view);
        callback.cancel();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.cg_dialog_rule, null);
        infoText = contentView.findViewById(R.id.tv_info);
        saveButton = contentView.findViewById(R.id.btn_save);
        disagreeButton = contentView.findViewById(R.id.btn_dialog_cancel);
        scrollView = contentView.findViewById(R.id.sv_info);
        firstPage = contentView.findViewById(R.id.ll_one);
        secondPage = contentView.findViewById(R.id.ll_two);
        warningText = contentView.findViewById(R.id.tv_warning);
        nextButton = contentView.findViewById(R.id.btn_next);
        exitButton = contentView.findViewById(R.id.btn_exit);
        setContentView(contentView);
        // Each setClickable and setColor applies to the span appended just before it.
        SpanUtils2.create("感谢您信任并使用懒人驾考！我们将通过")
                .append("《隐私政策》").setClickable(view -> onPrivacyClick(context, view), true)
                .setColor(context.getResources().getColor(R.color.ang_color_base))
                .append("和")
                .append("《用户协议》").setClickable(view -> onUserAgreementClick(context, view), true)
                .setColor(context.getResources().getColor(R.color.ang_color_base))
                .append("，帮助您了解我们为您提供的服务，以及我们对您的个人信息的处理方式。\n如果您同意隐私协议，请点击“同意”。")
                .into(infoText);
        //设置scrollview高度
        infoText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the resize runs once; otherwise setLayoutParams
                // would request another layout and call it again.
                infoText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The cast requires the scroll view's parent to be a LinearLayout; any other
                // parent type throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // With 600 px of measured text and dp2px returning 60 for 20, the scroll view gets
                // 660 px.
                params.height = infoText.getMeasuredHeight() + DimenUtil.dp2px(context, 20);
                scrollView.setLayoutParams(params);
            }
        });
        SpanUtils2.create("需同意")
                .append("《个人信息保护指引》").setClickable(view -> onGuideClick(view), true)
                .setColor(context.getResources().getColor(R.color.ang_color_base))
                .append("后我们才能继续为你提供服务")
                .into(warningText);
        saveButton.setOnClickListener(v -> onSaveClick(v));
        nextButton.setOnClickListener(v -> onNextClick(v));
        disagreeButton.setOnClickListener(v -> onBackClick(v));
        exitButton.setOnClickListener(v -> onExitClick(v));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * .8f); // 宽度为屏幕的0.8
        getWindow().setAttributes(lp);
        // Outside taps do not close the prompt; the back key still can, and then neither callback
        // method runs.
        setCanceledOnTouchOutside(false);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

}
