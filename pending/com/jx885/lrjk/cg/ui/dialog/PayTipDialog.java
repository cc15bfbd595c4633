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
import com.blankj.utilcode.util.a_2;
import com.blankj.utilcode.util.g_2;
import com.blankj.utilcode.util.y_2;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

import app.common.DialogUtils;
import listener.DialogListener;

/**
 * 支付提示未成功弹窗
 */
public class PayTipDialog extends Dialog {

    /**
     * Notice shown when a payment has not taken effect, with a tappable link that opens a confirm
     * dialog for calling support.
     */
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
        SpanUtils.n(helpTv)
                .a("若长时间未生效请")
                .a("联系客服").f(g_2.a(R.color.ang_color_base), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        // a_2.n() supplies the context for the confirm dialog; cancelling does
                        // nothing more.
                        DialogUtils.showConfirmDialog(a_2.n(), "拨打客服热线?", "0000-0000000", "取消", "拨打", new DialogListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // Dismisses only the confirm dialog; this notice stays open.
                                y_2.a("0000-0000000");
                                dialog.dismiss();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");

                    }
                })
                .a("咨询")
                .d();
        // The text spans are set before the content view is attached; both refer to the same
        // inflated view.
        setContentView(contentView);
        contentView.findViewById(R.id.btn_rigth).setOnClickListener(this::onCloseClick);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display defaultDisplay = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Window width is 70% of the screen; for example a 1080 px display gives 756 px.
        layoutParams.width = (int) (defaultDisplay.getWidth() * 0.7f);
        this.getWindow().setAttributes(layoutParams);

    }
}
