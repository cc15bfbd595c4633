/*
 * Hosts a WebView inside a ConstraintLayout with a progress bar and a retry button, and routes the
 * page's navigation, dialogs and JavaScript calls to native code. The host activity calls setUp
 * first to configure settings, install both clients and expose the bridge, then calls loadUrl,
 * which records the starting host in appUrl. The WebViewClient intercepts each link: payment
 * schemes, VIP links and configured rules go to native handlers, links to other hosts go to an
 * external browser, and same-host links load in place. Bridge calls that touch the WebView go
 * through MessageHandler, while page and pay events go to the optional listeners.
 */
package com.jx885.lrjk.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.baidu.mobstat.a0_2;
import com.blankj.utilcode.util.GsonUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.App;
import com.jx885.lrjk.R;
import com.jx885.lrjk.http.model.BeanStaticParam;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import n8.WebAssignListener;
import app.config.RuleConfig;
import dialog.ConfirmDialog;
import prompt.PromptDialog;
import config.ServerConfig;

import app.storage.AppInfo;
import app.storage.LogUtil;
import app.storage.Logger;
import app.storage.ToastUtils2;

import listener.WebEventListener;

/**
 * The three constructors all call initView, so the layout's views exist once construction
 * finishes, but nothing loads or responds to links until setUp has run.
 */
public class CarlWebView extends ConstraintLayout {
    private Activity activity;
    private String url;
    // 应用用 loadUrl 打开的地址；只有它所在主机的链接在本页（带原生接口）里加载
    private String appUrl;

    private FileChooserListener fileChooserListener;
    private WebAssignListener webAssignListener;
    private WebEventListener webListener;
    private PaySuccessListener paySuccessListener;

    private ProgressBar progressBar;
    private WebView webView;
    private Button errorButton;

    // 加载失败之后的重试
    private final View.OnClickListener retryClickListener = view -> {
        Tracker.onClick(view);
        loadUrl(url);
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    };

    /**
     * Keeps url set to the last http(s) page that started or finished loading, and switches
     * between the page and the error button.
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        // 页面加载结束时调用
        public void onPageFinished(WebView view, String url) {
            Tracker.onPageFinished(this, view, url);
            // Non-http loads such as data or custom schemes skip the url update, so a retry still
            // reloads the last real web page.
            if (isInvalidUrl(url)) {
                super.onPageFinished(view, url);
                Logger.debug("WebView", "onPageFinished--->无效的url：" + url);
            } else {
                CarlWebView.this.url = url;
                super.onPageFinished(view, url);
                setProgress(100);

                if (webView.getTitle() != null && webListener != null) {
                    webListener.onTitle(webView.getTitle());
                }
            }
        }

        // 页面加载开始时调用
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            Tracker.onPageStarted(this, view, url, bitmap);
            if (isInvalidUrl(url)) {
                super.onPageStarted(view, url, bitmap);
                Logger.debug("WebView", "onPageStarted--->无效的url：" + url);
            } else {
                Logger.info("WebView", "onPageStarted--->" + url);

                CarlWebView.this.url = url;
                super.onPageStarted(view, url, bitmap);

                // A new load hides the error button left by an earlier failure and shows the page
                // again. Progress restarts from zero.
                webView.setVisibility(VISIBLE);
                errorButton.setVisibility(INVISIBLE);
                setProgress(0);

                if (webListener != null) {
                    webListener.onPageStart(url);
                }
            }
        }

        // On a load error the page is hidden and the retry button is shown. Setting progress to
        // 100 hides the bar. The listener is given a fixed title in place of the page's title.
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            CarlWebView.this.webView.setVisibility(INVISIBLE);
            errorButton.setVisibility(VISIBLE);
            errorButton.setOnClickListener(retryClickListener);
            setProgress(100);

            if (webListener != null) {
                webListener.onTitle("提示");
            }
        }

        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        /**
         * 拦截url地址，实现自定义本地页面跳转
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url1) {
            LogUtil.log("decoded_url", url1);
            //微信支付和支付宝支付
            try {
                // Payment-app schemes are handed to the system as a view intent. If no app can
                // take the intent, startActivity throws, and the catch returns false.
                if (url1.startsWith("weixin://") || url1.startsWith("alipays://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url1));
                    getContext().startActivity(intent);
                    return true;
                }
            } catch (Exception ignored) {
                return false;
            }

            // Pages from this payment host get a Referer header set to
            // ServerConfig.getHostUrl(""). Without that header the page is loaded with the plain
            // request.
            if (url1.contains("https://wx.tenpay.com")) {
                Map<String, String> extraHeaders = new HashMap<>();
                String referer = ServerConfig.getHostUrl("");
                Logger.debug("Referer", referer);
                extraHeaders.put("Referer", referer);
                view.loadUrl(url1, extraHeaders);
                return true;
            }

            //点击网页上的vip
            if (url1.startsWith("lrstu://vip") || url1.startsWith("https://lrstu/vip")) {
                if (webAssignListener != null) {
                    webAssignListener.openVip();
                }
                return true;
            }

            try {
                if (!TextUtils.isEmpty(RuleConfig.getRules())) {
                    JSONArray jsonArray = new JSONArray(RuleConfig.getRules());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BeanStaticParam.BeanRule beanRule = GsonUtils.fromJson(jsonArray.get(i).toString(), BeanStaticParam.BeanRule.class);
                        if (beanRule.getType() == 99) {
                            if (url1.contains(beanRule.getUrl())) {
                                Logger.debug("Hyttt", "当前链接跳转开通会员页面链接:" + beanRule.getUrl());
                                if (webAssignListener != null) {
                                    webAssignListener.openVip();
                                    return true;
                                }
                            }
                        } else {
                            if (url1.contains(beanRule.getUrl())) {
                                Logger.debug("Hyttt", "当前链接跳转指定地址链接:" + beanRule.getUrl());
                                if (webAssignListener != null) {
                                    webAssignListener.openPage(beanRule.getLocation());
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Decoding turns "%3A%2F%2F" into "://", so an event link whose target is
            // percent-encoded is still recognised. The host check further down uses the raw url1.
            String decoded_url = url1;
            try {
                decoded_url = URLDecoder.decode(url1, "UTF-8");
            } catch (Exception e) {
                decoded_url = url1;
            }

            // 无效的url
            if (isInvalidUrl(decoded_url)) {
                if (decoded_url.startsWith("qnmlrjk://jx885.com/?event=")) {
                    String url2 = decoded_url.replace("qnmlrjk://jx885.com/?event=", "");
                    if (!TextUtils.isEmpty(url2)) {
                        App.openUrlInWebView(activity, url2);
                    }
                    return true;
                }
                return false;
            }

            // 别的主机的链接用外部浏览器打开，不把原生接口交给它
            if (!TextUtils.equals(Uri.parse(url1).getHost(), Uri.parse(appUrl).getHost())) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url1)));
                return true;
            }

            // 刷新加载网页
            view.loadUrl(url1);
            return true;
        }
    };

    /**
     * Replaces the page's JavaScript alert, confirm and prompt with native UI, and forwards
     * progress, title and file-chooser events.
     */
    private final WebChromeClient webChromeClient = new WebChromeClient() {
        public void onCloseWindow(WebView webView) {
            super.onCloseWindow(webView);
        }

        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            Logger.info("info", "onJsAlert url=" + url + ";message=" + message);
            // An alert becomes a short toast and is confirmed at once, so the page's script does
            // not stay blocked.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            jsResult.confirm();
            return true;
        }

        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setContent("提示", message, "取消", "确定");
            // Touches outside the dialog do not close it, so the page's pending confirm is
            // answered only through the cancel or confirm button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    jsResult.cancel();
                }

                @Override
                public void onConfirm() {
                    jsResult.confirm();
                }
            });
            dialog.show();
            return true;
        }

        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            PromptDialog dialog = new PromptDialog(activity, message, "确定");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setListener(new PromptDialog.PromptListener() {
                @Override
                public void onCancel() {
                    jsPromptResult.cancel();
                }

                @Override
                public void onConfirm(String result) {
                    jsPromptResult.confirm(result);
                }
            });
            // Closing the dialog without pressing a button cancels the prompt, so the script
            // waiting for it is still released.
            dialog.setOnDismissListener(dialogInterface -> jsPromptResult.cancel());
            dialog.show();
            return true;
        }

        public void onProgressChanged(WebView webView, int newProgress) {
            setProgress(newProgress);
            super.onProgressChanged(webView, newProgress);
        }

        public void onReceivedTitle(WebView webView, String title) {
            if (webListener != null) {
                webListener.onTitle(title);
            }
            super.onReceivedTitle(webView, title);
        }

        // Returning true means the view takes charge of the request. The listener gets the
        // callback and must pass it the chosen Uris.
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            if (fileChooserListener != null) {
                fileChooserListener.onChooseFile(valueCallback);
            }
            return true;
        }
    };

    private final MessageHandler messageHandler = new MessageHandler(this);

    public CarlWebView(Context context) {
        super(context);
        initView(context, null);
    }

    public CarlWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet);
    }

    public CarlWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context, attributeSet);
    }

    private boolean isInvalidUrl(String url) {
        return TextUtils.isEmpty(url) || !url.startsWith("http");
    }


    /**
     * Registered under the name Jx885WebApi, so page scripts call these methods by their exact
     * names. They run on a WebView background thread, which is why loading and reloading are
     * posted to MessageHandler and not done directly.
     */
    private class JsBridge {
        JsBridge() {
        }

        @JavascriptInterface
        public void JumpAppBrowser(String url) {
            if (isInvalidUrl(url)) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        }

        @JavascriptInterface
        public void PlayVideo(String url, String name) {
            if (TextUtils.isEmpty(name)) {
                return;
            }

            if (webListener != null) {
                webListener.onPlayVideo(url, name);
            }
        }

        @JavascriptInterface
        public void Share(String title, String content, String url, String imgUrl) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (webListener != null) {
                webListener.onShare(title, content, url, imgUrl);
            }
        }

        @JavascriptInterface
        public void WebViewFinish() {
            activity.finish();
        }

        @JavascriptInterface
        public void WebViewLoadUrl(String url) {
            if (isInvalidUrl(url)) {
                return;
            }
            // The what code 11 matches MessageHandler's loadUrlWhat, so the URL is loaded on the
            // handler's thread.
            messageHandler.sendMessage(messageHandler.obtainMessage(11, url));
        }

        @JavascriptInterface
        public void WebViewLoadUrlController(String url) {
            if (isInvalidUrl(url)) {
                return;
            }

            // Opens the link in a new WebActivity screen with sharing turned off, and this page
            // stays as it is.
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("isShowShare", false);
            activity.startActivity(intent);
        }

        @JavascriptInterface
        public void WebViewRefresh() {
            // The what code 12 matches reloadWhat.
            messageHandler.sendEmptyMessage(12);
        }

        @JavascriptInterface
        public void copyToClipboard(String result) {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            AppInfo.copyToClipboard(result);
            ToastUtils2.showSuccess("已复制");
        }

        @JavascriptInterface
        public void payCancel() {
            if (paySuccessListener != null) {
                paySuccessListener.onPayCancel();
            }
        }

        @JavascriptInterface
        public void paySuccess() {
            if (paySuccessListener != null) {
                paySuccessListener.onPaySuccess();
            }
        }

        @JavascriptInterface
        public void showOpenVipDialog() {
            if (webListener != null) {
                webListener.onShowVipDialog();
            }
        }
    }

    /**
     * The no-argument Handler constructor binds the handler to the looper of the thread that
     * builds the view. Holding the view through a WeakReference means queued messages do not keep
     * it alive, and messages that arrive after it has been collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private final int loadUrlWhat;
        private final int reloadWhat;
        private final WeakReference<CarlWebView> viewRef;

        {
            // The instance initializer runs before the constructor body, so both codes are set
            // before any message can arrive.
            loadUrlWhat = 11;
            reloadWhat = 12;
        }

        MessageHandler(CarlWebView carlWebView) {
            viewRef = new WeakReference<>(carlWebView);
        }

        public void handleMessage(@NonNull Message message) {
            CarlWebView carlWebView = viewRef.get();
            if (carlWebView == null) {
                return;
            }

            if (message.what == loadUrlWhat) {
                carlWebView.webView.loadUrl((String) message.obj);
            } else if (message.what == reloadWhat) {
                carlWebView.webView.reload();
            }
        }
    }

    /**
     * The retry listener is attached here as well, so the error button works even when the first
     * loadUrl fails before any load error is reported.
     */
    private void initView(Context context, AttributeSet attributeSet) {
        View.inflate(context, R.layout.view_webview, this);
        webView = findViewById(R.id.webview_webview);
        progressBar = findViewById(R.id.webview_progress);
        errorButton = findViewById(R.id.webview_err);
        errorButton.setOnClickListener(retryClickListener);
    }

    /**
     * Any value of 100 or more hides the bar. For example, 40 shows the bar at 40, and both 100
     * and 120 hide it.
     */
    private void setProgress(int progress) {
        if (progress >= 100) {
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

    // 无法后退时返回true
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    /**
     * This sets both the current url and the allowed host. The retry button calls this method with
     * the last page url, so a retry also moves appUrl to that page's host.
     */
    public void loadUrl(String url) {
        this.url = url;
        appUrl = url;
        if (AppInfo.isNetworkAvailable()) {
            webView.loadUrl(this.url);
        } else {
            errorButton.setVisibility(VISIBLE);
            errorButton.setOnClickListener(retryClickListener);
        }
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void setUp(Activity _activity, boolean isUseCache) {
        activity = _activity;

        WebSettings settings = webView.getSettings();
        a0_2.m(_activity, webView, webChromeClient);

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(isUseCache ? 1 : -1);
        settings.setUserAgentString(settings.getUserAgentString() + "; JX885_ANDROID_" + AppInfo.getVersionName() + "; appId=lrstu");
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setSavePassword(false);

        webView.requestFocus();
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.addJavascriptInterface(new JsBridge(), "Jx885WebApi");
    }

    /**
     * Same as setUp without the cache preference, so pages load in the default cache mode.
     */
    public void setActivity(Activity activity) {
        setUp(activity, false);
    }

    public void setChooseImgListener(FileChooserListener fileChooserListener) {
        this.fileChooserListener = fileChooserListener;
    }

    public void setOnWebAssignListener(WebAssignListener webAssignListener) {
        this.webAssignListener = webAssignListener;
    }

    public void setOnWebListener(WebEventListener webListener) {
        this.webListener = webListener;
    }

    public void setPaySuccessListener(PaySuccessListener paySuccessListener) {
        this.paySuccessListener = paySuccessListener;
    }

    /**
     * Gets the WebView's file callback, and must call it with the picked Uris or null so the
     * page's file input completes.
     */
    public interface FileChooserListener {
        void onChooseFile(ValueCallback<Uri[]> valueCallback);
    }


    /**
     * Called when page scripts invoke paySuccess or payCancel on the bridge.
     */
    public interface PaySuccessListener {
        void onPaySuccess();
        void onPayCancel();
    }
}
