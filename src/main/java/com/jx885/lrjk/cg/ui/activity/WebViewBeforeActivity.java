/*
 * Shows one URL in a WebView with the same title, progress bar, back-navigation and teardown rules
 * as the other web activity. It has no JavaScript bridge, no file chooser and no geolocation
 * prompt. JavaScript is never switched on, so it stays off as WebSettings defaults it. Every link
 * is loaded in place, and certificate errors are left unanswered. As in the other activity,
 * initData must run before initViews, because initViews loads the URL into the WebView that
 * initData creates.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

import app.common.StatusBarUtils;

public class WebViewBeforeActivity extends BaseActivity {

    private WebView webView;
    private FrameLayout webContainer;
    private ProgressBar progressBar;
    private TitleBar titleBar;

    /**
     * Filled from the "webTitle" extra. When it is non-empty it replaces each page's title.
     */
    private String pageTitle;

    private void onReturnClick(View v) {
        Tracker.onClick(v);
        goBackOrFinish(webView);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Goes back one page when history allows it and otherwise finishes. It does nothing once
     * onDestroy has nulled webView.
     */
    private void goBackOrFinish(WebView webView) {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    public static void start(Context context, String loadUrl, String webTitle) {
        Intent intent = new Intent(context, WebViewBeforeActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        intent.putExtra("webTitle", webTitle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String loadUrl = intent.getStringExtra("loadUrl");
        pageTitle = intent.getStringExtra("webTitle");
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(loadUrl)) {
            webView.loadUrl(loadUrl);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A different scene number from the other web activity, so each screen is tagged
        // separately.
        CrashSceneTag.setSceneTag(this, 244229);

        titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(this::onReturnClick);

        webContainer = findViewById(R.id.view_web);
        progressBar = findViewById(R.id.progressBar_web);

        // Has to come after webContainer is found, because initWebView adds the WebView to it.
        initWebView();
    }

    private void initWebView() {
        // 初始化webview
        if (webView != null) {
            webView.destroy();
        }
        // The application context keeps this activity from being the WebView's context.
        webView = new WebView(getApplicationContext());
        webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebChromeClient(new BeforeChromeClient());
        webView.setWebViewClient(new BeforePageClient());

        webView.setHorizontalScrollBarEnabled(false); // 滚动条
        webView.setVerticalScrollBarEnabled(false);

        // init webviewSettings
        WebSettings webSetting = webView.getSettings();
        // The settings here are far fewer than in the other web activity. Script access, file
        // access, zoom controls, the database, geolocation and a custom user agent are left at
        // WebView's defaults.
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 适应屏幕
        webSetting.setSupportZoom(false);
        webSetting.setDomStorageEnabled(true); // 开启dom storage API功能
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // https下允许加载http资源
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish(webView);
    }

    @Override
    public void onBaseClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the WebView from its container before destroying it, and nulls both fields so
        // later calls do nothing.
        if (webContainer != null) {
            webContainer.removeAllViews();
            if (webView != null) {
                webView.clearHistory();
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            webContainer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }

    /**
     * Drives the progress bar and the title only, with no prompts or file choosing.
     */
    private class BeforeChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            progressBar.setProgress(progress);
            // The bar stays visible for any value below 100, such as 60, and is hidden only at
            // 100.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A non-empty caller title wins. Page titles containing "about:blank", "text/html" or
            // the not-found text are shown as empty.
            if (!TextUtils.isEmpty(pageTitle)) {
                titleBar.setTitle(pageTitle);
            } else {
                if (title.contains("about:blank") || title.contains("text/html") || title.contains("找不到网页")) {
                    titleBar.setTitle("");
                } else {
                    titleBar.setTitle(title);
                }
            }
        }

    }

    private class BeforePageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Repeats the title rule with the finished page's title.
            Tracker.onPageFinished(this, webView, url);
            if (webView != null) {
                if (!TextUtils.isEmpty(pageTitle)) {
                    titleBar.setTitle(pageTitle);
                } else {
                    String title = webView.getTitle();
                    if (title.contains("about:blank") || title.contains("text/html") || title.contains("找不到网页")) {
                        titleBar.setTitle("");
                    } else {
                        titleBar.setTitle(title);
                    }
                }
            }
        }

        /**
         * Every link, whatever its scheme, is loaded in place. Returning true keeps WebView from
         * also handling it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (webView != null) {
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Tracker.onPageStarted(this, view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时既不继续也不取消，出错的请求不会被加载
        }
    }

}
