package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

/** Stand-in for the TopOn native ad loader: a request answers a no-fill failure, nothing is cached. */
public class ATNative {
    private final ATNativeNetworkListener listener;

    /**
     * Context and placement id are dropped; TopOn loads ads for that placement.
     */
    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        final ATNativeNetworkListener l = listener;
        if (l != null) {
            ATSDK.post(() -> l.onNativeAdLoadFail(ATSDK.noFill()));
        }
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false);
    }

    public NativeAd getNativeAd() {
        return null;
    }
}
