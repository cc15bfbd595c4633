package app.common;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

/**
 * Debug switches: debug-only behaviour (request logging, monitoring) runs when the app is built
 * debuggable.
 */
public class DebugUtil {

    public static boolean isDebug() {
        return (Utils.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String msg) {
        if (isDebug()) {
            Log.d("DebugUtil", msg);
        }
    }
}
