package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Pangle (CSJ) ad manager. No ad network is reachable here: every loader it
 * makes answers each request with a no-fill error (code 20001), on the main thread.
 */
public class TTAdManager {
    public static final int NO_AD_CODE = 20001;
    public static final String NO_AD_MSG = "no ad fill (ad network not available)";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener l) {
                MAIN.post(() -> l.onError(NO_AD_CODE, NO_AD_MSG));
            }

            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener l) {
                MAIN.post(() -> l.onError(NO_AD_CODE, NO_AD_MSG));
            }

            @Override
            public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener l) {
                MAIN.post(() -> l.onError(NO_AD_CODE, NO_AD_MSG));
            }

            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener l) {
                MAIN.post(() -> l.onError(NO_AD_CODE, NO_AD_MSG));
            }

            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener l, int timeout) {
                MAIN.post(() -> l.onError(NO_AD_CODE, NO_AD_MSG));
            }
        };
    }
}
