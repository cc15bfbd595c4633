/*
 * Handles the server check after a successful payment: if the user now holds any VIP, it opens the
 * VIP detail page and closes the purchase page; otherwise, or on failure, it shows the delay
 * notice.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;

import app.common.HttpRequest;

class OrderCallback extends HttpRequest.HttpCallback {
    final OpenAVipActivity owner;
    OrderCallback(OpenAVipActivity openAVipActivity) {
        this.owner = openAVipActivity;
    }

    @Override
    public void onFailure2(String errorMsg) {
        owner.showDelayNotice();
    }

    @Override
    public void onSuccess(String response) {
        boolean isVip = VipLoginHelper.hasAnyVip();
        if (!isVip) {
            owner.showDelayNotice();
            return;
        }
        VipDetailActivity.start(owner.activity);
        owner.finish();
    }
}
