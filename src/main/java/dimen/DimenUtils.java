/*
 * Forwards dp conversion to AppInfo.dp2px and returns its pixels.
 */
package dimen;

import app.storage.AppInfo;

/** dp to pixels. */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp(float dp) {
        return AppInfo.dp2px(dp);
    }
}
