package com.selvivik;

import android.content.Context;

import com.jx885.library.BaseApp;

/** The application context, as read by com.selvivik utilities. */
public final class AngHelper {

    private AngHelper() {
    }

    /**
     * Reads BaseApp's context on every call; nothing is cached here.
     */
    public static Context getContext() {
        return BaseApp.getContext();
    }
}
