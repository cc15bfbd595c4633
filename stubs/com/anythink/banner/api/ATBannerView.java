package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATSDK;

/** Stand-in for the TopOn banner view: an empty view whose load answers a no-fill failure. */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private ATAdRevenueListener revenueListener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * Always fails with no fill, even with test fill on. TopOn's view fetches a banner.
     */
    public void loadAd() {
        final ATBannerListener l = listener;
        if (l != null) {
            ATSDK.post(() -> l.onBannerFailed(ATSDK.noFill()));
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
