/*
 * Gathers static helpers that mostly pass straight through to AppInfo, for WeChat, the version
 * name, dp conversion, the SDK level, the IMEI, random text and the app market. The package name
 * is read from the application context that BaseApp keeps. Only two helpers do their own work:
 * reading the Wi-Fi MAC address and shaking a view.
 */
package com.jx885.library.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.CycleInterpolator;

import com.jx885.library.BaseApp;

import app.storage.AppInfo;

/** The library's device, app and view helpers. */
public final class Common {

    private Common() {
    }

    public static String getWeixinAppId() {
        return AppInfo.getWxAppId();
    }

    public static boolean isWeixinInstalled() {
        return AppInfo.isWeChatInstalled();
    }

    public static String getPackageName() {
        return BaseApp.getContext().getPackageName();
    }

    public static String thisVersion() {
        return AppInfo.getVersionName();
    }

    public static int dip2px(float dp) {
        return AppInfo.dp2px(dp);
    }

    public static boolean isCompatible(int apiLevel) {
        return AppInfo.isSdkAtLeast(apiLevel);
    }

    public static String getIMEI() {
        return AppInfo.getImei(BaseApp.getContext());
    }

    /** The Wi-Fi MAC address as the system reports it. */
    @SuppressWarnings("deprecation")
    public static String getMacString(Context context) {
        // Goes through the application context for the Wi-Fi service. A null manager, a null
        // connection info or a null address each yields an empty string instead of throwing.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public static String getRandom(int length) {
        return AppInfo.randomString(length);
    }

    public static void openApplicationMarket(Context context) {
        AppInfo.openMarket(context);
    }

    /** Shakes a view sideways, e.g. an empty input. */
    public static void shakeView(View view) {
        // Moves by 0 to 10 pixels on x. CycleInterpolator(5) turns this into five swings between
        // -10 and +10 within the 500 ms, ending back at the start position.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(shake);
    }
}
