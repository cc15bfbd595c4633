package com.jx885.lrjk.cg.widget.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's GroMore (com.bytedance.msdk) splash-ad loader. No ad network can be
 * reached here: every load reports a failure through the load callback, so the splash goes on
 * to the main screen. Only while a test has called setFillForTest(true) does a load succeed; the
 * ad then shows in its container and is dismissed, as when its countdown ends.
 */
public class SplashAdLoader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean fill;

    private final Activity activity;
    private final boolean preload;
    private final GMSplashAdLoadCallback loadCallback;
    private final GMSplashAdListener adListener;
    private SplashAd splashAd;

    /** Test hook: when on, loads fill and a shown splash ad is dismissed after showing. */
    public static void setFillForTest(boolean on) {
        fill = on;
    }

    public SplashAdLoader(Activity activity, boolean preload, GMSplashAdLoadCallback loadCallback,
                          GMSplashAdListener adListener) {
        this.activity = activity;
        this.preload = preload;
        this.loadCallback = loadCallback;
        this.adListener = adListener;
    }

    public void loadAd(String adUnitId) {
        if (fill) {
            splashAd = new SplashAd(adListener);
            MAIN.post(loadCallback::onSplashAdLoadSuccess);
        } else {
            loadCallback.onSplashAdLoadFail(new AdError(-1, "no ad network: " + adUnitId));
        }
    }

    public SplashAd getSplashAd() {
        return splashAd;
    }

    public void onAdLoaded() {
    }

    public void destroy() {
        splashAd = null;
    }

    /** A loaded splash ad; there is one only while a test makes the loads fill. */
    public static class SplashAd {
        private final GMSplashAdListener listener;

        SplashAd(GMSplashAdListener listener) {
            this.listener = listener;
        }

        public void showAd(ViewGroup container) {
            if (listener == null) {
                return;
            }
            MAIN.post(() -> {
                listener.onAdShow();
                listener.onAdDismiss();
            });
        }

        public List<Object> getAdLoadInfoList() {
            return Collections.emptyList();
        }
    }
}
