package com.jx885.lrjk.model.kv;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jx885.lrjk.cg.model.vo.CoupleRes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.storage.MmkvProvider;

/** The time-limited coupon the server last handed out, kept until it is used or cleared. */
public class CoupleKv {

    private static final String KEY = "key_kv_couple";

    public static CoupleRes getCouple() {
        String json = MmkvProvider.getMmkv().decodeString(KEY, "");
        // "" means no coupon and gives null.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, CoupleRes.class);
    }

    public static void setCouple(CoupleRes couple) {
        // null is written as "", which reads back as no coupon.
        MmkvProvider.getMmkv().encode(KEY, couple == null ? "" : new Gson().toJson(couple));
    }

    /** True when there is no coupon, or its expire time ("yyyy-MM-dd HH:mm:ss") has passed. */
    public static boolean isCoupleNullOrOverdue() {
        CoupleRes couple = getCouple();
        // A missing coupon, coupon body or expire text all count as overdue, so callers need no
        // null checks.
        if (couple == null || couple.getCouponVo() == null || TextUtils.isEmpty(couple.getCouponVo().getExpireTime())) {
            return true;
        }
        try {
            // A new formatter each call because SimpleDateFormat is not thread-safe; the text is
            // read in the device's default time zone.
            long expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .parse(couple.getCouponVo().getExpireTime()).getTime();
            // A coupon expiring exactly now already counts as overdue.
            return expire <= System.currentTimeMillis();
        } catch (ParseException e) {
            // Text that does not match the pattern is treated as expired.
            return true;
        }
    }

    /** Set while a payment uses the coupon. */
    public static void setPayingByCouple(boolean paying) {
        MmkvProvider.getMmkv().encode("key_kv_paying_by_couple", paying);
    }

    /** Whether the first-stage coupon popup has been shown. */
    public static boolean isCoupleFirstState() {
        return MmkvProvider.getMmkv().decodeBool("key_kv_couple_first_state", false);
    }

    public static void setCoupleFirstState(boolean shown) {
        MmkvProvider.getMmkv().encode("key_kv_couple_first_state", shown);
    }

    /** Whether the second-stage coupon popup has been shown. */
    public static boolean isCoupleSecondState() {
        return MmkvProvider.getMmkv().decodeBool("key_kv_couple_second_state", false);
    }

    public static void setCoupleSecondState(boolean shown) {
        MmkvProvider.getMmkv().encode("key_kv_couple_second_state", shown);
    }
}
