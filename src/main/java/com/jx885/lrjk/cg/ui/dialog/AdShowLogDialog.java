/*
 * Shows the stored ad display log in a dialog with a switch that turns logging on or off, a clear
 * button and a close button. All state lives in AdKv: the switch and the log text are read once
 * while the dialog is built, and each control's handler writes back or dismisses, with Tracker and
 * GravityEngineAutoTrackHelper calls around the action.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.ad.AdKv;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jx885.lrjk.R;

public class AdShowLogDialog extends Dialog {
    private View contentView;
    private Context context;

    public AdShowLogDialog(Context context) {
        super(context, R.style.dialog_tran);
        initView(context);
    }

    
    /**
     * The new state is saved to AdKv on every toggle; there is no confirm step.
     */
    private static void  onSwitchChanged(CompoundButton button, boolean b) {
        Tracker.onCheckedChanged(button, b);
        AdKv.setAdShowLogSwitch(b);
        GravityEngineAutoTrackHelper.trackViewOnClick(button);
    }

    
    private void  onCloseClick(View view) {
        Tracker.onClick(view);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    
    private void  onClearClick(View view) {
        Tracker.onClick(view);
        // The log is cleared before the dialog closes, and tvLog is not refreshed; a newly built
        // dialog reads the log again.
        AdKv.clearAdShowLog();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_ad_show_log, null);
        setContentView(contentView);
        SwitchMaterial switchMaterial = contentView.findViewById(R.id.switchAdShowLog);
        // The checked state is set before the listener is attached, so loading it neither writes
        // back to AdKv nor fires tracking.
        switchMaterial.setChecked(AdKv.isAdShowLogSwitch());
        switchMaterial.setOnCheckedChangeListener(((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked)));
        contentView.findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClick(v));
        contentView.findViewById(R.id.btn_clear).setOnClickListener(v -> onClearClick(v));
        TextView tvLog = contentView.findViewById(R.id.tv_log);
        // The log is read only here, so the text does not change while the dialog is open.
        tvLog.setText(AdKv.getAdShowLog());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 90% of the display width in pixels, e.g. 1080 px gives 972.
        lp.width = (int) (display.getWidth() * .9f);
        getWindow().setAttributes(lp);
    }

}
