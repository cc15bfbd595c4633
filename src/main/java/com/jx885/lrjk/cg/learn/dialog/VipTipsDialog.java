/*
 * Shows a VIP tips prompt at 80% of the display width, with an open-VIP text and a close icon.
 * Each click calls the matching VipTipsListener method and then dismisses.
 */
package com.jx885.lrjk.cg.learn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

public class VipTipsDialog extends Dialog {
    private Context context;
    private VipTipsListener tipsListener;

    private ImageView closeButton;
    private TextView openVipText;
    private View contentView;


    public VipTipsDialog(Context context, VipTipsListener clickListener) {
        super(context, R.style.dialog_tran2);
        initView(context);
        // Assigned after initView attaches the handlers, which works because they read the field
        // only when clicked. Both handlers call it directly, so clickListener must not be null.
        this.tipsListener = clickListener;
    }

    /**
     * Notifies before dismissing, so the listener runs while the dialog is still showing.
     */
    private void onCloseClicked(View v) {
        Tracker.onClick(v);
        tipsListener.onClose();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_vip_tips, null);
        closeButton = contentView.findViewById(R.id.img_close);
        openVipText = contentView.findViewById(R.id.tv_open_vip);

        setContentView(contentView);

        openVipText.setOnClickListener(v -> {
            Tracker.onClick(v);
            tipsListener.onOpenVip();
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });

        closeButton.setOnClickListener(v -> onCloseClicked(v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager windowManager = getWindow().getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 80% of the display width, so 720 px gives 576 px. The int cast drops any fraction.
        int width = (int) (d.getWidth() * 0.8F);

        params.width = width;
        getWindow().setAttributes(params);
    }

    public interface VipTipsListener {
        void onOpenVip();
        void onClose();
    }

}
