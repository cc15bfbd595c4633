/*
 * Runs after the cold-start VIP refresh. A user holding any VIP gets the WeChat binding check 200
 * ms later, posted on the bottom navigation view. Anyone else gets a coupon query that hides the
 * coupon prompts when no usable coupon comes back.
 */
package com.jx885.lrjk.cg.ui;

import app.common.HttpRequest;
import app.helper.VipLoginHelper;

class HomeStartCallback implements HttpRequest.ClickCallback {

    final MainActivity activity;

    HomeStartCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        VipLoginHelper.refreshVipStatus();
        if (VipLoginHelper.hasAnyVip()) {
            MainActivity.getBottomNav(activity).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.checkWeixinBinding(activity);
                }
            }, 200);
        } else {
            MainActivity.queryCoupons(activity, true);
        }
    }
}
