/*
 * Both methods hand the conversion to DensityUtils.dp2px unchanged, so they return the same pixel
 * count for the same dp.
 */
package app.ui;

import android.content.Context;

import app.channel.DensityUtils;

/** dp to pixels. */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
