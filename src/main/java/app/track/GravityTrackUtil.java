/*
 * Starts the Gravity Engine SDK and reports ad impressions to it. The shared state is the static
 * sdk instance and the initialized flag, and startSdk is the only place that sets them.
 * initOnConfigReady fetches remote config, and only when the config says true does it call
 * initGravityEngine, which runs sdk.initialize. If that fails, initFallback tries up to two more
 * times, and only the last failure is reported with status 1. trackAdImpression turns an ad's
 * network firm id into a label, and trackAdShow cleans that label, fills in a default eCPM and
 * sends the event, starting the SDK lazily through ensureInit if needed.
 */
package app.track;

import app.api.ApiClient;
import app.channel.AppUtils;
import app.common.HttpRequest;
import app.helper.VipLoginHelper;

import android.util.Log;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

import com.anythink.core.api.ATAdInfo;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.jx885.lrjk.model.kv.AppKv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 重力引擎 SDK 初始化与广告展示上报
 */
public class GravityTrackUtil {
    /**
     * Volatile because ensureInit reads it without taking the startSdk lock. initGravityEngine
     * resets it to false when sdk is null so that startSdk runs again.
     */
    private static volatile boolean initialized;
    /**
     * Passed to GEConfig, and also to initialize unless the AppKv error switch is on.
     */
    public static String gravityAppId = "YOUR_GRAVITY_ACCESS_TOKEN";
    private static GravityEngineSDK sdk;

    /**
     * Returns early once AppKv has recorded success for the ApiClient device id. That id, not the
     * androidId argument, is used both for the check and for the later initialization.
     */
    public static void initOnConfigReady(final String androidId, final String channel) {
        final String deviceId = ApiClient.getInstance().getAndroidId();
        if (AppKv.isGravityInitSuccess(deviceId)) {
            return;
        }
        ApiClient.getInstance().fetchConfig(new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Only a parsed Boolean true starts initialization. With null, false or a failed
                // request nothing is recorded in AppKv, so a later call asks the config again.
                Boolean res = VipLoginHelper.parseResponseObject(response, Boolean.class);
                if (res != null && res) {
                    initGravity(deviceId, channel);
                }
            }

            @Override
            public void onFailure2(String executeErrorMsg) {
            }
        });
    }

    private static void initGravity(String androidId, String channel) {
        initGravityEngine(androidId);
    }

    /**
     * Starts the SDK on first use. An exception from startSdk is only printed, so sdk can still be
     * null afterwards, and the callers' own try blocks then catch the resulting failure.
     */
    private static void ensureInit() {
        try {
            if (!initialized) {
                startSdk();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the AppKv error switch is on, initialize receives the literal "111" instead of
     * gravityAppId. GEConfig in startSdk always uses gravityAppId.
     */
    private static String resolveAppId() {
        return AppKv.getInitGravityErrorSwitch() ? "111" : gravityAppId;
    }

    /**
     * A single retry of initialize. Success reports status 2 but, unlike the first attempt, does
     * not record success in AppKv. Failure passes the error and body to the callback, if one is
     * given.
     */
    private static void initFallback(final String androidId, final GravityInitCallback callback) {
        ensureInit();
        String channel = AppUtils.getPromotionOrChannel();
        try {
            final String startTime = TimeUtils.getNowString();
            sdk.initialize(resolveAppId(), androidId, "", channel,
                    new InitializeCallback() {
                        @Override
                        public void onSuccess(JSONObject oaidStatus, JSONObject initializeBody) {
                            Log.d("GDTSdkUtil", "_tryInit success");
                            ApiClient.getInstance().reportStatus(androidId, 2, null, startTime, null);
                        }

                        @Override
                        public void onFailed(String error, JSONObject initializeBody) {
                            Log.d("GDTSdkUtil", "_tryInit failed " + error);
                            if (callback != null) {
                                callback.onResult(error, initializeBody);
                            }
                        }
                    }, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initGravityEngine(final String androidId) {
        final String channel = AppUtils.getPromotionOrChannel();
        // Clearing the flag first makes ensureInit rebuild the SDK even if an earlier startSdk had
        // set the flag but left sdk null.
        if (sdk == null) {
            initialized = false;
            ensureInit();
        }
        try {
            final String startTime = TimeUtils.getNowString();
            sdk.initialize(resolveAppId(), androidId, "", channel,
                    new InitializeCallback() {
                        @Override
                        public void onSuccess(JSONObject oaidStatus, JSONObject initializeBody) {
                            Log.d("GDTSdkUtil", "gravityEngine initialize success");
                            ApiClient.getInstance().reportStatus(androidId, 2, null, startTime, null);
                            // Once this is recorded, initOnConfigReady returns early for this
                            // device from then on.
                            AppKv.setGravityInitSuccess(androidId);
                        }

                        @Override
                        public void onFailed(String error, JSONObject initializeBody) {
                            Log.d("GDTSdkUtil", "gravityEngine initialize failed " + error);
                            // Retry twice; report the failure only after the second retry fails
                            initFallback(androidId, new GravityInitCallback() {
                                @Override
                                public void onResult(String err, JSONObject body) {
                                    initFallback(androidId, new GravityInitCallback() {
                                        @Override
                                        public void onResult(String err, JSONObject body) {
                                            try {
                                                // Status 1 carries JSON with a fixed version string,
                                                // the last error and the body. startTime is still
                                                // the time of the first attempt, so the report
                                                // covers all three tries.
                                                Map<String, String> param = new HashMap<>();
                                                param.put("version", "2.14.0");
                                                param.put("errorMsg", err);
                                                param.put("initializeBody", body.toString());
                                                ApiClient.getInstance().reportStatus(androidId, 1, GsonUtils.toJson(param), startTime, null);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, with the flag checked again inside, so callers that race past ensureInit's
     * unlocked check set up the SDK only once. DEBUG mode is used when isFlagOffAlt is true,
     * otherwise NORMAL.
     */
    public static synchronized void startSdk() {
        if (initialized) return;
        GEConfig config = GEConfig.getInstance(Utils.getApp(), gravityAppId);
        if (VipLoginHelper.isFlagOffAlt()) {
            config.setMode(GEConfig.ModeEnum.DEBUG);
        } else {
            config.setMode(GEConfig.ModeEnum.NORMAL);
        }
        sdk = GravityEngineSDK.setupAndStart(config);
        // The flag is set before auto-tracking is enabled, so if enableAutoTrack throws, the SDK
        // still counts as started.
        initialized = true;
        List<GravityEngineSDK.AutoTrackEventType> list = new ArrayList<>();
        list.add(GravityEngineSDK.AutoTrackEventType.APP_START);
        list.add(GravityEngineSDK.AutoTrackEventType.APP_INSTALL);
        sdk.enableAutoTrack(list);
    }

    public static void trackAdImpression(String pageName, String adPosition, String sceneId, String adType, ATAdInfo info) {
        float eCPM = (float) info.getEcpm();
        int firmId = info.getNetworkFirmId();
        String network;
        // For example, firm id 15 gives "csj" and 39 gives "huawei". An id not listed, such as 99,
        // gives "other".
        switch (firmId) {
            case 8:
                network = REPORT_NETWORK_GDT;
                break;
            case 15:
                network = REPORT_NETWORK_CSJ;
                break;
            case 22:
                network = REPORT_NETWORK_BAIDU;
                break;
            case 28:
                network = REPORT_NETWORK_KS;
                break;
            case 39:
                network = "huawei";
                break;
            case 66:
                network = "taku Adx";
                break;
            default:
                network = "other";
        }
        trackAdShow(pageName, sceneId, info.getAdsourceId(), adType, network, eCPM);
    }

    private static final String REPORT_NETWORK_BAIDU = "baidu";
    private static final String REPORT_NETWORK_KS = "ks";
    private static final String REPORT_NETWORK_GDT = "gdt";

    public static void trackAdShow(String pageName, String adPosition, String sceneId,
                                   String adType, String network, float eCPM) {
        // The label is lowercased and aliases are merged. For example, "TX" becomes "tx" and then
        // "gdt", null becomes an empty string, and "Huawei" passes through as "huawei".
        String normalized = (network == null ? "" : network).toLowerCase();
        switch (normalized) {
            case "gdt":
            case "tx":
                network = REPORT_NETWORK_GDT;
                break;
            case "ks":
                network = REPORT_NETWORK_KS;
                break;
            case "baidu":
                network = REPORT_NETWORK_BAIDU;
                break;
            case "csj":
                network = REPORT_NETWORK_CSJ;
                break;
            default:
                network = normalized;
                break;
        }
        // A zero eCPM is replaced by a fixed value for each ad type. For example, "reward" at 0
        // becomes 90. A nonzero eCPM is kept, and an unlisted type keeps 0.
        if (eCPM == 0) {
            switch (adType) {
                case "banner":
                    eCPM = 0.3f;
                    break;
                case "interstitial":
                    eCPM = 45;
                    break;
                case "splash":
                    eCPM = 40;
                    break;
                case "native":
                    eCPM = 18;
                    break;
                case "reward":
                    eCPM = 90;
                    break;
                default:
                    break;
            }
        }
        // Lets impressions be sent even if the remote-config initialization has not run yet.
        ensureInit();
        try {
            sdk.trackAdShowEvent(pageName, adPosition, sceneId, adType, network, eCPM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String REPORT_NETWORK_CSJ = "csj";

    /**
     * Receives the error text and initialize body from a failed initFallback attempt, which chains
     * the retries.
     */
    interface GravityInitCallback {
        void onResult(String error, JSONObject initializeBody);
    }
}
