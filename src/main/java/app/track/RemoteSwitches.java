/*
 * Holds static feature flags that are filled from remote A/B test results and from MMKV.
 * registerAll registers one callback per test key and only then calls requestAbTests. Boolean
 * setters treat the value 1 as on and anything else as off. Other setters pass the raw int on to
 * TestAbKv. The class also reads a stored coupon and sends a VIP-expiry broadcast.
 */
package app.track;

import app.api.ApiClient;
import app.common.DateUtils;
import app.common.JsonUtils;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.jx885.lrjk.cg.model.dto.CouponInfoDto;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.model.kv.TestAbKv;

/**
 * Remote A/B test switches and related local flags.
 */
public class RemoteSwitches {

    // ===== Static fields =====

    public static boolean vipCheckEnabled = true;
    public static int switchLevel = 1;
    public static boolean reservedFlag = false;

    // ===== AB test results =====

    /** ADLOG_BANNER_SWITCH AB test result. Default off. */
    public static boolean bannerSwitchOn = false;

    /** live_stream AB 测试开关，默认关闭。 */
    public static boolean liveStreamOn = false;

    /** Live small-window switch read by the "3" home tab. Default off. */
    public static boolean liveWindowEnabled = false;

    /** doquestion AB test: do-question feature toggle. */
    public static boolean doQuestionOn = false;

    /** mypage AB test: home tab toggle. */
    public static boolean mypageHomeTabOn = false;

    /** "一键认证" 同意勾选状态。 */
    public static boolean agreeOneKeyChecked = false;

    // ===== AB test registration (getAbTest wrappers) =====

    private static void registerBannerSwitch() {
        ApiClient.getInstance().getAbTest("ADLOG_BANNER_SWITCH", RemoteSwitches::setBannerSwitch);
    }

    private static void registerLiveStream() {
        ApiClient.getInstance().getAbTest("live_stream", RemoteSwitches::setLiveStream);
    }

    /**
     * Returns null when nothing is stored or when the stored coupon's preferential money is 0.
     */
    public static CouponInfoDto getValidCoupon() {
        String mmkvData = MmkvProvider.getMMKV().decodeString("key_sp_coupons_info_a");
        if (mmkvData == null) {
            return null;
        }
        CouponInfoDto couponInfo = JsonUtils.fromJson2(mmkvData, CouponInfoDto.class);
        if (couponInfo.getPreferentialMoney() == 0) {
            return null;
        }
        return couponInfo;
    }

    private static void registerDoQuestion() {
        ApiClient.getInstance().getAbTest("doquestion", RemoteSwitches::setDoQuestion);
    }

    private static void loadAgreeCheckbox() {
        // Only the stored string "1" counts as checked. A missing value leaves the box unchecked.
        agreeOneKeyChecked = "1".equals(MmkvProvider.getMMKV().decodeString("key_mmkv_static_agree_one_key_checkbox"));
    }

    private static void registerMyPage() {
        ApiClient.getInstance().getAbTest("mypage", RemoteSwitches::setMyPageSwitch);
    }

    private static void registerJqlTqsy() {
        ApiClient.getInstance().getAbTest("JQLTQSY202503", RemoteSwitches::setNewLearnBeginPage);
    }

    private static void registerJqlTjsy() {
        ApiClient.getInstance().getAbTest("JQLTJSY202503", RemoteSwitches::setSkillEndNewPage);
    }

    // ===== Convenience: register all AB tests =====

    /** 注册所有 AB test 回调。*/
    public static void registerAll() {
        registerMyPage();
        registerDoQuestion();
        loadAgreeCheckbox();
        registerLiveStream();
        registerBannerSwitch();
        registerSkillEndPop();
        registerJqlTjsy();
        registerJqlTqsy();
        // Comes after every registration, so all test callbacks are in place before the request is
        // made.
        ApiClient.getInstance().requestAbTests();
    }

    /** VIP 明天到期且今天未点击过时，发送到期提醒广播。*/
    public static void checkVipExpiry() {
        // Checks stop early when vipCheckEnabled is false, when the user lacks VIP level 1, or
        // when the stored click time for this user id equals today's start, meaning the reminder
        // was already clicked today.
        if (!vipCheckEnabled) return;
        if (!VipLoginHelper.hasVipLevel(1)) return;
        long todayStart = DateUtils.getTodayStart();
        long lastClickTime = MmkvProvider.getMMKV().decodeLong(
                "key_mmkv_vip_expired_click_time" + DevSettings.getUserId(), 0);
        if (lastClickTime == todayStart) return;
        String vipListOnDate = MmkvProvider.getMMKV().decodeString("key_mmkv_vip_list_ondate");
        // The stored string must be longer than 10 characters. Its first 10 characters are parsed
        // as yyyy-MM-dd, giving midnight of that day.
        if (!TextUtils.isEmpty(vipListOnDate) && vipListOnDate.length() > 10) {
            String dateStr = vipListOnDate.substring(0, 10);
            long currTimeMilliseconds = TimeUtils.string2Millis(dateStr, "yyyy-MM-dd");
            long result = currTimeMilliseconds - todayStart;
            // The broadcast is sent only when that midnight is exactly 86,400,000 ms after today's
            // start. For example, a stored date of tomorrow gives exactly one day; today or the
            // day after tomorrow gives 0 or two days and sends nothing.
            if (result == 24 * 60 * 60 * 1000L) {
                VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_vip_due");
            }
        }
    }

    // ===== Setter callbacks =====

    private static void setBannerSwitch(int val) {
        bannerSwitchOn = val == 1;
    }

    private static void setLiveStream(int val) {
        liveStreamOn = val == 1;
    }

    private static void setDoQuestion(int val) {
        doQuestionOn = val == 1;
    }

    private static void setMyPageSwitch(int val) {
        mypageHomeTabOn = val == 1;
        // The home tab is told to refresh every time this result arrives, whatever the value.
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.homeTab");
    }

    private static void setNewLearnBeginPage(int val) {
        TestAbKv.setShowNewLearnBeginPage(val);
    }

    private static void setSkillEndNewPage(int val) {
        TestAbKv.setShowSkillEndNewPage(val);
    }

    private static void setSkillEndPopDialog(int val) {
        TestAbKv.setSkillEndPopDialog(val);
    }

    private static void registerSkillEndPop() {
        ApiClient.getInstance().getAbTest("JQLTJSTC202503", RemoteSwitches::setSkillEndPopDialog);
    }
}
