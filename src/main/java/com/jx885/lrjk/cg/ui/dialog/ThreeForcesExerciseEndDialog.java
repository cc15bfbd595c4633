/*
 * Shows a two-button confirm/cancel prompt and forwards the answer to a DialogCallback. Confirm
 * calls onConfirm with an empty string and cancel calls cancel, each before dismissing.
 * setCallback must run before either button is pressed.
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

public class ThreeForcesExerciseEndDialog extends Dialog {
    private View contentView;
    private Context context;
    private MaterialButton confirmButton;
    private MaterialButton cancelButton;
    /**
     * Null until setCallback is called; both handlers dereference it without a check.
     */
    DialogCallback callback;

    public ThreeForcesExerciseEndDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244386);
        initView(context);
    }

    
    private void  onConfirmClick(View view) {
        Tracker.onClick(view);
        // The callback runs before dismiss, so the dialog is still showing when it runs.
        callback.onConfirm("");
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    
    private void  onCancelClick(View view) {
        Tracker.onClick(view);
        callback.cancel();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_three_forces_exercise_end_question, null);
        
        // materialButton0 is wired as confirm and materialButton1 as cancel.
        confirmButton = (MaterialButton) contentView.findViewById(R.id.materialButton0);
        cancelButton = (MaterialButton) contentView.findViewById(R.id.materialButton1);
        
        setContentView(contentView);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        cancelButton.setOnClickListener(v -> onCancelClick(v));
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 80% of the display width, e.g. 1080 px gives 864.
        lp.width = (int) (display.getWidth() * .8f);
        getWindow().setAttributes(lp);
    }
}
