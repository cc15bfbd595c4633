/*
 * Shows a payment-pending notice at 70% of the display width, with one close button. Its help line
 * carries a tappable "contact support" span that opens a two-button confirm dialog. Choosing the
 * dial button hands the hotline number to the phone dialer and closes that confirm dialog.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

import app.common.DialogUtils;
import listener.DialogListener;

/**
 * 支付提示未成功弹窗
 */
public class PayTipDialog extends Dialog {

    private Context context;
    private View contentView;

    public PayTipDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244384);
        initView(context);
    }

    private void onCloseClick(View view) {
        Tracker.onClick(view);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }



    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_pay_tip, null);
        TextView helpTv = contentView.findViewById(R.id.tv_help);
        // SpanUtils applies each setter to the segment appended just before it, so only the middle
        // segment is clickable and tinted with the base colour, and false turns off its underline.
        // create() writes the result into helpTv.
        SpanUtils.with(helpTv)
                .append("若长时间未生效请")
                .append("联系客服").setClickSpan(ColorUtils.getColor(R.color.ang_color_base), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        // ActivityUtils.getTopActivity() supplies the context for the confirm dialog; cancelling does
                        // nothing more.
                        DialogUtils.showTwoButtonDialog(ActivityUtils.getTopActivity(), "拨打客服热线?", "0000-0000000", "取消", "拨打", new DialogListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // Opens the dialer with the number filled in and then closes the
                                // confirm dialog; this tip dialog itself stays open.
                                PhoneUtils.dial("0000-0000000");
                                dialog.dismiss();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");

                    }
                })
                .append("咨询")
                .create();
        setContentView(contentView);
        // The close button only dismisses, and no callback is reported.
        contentView.findViewById(R.id.btn_rigth).setOnClickListener(this::onCloseClick);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display defaultDisplay = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Width is 70% of the display, truncated to an int: a 1080-pixel-wide display gives 756.
        layoutParams.width = (int) (defaultDisplay.getWidth() * 0.7f);
        this.getWindow().setAttributes(layoutParams);

    }
}
