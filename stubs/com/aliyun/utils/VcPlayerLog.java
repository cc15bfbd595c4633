package com.aliyun.utils;

import android.util.Log;

/** Stand-in for the Aliyun player's logger. */
public class VcPlayerLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
