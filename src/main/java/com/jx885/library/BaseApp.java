package com.jx885.library;

import android.app.Application;
import android.content.Context;

import java.io.File;

/** Application base: keeps the application as the context every module reads statically. */
public class BaseApp extends Application {

    private static BaseApp sInstance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, before onCreate, so code that runs during startup, such as content providers,
        // already finds a context.
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * Null until attachBaseContext has run.
     */
    public static Context getContext() {
        return sInstance;
    }

    public static String getStringReal(int resId) {
        return getContext().getString(resId);
    }

    /** Folder for files the app writes itself (camera shots, crops). */
    public static File getStorageDir() {
        File dir = getContext().getExternalFilesDir(null);
        return dir != null ? dir : getContext().getFilesDir();
    }
}
