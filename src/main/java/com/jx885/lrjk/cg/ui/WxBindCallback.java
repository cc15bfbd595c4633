/*
 * Handles the WeChat binding lookup started by the main screen's check, storing the result under
 * key_sp_wx_is_bind. A user without a stored mobile who was not prompted today gets the phone-bind
 * dialog. Every other path goes straight to the cold-launch ad request. The dialog's dismiss sends
 * that same broadcast for users without VIP level 1, so the ad follows whichever prompt appears.
 */
package com.jx885.lrjk.cg.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import callback.ApiCallback;
import callback.CallbackHelper;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;

import com.blankj.utilcode.util.TimeUtils;
import com.jx885.lrjk.cg.ui.dialog.BindPhoneDialog;
import com.jx885.lrjk.model.kv.AppKv;

class WxBindCallback implements ApiCallback {

    final MainActivity activity;

    WxBindCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        CallbackHelper.notifyStart(this);
    }

    @Override
    public void onSuccess(String data) {
        // Stored before the finishing check, so the binding state is kept even when nothing is
        // shown.
        MmkvProvider.getMmkv().encode("key_sp_wx_is_bind", true);
        if (activity.isFinishing()) {
            return;
        }
        long time = AppKv.getPopBindPhoneWithWeixinLoginTime();
        // The phone-bind dialog appears only when TimeUtils.isToday(time) is false for the last prompt time
        // and no mobile is stored. Otherwise the activity's follow-up runs instead.
        if (!TimeUtils.isToday(time) && TextUtils.isEmpty(MmkvProvider.getMmkv().decodeString("key_sp_mobile"))) {
            Dialog dialog = new BindPhoneDialog(activity);
            // The dismiss listener repeats requestColdLaunchAd's check, so the ad comes after the
            // dialog closes rather than over it.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (!VipLoginHelper.hasVipLevel(1)) {
                        VipLoginHelper.sendAppBroadcast("show_launch_cold_home_intersitial_AD");
                    }
                }
            });
            dialog.show();
        } else {
            MainActivity.requestColdLaunchAd(activity);
        }
    }

    @Override
    public void onError(String msg) {
        // A failed lookup counts as not bound and goes straight on to the ad request, even while
        // the activity is finishing.
        MmkvProvider.getMmkv().encode("key_sp_wx_is_bind", false);
        MainActivity.requestColdLaunchAd(activity);
    }

    @Override
    public void onError(int code, String msg) {
        CallbackHelper.notifyError(this, code, msg);
    }
}
