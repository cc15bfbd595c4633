/*
 * Forwards every call to Logger at one of three levels. The debug-named calls, verbose, trace and
 * print go to Logger.debug, the info calls go to Logger.info and the error calls go to
 * Logger.error. The message is passed on as an Object, unconverted.
 */
package app.storage;

/** Short logging calls, all printed through Logger under the given tag. */
public final class LogUtil {

    /**
     * Tag used by the one-argument overloads; calls that take a tag pass it on unchanged.
     */
    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void log(Object msg) {
        Logger.debug(TAG, msg);
    }

    public static void log(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void d(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void debug(Object msg) {
        Logger.debug(TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void logDebug(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    /**
     * Prints at debug level, as trace does, so their output cannot be told apart from debug calls
     * by level.
     */
    public static void verbose(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void trace(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void print(Object msg) {
        Logger.debug(TAG, msg);
    }

    public static void print(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void info(Object msg) {
        Logger.info(TAG, msg);
    }

    public static void info(String tag, Object msg) {
        Logger.info(tag, msg);
    }

    public static void logInfo(String tag, Object msg) {
        Logger.info(tag, msg);
    }

    public static void error(Object msg) {
        Logger.error(TAG, msg);
    }

    public static void error(String tag, Object msg) {
        Logger.error(tag, msg);
    }

    public static void logError(String tag, Object msg) {
        Logger.error(tag, msg);
    }
}
