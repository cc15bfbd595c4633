/*
 * Bridges the agreement dialog back to LoginWxDialog. On agreement it ticks the dialog's checkbox,
 * starts WeChat authorization with the dialog's fromType, logs an event and closes the dialog. On
 * dismissal it only closes the login dialog.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Activity;
import android.content.Context;

import app.helper.VipLoginHelper;

import com.bytedance.applog.AppLog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import callback.AgreeCallback;

class LoginWxCallback implements AgreeCallback {

    final LoginWxDialog loginWxDialog;
    final Context context;


    LoginWxCallback(LoginWxDialog loginWxDialog,Context context) {
        this.loginWxDialog=loginWxDialog;
        this.context=context;
    }


    @Override
    public void onLoginSuccess(String data) {
        loginWxDialog.agreeCheckBox.setChecked(true);
        // The stored context is cast to Activity, so it must be one.
        VipLoginHelper.authorizeWeChat((Activity) context, SHARE_MEDIA.WEIXIN, loginWxDialog.fromType);
        AppLog.onEventV3("login_onekey_wechat_btn");
        loginWxDialog.dismiss();
    }

    @Override
    public void cancel() {

    }

    @Override
    public void onLoginDismiss() {
        loginWxDialog.dismiss();
    }
}
