/*
 * Writes non-empty messages to Logcat under the tag "DebugUtil" while DEBUG is true.
 */
package app.common;

import android.text.TextUtils;
import android.util.Log;

/**
 * 输出日志 test还是product环境，统一封装
 */
public class DebugUtils {

    private static boolean DEBUG = true;

    public static void logDebug(String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg)) {
            Log.d("DebugUtil", msg);
        }
    }

    public static boolean isDebug() {
        // Returns false whatever DEBUG holds.
        return false;
    }
}
