package app.ad;

import android.content.Context;

/** Kuaishou set-up for the reward-video layers: the app id the ad data names, set once. */
public class KsSdkInitializer {

    private static String appId;

    /**
     * The first id is kept; later calls are ignored.
     */
    public static synchronized void init(Context context, String id) {
        if (appId == null) {
            appId = id;
        }
    }

    public static String getAppId() {
        return appId;
    }
}
