package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for a loaded Pangle splash ad (never loaded here). */
public interface TTSplashAd {
    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);
}
