package com.bytedance.bdtracker;

import android.content.Context;

/** Stand-in for an obfuscated internal of the Volcengine AppLog SDK (its engine state); inert. */
public class h0_2 {
    public h0_2(Context context, g0_2 config) {
    }
}
