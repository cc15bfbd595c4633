package com.jx885.library;

import android.content.Context;

/** The application context, as read by library helpers. */
public final class AppContext {

    private AppContext() {
    }

    /**
     * Null until BaseApp has attached its base context.
     */
    public static Context getContext() {
        return BaseApp.getContext();
    }
}
