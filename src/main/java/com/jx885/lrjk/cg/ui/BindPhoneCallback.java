/*
 * Reacts to a request's outcome by asking the user to bind a phone number. Success opens the login
 * dialog and sets App.skipLoginRedirect. A plain error opens the login chooser and clears that
 * flag. Both branches stop once the activity is finishing, so no dialog is attached to a closing
 * window. Start events and coded errors are passed to CallbackHelper.
 */
package com.jx885.lrjk.cg.ui;

import callback.ApiCallback;
import callback.CallbackHelper;
import app.helper.VipLoginHelper;

import com.jx885.lrjk.App;

class BindPhoneCallback implements ApiCallback {

    final MainActivity activity;

    BindPhoneCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        CallbackHelper.notifyStart(this);
    }

    @Override
    public void onSuccess(String data) {
        if (activity.isFinishing()) {
            return;
        }
        VipLoginHelper.showLoginDialog(MainActivity.getActivityForBindPhoneDialog(activity), 3, "请绑定手机号避免会员丢失");
        App.skipLoginRedirect = true;
    }

    @Override
    public void onError(String msg) {
        if (activity.isFinishing()) {
            return;
        }
        VipLoginHelper.showLoginChooser(MainActivity.getActivityForBindPhoneChooser(activity), 3, "请绑定手机号避免会员丢失");
        App.skipLoginRedirect = false;
    }

    @Override
    public void onError(int code, String msg) {
        CallbackHelper.notifyError(this, code, msg);
    }
}
