/*
 * Stores module-wide settings as static accessors over one shared BasePreferences instance, each
 * pairing a fixed key with a default used when nothing is stored. Most pairs are plain set/get.
 * The ad checks combine the stored open-ad mode, the first-open timestamp and a local flag against
 * a four-hour window. isTodayFirstOpen both reads and updates the stored day. Values persist
 * between calls because every accessor goes through sPref.
 */
package com.jx885.module.loginandpay.storage;

import com.jx885.library.storage.BasePreferences;
import com.jx885.library.util.UtilTime;

public class ModulePreferences extends BasePreferences {
    protected ModulePreferences() {
        super();
    }

    @Override
    protected String getFileName() {
        return null;
    }

    /**
     * Created when the class loads, so the static accessors work without any setup call.
     */
    public static ModulePreferences sPref = new ModulePreferences();

    /**
     * 设置可以免费答题的最大次数
     */
    public static void setLearnMaxFreeCount(int count) {
        sPref.setIntValue("module_learn_free_count", count);
    }

    /**
     * 返回可以免费答题的最大次数
     */
    public static int getlearnMaxFreeCount() {
        return sPref.getIntValue("module_learn_free_count", 5);
    }

    public static void setKFStuWeixin(String weixin) {
        sPref.setStringValue("module_loginandpay_kfstuweixin", weixin);
    }

    public static String getKFStuWeixin() {
        return sPref.getStringValue("module_loginandpay_kfstuweixin", "kf_example");
    }

    public static void setDefaultPay(int pay) {
        sPref.setIntValue("module_loginandpay_default_pay", pay);
    }

    public static int getDefaultPay() {
        return sPref.getIntValue("module_loginandpay_default_pay", 1);
    }

    public static void setShowThirdLogin(boolean isshow) {
        sPref.setBooleanValue("is_show_third_login", isshow);
    }

    public static boolean isShowThirdLogin() {
        return sPref.getBooleanValue("is_show_third_login", false);
    }

    public static void setOpenAd(int openAd) {
        sPref.setIntValue("openad", openAd);
    }

    public static int getOpenAd() {
        /**
         * ad 值
         * 0代表不弹开屏广告，
         * 1代表开屏广告先不关闭 再回到开屏广告
         * 2开屏广告关闭后就不弹了，要关闭
         * 3是只弹1次的意思 弹第一次之后就不弹了 再回来app 就不弹了
         */
        return sPref.getIntValue("openad", 0);
    }

    public static void setVipPageType(int vipPageType) {
        sPref.setIntValue("vipPageType", vipPageType);
    }

    public static int getVipPageType() {
        /**
         * vipPageType 值
         * 0 代表显示98显示199
         * 1 代表显示198,显示30
         */
        return sPref.getIntValue("vipPageType", 0);
    }

    public static void setKfPhone(String phone) {
        sPref.setStringValue("module_loginandpay_kfPhone", phone);
    }

    public static String getKfPhone() {
        return sPref.getStringValue("module_loginandpay_kfPhone", "");
    }

    public static void setSupportPay(boolean wx, boolean zfb) {
        sPref.setBooleanValue("module_loginandpay_support_pay_wx", wx);
        // Both flags are written together, and each reader defaults to true when nothing has been
        // saved.
        sPref.setBooleanValue("module_loginandpay_support_pay_zfb", zfb);
    }

    public static boolean isSupportPayWx() {
        return sPref.getBooleanValue("module_loginandpay_support_pay_wx", true);
    }

    public static boolean isSupportPayZfb() {
        return sPref.getBooleanValue("module_loginandpay_support_pay_zfb", true);
    }

    public static void setSmsVerifyPhone(String phone) {
        sPref.setStringValue("SmsVerifyPhone", phone);
        // Also stores the time the phone was saved; cleanSmsVerifyPhone resets the phone to empty
        // and this time to 0.
        sPref.setLongValue("SmsVerifyPhoneTime", System.currentTimeMillis());
    }

    public static void cleanSmsVerifyPhone() {
        sPref.setStringValue("SmsVerifyPhone", "");
        sPref.setLongValue("SmsVerifyPhoneTime", 0);

    }

    public static String getSmsVerifyPhone() {
        return sPref.getStringValue("SmsVerifyPhone", "");
    }

    public static void setWxHttpPay(int result) {
        sPref.setIntValue("getWxHttpPay", result);
    }

    public static int getWxHttpPay() {
        return sPref.getIntValue("getWxHttpPay", 0);
    }

    public static void setZfbHttpPay(int result) {
        sPref.setIntValue("getZfbHttpPay", result);
    }

    public static int getZfbHttpPay() {
        return sPref.getIntValue("getZfbHttpPay", 0);
    }

    public static void setLoginAA(boolean log) {
        sPref.setBooleanValue("setLoginAA", log);
    }

    public static boolean getLoginAA() {
        return sPref.getBooleanValue("setLoginAA", false);
    }

    public static void setFirstOpenTime(Long time) {
        sPref.setLongValue("setFirstOpenTime", time);
    }

    public static Boolean getShowAd0() {
        // -1 means no first-open time was saved. The result is true only when the open-ad mode is
        // non-zero, a time exists and more than four hours have passed; for example, a time saved
        // five hours ago with mode 2 gives true.
        Long time = sPref.getLongValue("setFirstOpenTime", -1);
        return (getOpenAd() != 0) &&
                (time != -1) &&
                ((System.currentTimeMillis() - time) > showAdTime);
    }

    public static Boolean getShowAdNew() {
        Long time = sPref.getLongValue("setFirstOpenTime", -1);
        // There is no -1 check here: with no saved time, the difference is the current time plus
        // one, far beyond four hours, so the result is false.
        return (System.currentTimeMillis() - time) < showAdTime;
    }

    public static Boolean getShowAd1() {
        Long time = sPref.getLongValue("setFirstOpenTime", -1);
        // Same test as getShowAd0, but it also requires the local show-ad flag, which defaults to
        // true.
        return (getOpenAd() != 0) &&
                (time != -1) &&
                ((System.currentTimeMillis() - time) > showAdTime) && getLocalShowADAA();
    }

    public static void setFirstOpen(Boolean is) {
        sPref.setBooleanValue("setFirstOpen", is);
    }

    public static Boolean getFirstOpen() {
        return sPref.getBooleanValue("setFirstOpen", true);
    }

    public static void setLocalShowAd(Boolean is) {
        sPref.setBooleanValue("setLocalShowAd", is);
    }

    public static Boolean getLocalShowADAA() {
        return sPref.getBooleanValue("setLocalShowAd", true);
    }

    public static boolean isTodayFirstOpen() {

        // Compares today's value from UtilTime with the stored one and saves today on a mismatch.
        // Only the first call each day returns true; any later call that day returns false, so the
        // order of callers matters.
        String lastDate = UtilTime.getTodayTime();
        String preLinDate = sPref.getStringValue("getTodayTime", "");
        String havePreLinDate = preLinDate;
        boolean isOpentoday = !lastDate.equals(havePreLinDate);
        if (isOpentoday) {
            sPref.setStringValue("getTodayTime", lastDate);
        }

        return isOpentoday;
    }

    /**
     * 60 * 60 * 1000 * 4 = 14,400,000 ms, which is four hours and fits in an int; as a
     * compile-time constant, its place after the methods that use it does not matter.
     */
    private static final int showAdTime = 60 * 60 * 1000 * 4;
}
