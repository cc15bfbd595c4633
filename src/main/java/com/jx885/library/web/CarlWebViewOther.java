/*
 * A layout wraps a WebView with a progress bar and a retry button. It loads http-prefixed URLs in
 * place and hands other schemes back to the WebView's default handling. The page client records
 * the current URL, switches between the page and the error button, and reports page starts and
 * titles to the listener. The chrome client turns page alerts, confirms and prompts into native
 * toasts and dialogs, and it drives the progress bar. setActivity installs both clients and the
 * settings and supplies the context the dialogs use, so it must be called before pages are loaded.
 */
package com.jx885.library.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.R;

import java.net.URLDecoder;

import dialog.ConfirmDialog;
import prompt.PromptDialog;

import listener.WebEventListener;

import app.storage.AppInfo;
import app.storage.Logger;

public class CarlWebViewOther extends ConstraintLayout  {
    /**
     * Set only in setActivity and used as the context for toasts and dialogs, so it stays null
     * until then.
     */
    private Activity activity;
    private WebView webView;
    private Button errorButton;
    private ProgressBar progressBar;
    /**
     * May be null; every use checks it first.
     */
    private WebEventListener webListener;
    /**
     * The last URL passed to loadUrl or seen on an http page start or finish; the error button
     * reloads it.
     */
    private String url;

    /**
     * This is a prefix test only: "https" passes, null or empty fails, and anything failing it is
     * left to default WebView handling.
     */
    private boolean isHttpUrl(String pUrl) {
        return !TextUtils.isEmpty(pUrl) && pUrl.startsWith("http");
    }

    private final WebViewClient pageClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides the page and shows the retry button; passing 100 to setProgress hides the
            // progress bar.
            webView.setVisibility(INVISIBLE);
            errorButton.setVisibility(VISIBLE);
            setProgress(100);
            if(webListener != null) {
                webListener.onTitleChanged("提示");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Tracker.onPageStarted(this, view, url, favicon);
            Logger.info("info", "onPageStarted--->" + url);
            // Non-http loads still reach the superclass but leave url, visibility, progress and
            // the listener untouched.
            if (!isHttpUrl(url)) {
                super.onPageStarted(view, url, favicon);
                Logger.debug("WebView", "Handle url with system~~");
            } else {
                // Recording the URL here means a later retry reloads the page actually reached,
                // not only the one first requested.
                CarlWebViewOther.this.url = url;
                super.onPageStarted(view, url, favicon);
                webView.setVisibility(VISIBLE);
                errorButton.setVisibility(INVISIBLE);
                // Progress 0 makes the bar visible again after an earlier finish or error hid it.
                setProgress(0);
                if(webListener != null) {
                    webListener.onPageStarted(url);
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            Tracker.onPageFinished(this, view, url);
            if (!isHttpUrl(url)) {
                super.onPageFinished(view, url);
                Logger.debug("WebView", "Handle url with system~~");
            } else {
                CarlWebViewOther.this.url = url;
                super.onPageFinished(view, url);
                setProgress(100);
                // The title is forwarded only when the WebView reports one and a listener is set.
                if(webView.getTitle() != null && webListener != null) {
                    webListener.onTitleChanged(webView.getTitle());
                }
            }
        }

        // 重写此方法才能够处理在浏览器中的按键事件。
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        // 重写此方法表明点击网页里面的链接还是在当前的WebView里跳转，不跳到浏览器那边。
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Decoding serves only the http check and the log. If it fails, the raw URL is checked
            // instead, and in every case the undecoded URL is what gets loaded.
            String decodedUrl = url;
            try {
                decodedUrl = URLDecoder.decode(url, "UTF-8");
                Logger.debug("WebView", "shouldOverrideUrlLoading's url is :" + decodedUrl);
            } catch (Exception e) {
                Logger.error("WebView", "Catch error when decoding. Error message : " + e);
            }
            // Returning false lets the WebView handle non-http schemes itself; http links are
            // loaded into this same view, and returning true stops the default navigation from
            // also running.
            if (!isHttpUrl(decodedUrl)) {
                super.shouldOverrideUrlLoading(view, url);
                Logger.debug("WebView", "Handle url with system~~");
                return false;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the request instead of proceeding.
            handler.cancel();
        }
    };
    /**
     * Used as the prompt dialog's dismiss listener, so every dismissal cancels the page's prompt
     * result.
     */
    private static void cancelPrompt(final JsPromptResult result, final DialogInterface dialog) {
        result.cancel();
    }

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if(webListener != null) {
                webListener.onTitleChanged(title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            Logger.info("info", "onJsAlert url=" + url + ";message=" + message);
            // Shows the alert text as a short toast and confirms at once, so the page's alert()
            // returns without waiting for the user; returning true keeps WebView from showing its
            // own dialog.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            // The page's confirm() waits until one of the two buttons calls cancel or confirm, and
            // tapping outside does not close the dialog.
            final ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setContent("提示", message, "取消", "确定");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    result.cancel();
                }

                @Override
                public void onConfirm() {
                    result.confirm();
                }
            });
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, final JsPromptResult result) {
            // On confirm, the text the user typed becomes the page's prompt() result; on cancel,
            // prompt() gets no value.
            PromptDialog dialog = new PromptDialog(activity, message, "确定");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setListener(new PromptDialog.PromptListener() {
                @Override
                public void onConfirm(String input) {
                    // The typed input is the page's answer to its prompt.
                    result.confirm(input);
                }

                @Override
                public void onCancel() {
                    result.cancel();
                }
            });
            // Dismissal also cancels the result, so closing the dialog by any route releases the
            // waiting page.
            dialog.setOnDismissListener(d -> cancelPrompt(result, d));
            dialog.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A value below 100 shows the bar at that value; 100 hides it.
            setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    };

    public CarlWebViewOther(Context context) {
        super(context);
        initView(context, null);
    }

    public CarlWebViewOther(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CarlWebViewOther(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Only inflates the layout and finds the bar, the WebView and the error button; attrs is not
     * read, and settings and clients wait for setActivity.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_webview, this, true);
        webView = findViewById(R.id.webview_webview);
        progressBar = findViewById(R.id.webview_progress);
        //错误
        errorButton = findViewById(R.id.webview_err);
        errorButton.setOnClickListener(this::onErrorClick);

    }

    /**
     * Retries the recorded URL through loadUrl, so the retry goes through the same availability
     * check.
     */
    private void onErrorClick(View v) {
        loadUrl(url);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Values at or above 100 hide the bar rather than fill it: a finish passes 100 and hides the
     * bar, while a progress event of 40 shows it at 40.
     */
    private void setProgress(int progress) {
        if(progress >= 100) {
            progressBar.setVisibility(GONE);
        } else {
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
        }
    }
    public String getUrl() {
        return url;
    }

    public String getWebTitle() {
        return webView.getTitle();
    }

    public void loadUrl(String url) {
        // The URL is stored even when it is not loaded, so the error button can retry it. When
        // AppInfo.isAvailable() is false, only the error button is shown and the page is left as
        // it is.
        this.url = url;
        if(AppInfo.isAvailable()) {
            webView.loadUrl(this.url);
        } else {
            errorButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns false when there is no history, so the caller can decide what to do instead, such as
     * close the screen.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setActivity(Activity activity) {
        this.activity = activity;
        // Turns on JavaScript, DOM storage and database storage for page scripts, and turns off
        // zoom, file access and password saving.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The suffix is appended to the existing user agent on each call.
        settings.setUserAgentString(settings.getUserAgentString() + "; JX885_ANDROID");
        settings.setAllowFileAccess(false);

        settings.setDatabaseEnabled(true);
        settings.setSavePassword(false);
        // 不允许https和http混用
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.requestFocus(); // 触屏焦点
        // Until these clients are installed, page events, script dialogs and progress are not
        // routed through this view.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(pageClient);
    }

    /**
     * Receives page starts and title changes; it may be left null.
     */
    public void setOnWebListener(WebEventListener webListener) {
        this.webListener = webListener;
    }

}
