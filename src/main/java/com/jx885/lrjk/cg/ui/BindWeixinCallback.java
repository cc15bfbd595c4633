/*
 * Offers WeChat binding when a lookup reports the error message "1". The bind chooser is built
 * once, kept on MainActivity through its accessors, and shown only when it is not already on
 * screen. Success and any other error message do nothing. Start events and coded errors are passed
 * to CallbackHelper.
 */
package com.jx885.lrjk.cg.ui;

import callback.ApiCallback;
import callback.CallbackHelper;
import app.helper.VipLoginHelper;

class BindWeixinCallback implements ApiCallback {

    final MainActivity activity;

    BindWeixinCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        CallbackHelper.notifyStart(this);
    }

    @Override
    public void onSuccess(String data) {
    }

    @Override
    public void onError(String msg) {
        if ("1".equals(msg)) {
            // The chooser is cached on the activity, so a repeated "1" error shows the same dialog
            // again instead of stacking a new one.
            if (MainActivity.getBindWeixinDialog(activity) == null) {
                MainActivity.setBindWeixinDialog(activity,
                        VipLoginHelper.createLoginChooser(MainActivity.getActivityForBindWeixinChooser(activity), 2, "请绑定微信避免会员丢失"));
            }
            if (MainActivity.getBindWeixinDialog(activity) != null && !MainActivity.getBindWeixinDialog(activity).isShowing()) {
                MainActivity.getBindWeixinDialog(activity).show();
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        CallbackHelper.notifyError(this, code, msg);
    }
}
