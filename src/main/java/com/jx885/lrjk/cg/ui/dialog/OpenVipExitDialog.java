/*
 * Exit popup offering a reject choice and a buy choice, each reported through ExitListener. A
 * close icon dismisses without telling the listener. The reject handler dismisses first and then
 * calls onClose, while the buy handler calls onBuy first and then dismisses.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.lxj.xpopup.core.CenterPopupView;

public class OpenVipExitDialog extends CenterPopupView {
    public OpenVipExitDialog(@NonNull Context context) {
        super(context);
    }

    public interface ExitListener {
        void onClose();

        void onBuy();
    }


    /**
     * Optional. Both listener calls are null-checked, so without a listener the buttons only
     * dismiss the popup.
     */
    private ExitListener listener;


    public void setDialogInter(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_open_vip_exit;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.sl_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Here dismiss is requested before onClose runs, the reverse of the buy handler's
                // order.
                dismiss();
            if (listener != null){
                listener.onClose();
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.sl_buy).setOnClickListener(view -> {
            Tracker.onClick(view);
            if (listener != null){
                listener.onBuy();
            }
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(view);
        });
        // The close icon skips the listener entirely, so onClose comes only from the reject
        // button.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }
}
