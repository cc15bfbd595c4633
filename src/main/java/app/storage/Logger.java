/*
 * Writes log lines to Android's Log. Every public entry point funnels into one private log method
 * with an Android priority (3 debug, 4 info, 5 warn, 6 error). An optional static filter is
 * checked for each message, and Tagged holds a fixed tag so callers pass only the message.
 */
package app.storage;

import android.util.Log;

import app.config.BuildConfig;
import logging.LogFilter;

public class Logger {

    public static void debug(String tag, Object... msg) {
        log(3, null, tag, msg);
    }

    public static void error(String tag, Object... msg) {
        log(6, null, tag, msg);
    }

    /**
     * Logs at error priority with a null tag; the text is the throwable's message followed by its
     * stack trace.
     */
    public static void errorThrowable(final Throwable t) {
        log(6, t, null);
    }

    public static void info(String tag, Object... msg) {
        log(4, null, tag, msg);
    }

    /**
     * Shared by all callers; while null, only the debug-build check decides whether a message is
     * written.
     */
    private static LogFilter filter;

    public static void setFilter(LogFilter logFilter) {
        filter = logFilter;
    }

    /**
     * d and log are aliases of debug and log at priority 3.
     */
    public static void d(String tag, Object... msg) {
        log(3, null, tag, msg);
    }

    public static void log(String tag, Object... msg) {
        log(3, null, tag, msg);
    }

    /**
     * tag and withTag both create a new Tagged on every call; nothing is cached.
     */
    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static Tagged withTag(String tag) {
        return new Tagged(tag);
    }

    /** Logger bound to one tag. */
    public static class Tagged {
        /**
         * Set at construction; each method passes it along with a single message object, and d,
         * debug, log and print all log at debug priority.
         */
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void d(Object msg) {
            Logger.debug(tag, msg);
        }

        public void debug(Object msg) {
            Logger.debug(tag, msg);
        }

        public void log(Object msg) {
            Logger.debug(tag, msg);
        }

        public void print(Object msg) {
            Logger.debug(tag, msg);
        }

        public void info(Object msg) {
            Logger.info(tag, msg);
        }

        public void error(Object msg) {
            Logger.error(tag, msg);
        }
    }

    private static void log(final int type, final Throwable t, final String tag, Object... msg) {
        // Release builds drop every message, including error logs; a filter set by the app can
        // drop more.
        if (!BuildConfig.DEBUG || (filter != null && !filter.isLoggable(type, tag))) {
            return;
        }

        // Without a throwable, message parts are joined with no separator, e.g. debug("T", "a", 1)
        // logs "a1"; a null or empty msg array logs an empty string.
        String out = null;
        StringBuilder sb = new StringBuilder();
        if (t == null) {
            if (msg != null && msg.length > 0) {
                for (Object obj : msg) {
                    sb.append(obj);
                }
            }
            out = sb.toString();
        } else {
            // With a throwable, any msg parts are ignored; the line is the throwable's message, a
            // newline, then its stack trace.
            out = String.format("%1$s\n%2$s", t.getMessage(), Log.getStackTraceString(t));
        }
        Log.println(type, tag, out);
    }

    /**
     * Priority 5 is Android's warning level.
     */
    public static void warn(String tag, Object... msg) {
        log(5, null, tag, msg);
    }
}
