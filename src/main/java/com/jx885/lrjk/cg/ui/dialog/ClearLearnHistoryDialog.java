/*
 * Fixed-text confirmation popup built from dialog_clear_learn_history. It forwards a cancel-button
 * tap as cancel and a right-button tap as onAction("sure") to an optional callback, and dismisses
 * after either.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.content.Context;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.lxj.xpopup.core.CenterPopupView;

import callback.DialogCallback;

public class ClearLearnHistoryDialog extends CenterPopupView {


    /**
     * May stay null. Both handlers then skip the callback but still dismiss the popup.
     */
    DialogCallback dialogInter;

    public ClearLearnHistoryDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_clear_learn_history;
    }

    public void setDialogInter(DialogCallback dialogInter) {
        this.dialogInter = dialogInter;
    }

    @Override
    protected void onCreate() {
        // Notifies before dismissing, so the callback runs while the popup is still showing.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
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

        // Sends "sure" as the action. Cancel and confirm are told apart by which callback method
        // runs, not by a string on cancel.
        findViewById(R.id.btn_rigth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (dialogInter != null) {
                    dialogInter.onAction("sure");
                }
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }
}
