/*
 * Converts dp to whole pixels, either with a given context's density or through AppInfo's
 * application context.
 */
package app.channel;

import android.content.Context;

import app.storage.AppInfo;

/** dp to pixels. */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(float dp) {
        return AppInfo.dp2px(dp);
    }
}
