/*
 * Confirm/cancel dialog that reports which button was tapped to a DialogCallback and then closes;
 * its window is set to 80% of the display width when created. The caller must supply the callback
 * through setCallback before either button is tapped, because both handlers call it directly.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.button.MaterialButton;
import com.jx885.lrjk.R;

import callback.DialogCallback;

public class EndQuestionDialog extends Dialog {

    private Context context;
    private View rootView;
    private MaterialButton confirmButton;
    private MaterialButton cancelButton;
    DialogCallback callback;

    public EndQuestionDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244386);
        initView(context);
    }

    /**
     * Passes an empty string to onConfirm, then dismisses; the callback runs before the dialog
     * closes.
     */
    private void onConfirmClick(View v) {
        Tracker.onClick(v);
        callback.onConfirm("");
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Calls cancel on the callback rather than relying on dialog cancellation, then dismisses.
     */
    private void onCancelClick(View v) {
        Tracker.onClick(v);
        callback.cancel();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.dialog_end_question, null);
        confirmButton = rootView.findViewById(R.id.materialButton0);
        cancelButton = rootView.findViewById(R.id.materialButton1);
        setContentView(rootView);

        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        cancelButton.setOnClickListener(v -> onCancelClick(v));

    }

    /**
     * Replaces any earlier callback; only the most recent one receives button events.
     */
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // 80% of display width, truncated; 1080 pixels becomes 864.
        params.width = (int) (display.getWidth() * 0.8f);
        this.getWindow().setAttributes(params);
    }
}
