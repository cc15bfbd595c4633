/*
 * Reports the debug flag of the generated BuildConfig and writes debug lines under the tag
 * DebugUtil through Logger.
 */
package app.common;

import app.config.BuildConfig;
import app.storage.Logger;

/** Debug-build checks and log lines. */
public final class DebugUtil {

    private DebugUtil() {
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static void log(String msg) {
        Logger.debug("DebugUtil", msg);
    }
}
