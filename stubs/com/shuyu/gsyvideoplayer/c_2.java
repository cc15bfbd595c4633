package com.shuyu.gsyvideoplayer;

import android.content.Context;

/**
 * Stand-in for GSYVideoManager under the obfuscated name the app calls: q() = instance(),
 * m(boolean) = setNeedMute, t() = releaseAllVideos(), p(Context) = backFromWindowFull.
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 q() {
        return INSTANCE;
    }

    public void m(boolean needMute) {
        GSYVideoManager.instance().setNeedMute(needMute);
    }

    public static void t() {
        GSYVideoManager.releaseAllVideos();
    }

    public static boolean p(Context context) {
        return GSYVideoManager.backFromWindowFull(context);
    }
}
