/*
 * Wraps a plain Dialog in a builder. The setters only store text and the confirm listener, build
 * inflates dialog_city_pick and sizes the window, and show copies the stored text into the views
 * before showing them. build has to come before show and setCancelable, because the Dialog and its
 * views are only created there. The setters can be called before or after build, as long as they
 * come before show. Each text that is null or empty hides its view, and confirm clicks go to the
 * listener together with this wrapper.
 */
package com.jx885.lrjk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.channel.DensityUtils;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

/**
 * 自定义弹窗 右边确认  每个按钮的显示隐藏由对应的变量决定
 */
public class CityPickDialog {

    private final Context context;
    private Dialog dialog;

    private TextView titleView;
    private TextView cityTitleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;

    /**
     * Null until a setter runs; a null or empty value hides the matching view when show is called.
     */
    private String title = null;
    private String cityTitle = null;
    private String content = null;
    private String cancelText = null;
    private String confirmText = null;

    private OnConfirmListener listener;

    public CityPickDialog(Context context) {
        CrashSceneTag.setSceneTag(context, 244409);
        this.context = context;
    }

    /**
     * Runs on every show. When one button is hidden, the other gets a different background
     * drawable so that it suits a single-button layout.
     */
    private void refreshViews() {

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(cityTitle)) {
            cityTitleView.setVisibility(View.GONE);
        } else {
            cityTitleView.setText(cityTitle);
        }

        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }

        if (TextUtils.isEmpty(cancelText)) {
            cancelView.setVisibility(View.GONE);
            confirmView.setBackgroundResource(R.drawable.selector_dialog_btn_blue);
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
        cityTitleView = view.findViewById(R.id.tv_title_city);
        contentView = view.findViewById(R.id.tv_content);
        cancelView = view.findViewById(R.id.tv_cancel);
        confirmView = view.findViewById(R.id.tv_confirm);

        // The buttons are wired only here, so clicks do nothing until build has run.
        cancelView.setOnClickListener(this::onCancelClick);
        confirmView.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Returning true consumes the event, so the back key does not close the dialog. Only events
     * with repeat count 0 match, so repeats of a held back key fall through to the dialog's own
     * handling.
     */
    private static boolean isBackKeyPressed(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    /**
     * Cancel only reports the click to the two tracking helpers; it neither closes the dialog nor
     * calls a listener.
     */
    private void onCancelClick(View view) {
        Tracker.onClick(view);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The listener receives this wrapper, which it can use to dismiss; with no listener the click
     * is only tracked.
     */
    private void onConfirmClick(View view) {
        Tracker.onClick(view);
        if (listener != null) {
            listener.onConfirm(this);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnConfirmListener {
        void onConfirm(CityPickDialog dialog);
    }

    public CityPickDialog build() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_city_pick, null);
        // Touches outside never close it, and with the key listener below the back key is
        // swallowed too.
        dialog = new Dialog(context, R.style.CustomizeDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog, keyCode, event) -> isBackKeyPressed(dialog, keyCode, event));
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // 50 dp of side padding on the decor view, together with the full-width layout params
        // below, leaves a 50 dp gap to each screen edge.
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
     * Sets cancelable.
     * 弹窗是否可取消
     *
     * @param cancelable the cancelable 弹窗是否可取消
     */
    public void setCancelable(boolean cancelable) {
        // Needs build first, because dialog is null until then.
        dialog.setCancelable(cancelable);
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
    public CityPickDialog setConfirmButton(String confirmText, OnConfirmListener confirmListener) {
        this.confirmText = confirmText;
        this.listener = confirmListener;
        return this;
    }

    /**
     * Sets content.
     * 具体的信息
     *
     * @param content the content
     * @return the content 链式存在的 本实体
     */
    public CityPickDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Sets title.
     * 标题文字 传n隐藏标题即可
     *
     * @param title the title 标题内容
     * @return the title 链式存在的 本实体
     */
    public CityPickDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Works like setTitle, but for the second heading view, which is hidden when this is null or
     * empty.
     */
    public CityPickDialog setCityTitle(String cityTitle) {
        this.cityTitle = cityTitle;
        return this;
    }

    /**
     * build must have run first; the stored texts are written into the views on each call, and
     * then the dialog is shown.
     */
    public CityPickDialog show() {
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
