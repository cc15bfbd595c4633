package app.ad;

import android.content.Context;

import com.anythink.core.api.ATSDK;

import java.util.HashSet;
import java.util.Set;

/**
 * The TopOn (ATSDK) app this build's ad placements belong to. The SDK is started with an app id
 * once per process; a request or a prepared ad view starts it first if that has not happened.
 */
public class AdPlacement {

    /** This build's TopOn app id, under the names the ad screens use for it. */
    public static final String DEFAULT_CONFIG = "YOUR_TOPON_APP_ID";
    /**
     * All these names share one value; changing DEFAULT_CONFIG changes them all.
     */
    public static final String DEFAULT = DEFAULT_CONFIG;
    public static final String DEFAULT_ID = DEFAULT_CONFIG;
    public static final String TYPE_BANNER = DEFAULT_CONFIG;
    public static final String REWARD_VIDEO = DEFAULT_CONFIG;
    /**
     * Mutable, and starts at DEFAULT_CONFIG.
     */
    public static String placementId = DEFAULT_CONFIG;

    private static final String APP_KEY = "YOUR_TOPON_APP_KEY";

    /**
     * App ids already passed to ATSDK.init. Guarded by the class lock in init.
     */
    private static final Set<String> startedApps = new HashSet<>();

    /**
     * Set.add returns false for an id already present, so each id is initialised once. The
     * application context is passed, not the caller's.
     */
    public static synchronized void init(Context context, String appId) {
        if (startedApps.add(appId)) {
            ATSDK.init(context.getApplicationContext(), appId, APP_KEY);
        }
    }

    /**
     * Only makes sure the SDK has been started for appId.
     */
    public static void markRequest(Context context, String appId) {
        init(context, appId);
    }

    public static void prepare(Context context, String appId) {
        init(context, appId);
    }
}
