package cn.gravity.android;

import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the GravityEngine analytics SDK. Its service cannot be reached from here, so
 * initialize answers onFailed and tracked events are dropped.
 */
public class GravityEngineSDK {
    public enum AutoTrackEventType { APP_START, APP_END, APP_INSTALL, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH }

    private final GEConfig config;

    private GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        return new GravityEngineSDK(config);
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
    }

    /**
     * Always calls onFailed with an empty body; the real SDK contacts its service and can answer
     * onSuccess.
     */
    public void initialize(String clientId, String userName, String version, String channel,
                           InitializeCallback callback, boolean enableSyncAttribution, boolean enableAsa) {
        if (callback != null) {
            callback.onFailed("GravityEngine service not reachable", new JSONObject());
        }
    }

    public void trackAdShowEvent(String pageName, String adPosition, String sceneId, String adType,
                                 String network, float ecpm) {
    }
}
