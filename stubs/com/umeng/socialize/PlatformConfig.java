package com.umeng.socialize;

/** Stand-in for Umeng share's platform keys; the keys are only held. */
public class PlatformConfig {
    private static String weixinId;

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
    }
}
