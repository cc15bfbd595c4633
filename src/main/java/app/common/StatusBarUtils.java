/*
 * Sets a screen's status bar colour, the tone of its icons, or a transparent bar with content
 * drawn beneath it. Every colour setter ends in setColor, which blends the colour toward black by
 * an alpha, paints the bar and picks dark or light icons from the colour's brightness. Every
 * transparent setter ends in setTransparent. Each change goes through the window flags and the
 * decor view's system UI visibility bits.
 */
package app.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status bar colour and text tone of a screen. */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /** Colour with an alpha 0 (opaque) .. 255 (fully dark overlay), as the screens pass it. */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and system bar backgrounds drawn, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(blend(color, alpha));
        // Light colours, as isLight judges them, get dark icons; dark colours get light ones.
        setDarkText(activity, isLight(color));
    }

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    public static void setColorWithAlpha(Activity activity, int color, int alpha) {
        setColor(activity, color, alpha);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        setColor(activity, color, alpha);
    }

    public static void setStatusBarColorAlpha(Activity activity, int color, int alpha) {
        setColor(activity, color, alpha);
    }

    public static void setSolidColor(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    /** Content drawn under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // ORs the layout flags onto the existing bits, so a light-status-bar flag set earlier
        // stays.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void apply(Activity activity) {
        setTransparent(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setTransparent(activity);
    }

    /** dark = true: dark icons and text, for a light status bar. */
    public static void setDarkText(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Sets or clears only the light-status-bar bit and keeps every other visibility flag.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setDarkMode(Activity activity, boolean dark) {
        setDarkText(activity, dark);
    }

    public static void setStatusBarLight(Activity activity, boolean light) {
        setDarkText(activity, light);
    }

    private static int blend(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // Each channel is scaled by 1 - alpha/255 and rounded, and the result is fully opaque: red
        // 200 with alpha 51 gives 200 * 0.8 = 160.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, red, green, blue);
    }

    private static boolean isLight(int color) {
        // Weighted brightness of the channels, where above 186 counts as light: white gives 255,
        // while a grey of 180 gives 180 and so counts as dark.
        return Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114 > 186;
    }
}
