package com.selvivik.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The current date and time as text. */
public class CalendarUtil {

    public static final String STR_FOMATER_DATA = "yyyy-MM-dd";
    public static final String STR_FOMATER_DATA_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String getDateTimeNow(String format) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        // Locale.CHINA fixes the digits and field names.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /** The time the given number of hours from now, e.g. a coupon's end; "" for a bad number. */
    public static String getTimehour(String hours) {
        try {
            // Fractional hours work: "1.5" adds 5,400,000 ms. Null or unparsable text throws and
            // ends in the catch.
            long end = System.currentTimeMillis() + (long) (Double.parseDouble(hours) * 3600_000L);
            return new SimpleDateFormat(STR_FOMATER_DATA_TIME, Locale.CHINA).format(new Date(end));
        } catch (RuntimeException e) {
            return "";
        }
    }
}
