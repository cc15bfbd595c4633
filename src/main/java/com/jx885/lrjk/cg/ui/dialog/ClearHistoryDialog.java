/*
 * Confirmation popup that shows a caller-supplied message and reports the choice to an optional
 * callback. The cancel button calls cancel and the right button calls onAction with "sure", and
 * either one then dismisses the popup.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.lxj.xpopup.core.CenterPopupView;

import callback.DialogCallback;

public class ClearHistoryDialog extends CenterPopupView {

    DialogCallback dialogInter;
    /**
     * Set only through the constructor and written into tv_content during onCreate, with no
     * setter, so the text is fixed once the popup is built.
     */
    private String message;

    public ClearHistoryDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_clear_history;
    }

    public void setDialogInter(DialogCallback dialogInter) {
        this.dialogInter = dialogInter;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.tv_content)).setText(message);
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

        findViewById(R.id.btn_rigth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (dialogInter != null) {
                    // "sure" is the only action string this popup sends. A cancel arrives through
                    // the separate cancel method, not as a string.
                    dialogInter.onAction("sure");
                }
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }
}
