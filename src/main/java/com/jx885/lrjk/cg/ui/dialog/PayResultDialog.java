/*
 * Shows the outcome of a payment at 80% of the display width, with a title and icon chosen from
 * the type passed in and a description supplied by the caller. Both the button and the close icon
 * dismiss the dialog. Only a successful result (type 1) goes on to call onConfirm on the
 * DialogCallback from setCallback.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import callback.DialogCallback;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

public class PayResultDialog extends Dialog {

    private Context context;

    private TextView tvTitle;
    private TextView tvDesc;
    private MadeButton btnSave;
    private ImageView ivClose;
    private ImageView ivResult;

    private String desc;
    private int type;//1 成功 2失败 3取消

    private View view;
    /**
     * Only read when type is 1, so it can stay unset for failed or cancelled results.
     */
    DialogCallback callback;
    public PayResultDialog(Context context, int type0, String desc) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244393);
        this.type = type0;
        this.desc = desc;

        init(context);
    }

    /**
     * Dismisses first and then confirms; the button and the close icon behave the same way.
     */
    private void onSaveClick(View v) {
        Tracker.onClick(v);
        dismiss();
        if (type == 1) {
            callback.onConfirm("");
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCloseClick(View v) {
        Tracker.onClick(v);
        dismiss();
        if (type == 1) {
            callback.onConfirm("");
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.dialog_pay_result, null);
        tvTitle = view.findViewById(R.id.tv_title);
        btnSave = view.findViewById(R.id.btn_save);
        ivClose = view.findViewById(R.id.iv_close);
        ivResult = view.findViewById(R.id.iv_result);
        tvDesc = view.findViewById(R.id.tv_desc);
        setContentView(view);

        // Any type other than 1 or 2, such as 3 or 0, falls through to the cancelled title;
        // failure and cancel share the failed icon.
        if (type == 1) {
            tvTitle.setText("支付成功");
            ivResult.setImageResource(R.mipmap.icon_pay_success);
        } else if (type == 2){
            tvTitle.setText("支付失败");
            ivResult.setImageResource(R.mipmap.icon_pay_failed);
        } else {
            tvTitle.setText("支付取消");
            ivResult.setImageResource(R.mipmap.icon_pay_failed);
        }

        // desc is shown as given; a null desc shows empty text.
        tvDesc.setText(desc);

        btnSave.setOnClickListener(this::onSaveClick);
        ivClose.setOnClickListener(this::onCloseClick);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.8F);
        getWindow().setAttributes(p);
    }
}
