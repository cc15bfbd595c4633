package com.jx885.lrjk.cg.widget.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's GroMore (com.bytedance.msdk) splash-ad loader. No ad network can be
 * reached here: every load reports a failure through the load callback, so the splash goes on
 * to the main screen; there is never a splash ad to show.
 */
public class SplashAdLoader {

    private final Activity activity;
    private final boolean preload;
    private final GMSplashAdLoadCallback loadCallback;
    private final GMSplashAdListener adListener;
    private SplashAd splashAd;

    public SplashAdLoader(Activity activity, boolean preload, GMSplashAdLoadCallback loadCallback,
                          GMSplashAdListener adListener) {
        this.activity = activity;
        this.preload = preload;
        this.loadCallback = loadCallback;
        this.adListener = adListener;
    }

    public void loadAd(String adUnitId) {
        loadCallback.onSplashAdLoadFail(new AdError(-1, "no ad network: " + adUnitId));
    }

    public SplashAd getSplashAd() {
        return splashAd;
    }

    public void onAdLoaded() {
    }

    public void destroy() {
        splashAd = null;
    }

    /** A loaded splash ad; none is ever loaded here. */
    public static class SplashAd {
        public void showAd(ViewGroup container) {
        }

        public List<Object> getAdLoadInfoList() {
            return Collections.emptyList();
        }
    }
}
