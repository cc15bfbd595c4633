/*
 * Formats the current time on each call with a new SimpleDateFormat, so no format object is shared
 * between threads. It uses the device's default time zone.
 */
package com.jx885.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Today's date as text. */
public final class UtilTime {

    private UtilTime() {
    }

    /** e.g. "2024-05-31". */
    public static String getTodayTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** e.g. "20240531". */
    public static String yyyyMMdd() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
