/*
 * Shows a bottom-anchored, full-width payment picker with two selectable rows and a pay button.
 * Tapping a row shows that row's check mark, hides the other one and records the choice in
 * payType. The pay button hands payType to the callback and dismisses, while the close button
 * calls the callback's cancel and dismisses.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

import callback.DialogCallback;

/**
 * 支付选择弹窗
 */
public class PayConfirmDialog2 extends Dialog {

    private Context context;
    private View contentView;
    private ImageView closeButton;
    private MadeButton payButton;
    private ImageView wxCheck;
    private ImageView zfbCheck;
    private RelativeLayout wxRow;
    private RelativeLayout zfbRow;
    DialogCallback dialogInter;
    /**
     * Empty until a row is tapped. The zfb row sets "0" and the wx row sets "1", and a later tap
     * on the other row overwrites the value.
     */
    private String payType = "";

    public PayConfirmDialog2(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244394);
        initView(context);
    }

    private void onConfirmClick(View view) {
        Tracker.onClick(view);;
        // Passes payType as it stands, so it is still "" if neither row was tapped. dialogInter
        // has no null check here, so setDialogInter must come before any button click.
        dialogInter.onAction(payType);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCancelClick(View view) {
        Tracker.onClick(view);;
        // The close button reports through cancel() rather than onAction, so the caller receives a
        // cancel separately from a payment choice.
        dialogInter.cancel();
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_pay_sure, null);
        payButton = contentView.findViewById(R.id.btn_open);
        zfbRow = contentView.findViewById(R.id.rl_pay_zfb);
        wxRow = contentView.findViewById(R.id.rl_pay_wx);
        zfbCheck = contentView.findViewById(R.id.iv_pay_check1);
        wxCheck = contentView.findViewById(R.id.iv_pay_check2);
        closeButton = contentView.findViewById(R.id.iv_close);
        setContentView(contentView);

        payButton.setOnClickListener(this::onConfirmClick);
        closeButton.setOnClickListener(this::onCancelClick);
        // Each row handler sets both check icons, so after any row tap exactly one check is
        // visible. Which one shows before the first tap depends on the layout.
        zfbRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                zfbCheck.setVisibility(View.VISIBLE);
                wxCheck.setVisibility(View.GONE);
                payType = "0";
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        wxRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                zfbCheck.setVisibility(View.GONE);
                wxCheck.setVisibility(View.VISIBLE);
                payType = "1";
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

    }

    public void setDialogInter(DialogCallback dialogInter) {
        this.dialogInter = dialogInter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display defaultDisplay = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = defaultDisplay.getWidth();
        this.getWindow().setAttributes(layoutParams);
        // Full display width, anchored to the bottom edge of the screen.
        this.getWindow().setGravity(Gravity.BOTTOM);

    }
}
