/*
 * Handles the VIP list request sent after a permanent VIP payment: when it finishes it refreshes
 * the activity's cached VIP flags, broadcasts "goodList_success" and unlocks the paid content.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.common.HttpRequest;
import app.helper.VipLoginHelper;

class PurchaseCallback extends HttpRequest.HttpCallback {
    final FineCourseSubActivity activity;

    PurchaseCallback(FineCourseSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) {

    }

    @Override
    public void onFinish() {
        activity.hasVariousVip = VipLoginHelper.hasVipLevel(1) || VipLoginHelper.hasVipLevel(29);
        activity.hasForeverVip = VipLoginHelper.hasAnyVip();
        VipLoginHelper.sendAppBroadcast("goodList_success");

        activity.unlockPaidContent();
    }

    @Override
    public void onFailure2(String msg) {

    }
}
