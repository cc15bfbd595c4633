/*
 * Debug panel for OAID logging settings stored in AdKv. Three switches each mirror one AdKv flag
 * and write it back on every toggle. The log text is read once when the view is built. Close only
 * dismisses, while clear erases the stored log and then dismisses. The dialog is 90% of the screen
 * wide.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.ad.AdKv;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jx885.lrjk.R;

public class OaidLogDialog extends Dialog {
    private Context context;
    private View contentView;

    public OaidLogDialog(Context context) {
        super(context, R.style.dialog_tran);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_oaid_log, null);
        setContentView(contentView);

        SwitchMaterial sm_oaid = contentView.findViewById(R.id.switchMasOaid);
        // The stored state is applied before the listener is attached, so setting it neither
        // writes back to AdKv nor fires the trackers.
        sm_oaid.setChecked(AdKv.isMasOaidLogSwitch());
        sm_oaid.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            // Each toggle is saved immediately, with no separate save step, so closing the dialog
            // keeps the changes.
            AdKv.setMasOaidLogSwitch(isChecked);
            GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
        });

        SwitchMaterial sm_error_path = contentView.findViewById(R.id.switchMasErroPathOaid);
        sm_error_path.setChecked(AdKv.isMasOaidErrorPathSwitch());
        sm_error_path.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            AdKv.setMasOaidErrorPathSwitch(isChecked);
            GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
        });

        SwitchMaterial sm_error_path2 = contentView.findViewById(R.id.switchUseDownloadedErroPathOaid);
        sm_error_path2.setChecked(AdKv.isMasOaidLoadDownloadedErrorSwitch());
        sm_error_path2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            AdKv.setMasOaidLoadDownloadedErrorSwitch(isChecked);
            GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
        });

        contentView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });

        contentView.findViewById(R.id.btn_clear).setOnClickListener(v -> {
            Tracker.onClick(v);
            // The stored log is erased before dismiss. The text in this dialog is not refreshed,
            // so only a dialog opened later shows the cleared log.
            AdKv.clearOaidLog();
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });

        TextView logView = contentView.findViewById(R.id.tv_log);
        // Snapshot taken at construction, so entries logged while the dialog is open do not
        // appear.
        logView.setText(AdKv.getOaidLog());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A 1080 px display gives a width of 972 px.
        lp.width = (int) (display.getWidth() * 0.9F);
        getWindow().setAttributes(lp);
    }
}
