/*
 * Unlock prompt whose tip line shows how long an unlock lasts. It reads the stored expiry from
 * AppKv and scales it to minutes, hours or days. The close icon sends cancel and the unlock button
 * sends onAction with an empty string to an optional callback, and each then dismisses the popup.
 * Every show reports an exposure event through the throttled reporter.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.helper.VipLoginHelper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.model.kv.AppKv;
import com.lxj.xpopup.core.CenterPopupView;

import callback.DialogCallback;

public class UnLockTipDialog extends CenterPopupView {

    DialogCallback dialogInter;

    public UnLockTipDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_unlock_tip;
    }

    public void setDialogInter(DialogCallback dialogInter) {
        this.dialogInter = dialogInter;
    }
    // expire time is in minutes; shown as minutes, hours or days
    private String getTip(){
        long time = AppKv.getUnlockExpireTime();
        // Values below 60 are shown unchanged, so 45 gives "(有效期:45分钟)".
        if (time < 60){
            return String.format("(有效期:%d分钟)",time);
        }else if (time <= 60 * 24) {
            return String.format("(有效期:%d小时)",time / 60);
        }else {
            return String.format("(有效期:%d天)",time / 60 / 24);
        }

    }

    @Override
    protected void onCreate() {
        TextView tvCount = findViewById(R.id.tv_count);
        TextView tvMoney = findViewById(R.id.tv_money);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvUnLockTip = findViewById(R.id.tv_unlock_tip);
        // Only the validity line is filled here; the other three views found above are given no
        // text.
        tvUnLockTip.setText(getTip());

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

        // Sends an empty action string, so a callback that receives onAction from this popup can
        // treat it as the unlock choice.
        findViewById(R.id.sl_unlock).setOnClickListener(new View.OnClickListener() {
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
    protected void onShow() {
        super.onShow();
        // Called on every show, so each appearance passes through the throttled exposure report.
        VipLoginHelper.reportEventThrottled("UnlockTipsExposure", null, null);
    }
}
