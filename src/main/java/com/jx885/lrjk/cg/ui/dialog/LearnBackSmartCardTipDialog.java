/*
 * Tip popup built from dialog_learn_back_tip with a close icon and a get button. Both report to
 * SmartCardTipListener as the action strings "close" and "get" and then dismiss. The listener has
 * a single method, so a close comes through as an action string rather than a separate cancel
 * call.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.lxj.xpopup.core.CenterPopupView;

public class LearnBackSmartCardTipDialog extends CenterPopupView {

    /**
     * Package-private, so code in this package can set it directly as well as through
     * setDialogInter. When it is null, taps only dismiss the popup.
     */
    SmartCardTipListener listener;

    public LearnBackSmartCardTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_learn_back_tip;
    }
    public void setDialogInter(SmartCardTipListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        // Both handlers call the listener before dismiss, so the listener acts while the popup is
        // still on screen.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (listener != null) {
                    listener.onAction("close");
                }
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        findViewById(R.id.btn_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (listener != null) {
                    listener.onAction("get");
                }
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

    }
    /**
     * action is "close" or "get", the only two values this class passes.
     */
    public interface SmartCardTipListener {
        void onAction(String action);
    }
}
