package com.jx885.lrjk.cg.ui.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Landing page of the app's own ads (the learn screens' self-ad banner): the web page screen,
 * opened under its own name with the ad's url and title.
 */
public class WebViewSelfAdActivity extends WebViewActivity {

    public static void start(Context context, String loadUrl, String webTitle) {
        Intent intent = new Intent(context, WebViewSelfAdActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        intent.putExtra("webTitle", webTitle);
        context.startActivity(intent);
    }
}
