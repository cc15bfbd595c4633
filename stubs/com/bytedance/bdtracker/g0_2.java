package com.bytedance.bdtracker;

import android.content.Context;

import com.bytedance.applog.InitConfig;

/** Stand-in for an obfuscated internal of the Volcengine AppLog SDK (its config holder); inert. */
public class g0_2 {
    public g0_2(Context context, InitConfig config) {
    }
}
