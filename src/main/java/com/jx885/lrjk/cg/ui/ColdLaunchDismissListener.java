/*
 * When the login dialog from the cold start is dismissed, a user without VIP level 1 gets the
 * cold-launch interstitial, requested through an app broadcast to the main screen.
 */
package com.jx885.lrjk.cg.ui;

import android.content.DialogInterface;

import app.helper.VipLoginHelper;

class ColdLaunchDismissListener implements DialogInterface.OnDismissListener {

    final MainActivity activity;

    ColdLaunchDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!VipLoginHelper.hasVipLevel(1)) {
            VipLoginHelper.sendAppBroadcast("show_launch_cold_home_intersitial_AD");
        }
    }
}
