package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Tencent Bugly crash reporting (native handler and upload service unavailable here).
 * Caught exceptions are written to the log; nothing is uploaded.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";

    /**
     * No crash handler is registered here, unlike Bugly, which installs one on init, so uncaught
     * crashes are never reported and a strategy's CrashHandleCallback is never called.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void postCatchedException(Throwable t) {
        Log.w(TAG, "caught exception", t);
    }

    public static void setUserId(String userId) {
    }

    public static void setDeviceModel(Context context, String model) {
    }

    public static void setUserSceneTag(Context context, int tagId) {
    }

    public static class CrashHandleCallback {
        public static final int CRASHTYPE_JAVA_CRASH = 0;

        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                    String errorMessage, String errorStack) {
            return null;
        }

        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                                    String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public synchronized void setCrashHandleCallback(CrashHandleCallback callback) {
            this.crashHandleCallback = callback;
        }

        public synchronized CrashHandleCallback getCrashHandleCallback() {
            return crashHandleCallback;
        }
    }
}
