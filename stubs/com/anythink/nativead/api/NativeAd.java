package com.anythink.nativead.api;

import com.anythink.core.api.ATAdRevenueListener;

/** Stand-in for a loaded TopOn native ad. The stand-in never fills, so no instance is handed out. */
public class NativeAd {
    public void setNativeEventListener(ATNativeEventListener listener) {
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
    }

    public void renderAdContainer(ATNativeAdView view, android.view.View selfRenderView) {
    }

    public void prepare(ATNativeAdView view, ATNativePrepareExInfo info) {
    }

    public void destory() {
    }
}
