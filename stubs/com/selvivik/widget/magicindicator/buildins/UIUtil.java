package com.selvivik.widget.magicindicator.buildins;

import android.content.Context;

/** Part of the MagicIndicator replacement: dp to px. */
public final class UIUtil {
    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
