/*
 * Shows a VIP expiry prompt in a window as wide as the screen. Each time it is shown, it stores
 * the caller's time under a per-user key. The open button reports a tracking event, notifies an
 * optional VipConfirmListener and dismisses. The close button only dismisses.
 */
package com.jx885.lrjk.cg.learn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.api.ApiClient;
import app.storage.MmkvProvider;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;

public class VipExpireDialog extends Dialog {
    private View contentView;
    private Activity activity;

    /**
     * Given by the caller and only written to storage when the dialog is shown.
     */
    private long clickTime;

    private VipConfirmListener confirmListener;


    public VipExpireDialog(Activity context, long time) {
        super(context, R.style.dialog_tran2);
        this.activity = context;
        this.clickTime = time;
        initView();
    }

    public void setConfirmListener(VipConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The tracking report is sent before the listener check, so it goes out even when no listener
     * is set.
     */
    private void onOpenVipClicked(View v) {
        Tracker.onClick(v);
        ApiClient.getInstance().reportTracking("续费弹窗", "会员开通", "VIP来源");
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCloseClicked(View v) {
        Tracker.onClick(v);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The key ends with the current user id from DevSettings, so each user keeps a separate value.
     * It is registered as the show listener, so it runs on every show rather than on dismiss.
     */
    private void saveDismissTime(DialogInterface dialog) {
        MmkvProvider.getMmkv().encode("key_mmkv_vip_expired_click_time" + DevSettings.getUserId(), clickTime);
    }

    private void initView() {
        contentView = View.inflate(activity, R.layout.dialog_vip_expire_soon, null);

        setContentView(contentView);

        contentView.findViewById(R.id.iv_open_vip).setOnClickListener(v -> onOpenVipClicked(v));
        contentView.findViewById(R.id.img_close).setOnClickListener(v -> onCloseClicked(v));
        setOnShowListener(dialog -> saveDismissTime(dialog));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getWindowManager();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window takes the width returned by ScreenUtils.getScreenWidth().
        int width = ScreenUtils.getScreenWidth();

        // Full screen width with no margin. The height and other attributes stay as the style set
        // them.
        params.width = width;
        getWindow().setAttributes(params);
    }

    public interface VipConfirmListener {
        void onConfirm();
    }
}
