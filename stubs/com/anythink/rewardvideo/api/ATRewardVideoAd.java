package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATSDK;

/**
 * Stand-in for the TopOn rewarded video ad: a load answers a no-fill failure, so no reward is granted;
 * only while a test has turned ATSDK's fill on does a load succeed and a shown ad play to its end and reward.
 */
public class ATRewardVideoAd {
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
    }

    public void load() {
        final ATRewardVideoListener l = listener;
        ready = ATSDK.fills();
        if (l != null) {
            ATSDK.post(() -> {
                if (ready) {
                    l.onRewardedVideoAdLoaded();
                } else {
                    l.onRewardedVideoAdFailed(ATSDK.noFill());
                }
            });
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        final ATRewardVideoListener l = listener;
        if (!ready || l == null) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo();
        // Start, end, reward and close all fire in one posted task, unlike the real ad, which
        // spreads them over the playback.
        ATSDK.post(() -> {
            l.onRewardedVideoAdPlayStart(info);
            l.onRewardedVideoAdPlayEnd(info);
            l.onReward(info);
            l.onRewardedVideoAdClosed(info);
        });
    }
}
