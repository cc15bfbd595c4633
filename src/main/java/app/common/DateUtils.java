package app.common;

import java.util.Calendar;

/**
 * Day stamps: the start (00:00) of today in millis. Stored and compared, they make a check run
 * at most once a day.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Midnight in the default time zone. Every call on the same day returns the same value; it
     * changes at midnight.
     */
    public static long getTodayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Returns the day start, not the current instant.
     */
    public static long currentTime() {
        return getTodayStart();
    }

    public static long getTime() {
        return getTodayStart();
    }
}
