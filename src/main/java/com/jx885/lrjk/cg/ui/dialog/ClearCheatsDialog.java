/*
 * Shows a centred popup with three tap targets. The close icon reports cancel to an optional
 * callback, while the background image and the go button both report onAction with an empty
 * string. Each target dismisses the popup after notifying. Every time the popup is shown, it
 * reports an exposure event through the throttled reporter and stores a flag in AppKv marking the
 * dialog as shown.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.helper.VipLoginHelper;

import android.content.Context;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.model.kv.AppKv;
import com.lxj.xpopup.core.CenterPopupView;

import callback.DialogCallback;

public class ClearCheatsDialog extends CenterPopupView {


    /**
     * Optional. Every click handler checks it for null, so when no callback was set the popup
     * still dismisses.
     */
    DialogCallback dialogInter;

    public ClearCheatsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_clear_cheats;
    }

    public void setDialogInter(DialogCallback dialogInter) {
        this.dialogInter = dialogInter;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (dialogInter != null) {
                    dialogInter.cancel();
                }
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        // Tapping the background image counts the same as the go button: both send onAction with
        // an empty string, so the callback cannot tell them apart.
        findViewById(R.id.iv_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (dialogInter != null) {
                    dialogInter.onAction("");
                }
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        findViewById(R.id.iv_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (dialogInter != null) {
                    dialogInter.onAction("");
                }
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Runs on every show, not only the first, so the shown flag is written each time the popup
        // appears.
        VipLoginHelper.reportEventThrottled("InfoAlertExposure", null, null);
        AppKv.setShowCheatsDialog(true);
    }
}
