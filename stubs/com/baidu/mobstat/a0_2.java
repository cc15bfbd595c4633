package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for Baidu Mobile Statistics' StatService under the obfuscated names the app calls
 * (l = setUserId, i = setAppChannel, j = setAuthorizedState, e = start/onPause, g = onResume,
 * m = trackWebView). No statistics service here: all no-ops.
 */
public class a0_2 {
    public static void l(Context context, String userId) {
    }

    public static void i(Context context, String channel, boolean withActivityStat) {
    }

    public static void j(Context context, boolean authorized) {
    }

    public static void e(Context context) {
    }

    public static void g() {
    }

    public static void m(Context context, WebView webView, WebChromeClient webChromeClient) {
    }
}
