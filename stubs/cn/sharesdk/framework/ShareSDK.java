package cn.sharesdk.framework;

import java.util.HashMap;

/** Stand-in for MobTech ShareSDK (service absent): platform settings are only held. */
public class ShareSDK {
    private static final HashMap<String, HashMap<String, Object>> DEV_INFO = new HashMap<>();

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        DEV_INFO.put(platform, info);
    }
}
