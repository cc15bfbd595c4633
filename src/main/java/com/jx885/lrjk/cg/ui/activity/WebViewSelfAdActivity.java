package com.jx885.lrjk.cg.ui.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The app's own promotion pages (学车助手 and the like), opened from the practice screens: the
 * same web page screen as the agreement links, started under its own name.
 */
public class WebViewSelfAdActivity extends WebViewActivity {

    /**
     * Opens the page with loadUrl and webTitle as intent extras. No intent flags are set.
     */
    public static void start(Context context, String loadUrl, String webTitle) {
        Intent intent = new Intent(context, WebViewSelfAdActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        intent.putExtra("webTitle", webTitle);
        context.startActivity(intent);
    }
}
