/*
 * Tip popup with a close icon and a get button. Each reports the choice through this class's own
 * one-method listener as the action string "close" or "get", then dismisses. Unlike the shared
 * dialog callback, this listener has no cancel method, so closing arrives as an ordinary action.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.lxj.xpopup.core.CenterPopupView;

public class LearnBackFreeTipDialog extends CenterPopupView {


    /**
     * Nullable. When it is unset, taps only dismiss the popup.
     */
    private FreeTipListener listener;

    public LearnBackFreeTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_learn_back_vip_tip;
    }

    public void setDialogInter(FreeTipListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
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
     * Receives exactly one of two values from this class, "close" from the icon or "get" from the
     * button.
     */
    public interface FreeTipListener {
        void onAction(String action);
    }
}
