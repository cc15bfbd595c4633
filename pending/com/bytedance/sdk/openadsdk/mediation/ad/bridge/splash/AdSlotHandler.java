/*
 * Lets a bridged caller read ad slot settings by action code. apply casts its argument to a
 * SparseArray, and handle reads the code at -99999987. It returns the matching IMediationAdSlot
 * value boxed, a nested handler, or the slot itself.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.bridge.splash;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;

import bridge.BridgeDefaults;

import java.util.function.Function;

// Answers ad slot queries; code 8260031 returns the slot itself
public class AdSlotHandler implements Function {

    private final IMediationAdSlot adSlot;

    public AdSlotHandler(IMediationAdSlot adSlot) {
        this.adSlot = adSlot;
    }

    @Override
    public Object apply(Object objectSparseArray) {
        // An argument that is not a SparseArray throws ClassCastException here.
        return handle((SparseArray) objectSparseArray);
    }

    public Object handle(SparseArray<Object> params) {
        // With no slot, every code answers null, as do the codes not listed below.
        if (adSlot == null) {
            return null;
        }
        switch (BridgeDefaults.wrap(params).valueSet().intValue(-99999987)) {
            case 8260031:
                return adSlot;
            case 266001:
                // Boolean.class.cast on the autoboxed result only fixes the static type; the
                // returned object is the Boolean itself.
                return Boolean.class.cast(adSlot.isSplashShakeButton());
            case 266002:
                return Boolean.class.cast(adSlot.isSplashPreLoad());
            case 266003:
                return Boolean.class.cast(adSlot.isMuted());
            case 266004:
                return Float.class.cast(adSlot.getVolume());
            case 266005:
                return Boolean.class.cast(adSlot.isUseSurfaceView());
            case 266006:
                return adSlot.getExtraObject();
            case 266007:
                return Boolean.class.cast(adSlot.isBidNotify());
            case 266008:
                return adSlot.getScenarioId();
            case 266009:
                return Boolean.class.cast(adSlot.isAllowShowCloseBtn());
            case 266010:
                return Float.class.cast(adSlot.getShakeViewWidth());
            case 266011:
                return Float.class.cast(adSlot.getShakeViewHeight());
            case 266012:
                return adSlot.getWxAppId();
            case 266103:
                return adSlot.getRewardName();
            case 266104:
                return Integer.class.cast(adSlot.getRewardAmount());
            case 266101:
                // Listener objects are wrapped in a new handler on every query, so the caller
                // receives a function it can send further action codes to rather than the listener
                // itself.
                NativeToBannerHandler handler = new NativeToBannerHandler(adSlot.getMediationNativeToBannerListener());
                return handler;
            case 266102:
                SplashRequestInfoHandler splashInfoHandler = new SplashRequestInfoHandler(adSlot.getMediationSplashRequestInfo());
                return splashInfoHandler;
        }
        return null;
    }
}
