/*
 * Shows a customer-support contact screen with three tappable entries: a hotline number, an email
 * address and a WeChat id. The activity registers itself as the click listener for those views,
 * and onBaseClick branches on the clicked view's id. The phone entry asks for confirmation in a
 * two-button dialog before opening the dialer. The other two entries copy their text to the
 * clipboard and show a short toast, with no dialog.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selvivik.BaseActivity;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jx885.lrjk.R;

import listener.ConfirmListenerHelper;
import listener.DialogListener;

import app.common.DialogUtils;
import app.common.StatusBarUtils;

public class ProblemActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ProblemActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each view passes the activity itself as its listener, so an id added here also needs a
        // matching case in onBaseClick, or its clicks do nothing.
        findViewById(R.id.tv_phone_call).setOnClickListener(this);
        findViewById(R.id.tv_email_copy).setOnClickListener(this);
        findViewById(R.id.tv_weixin_copy).setOnClickListener(this);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_call:
                // The dialer only opens after the user taps the confirm button; cancelling leaves
                // the dialog to close without side effects.
                DialogUtils.showTwoButtonDialog(this, "拨打客服热线?", "0000-5550100", "取消", "拨打", new DialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // PhoneUtils.dial opens the system dialer with the number filled in rather
                        // than placing the call, so no call permission is needed here.
                        PhoneUtils.dial("0000-5550100");
                        dialog.dismiss();
                    }

                    @Override
                    public void onClose() {
                        ConfirmListenerHelper.onClose(this);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                break;

            case R.id.tv_email_copy:
                // The copy replaces whatever text is already on the system clipboard, and the
                // toast confirms it.
                ClipboardUtils.copyText("support@service.example");
                ToastUtils.showShort("复制成功");
                break;

            case R.id.tv_weixin_copy:
                ClipboardUtils.copyText("Support01-000000");
                ToastUtils.showShort("复制成功");
                break;
        }
    }
}
