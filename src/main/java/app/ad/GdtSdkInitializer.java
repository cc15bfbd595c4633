package app.ad;

/** Tencent (GDT) set-up for the reward-video layers: the app id the ad data names, set once. */
public class GdtSdkInitializer {

    private static String appId;

    /**
     * The first id is kept; later calls are ignored.
     */
    public static synchronized void init(String id) {
        if (appId == null) {
            appId = id;
        }
    }

    public static String getAppId() {
        return appId;
    }
}
