/*
 * Wraps one MMKV store in static typed getters and setters, each tied to its own fixed key, so
 * values survive restarts. A getter supplies a default when its key is absent, usually false, 0 or
 * "". Some server values are stored as text and turned into numbers or flags only on read, through
 * toInt and isOne, so bad input gives 0 or false instead of throwing. Objects are stored as Gson
 * JSON, with "" meaning none.
 */
package com.jx885.lrjk.model.kv;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.Set;

import app.storage.MmkvProvider;

/**
 * App-wide settings kept across restarts: switches handed down by the server's static parameters,
 * choices made on screens, and the switches of the test panel.
 */
public class AppKv {

    /**
     * Asks MmkvProvider on every call rather than caching the store, so every accessor here goes
     * through it.
     */
    private static MMKV kv() {
        return MmkvProvider.getMmkv();
    }

    /**
     * Only the exact string "1" counts as on; "true", " 1", "" and null all give false.
     */
    private static boolean isOne(String value) {
        return "1".equals(value);
    }

    /**
     * Trims, then parses as int; null throws NullPointerException and bad text
     * NumberFormatException, both RuntimeExceptions caught here to give 0. Example: " 30 " gives
     * 30, "3.5" gives 0, "9999999999" overflows int and gives 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- agreement and ads ----

    public static boolean getAgreeRule() {
        // Reads false until setAgreeRule(true) has been stored.
        return kv().decodeBool("key_kv_agree_rule", false);
    }

    public static void setAgreeRule(boolean agree) {
        kv().encode("key_kv_agree_rule", agree);
    }

    public static boolean isShowAd() {
        return kv().decodeBool("key_kv_show_ad", false);
    }

    public static void setShowAd(boolean show) {
        kv().encode("key_kv_show_ad", show);
    }

    /** Source of the last ad the user clicked, "" when none. */
    public static String getLastClckAd() {
        // Stored as given, so setting null or "" both read back as "none".
        return kv().decodeString("key_kv_last_click_ad", "");
    }

    public static void setLastClckAd(String source) {
        kv().encode("key_kv_last_click_ad", source);
    }

    /** Seconds the feed ad stops reacting to touches (server "InformationFlowAdStopTime"). */
    public static int getFeedAdStopTouchTime() {
        // The text is parsed again on each read, so a stored "5" gives 5 and an absent or
        // malformed value gives 0.
        return toInt(kv().decodeString("key_kv_feed_ad_stop_touch_time", "0"));
    }

    public static void setFeedAdStopTouchTime(String seconds) {
        kv().encode("key_kv_feed_ad_stop_touch_time", seconds);
    }

    public static int getLaunchHomeADDays() {
        // Same text-to-int path as the feed-ad time: "3" gives 3, "abc" gives 0.
        return toInt(kv().decodeString("key_kv_launch_home_ad_days", "0"));
    }

    public static void setLaunchHomeADDays(String days) {
        kv().encode("key_kv_launch_home_ad_days", days);
    }

    public static void setNotForverVipInterstitialAdDay(String days) {
        kv().encode("key_kv_not_forever_vip_interstitial_ad_day", days);
    }

    public static void setShowErrColADDays(String days) {
        kv().encode("key_kv_show_err_col_ad_days", days);
    }

    // ---- server static parameters ----

    public static boolean getOriginPayChannel() {
        // Kept as a real boolean, unlike the string flags further down that must equal "1".
        return kv().decodeBool("key_kv_origin_pay_channel", false);
    }

    public static void setOriginPayChannel(boolean origin) {
        kv().encode("key_kv_origin_pay_channel", origin);
    }

    public static boolean isShowCheatsDialogDict() {
        return kv().decodeBool("key_kv_show_cheats_dialog_dict", false);
    }

    public static void setShowCheatsDialogDict(boolean show) {
        kv().encode("key_kv_show_cheats_dialog_dict", show);
    }

    /** Unlock time of electronic materials, in minutes. */
    public static long getUnlockExpireTime() {
        // Parsed as int and then widened to long, so a stored "90" gives 90 but anything past
        // 2147483647 reads as 0.
        return toInt(kv().decodeString("key_kv_unlock_expire_time", "0"));
    }

    public static void setUnlockExpireTime(String minutes) {
        kv().encode("key_kv_unlock_expire_time", minutes);
    }

    public static boolean isShowCheatsPurchase() {
        // The server value is stored raw; the default "0" keeps this off, and only "1" turns it
        // on.
        return isOne(kv().decodeString("key_kv_show_cheats_purchase", "0"));
    }

    public static void setShowCheatsPurchase(String value) {
        kv().encode("key_kv_show_cheats_purchase", value);
    }

    public static boolean isShowErrRate() {
        // Same rule as the purchase flag: on only for "1".
        return isOne(kv().decodeString("key_kv_show_err_rate", "0"));
    }

    public static void setShowErrRate(String value) {
        kv().encode("key_kv_show_err_rate", value);
    }

    public static void setClientIdSwitchStart(String value) {
        kv().encode("key_kv_client_id_switch_start", value);
    }

    public static boolean getGravityUseUmengOaid() {
        return kv().decodeBool("key_kv_gravity_use_umeng_oaid", false);
    }

    public static void setGravityUseUmengOaid(boolean use) {
        kv().encode("key_kv_gravity_use_umeng_oaid", use);
    }

    /** The free count from the server is taken once per install. */
    public static boolean isSetFeeMaxCount() {
        // Defaults to false, so the first read after install is false until
        // setSetFeeMaxCount(true) is stored.
        return kv().decodeBool("key_kv_set_fee_max_count", false);
    }

    public static void setSetFeeMaxCount(boolean set) {
        kv().encode("key_kv_set_fee_max_count", set);
    }

    // ---- screens ----

    /** True once the electronic-materials dialog has been shown. */
    public static boolean isShowCheatsDialog() {
        return kv().decodeBool("key_kv_show_cheats_dialog", false);
    }

    public static void setShowCheatsDialog(boolean shown) {
        kv().encode("key_kv_show_cheats_dialog", shown);
    }

    /** Classify chosen on the learn-begin page, kept for the purchase page that may follow. */
    public static BankClassfyIDDto getLearnBeginData() {
        String json = kv().decodeString("key_kv_learn_begin_data", "");
        // "" stands for no data: setLearnBeginData(null) writes "" and this read turns "" back
        // into null; any other text is rebuilt by Gson into a BankClassfyIDDto.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, BankClassfyIDDto.class);
    }

    public static void setLearnBeginData(BankClassfyIDDto data) {
        // Writes "" for null so the getter can tell none apart from stored JSON.
        kv().encode("key_kv_learn_begin_data", data == null ? "" : new Gson().toJson(data));
    }

    /** Commodity ids of the courses the user bought. */
    public static Set<String> getUserShopIdSet() {
        // An absent key gives a new empty HashSet, so callers get a set, not null, when nothing
        // was stored.
        return kv().decodeStringSet("key_kv_user_shop_ids", new HashSet<String>());
    }

    public static void setUserShopIdSet(Set<String> ids) {
        kv().encode("key_kv_user_shop_ids", ids);
    }

    /**
     * The int is compared as its decimal string, so 38 matches a stored "38" but not "038".
     */
    public static boolean isContainUserShopId(int commodityId) { return isContainUserShopId(String.valueOf(commodityId)); }

    public static boolean isContainUserShopId(String commodityId) {
        // Each check decodes the whole set from storage again.
        return getUserShopIdSet().contains(commodityId);
    }

    public static long getPopBindPhoneWithWeixinLoginTime() {
        // Reads 0 when no time has been stored.
        return kv().decodeLong("key_kv_pop_bind_phone_wx_login_time", 0L);
    }

    public static void setPopBindPhoneWithWeixinLoginTime(long time) {
        kv().encode("key_kv_pop_bind_phone_wx_login_time", time);
    }

    public static void setHomeEnterVipGuideTime(long time) {
        kv().encode("key_kv_home_enter_vip_guide_time", time);
    }

    public static void setShowDoSkillTip(boolean show) {
        kv().encode("key_kv_show_do_skill_tip", show);
    }

    /** Exam screen: skill shown with the question. */
    public static boolean getShowSkill() {
        return kv().decodeBool("key_kv_show_skill", false);
    }

    public static void setShowSkill(boolean show) {
        kv().encode("key_kv_show_skill", show);
    }

    public static float getTextSize() {
        // Defaults to 16 when no size has been chosen.
        return kv().decodeFloat("key_kv_text_size", 16f);
    }

    public static void setTextSize(float size) {
        kv().encode("key_kv_text_size", size);
    }

    public static int getTheme() {
        // Defaults to 0 when no theme has been chosen.
        return kv().decodeInt("key_kv_theme", 0);
    }

    public static void setTheme(int theme) {
        kv().encode("key_kv_theme", theme);
    }

    // ---- analytics ----

    /** True when the gravity engine was set up for this device id. */
    public static boolean isGravityInitSuccess(String deviceId) {
        // Null or empty deviceId gives false even if "" was stored; otherwise the id must equal
        // exactly the one saved by setGravityInitSuccess.
        return !TextUtils.isEmpty(deviceId) && deviceId.equals(kv().decodeString("key_kv_gravity_init_id", ""));
    }

    public static void setGravityInitSuccess(String deviceId) {
        kv().encode("key_kv_gravity_init_id", deviceId);
    }

    // ---- test panel ----

    public static boolean getReportErrorSwitch() {
        return kv().decodeBool("key_kv_report_error_switch", false);
    }

    public static void setReportErrorSwitch(boolean on) {
        kv().encode("key_kv_report_error_switch", on);
    }

    public static boolean getPageTraceSwitch() {
        return kv().decodeBool("key_kv_page_trace_switch", false);
    }

    public static void setPageTraceSwitch(boolean on) {
        kv().encode("key_kv_page_trace_switch", on);
    }

    public static boolean getHttpLog() {
        return kv().decodeBool("key_kv_http_log", false);
    }

    public static void setHttpLog(boolean on) {
        kv().encode("key_kv_http_log", on);
    }

    public static boolean getDoAllRightSwitch() {
        return kv().decodeBool("key_kv_do_all_right", false);
    }

    public static void setDoAllRightSwitch(boolean on) {
        kv().encode("key_kv_do_all_right", on);
    }

    public static boolean getInitGravityErrorSwitch() {
        return kv().decodeBool("key_kv_init_gravity_error", false);
    }

    public static void setInitGravityErrorSwitch(boolean on) {
        kv().encode("key_kv_init_gravity_error", on);
    }

    public static boolean getProdEnv() {
        // Defaults to true, unlike the other test-panel switches, so it reads true until set
        // false.
        return kv().decodeBool("key_kv_prod_env", true);
    }

    public static void setProdEnv(boolean prod) {
        kv().encode("key_kv_prod_env", prod);
    }

    public static String getDevIp() {
        // "" when no address has been entered.
        return kv().decodeString("key_kv_dev_ip", "");
    }

    public static void setDevIp(String ip) {
        kv().encode("key_kv_dev_ip", ip);
    }

    public static String getTestLiveIp() {
        return kv().decodeString("key_kv_test_live_ip", "");
    }

    public static void setTestLiveIp(String url) {
        kv().encode("key_kv_test_live_ip", url);
    }

    public static void setClientToken(String token) {
        kv().encode("key_kv_client_token", token);
    }

    public static void setClientTokenOutDate(long time) {
        kv().encode("key_kv_client_token_out_date", time);
    }

    public static boolean isAliPaySandBox() {
        return kv().decodeBool("key_kv_alipay_sandbox", false);
    }

    public static void setAliPaySandBox(boolean on) {
        kv().encode("key_kv_alipay_sandbox", on);
    }

    public static boolean get30VIP() {
        return kv().decodeBool("key_kv_test_30_vip", false);
    }

    public static void set30VIP(boolean on) {
        kv().encode("key_kv_test_30_vip", on);
    }

    public static boolean getForverVIP() {
        return kv().decodeBool("key_kv_test_forever_vip", false);
    }

    public static void setForverVIP(boolean on) {
        kv().encode("key_kv_test_forever_vip", on);
    }

    public static boolean isTestDouyinChannel() {
        return kv().decodeBool("key_kv_test_douyin_channel", false);
    }

    public static void setTestDouyinChannel(boolean on) {
        kv().encode("key_kv_test_douyin_channel", on);
    }

    public static boolean isTestHuaweiMarket() {
        return kv().decodeBool("key_kv_test_huawei_market", false);
    }

    public static void setTestHuaweiMarket(boolean on) {
        kv().encode("key_kv_test_huawei_market", on);
    }

    public static boolean isTestOppoMarket() {
        return kv().decodeBool("key_kv_test_oppo_market", false);
    }

    public static void setTestOppoMarket(boolean on) {
        kv().encode("key_kv_test_oppo_market", on);
    }

    public static boolean isTestOriginPay() {
        return kv().decodeBool("key_kv_test_origin_pay", false);
    }

    public static void setTestOriginPay(boolean on) {
        kv().encode("key_kv_test_origin_pay", on);
    }

    public static boolean isTestUnionPay() {
        // Reads the same key that setTestUnionChanelPay writes, so the two method names refer to
        // one switch.
        return kv().decodeBool("key_kv_test_union_pay", false);
    }

    public static void setTestUnionChanelPay(boolean on) {
        kv().encode("key_kv_test_union_pay", on);
    }

    public static boolean isTestLearnSwitch() {
        return kv().decodeBool("key_kv_test_learn_switch", false);
    }

    public static void setTestLearnSwitch(boolean on) {
        kv().encode("key_kv_test_learn_switch", on);
    }

    public static String getTestLearnId() {
        // The id string and the number below live under separate keys; nothing here keeps them in
        // step.
        return kv().decodeString("key_kv_test_learn_id", "");
    }

    public static void setTestLearnId(String id) {
        kv().encode("key_kv_test_learn_id", id);
    }

    public static int getTestLearnIdNumber() {
        return kv().decodeInt("key_kv_test_learn_id_number", 0);
    }

    public static void setTestLearnIdNumber(int number) {
        kv().encode("key_kv_test_learn_id_number", number);
    }
}
