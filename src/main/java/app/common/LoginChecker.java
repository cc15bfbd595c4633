package app.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jx885.module.loginandpay.storage.ModuleUserPreferences;

import com.jx885.library.AppContext;

/**
 * 屏幕尺寸与点击间隔工具
 */
public class LoginChecker {


    /**
     * These hold millisecond timestamps and are shared by all callers.
     */
    private static double lastClickTime = 0;
    private static double lastDoubleClickTime = 0;

    public static int getScreenHeight() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        int h = metrics.heightPixels;
        return dp2px(h);
    }

    public static boolean isFastClick() {
        // A call within 100 ms of the previous one counts as fast. The timestamp is reset on every
        // call, so taps kept under 100 ms apart stay fast.
        if (System.currentTimeMillis() - lastClickTime <= 100) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * 判断按钮是否快速双击
     * @return 是快速双击 返回true
     */
    /**
     * The base screens' guard (BaseActivity/BaseFragment.onClick). It keeps its own time, apart
     * from isFastClick, which click handlers behind the guard ask again (the VIP page's pay button).
     */
    public static boolean check() {
        return isFastDoubleClick();
    }

    public static boolean isBlocked() {
        return isFastClick();
    }

    public static boolean isLogin() {
        return ModuleUserPreferences.isLogin();
    }

    /** True for a guest: the action that asks it stops there. */
    public static boolean needLogin() {
        return !isLogin();
    }

    public static boolean shouldIntercept() {
        return isFastClick();
    }

    public static boolean isFastDoubleClick() {
        // Same rule with an 800 ms window and its own timestamp, independent of isFastClick().
        if (System.currentTimeMillis() - lastDoubleClickTime <= 800) {
            lastDoubleClickTime = System.currentTimeMillis();
            return true;
        }
        lastDoubleClickTime = System.currentTimeMillis();
        return false;
    }

    public static int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 301 at
        // density 2 gives 151.
        return (int) (dpValue / scale + 0.5f);
    }

    public static Context getContext() {
        return AppContext.getContext();
    }


}
