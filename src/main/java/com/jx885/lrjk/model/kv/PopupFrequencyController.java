package com.jx885.lrjk.model.kv;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.storage.MmkvProvider;

/** The offer popup on leaving the VIP page shows at most once a day. */
public class PopupFrequencyController {

    static final String KEY = "key_popup_frequency_day";

    /** True the first time it is asked on a day; that showing is then recorded. */
    public static boolean shouldShowPopup() {
        // Both popups share firstTimeToday but use different keys, so each gets its own daily
        // showing.
        return firstTimeToday(KEY);
    }

    static boolean firstTimeToday(String key) {
        // Today as "yyyy-MM-dd" text in the device's zone, so the window resets at local midnight,
        // not 24 hours after the last showing.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // The stored text defaults to "", which never equals a date, so the first call on a fresh
        // install returns true.
        if (today.equals(MmkvProvider.getMmkv().decodeString(key, ""))) {
            return false;
        }
        // Asking also records: a true result marks today as used even if the popup then is not
        // shown.
        MmkvProvider.getMmkv().encode(key, today);
        return true;
    }
}
