/*
 * Picks the login dialog from the result of OneKeyLoginHelper.sdkInit. Success shows the dialog of
 * type 0 with "2" and sets App.skipLoginRedirect; an error shows type 1 and clears it. The
 * optional dismiss listener is handed to either dialog. Nothing is shown once the activity is
 * finishing, and start events and coded errors go to CallbackHelper.
 */
package com.jx885.lrjk.cg.ui;

import android.content.DialogInterface;

import callback.ApiCallback;
import callback.CallbackHelper;
import app.helper.VipLoginHelper;

import com.jx885.lrjk.App;
import com.jx885.lrjk.net.callback.ResultCallback;

class PayResultCallback implements ApiCallback, ResultCallback {

    final MainActivity activity;

    /**
     * Null from offerLogin; from the cold start, a listener that requests the launch ad when the
     * dialog closes.
     */
    final DialogInterface.OnDismissListener listener;

    PayResultCallback(MainActivity activity, DialogInterface.OnDismissListener listener) {
        this.activity = activity;
        this.listener = listener;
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
        VipLoginHelper.showLoginDialogByType(MainActivity.getActivityForPhoneLoginDialog(activity), 0, "2", listener);
        App.skipLoginRedirect = true;
    }

    @Override
    public void onError(String msg) {
        if (activity.isFinishing()) {
            return;
        }
        VipLoginHelper.showLoginDialogByType(MainActivity.getActivityForWeixinLoginDialog(activity), 1, "", listener);
        App.skipLoginRedirect = false;
    }

    @Override
    public void onError(int code, String msg) {
        CallbackHelper.notifyError(this, code, msg);
    }
}
