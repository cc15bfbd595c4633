/*
 * Turns a JSON ad configuration stored in AdKv into ordered tiers of ThirdPartyAdBean requests for
 * a named ad position and ad type. It also looks up the total timeout for such a position. Each
 * public group or timeout accessor fixes one position/type pair and delegates to buildAdGroups or
 * getTimeout, and both of those re-read and re-parse the stored JSON on every call. Static helpers
 * return hard-coded placement ids, chosen by whether ApiPaths.lrjkHostUrl equals the release host.
 * An instance is tied to one Activity, and its main-thread Handler is cleared when that Activity
 * is destroyed.
 */
package ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.jx885.lrjk.cg.model.vo.AdSpaceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.ad.AdKv;
import app.ad.AdnConfig;
import app.ad.ThirdPartyAdBean;
import app.api.ApiClient;
import app.api.ApiPaths;
import app.common.JsonUtils;

public class AdConfigManager {

    private boolean finished;
    private Handler handler;
    int requestCount;

    /**
     * Registers a lifecycle callback on the given activity. On destroy it sets finished,
     * unregisters itself and drops every pending callback and message on the main-thread handler.
     */
    public AdConfigManager(Activity activity) {
        this.handler = new Handler(Looper.getMainLooper());
        this.finished = false;
        this.requestCount = 0;
        com.blankj.utilcode.util.ActivityUtils.addActivityLifecycleCallbacks(activity, new Utils.ActivityLifecycleCallbacks(){

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                finished = true;
                com.blankj.utilcode.util.ActivityUtils.removeActivityLifecycleCallbacks(activity);
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    // Collects the ad sources of the given position and type into tiers ordered by request order
    private ArrayList<ArrayList<ThirdPartyAdBean>> buildAdGroups(String position, String spaceType) {
        ArrayList<ArrayList<ThirdPartyAdBean>>  qos = new ArrayList<>();
        ArrayList<ThirdPartyAdBean> slotQosGroup1 = new ArrayList<>();
        ArrayList<ThirdPartyAdBean> slotQosGroup2 = new ArrayList<>();
        ArrayList<ThirdPartyAdBean> slotQosGroup3 = new ArrayList<>();
        ArrayList<ThirdPartyAdBean> slotQosGroup4 = new ArrayList<>();
        ArrayList<ThirdPartyAdBean> slotQosGroup5 = new ArrayList<>();
        ArrayList<ThirdPartyAdBean> slotQosGroup6 = new ArrayList<>();
        String kv = AdKv.getAdConfig();
        // One sharedId is created per call and put on every bean built below, while each bean also
        // gets its own id from a separate generateUuid call.
        String sharedId = ApiClient.generateUuid();
        // An empty stored config, a null parse result or an empty list all yield an empty tier
        // list, never null.
        if (TextUtils.isEmpty(kv)) {
            return qos;
        }
        List<AdSpaceConfig> spaceConfig = JsonUtils.fromJsonList(kv, AdSpaceConfig.class);
        if (spaceConfig == null) return qos;
        if (spaceConfig.isEmpty()) {
            return qos;
        }
        for (AdSpaceConfig adSpaceConfig : spaceConfig) {
            // Only entries whose position and type both match exactly are used, and every matching
            // entry is processed, so several entries can add to the same tiers.
            if (!position.equals(adSpaceConfig.getQnmAdSpacePosition()) || !spaceType.equals(adSpaceConfig.getQnmAdSpaceType())) continue;
            if ("BQQGG".equals(adSpaceConfig.getAdn())) {
            } else if ("HHJJ".equals(adSpaceConfig.getAdn())) {
                adSpaceConfig.getTotalTimeout();
                List<AdSpaceConfig.TrafficPolicyAdnAdSpaceVosBean>  trafficPolicy = adSpaceConfig.getTrafficPolicyAdnAdSpaceVos();

                // An HHJJ entry without traffic-policy items contributes nothing.
                if (trafficPolicy == null || trafficPolicy.size() <= 0) continue;
                for (AdSpaceConfig.TrafficPolicyAdnAdSpaceVosBean bean : trafficPolicy) {
                    // Each traffic-policy item becomes one bean carrying its own adn, ids, order,
                    // price settings and per-layer timeout, plus the parent entry's qnm space id.
                    AdnConfig adnConfig = new AdnConfig(bean.getAdn(), bean.getAdnAppId(), bean.getAdnAdSpaceId(), bean.getRequestOrder(), bean.getPriceStrategy(), bean.getTargetPrice(), bean.getSingleLayerTimeout(), adSpaceConfig.getQnmAdSpaceId());
                    ThirdPartyAdBean adSlot = new ThirdPartyAdBean(adnConfig, ApiClient.generateUuid(),sharedId, null);

                    // Orders 0 to 4 map to tiers one to five, and any other value, negative or
                    // above 4, lands in tier six; for example, orders 1, 4 and 9 go to tiers two,
                    // five and six.
                    int requestOrder = bean.getRequestOrder();
                    if (requestOrder != 0) {
                        if (requestOrder != 1) {
                        if (requestOrder != 2) {
                        if (requestOrder != 3) {
                        if (requestOrder != 4) {
                            slotQosGroup6.add(adSlot);
                        } else {
                            slotQosGroup5.add(adSlot);
                        }
                        } else {
                            slotQosGroup4.add(adSlot);
                        }
                        } else {
                            slotQosGroup3.add(adSlot);
                        }
                        } else {
                            slotQosGroup2.add(adSlot);
                        }
                    } else {
                        slotQosGroup1.add(adSlot);
                    }
                }
            } else {
                // Any other adn except BQQGG needs both an adn space id and an app id. It becomes
                // one bean with order 0, strategy "通跑", no target price and a 10000 layer timeout,
                // always in tier one.
                if (adSpaceConfig.getAdnAdSpaceId() == null) continue;
                if (adSpaceConfig.getAdnAppId() == null) continue;
                AdnConfig  adnConfig = new AdnConfig(adSpaceConfig.getAdn(), adSpaceConfig.getAdnAppId(), adSpaceConfig.getAdnAdSpaceId(), 0, "通跑", null, 10000, adSpaceConfig.getQnmAdSpaceId());
                slotQosGroup1.add(new ThirdPartyAdBean(adnConfig, ApiClient.generateUuid(), sharedId, null));

            }
        }
        // Empty tiers are skipped, so a list index is not the request order: orders {0, 3} give
        // two lists, with order 3 at index 1.
        if (!slotQosGroup1.isEmpty()) {
            qos.add(slotQosGroup1);
        }

        if (!slotQosGroup2.isEmpty()) {
            qos.add(slotQosGroup2);
        }

        if (!slotQosGroup3.isEmpty()) {
            qos.add(slotQosGroup3);
        }

        if (!slotQosGroup4.isEmpty()) {
            qos.add(slotQosGroup4);
        }

        if (!slotQosGroup5.isEmpty()) {
            qos.add(slotQosGroup5);
        }

        if (!slotQosGroup6.isEmpty()) {
             qos.add(slotQosGroup6);
        }
        return qos;
    }

    /**
     * Fallback total timeout is 5000 for the "冷启动" position and 3000 for every other position.
     */
    private int getColdStartTimeout(String position) {
        if ("冷启动".equals(position)) {
            return 5000;
        }
        return 3000;
    }

    /**
     * Returns the total timeout of the first entry matching both position and type. A zero value,
     * no match, or a null or empty parse falls back to getColdStartTimeout.
     */
    private int getTimeout(String qnmAdSpacePosition, String qnmAdSpaceType) {
        String configJson = AdKv.getAdConfig();

        if (!TextUtils.isEmpty(configJson)) {
            List<AdSpaceConfig>   configs = JsonUtils.fromJsonList(configJson, AdSpaceConfig.class);
            if (configs == null || configs.isEmpty()) {
                return getColdStartTimeout(qnmAdSpacePosition);
            }
            for (AdSpaceConfig adSpaceConfig : configs) {
                if (!qnmAdSpacePosition.equals(adSpaceConfig.getQnmAdSpacePosition())) continue;
                if (!qnmAdSpaceType.equals(adSpaceConfig.getQnmAdSpaceType())) continue;
                if (0 == adSpaceConfig.getTotalTimeout()) {
                    return getColdStartTimeout(qnmAdSpacePosition);
                }
                return adSpaceConfig.getTotalTimeout();
            }
        }
        return getColdStartTimeout(qnmAdSpacePosition);
    }



    /**
     * Strips the four hyphens from a random UUID, leaving 32 hexadecimal characters.
     */
    public static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Each placement getter returns its first id only when isReleaseHost is true, and the second
     * id otherwise.
     */
    public static String getSplashAdId() {
        return AdConfigManager.isReleaseHost() ? "AD_PLACEMENT_ID_01" : "AD_PLACEMENT_ID_02";
    }

    public static String getBannerAdId() {
        return AdConfigManager.isReleaseHost() ? "AD_PLACEMENT_ID_03" : "AD_PLACEMENT_ID_04";
    }

    public static String getInterstitialAdId() {
        return AdConfigManager.isReleaseHost() ? "AD_PLACEMENT_ID_05" : "AD_PLACEMENT_ID_06";
    }

    public static String getRewardAdId() {
        return AdConfigManager.isReleaseHost() ? "AD_PLACEMENT_ID_05" : "AD_PLACEMENT_ID_07";
    }

    public static String getFeedAdId() {
        return AdConfigManager.isReleaseHost() ? "AD_PLACEMENT_ID_08" : "AD_PLACEMENT_ID_09";
    }

    public static String getNativeAdId() {
        return AdConfigManager.isReleaseHost() ? "AD_PLACEMENT_ID_10" : "AD_PLACEMENT_ID_11";
    }

    public static String getDrawAdId() {
        return AdConfigManager.isReleaseHost() ? "AD_PLACEMENT_ID_12" : "AD_PLACEMENT_ID_13";
    }

    public static String getFullScreenAdId() {
        return AdConfigManager.isReleaseHost() ? "AD_PLACEMENT_ID_14" : "AD_PLACEMENT_ID_15";
    }

    /**
     * alternate picks between two ids within the pair chosen by host.
     */
    public static String getUnitId(boolean alternate) {
        if (AdConfigManager.isReleaseHost()) {
            return alternate ? "AD_PLACEMENT_ID_16" : "AD_PLACEMENT_ID_17";
        }
        return alternate ? "AD_PLACEMENT_ID_18" : "AD_PLACEMENT_ID_19";
    }

    /**
     * Uses an exact string comparison against a fixed release host, so any other value, including
     * null, counts as non-release.
     */
    private static boolean isReleaseHost() {
        return "https://api.example".equals(ApiPaths.lrjkHostUrl);
    }

    /**
     * Each accessor below passes a fixed position and ad type, and each timeout accessor uses the
     * same pair as its group accessor, so both select the same config entries.
     */
    public ArrayList<ArrayList<ThirdPartyAdBean>> getExitVipGroups() {
        return this.buildAdGroups("退出会员购买页", "插屏广告");
    }

    public ArrayList<ArrayList<ThirdPartyAdBean>> getHomeInterstitialGroups() {
        return this.buildAdGroups("首页插屏广告", "插屏广告");
    }

    public ArrayList<ArrayList<ThirdPartyAdBean>> getQuickNoteGroups() {
        return this.buildAdGroups("速记技巧弹窗", "激励广告");
    }

    public int getQuickNoteTimeout() {
        return this.getTimeout("速记技巧弹窗", "激励广告");
    }

    public ArrayList<ArrayList<ThirdPartyAdBean>> getSkillGroups() {
        return this.buildAdGroups("技巧做题页", "横幅广告");
    }

    public int getSkillTimeout() {
        return this.getTimeout("技巧做题页", "横幅广告");
    }
}
