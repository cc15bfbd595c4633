/*
 * Formats second counts as zero-padded minutes:seconds strings, and the current date as a
 * year-month label. The two duration formatters use the same layout and differ only in input type
 * and in how they treat negative input.
 */
package app.storage;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeFormatUtils {
    /**
     * 格式化时间
     *
     * @param time 时间 秒
     * @return 分:秒
     */
    public static String formatDuration(long time) {
        // Negative input comes back as the plain number, e.g. -5 gives "-5".
        if (time < 0) {
            return String.valueOf(time);
        }
        StringBuffer buffer = new StringBuffer();
        // Minutes are never rolled into hours: 125 gives "02:05", and 6000 gives "100:00".
        if (time >= 60L) {
            int min = (int) (time / 60);
            int sec = (int) (time % 60);
            if (min < 10) {
                buffer.append("0");
            }
            buffer.append(min);
            buffer.append(":");
            if (sec < 10) {
                buffer.append("0");
            }
            buffer.append(sec);
        } else {
            // Under one minute only the seconds change, e.g. 7 gives "00:07".
            buffer.append("00:");
            if (time < 10) {
                buffer.append("0");
            }
            buffer.append(time);
        }

        return buffer.toString();
    }
    /**
     * 格式化时间秒
     *
     * @param time 时间 秒
     * @return 分:秒
     */
    public static String formatSeconds(int time) {
        // Zero and negative input both give "00:00", unlike formatDuration.
        if (time <= 0) {
            return "00:00";
        }
        StringBuilder buffer = new StringBuilder();
        // Same split as formatDuration: 59 gives "00:59", and 60 gives "01:00".
        if (time >= 60) {
            int min = time / 60;
            int sec = time % 60;
            if (min < 10) {
                buffer.append("0");
            }
            buffer.append(min);
            buffer.append(":");
            if (sec < 10) {
                buffer.append("0");
            }
            buffer.append(sec);
        } else {
            buffer.append("00:");
            if (time < 10) {
                buffer.append("0");
            }
            buffer.append(time);
        }

        return buffer.toString();
    }

    static String[] monthNames = new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

    public static String getYearMonth() {
        // Creates a new formatter on each call; the pattern is a four-digit year and a two-digit
        // month, each followed by the Chinese character for year or month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
       return sdf.format(System.currentTimeMillis());
    }
}
