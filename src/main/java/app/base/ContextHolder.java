package app.base;

import android.content.Context;

import com.jx885.library.BaseApp;

/** The application context, as read by app.common helpers. */
public final class ContextHolder {

    private ContextHolder() {
    }

    /**
     * The application context held by BaseApp, for callers without a context of their own.
     */
    public static Context getContext() {
        return BaseApp.getContext();
    }
}
