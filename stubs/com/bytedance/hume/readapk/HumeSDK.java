package com.bytedance.hume.readapk;

import android.content.Context;

/** Stand-in for the Hume channel reader, which reads the APK signing block; no channel block here, so null. */
public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
