/*
 * Forwards each paid interstitial impression to GravityTrackUtil as a "topon" interstitial
 * impression, tagged with the ad unit id the interstitial was created with.
 */
package com.jx885.lrjk.cg.ui;

import app.track.GravityTrackUtil;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;

class InterstitialRevenueListener implements ATAdRevenueListener {

    final MainActivity activity;

    final String placement;

    InterstitialRevenueListener(MainActivity activity, String placement) {
        this.activity = activity;
        this.placement = placement;
    }

    @Override
    public void onAdRevenuePaid(ATAdInfo info) {
        GravityTrackUtil.trackAdImpression("topon", "", placement, "interstitial", info);
    }
}
