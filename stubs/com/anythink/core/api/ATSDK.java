package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK's entry point. No ad network is reachable here: every
 * load in the stand-ins answers a no-fill error, delivered later on the main thread as the SDK does.
 * Only a test's own call (setFillForTest) makes the loads fill, and a shown ad then play to its end.
 */
public class ATSDK {
    /** TopOn's "no ad returned" code. */
    public static final String NO_FILL_CODE = "4001";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean fill;

    /** Test hook: when on, loads fill and a shown ad plays to its end (rewarded ones grant the reward). */
    public static void setFillForTest(boolean on) {
        fill = on;
    }

    public static boolean fills() {
        return fill;
    }

    public static void setLocalStrategyAssetPath(Context context, String path) {
    }

    /**
     * Does nothing; the real SDK starts up with these ids.
     */
    public static void init(Context context, String appId, String appKey) {
    }

    public static AdError noFill() {
        return new AdError(NO_FILL_CODE, "No fill, ad network not available");
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
