/*
 * Sets a screen's placeholder view to the status bar height given by AppInfo. Each public method
 * does the same, running through setStatusBarView, so screens may call any of these names.
 */
package statusbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.storage.AppInfo;

/** Gives a screen's top placeholder view the height of the status bar. */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /**
     * A null view, or one that has no layout params yet, is left unchanged, without an error.
     */
    public static void setStatusBarView(Activity activity, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Layout params are null until the view is given some or is added to a parent, so the
        // height can be set only after inflation.
        if (params != null) {
            params.height = AppInfo.getStatusBarHeight();
            // setLayoutParams is called again because changing the params object alone does not
            // ask for a new layout.
            view.setLayoutParams(params);
        }
    }

    /**
     * The same height change as setStatusBarView; no padding is touched, whatever the name says.
     */
    public static void applyTopPadding(Activity activity, View view) {
        setStatusBarView(activity, view);
    }

    public static void adjustTopPadding(Activity activity, View view) {
        setStatusBarView(activity, view);
    }

    public static void applyTo(Activity activity, View view) {
        setStatusBarView(activity, view);
    }

    public static void fitStatusBar(Activity activity, View view) {
        setStatusBarView(activity, view);
    }

    public static void fitTopView(Activity activity, View view) {
        setStatusBarView(activity, view);
    }

    public static void setStatusBarHeight(Activity activity, View view) {
        setStatusBarView(activity, view);
    }

    public static void setTopView(Activity activity, View view) {
        setStatusBarView(activity, view);
    }
}
