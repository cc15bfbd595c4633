/*
 * Builds a confirm-and-cancel dialog from stored settings. setTitle, setCancelButton and
 * setConfirmButton only record text and listeners, build inflates dialog_customize and sizes the
 * window, and show writes the recorded text into the views. build must run before show,
 * setCancelable and setOfferCount, because the Dialog and its views are created there. Each button
 * click is tracked and then passed, with this wrapper, to its listener, which decides whether to
 * dismiss. setOfferCount fills the content area with a styled sentence around a given count.
 */
package com.jx885.lrjk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.channel.DensityUtils;
import app.channel.SpanUtils2;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

/**
 * 自定义弹窗 右边确认  每个按钮的显示隐藏由对应的变量决定
 */
public class CustomizeDialog {

    private final Context context;
    private Dialog dialog;

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;

    private String title = null;
    /**
     * No setter assigns this, so it stays null and refreshViews hides the content view on every
     * show.
     */
    private String content = null;
    private String cancelText = null;
    private String confirmText = null;

    private OnCancelListener cancelListener;
    private OnConfirmListener confirmListener;

    public CustomizeDialog(Context context) {
        this.context = context;
        CrashSceneTag.setSceneTag(context, 244410);
    }

    /**
     * When only one button has text, the other is hidden and the remaining one gets a background
     * suited to standing alone.
     */
    private void refreshViews() {

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }

        if (TextUtils.isEmpty(cancelText)) {
            cancelView.setVisibility(View.GONE);
            confirmView.setBackgroundResource(R.drawable.selector_dialog_btn_right);
        } else {
            cancelView.setText(cancelText);
        }

        if (TextUtils.isEmpty(confirmText)) {
            confirmView.setVisibility(View.GONE);
            cancelView.setBackgroundResource(R.drawable.selector_dialog_btn_left);
        } else {
            confirmView.setText(confirmText);
        }
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        cancelView = view.findViewById(R.id.tv_cancel);
        confirmView = view.findViewById(R.id.tv_confirm);

        cancelView.setOnClickListener(this::onCancelClick);
        confirmView.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Returning true consumes back key events with repeat count 0, so the back key does not close
     * the dialog; repeats of a held key fall through.
     */
    private static boolean isBackKeyPressed(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    /**
     * Cancel and confirm work alike: track the click, call the listener if one is set, then track
     * again. Neither closes the dialog by itself.
     */
    private void onCancelClick(View view) {
        Tracker.onClick(view);
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onConfirmClick(View view) {
        Tracker.onClick(view);
        if (confirmListener != null) {
            confirmListener.onConfirm(this);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnCancelListener {
        void onCancel(CustomizeDialog dialog);
    }

    public interface OnConfirmListener {
        void onConfirm(CustomizeDialog dialog);
    }

    /**
     * contentView exists only after build. Call this after show, because show runs refreshViews,
     * which hides the content view while content is empty and would undo the visibility set here.
     * The count is drawn in the primary color at 17 dp, between two 14 dp gray pieces of fixed
     * text.
     */
    public void setOfferCount(String offerCount) {
        contentView.setVisibility(View.VISIBLE);

        SpanUtils2.create("限时优惠，仅剩")
                .setColor(Color.parseColor("#4f5a67")).setAbsoluteSize(DensityUtils.dp2px(context, 14f), false)
                .append(offerCount).setColor(context.getResources().getColor(R.color.colorPrimary)).setAbsoluteSize(DensityUtils.dp2px(context, 17f), false)
                .append("个名额").setColor(Color.parseColor("#4f5a67")).setAbsoluteSize(DensityUtils.dp2px(context, 14f), false)
                .into(contentView);
    }

    /**
     * Creates the Dialog, sizes its window and finds the views; returning this lets the setters
     * and show chain after it.
     */
    public CustomizeDialog build() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_customize, null);
        dialog = new Dialog(context, R.style.CustomizeDialog);
        // Touches outside never close it, and the key listener below swallows the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog, keyCode, event) -> isBackKeyPressed(dialog, keyCode, event));
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Side padding of 50 dp plus the full-width params below keeps the content 50 dp from each
        // screen edge.
        int padding = DensityUtils.dp2px(context, 50f);
        dialogWindow.getDecorView().setPadding(padding, 0, padding, 0);
        // 设置软键盘弹出的模式：保持软键盘当前的显示状态不变
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // 设置软键盘弹出的模式：当前Activity的主窗口总是会被重置大小，以便为软件盘的显示留出空间
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(lp);

        initViews(view);

        return this;
    }

    /**
     * Does nothing before build, since dialog is still null then.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sets cancel button.
     * 按钮文字 和点击监听
     * 传n值默认即可
     *
     * @param cancelText     the cancel text 按钮的文字
     * @param cancelListener the cancel listener 按钮的点击
     * @return the cancel button 链式存在的 本实体
     */
    public CustomizeDialog setCancelButton(String cancelText, OnCancelListener cancelListener) {
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * Sets confirm button.
     * 按钮文字 和点击监听
     * 传n值默认即可
     *
     * @param confirmText     the confirm text 按钮的文字
     * @param confirmListener the confirm listener 按钮的点击
     * @return the confirm button 链式存在的 本实体
     */
    public CustomizeDialog setConfirmButton(String confirmText, OnConfirmListener confirmListener) {
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * Sets title.
     * 标题文字 传n隐藏标题即可
     *
     * @param title the title 标题内容
     * @return the title 链式存在的 本实体
     */
    public CustomizeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * build must have run; the recorded texts are written into the views on each call before the
     * dialog is shown.
     */
    public CustomizeDialog show() {
        if (dialog == null) {
            try {
                throw new Exception("please init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refreshViews();
        dialog.show();
        return this;
    }
}
