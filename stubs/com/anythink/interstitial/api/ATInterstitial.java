package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATSDK;

/**
 * Stand-in for the TopOn interstitial ad: a load answers a no-fill failure; only while a test has
 * turned ATSDK's fill on does a load succeed and a shown ad show and close.
 */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored: onAdRevenuePaid is never called here, unlike the SDK after a shown ad.
     */
    public void setAdRevenueListener(ATAdRevenueListener listener) {
    }

    public void load() {
        final ATInterstitialListener l = listener;
        ready = ATSDK.fills();
        if (l != null) {
            ATSDK.post(() -> {
                if (ready) {
                    l.onInterstitialAdLoaded();
                } else {
                    l.onInterstitialAdLoadFail(ATSDK.noFill());
                }
            });
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        final ATInterstitialListener l = listener;
        if (!ready || l == null) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo();
        ATSDK.post(() -> {
            l.onInterstitialAdShow(info);
            l.onInterstitialAdClose(info);
        });
    }
}
