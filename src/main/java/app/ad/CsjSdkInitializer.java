package app.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Pangle (CSJ) set-up for the reward-video layers: remembers the app id the ad data names and
 * hands out the one ad manager every load goes through.
 */
public class CsjSdkInitializer {

    private static TTAdManager adManager;
    private static String appId;

    /**
     * Each call replaces the stored app id. The manager is created only once.
     */
    public static synchronized void init(Context context, boolean debug, String id) {
        appId = id;
        if (adManager == null) {
            adManager = new TTAdManager();
        }
    }

    /**
     * Creates the manager if init was never called, so this never returns null.
     */
    public static synchronized TTAdManager getAdManager() {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
        return adManager;
    }

    /**
     * Null until init is called.
     */
    public static String getAppId() {
        return appId;
    }
}
