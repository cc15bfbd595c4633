package store;

import java.util.Map;

/** Countdown times kept across recreations of the countdown buttons (key → millis). */
public class TimerStore {

    public static Map<String, Long> savedTimes;
}
