/*
 * Formats times as text with SimpleDateFormat in Locale.CHINA, and turns an epoch-seconds value
 * into elapsed-time text. format2 formats any Calendar, with null meaning now. getTimeAfterHours
 * shifts now by a number of hours. formatTimeAgo splits the elapsed time into days, hours and
 * minutes. The remaining methods only forward to these. Errors give null from the formatters and
 * "" from formatTimeAgo.
 */
package app.common;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具类
 */
public class DateFormatter {

    /**
     * Public and non-final, so callers can reassign any of these. The aliases copy the value once
     * at class initialization and do not follow a later change to DATE_TIME_FORMAT or DATE_FORMAT.
     */
    public static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String DATE_FORMAT = "yyyy-MM-dd";
    // The same two patterns under the names other screens use.
    public static String DEFAULT_FORMAT = DATE_TIME_FORMAT;
    public static String defaultFormat = DATE_TIME_FORMAT;
    public static String TIME_FORMAT = DATE_TIME_FORMAT;
    public static String DAY_FORMAT = DATE_FORMAT;
    public static String DATE_PATTERN = DATE_FORMAT;

    /**
     * 格式化日期
     * @param calendar 日期
     * @param pattern  格式
     * @return 格式化日期字符串
     */
    public static String format2(Calendar calendar, String pattern) {
        // Stays null when the pattern is null or invalid, because the constructor throws and the
        // catch discards it.
        String time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // A null calendar means the current time, so format2(null, p) matches formatNow(p).
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            time = sdf.format(calendar.getTime());
        } catch (Exception e) {
            //ignore this
        }
        return time;
    }

    /**
     * 格式当前日期
     * @param pattern 格式
     * @return 格式化后的日期字符串
     */
    public static String formatNow(String pattern) {
        Calendar calendar = Calendar.getInstance();
        return format2(calendar, pattern);
    }

    /**
     * 获取n小时后的时间
     * @param hours 要增加的小时数
     * @return 当前时间 hours 小时的时间
     */
    public static String getTimeAfterHours(int hours) {
        String time = null;
        try {
            Date now = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            // Adding to HOUR_OF_DAY carries into the date: 23:30 plus 2 gives 01:30 the next day.
            // Negative hours go back in time.
            calendar.add(Calendar.HOUR_OF_DAY, hours);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            time = sdf.format(calendar.getTime());
        } catch (Exception e) {
            //ignore this
        }
        return time;

    }

    /**
     * 格式化日期为距离现在到时间
     * @param oldTime 以秒为单位
     * @return 形如 "2天3小时" 的时间差
     */
    public static String formatTimeAgo(long oldTime) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        // Seconds become milliseconds by way of a decimal string, which is parsed back to a long
        // below.
        String oldTimes = oldTime * 1000 + "";
        try {
            Date date0 = new Date();
            long diff = date0.getTime() - Long.parseLong(oldTimes);
            Log.e("nan", "now" + date0.getTime());
            Log.e("nan", "oldTimes" + oldTimes);
            // Worked example: diff 93,780,000 ms gives days 1. Hours are (93,780,000 − 86,400,000)
            // / 3,600,000 = 2. Minutes are (7,380,000 − 7,200,000) / 60,000 = 3. The text is
            // "1天2小时", because minutes are shown only when hours is 0.
            long days = diff / (1000 * 60 * 60 * 24);

            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long s = diff / 1000;
            StringBuffer sb = new StringBuffer();
            // A time in the future makes diff negative, and anything under one minute leaves every
            // part at 0. Both cases return "".
            if (days > 0) {
                sb.append(days + "天");
            }
            if (hours > 0) {
                sb.append(hours + "小时");
            } else {
                if (minutes > 0) {
                    sb.append(minutes + "分钟");
                }

            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    // Forms other screens call; each passes on to the method above that gives the same text.

    public static String format(String pattern) {
        return formatNow(pattern);
    }

    public static String getNowText(String pattern) {
        return formatNow(pattern);
    }

    public static String formatDate(String pattern) {
        return formatNow(pattern);
    }

    /** A moment (millis) as "yyyy-MM-dd HH:mm:ss". */
    public static String formatDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Uses whatever DATE_TIME_FORMAT holds at call time.
        return format2(calendar, DATE_TIME_FORMAT);
    }

    public static String formatAfterHours(int hours) {
        return getTimeAfterHours(hours);
    }

    public static String formatAfterHours(String hours) {
        // parseInt runs outside getTimeAfterHours' try block, so non-numeric text throws
        // NumberFormatException to the caller, and null throws on trim().
        return getTimeAfterHours(Integer.parseInt(hours.trim()));
    }

    public static String getDateAfterHours(int hours) {
        return getTimeAfterHours(hours);
    }

    public static String getDateAfterHours(String hours) {
        // Same parsing as formatAfterHours(String), with the same exceptions for bad or null text.
        return getTimeAfterHours(Integer.parseInt(hours.trim()));
    }

    public static String getDateString(int hours) {
        return getTimeAfterHours(hours);
    }
}
