package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng share's API, whose WeChat sign-in needs the WeChat app (absent here): no
 * platform app is installed, and a sign-in request answers an error for that.
 */
public class UMShareAPI {
    /** Umeng's action code for fetching platform user info. */
    public static final int ACTION_GET_PROFILE = 2;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static UMShareAPI instance;
    private UMShareConfig config;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /**
     * Always false here, whatever is installed, unlike Umeng, which checks for the platform's app.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(() -> listener.onError(platform, ACTION_GET_PROFILE,
                new IllegalStateException("没有安装应用 (" + platform + " app not installed)")));
    }
}
