/*
 * Exposes per-user state through static helpers over two stores. Login and VIP flags are read from
 * MMKV under UserInfo keys, while everything else uses the inherited sPref preferences with fixed
 * or composed keys. VIP on-dates are strings whose first four characters are read as a year, and
 * years past 2030 count as permanent. The ad filter parses a stored JSON list of positions.
 */
package com.jx885.module.loginandpay.storage;

import android.text.TextUtils;

import com.jx885.library.http.network.JsonManager;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.library.util.MmkvUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ModuleUserPreferences extends BaseUserPreferences {

    public static boolean isLogin() {
        // Read from MMKV, not from sPref; decodeBool yields false when the key is absent.
        return MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_SP_ISLOGIN);
    }

    public static boolean isTempUser() {
        // A user counts as temporary until isTemp is set to a value other than 1.
        return sPref.getIntValue("isTemp", 1) == 1;
    }

    public static void setTempUser(int e) {
        sPref.setIntValue("isTemp", e);
    }

    public static String getCreateTime() {
        return sPref.getStringValue("createTime", "");
    }

    public static boolean isDefaultHead() {
        return TextUtils.equals(getHeadUrl(), "https://img.app.example/axjk/img/default.jpg") ||
                TextUtils.equals(getHeadUrl(), "axjk/img/default.jpg");
    }

    private static int getSex() {
        return sPref.getIntValue("sex", -1);
    }

    public static String getSexToString() {
        String s = "未知";
        // 1 gives 男 and 0 gives 女; the unset default -1, or any other number, gives 未知.
        int sex = getSex();
        if (sex == 1) {
            s = "男";
        } else if (sex == 0) {
            s = "女";
        }
        return s;
    }

    public static boolean isVip() {
        // Checks types 1 and 5 only.
        return isVip(1) || isVip(5);
    }

    /**
     * Types 1 to 5 each map to one MMKV key from UserInfo; any other type returns false.
     */
    public static boolean isVip(int vipType) {
        if (vipType == 1) {
            return MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_VIP_LIST_FOREVER);
        } else if (vipType == 2) {
            return MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_VIP_LIST_K2);
        } else if (vipType == 3) {
            return MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_VIP_LIST_K3);
        } else if (vipType == 4) {
            return MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_VIP_LIST_KQMJ);
        } else if (vipType == 5) {
            return MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_VIP_LIST_30);
        }
        return false;
    }

    public static boolean is98Vip() {
        return sPref.getIntValue("piv_5_enable", 0) == 1;
    }

    public static void setVip(boolean e) {
        setVip(1, e);
    }

    public static void setVip(int vipType, boolean e) {
        // Writes piv_<type>_enable in sPref, for example piv_5_enable for type 5, which is what
        // is98Vip reads; isVip(int) reads MMKV keys instead.
        sPref.setIntValue("piv_" + vipType + "_enable", (e ? 1 : 0));
    }

    public static long remainDays() {
        String ondate = getOnDate();
        if (TextUtils.isEmpty(ondate)) {
            return 0;
        }

        long diff;
        long days = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        try {
            Date d1 = simpleDateFormat.parse(ondate);
            Date d2 = simpleDateFormat.parse(format);
            diff = d1.getTime() - d2.getTime();
            // Counts whole days, truncated toward zero: an on-date 36 hours ahead gives 1, and a
            // past one gives zero or a negative count. A date that getOnDate turns into 永久 fails
            // to parse, so 0 is returned.
            days = diff / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    public static String getOnDate() {
        return getOnDate(1);
    }

    public static String getOnDate(int vipType) {
        String s = sPref.getStringValue("piv_" + vipType + "_ondate", "");
        // Strings of four characters or fewer come back as stored. For example, 2099-12-31
        // 00:00:00 starts with 2099, which is past 2030, so 永久 is returned; a non-numeric prefix
        // leaves i at 0 and the string comes back unchanged.
        if (s.length() > 4) {
            String s4 = s.substring(0, 4);
            int i = 0;
            try {
                i = Integer.valueOf(s4);
            } catch (Exception e) {
            }
            if (i > 2030) {
                return "永久";
            }
        }

        return s;
    }

    public static boolean isVipForever() {
        return isVip(1);
    }

    public static boolean isVipForever(int vipType) {
        // Applies the same year test to the type 1 on-date, returning true only when its first
        // four characters parse to a year after 2030.
        String s = sPref.getStringValue("piv_" + 1 + "_ondate", "");
        if (s.length() > 4) {
            String s4 = s.substring(0, 4);
            int i = 0;
            try {
                i = Integer.valueOf(s4);
            } catch (Exception e) {
            }
            if (i > 2030) {
                return true;
            }
        }

        return false;
    }

    public static void cleanGetUserInfoTime() {
        sPref.setLongValue("get_userinfo_last_time", 0L);
    }

    public static void AgreeRule() {
        sPref.setBooleanValue("agree_rule", true);
    }

    public static boolean isAgreeRule() {
        return sPref.getBooleanValue("agree_rule", false);
    }

    public static void setReadMessage(boolean val) {
        sPref.setBooleanValue("read_message", val);
    }

    public static boolean isReadMessage() {
        return sPref.getBooleanValue("read_message", false);
    }

    public static int getSpareVip() {
        return sPref.getIntValue("spare_vip", 0);
    }

    public static void setSpareVip(int e) {
        sPref.setIntValue("spare_vip", e);
    }

    public static void setShowTeacherWeixin() {
        sPref.setBooleanValue("show_teacher_weixin", true);
    }

    public static void setCoupon(String e, String coupon) {
        sPref.setStringValue(e + "_coupon", coupon);
    }

    public static void setIsShowCoupon(boolean e) {
        sPref.setBooleanValue("is_click_coupon", e);
    }

    public static boolean isShowCoupon() {
        return sPref.getBooleanValue("is_click_coupon", true);
    }

    public static void setAdLocation(String location) {
        sPref.setStringValue("ad_location", location);
    }

    public static String getAdLocation() {
        return sPref.getStringValue("ad_location", null);
    }

    public static boolean isShowAd(int adPostion) {
        String adLocation = getAdLocation();
        // A missing or empty value shows every position. Otherwise adLocation holds a JSON list of
        // hidden positions; with [2,5], position 5 returns false and 3 returns true. An empty
        // parsed list also returns true, and any parse failure returns false.
        if (!TextUtils.isEmpty(adLocation)) {
            try {
                List<Integer> list = JsonManager.jsonToList(adLocation, Integer.class);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (adPostion == list.get(i)) {
                            return false;
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public static String getCouponOndata(String e) {
        return sPref.getStringValue(e, null);
    }

    public static void setCouponOndate(String s1, String ondate) {
        sPref.setStringValue(s1, ondate);
    }

    public static void setFreePlayCount(int e) {
        // The key is prefixed with the current user id, so each user keeps a separate count,
        // defaulting to 5.
        sPref.setIntValue(BaseDefaultPreferences.getUserIdString() + "free_play_count", e);
    }

    public static int getFreePlayCount() {
        return sPref.getIntValue(BaseDefaultPreferences.getUserIdString() + "free_play_count", 5);
    }

    public static void setOaids(String e) {
        sPref.setStringValue("oaid", e);
    }

    public static String getOaid() {
        return sPref.getStringValue("oaid", null);
    }
}
