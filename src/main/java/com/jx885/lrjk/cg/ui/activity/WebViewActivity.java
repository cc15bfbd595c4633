/*
 * Hosts one full-screen WebView that loads the URL given to start() and shows either the caller's
 * title or the page's own title in the title bar. initData must run before initViews, because
 * initData calls initWebView to create the WebView inside the layout's container and initViews
 * then loads the URL into it. Pages reach the host through the "HostApp" JavaScript object. A file
 * input opens an image or video source dialog, and the pick comes back through onActivityResult to
 * whichever pending callback field is set. The back button and the title bar's return button both
 * step back through page history before closing.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.storage.Logger;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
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

import java.util.List;

import listener.ConfirmListenerHelper;
import listener.DialogListener;

import app.common.DialogUtils;
import app.common.PhotoPicker;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private FrameLayout webContainer;
    private ProgressBar progressBar;
    private TitleBar titleBar;

    /**
     * Taken from the "webTitle" extra. When it is non-empty it replaces every page's own title;
     * when the extra is absent it is null and page titles are used.
     */
    private String pageTitle;

    // 等待文件选择结果的回调
    public ValueCallback<Uri> filePathCallback;
    /**
     * A pending file-input request: the page's input waits until one value, or null, is delivered.
     * The value comes from handleChooserResult or clearFileCallbacks, and each of them nulls the
     * field afterwards so nothing is delivered twice.
     */
    public ValueCallback<Uri[]> filePathsCallback;

    private void onReturnClick(View v) {
        Tracker.onClick(v);
        goBackOrFinish(webView);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Steps back one history entry if there is one and otherwise closes the activity. After
     * onDestroy has nulled webView this does nothing.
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

    /**
     * The extra keys here must match the ones read in initViews.
     */
    public static void start(Context context, String loadUrl, String webTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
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
        // With a null or empty URL nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(loadUrl)) {
            webView.loadUrl(loadUrl);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244228);

        titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(this::onReturnClick);

        webContainer = findViewById(R.id.view_web);
        progressBar = findViewById(R.id.progressBar_web);

        // Runs after the container lookup because initWebView adds the new WebView to
        // webContainer.
        initWebView();
    }

    /**
     * Sends null to cancel the pending request. Only one callback is cleared per call, and the
     * single-Uri one is checked first.
     */
    private void clearFileCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (filePathsCallback != null) {
            filePathsCallback.onReceiveValue(null);
            filePathsCallback = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // 初始化webview
        if (webView != null) {
            webView.destroy();
        }
        // Built in code with the application context instead of being inflated, so the WebView
        // does not hold the activity as its context.
        webView = new WebView(getApplicationContext());
        webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Exposes JsBridge to page scripts as window.HostApp, for example HostApp.startLogin().
        webView.addJavascriptInterface(new JsBridge(), "HostApp");
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());

        webView.setHorizontalScrollBarEnabled(false); // 滚动条
        webView.setVerticalScrollBarEnabled(false);

        // init webviewSettings
        WebSettings webSetting = webView.getSettings();
        String userAgent = webSetting.getUserAgentString();
        Logger.log(userAgent);
        // Pages see the default user agent followed by " AndroidAPP/1.0.0".
        webSetting.setUserAgentString(userAgent + " AndroidAPP/1.0.0");
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setJavaScriptEnabled(true); // enable javaSript=
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过js打开新窗口
        webSetting.setAllowFileAccess(true); // enable access local file
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 适应屏幕
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(false);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setDomStorageEnabled(true); // 开启dom storage API功能
        webSetting.setGeolocationEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND); //Flash是否可用
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // https下允许加载http资源
        //H5的数据库
        webSetting.setDatabaseEnabled(true);
        // Geolocation permission data is kept in the app's private "database" directory.
        String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setGeolocationDatabasePath(dbPath);
        // 拒绝保存密码
        webSetting.setSavePassword(false);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null list from parseResult is handled as a cancelled pick, so the pending callback
        // gets null and the page's input is released.
        List<Uri> uris = PhotoPicker.parseResult(activity, requestCode, resultCode, data);
        if (uris != null) {
            handleChooserResult(uris);
        } else {
            clearFileCallbacks();
        }
    }

    /**
     * Expects a non-empty list when it is not null. Only the first Uri is passed on, so picking
     * three images delivers one Uri to the page.
     */
    private void handleChooserResult(List<Uri> resultUris) {
        if (filePathCallback != null) {
            if (resultUris != null) {
                filePathCallback.onReceiveValue(resultUris.get(0));
            } else {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = null;
        } else if (filePathsCallback != null) {
            if (resultUris != null) {
                Uri[] _uris = {resultUris.get(0)};
                Logger.tag("BaseActivity").d("上传路径：" + _uris[0].getPath());
                filePathsCallback.onReceiveValue(_uris);
            } else {
                filePathsCallback.onReceiveValue(null);
            }
            filePathsCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish(webView);
    }

    @Override
    public void onBaseClick(View v) {

    }

    /**
     * Detaches the WebView from its container before destroying it, then nulls both fields so
     * later back presses do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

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
        // Forwards the pause so the WebView suspends its own processing while the activity is
        // hidden.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }

    private class JsBridge {

        @JavascriptInterface
        public void jsFunc(final String keywords) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void startLogin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 调用登录入口
                    ToastUtils2.showShort("开启登录界面");
                }
            });
        }

        @JavascriptInterface
        public void startWeiXin(final String str) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 调用微信支付
                    ToastUtils2.showShort("调用微信支付：" + str);
                }
            });
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The answer is passed straight to WebView's callback. The retain flag is false, so
            // the choice is not remembered, and cancelling the dialog counts as a refusal.
            new AlertDialog.Builder(WebViewActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", (d, w) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (d, w) -> callback.invoke(origin, false, false))
                    .setOnCancelListener(d -> callback.invoke(origin, false, false))
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            progressBar.setProgress(progress);
            // Progress runs from 0 to 100. At 35 the bar is shown at 35; only at exactly 100 is it
            // hidden.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The caller's title always wins. Otherwise any page title containing "about:blank",
            // "text/html" or the not-found text is shown as an empty title.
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

        // For Android 5.0+
        @Override
        @TargetApi(21)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathsCallback, FileChooserParams fileChooserParams) {
            String acceptType = fileChooserParams.createIntent().getType();
            Logger.tag("BaseActivity").d("文件类型For Android 5.0+:" + acceptType);
            // Keeps the callback for onActivityResult. Returning true tells WebView that the app
            // will deliver the result itself.
            WebViewActivity.this.filePathsCallback = filePathsCallback;
            // 调用系统图库
            showChooserFor(acceptType);
            return true;
        }

        private void showChooserFor(String acceptType) {
            Logger.tag("BaseActivity").d("进入系统图库");
            // The code chooses the dialog: 1 for an image type, 2 for a video type, and 0 for
            // anything else. For example, "video/mp4" gives 2.
            int what = 0;
            if (acceptType.contains("image")) {
                what = 1;
            } else if (acceptType.contains("video")) {
                what = 2;
            }
            showFileSourceDialog(what);
        }

    }

    /**
     * Code 0, or any code with no dialog, cancels the pending callback at once. When a dialog is
     * shown, cancelling it by back or an outside tap also cancels the callback.
     */
    public void showFileSourceDialog(int what) {
        Dialog dialog = null;
        if (what == 1) {
            dialog = PhotoPicker.showImageSourceDialog(activity, false);
        } else if (what == 2) {
            dialog = PhotoPicker.showVideoSourceDialog(activity);
        }
        // 取消监听，设置filePathCallback的值
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    clearFileCallbacks();
                }
            });
        } else {
            clearFileCallbacks();
        }
    }


    private class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Applies the same title rule as onReceivedTitle to the title the finished page
            // reports.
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

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // 拦截Url，可以用在加载网页前拦截，用本地客户端做处理
            if (webView != null) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    webView.loadUrl(url);
                } else if (url.startsWith("weixin://")) {
                    DialogUtils.showDefaultMessageDialog(activity, "", "复制微信号成功！快打开微信进行搜索并添加客服参与活动吧！", new String[]{getString(R.string.ang_cancel), getString(R.string.ang_determine)},
                            new int[]{getResources().getColor(R.color.ang_007AFF), getResources().getColor(R.color.ang_007AFF)}, new DialogListener() {
                                @Override
                                public void cancel() {
                                    playClickSoundIfEnabled();
                                }

                                @Override
                                public void onClose() {
                                    ConfirmListenerHelper.onClose(this);
                                }

                                @Override
                                public void onConfirm(Dialog dialog) {
                                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(webIntent);
                                    dialog.dismiss();
                                }
                            });
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Tracker.onPageStarted(this, view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // WebViewClient's default handling cancels the load, so a page with a certificate
            // error does not load.
            super.onReceivedSslError(view, handler, error);
        }
    }

}
