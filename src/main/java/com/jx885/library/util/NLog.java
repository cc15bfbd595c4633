package com.jx885.library.util;

import app.storage.Logger;

/** The library's log calls, printed through Logger. */
public final class NLog {

    private NLog() {
    }

    /**
     * Nothing here checks BuildConfig.DEBUG; whether debug lines print is up to Logger.
     */
    public static void d(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void e(String tag, Object msg) {
        Logger.error(tag, msg);
    }
}
