package com.bytedance.applog.picker;

import android.content.Context;

import com.bytedance.applog.InitConfig;

/** Stand-in for the Volcengine AppLog SDK's visual event picker (a debug overlay); inert here. */
public class Picker {
    public Picker(Context context, InitConfig config) {
    }
}
