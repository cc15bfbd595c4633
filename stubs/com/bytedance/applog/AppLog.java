package com.bytedance.applog;

import android.content.Context;

import com.bytedance.bdtracker.h0_2;

import org.json.JSONObject;

/**
 * Stand-in for the Volcengine AppLog SDK's entry point (events, user profile, A/B config).
 * No analytics service is reachable here: events are dropped, there is no session id, and
 * an A/B lookup answers the caller's default.
 */
public class AppLog {
    /** Internal engine slot the app assigns before init. */
    public static h0_2 b;

    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void onEventV3(String event) {
    }

    public static void onEventV3(String event, JSONObject params) {
    }

    public static void profileSet(JSONObject properties) {
    }

    public static void profileSetOnce(JSONObject properties) {
    }

    public static void profileAppend(JSONObject properties) {
    }

    /** No session has been opened with the service. */
    public static String getSsid() {
        return null;
    }

    public static <T> T getAbConfig(String key, T defaultValue) {
        return defaultValue;
    }
}
