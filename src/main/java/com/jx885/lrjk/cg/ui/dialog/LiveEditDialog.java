/*
 * Shows a full-width sheet docked at the bottom, holding a text field and a confirm button.
 * Pressing confirm shows a short "提交成功" toast and closes the sheet, with nothing returned to the
 * caller.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.common.ToastUtils2;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

public class LiveEditDialog extends Dialog {

    private View view;
    private MadeButton btn_rigth;
    private EditText tv_info;
    private Context mContext;

    public LiveEditDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244387);
        initView(context);
    }

    /**
     * The toast is shown before dismiss() is called, and nothing here depends on what was typed
     * into tv_info.
     */
    private void onConfirmClick(View v) {
        Tracker.onClick(v);
        ToastUtils2.showShort("提交成功");
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Views are inflated and bound during construction, so btn_rigth already has its listener
     * before the dialog is shown.
     */
    private void initView(Context context) {
        mContext = context;
        view = View.inflate(context, R.layout.dialog_live_edit, null);
        tv_info = view.findViewById(R.id.tv_info);
        btn_rigth = view.findViewById(R.id.btn_rigth);
        setContentView(view);

        btn_rigth.setOnClickListener(this::onConfirmClick);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sizing runs after super.onCreate so the window exists; e.g. a 720 px wide display
        // yields a 720 px wide sheet at the bottom.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth();    //宽度设置为屏幕宽度
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);
    }

}
