package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Stand-in for the Kuaishou ad loader: every request answers a no-fill error on the main thread. */
public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    /** Kuaishou's "no ad" code. */
    public static final int NO_AD_CODE = 40003;

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_AD_CODE, "no ad fill (ad network not available)"));
        }
    }
}
