package app.ad;

import app.storage.LogUtil;

/** Debug log of the ad requests: compare-price rounds, shows and network errors. */
public class AdLog {

    private static final String TAG = "AdLog";

    public static void log(String msg) {
        LogUtil.d(TAG, msg);
    }

    /**
     * Tags derive from TAG ("AdLog-price", "AdLog-show"), so each kind can be filtered on its own.
     */
    public static void writeComparePriceLog(String log) {
        LogUtil.d(TAG + "-price", log);
    }

    public static void writeAdShowLog(String log) {
        LogUtil.d(TAG + "-show", log);
    }
}
