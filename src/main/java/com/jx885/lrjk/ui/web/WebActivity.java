/*
 * Hosts a CarlWebView page opened with a url extra and routes the page's callbacks back into this
 * activity. initView finds the action bar, initWebView attaches the listeners, and handleIntent
 * then reads the extras and loads the url. That order matters because handleIntent uses both the
 * action bar and the web view. The page can set the title, share content, pick images, open
 * another activity by class name, open the VIP page or report a payment result. An image pick
 * parks the web view's ValueCallback in filePathCallback until onActivityResult answers it, and
 * titleOverridden stops a title passed in the intent from being replaced by the page's own title.
 */
package com.jx885.lrjk.ui.web;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.BaseApp;
import com.jx885.library.view.ViewActionbar;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.widget.onekey.OneKeyLoginHelper;
import com.jx885.lrjk.ui.dialog.ShareDialog;

import app.helper.VipLoginHelper;

import app.track.CrashSceneTag;

import app.channel.AppUtils;
import app.channel.ResultBase;

import org.greenrobot.eventbus.EventBus;

import app.common.StatusBarUtils;

import n8.WebAssignListener;

import s7.BrowserHelper;

import app.storage.Logger;
import app.storage.ToastUtils2;

import listener.WebEventListener;

public class WebActivity extends BaseActivity implements WebEventListener {
    private CarlWebView webView;
    private Button shareButton;
    private Context context;
    /**
     * Pending file-chooser callback from the page. It is set by onChooseImage and cleared after
     * each answer.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ViewActionbar actionBar;
    /**
     * Becomes true once a non-empty title extra is applied, after which onTitle leaves the action
     * bar title alone.
     */
    private boolean titleOverridden = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context, start
     * this screen.
     */
    public static void start(Context context, String url, boolean isShowShare) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", isShowShare);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * The url and title come from the intent passed in, while the share flags, image and content
     * come from the activity's current intent. The same title value also becomes the bottom share
     * button's title, so it can be null there.
     */
    private void handleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String name = intent.getStringExtra("title");

        // 如果Intent中包含title，优先使用它
        if (!TextUtils.isEmpty(name)) {
            titleOverridden = true; // 标记标题已被覆盖
            actionBar.setTitle(name);
        }

        boolean isShowShare = getIntent().getBooleanExtra("isShowShare", false);
        boolean isShowShare2 = getIntent().getBooleanExtra("isShowShare2", false);
        String logo = getIntent().getStringExtra("image");
        String content = getIntent().getStringExtra("content");

        if (isShowShare) {
            actionBar.setBtnRight("分享");
            actionBar.setOnClickRightListener(view -> onShareClick(view));
        }
        webView.loadUrl(url);

        if (isShowShare2) {
            shareButton.setVisibility(View.VISIBLE);
            // The lambda captures the url, name, content and logo read above, so later title
            // changes from the page do not affect what this button shares.
            shareButton.setOnClickListener(view -> onShareButtonClick(name,content, url,logo, view));
        }
    }
    private void initWebView() {
        CrashSceneTag.setSceneTag(this, 244201);
        webView = findViewById(R.id.webview);
        shareButton = findViewById(R.id.webBtnShare);
        webView.setActivity(this); // Provide the activity reference to CarlWebView
        webView.setOnWebListener(this); // Handle WebEventListener callbacks
        webView.setChooseImgListener(this::onChooseImage); // Handle file chooser callback

        // Listen for keyboard show/hide
        webView.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustForKeyboard);

        // openPage treats its argument as a fully qualified activity class name inside this
        // package, not a web address. It finishes this page and then starts that class, and any
        // launch failure is only printed.
        webView.setOnWebAssignListener(new WebAssignListener() {
            @Override
            public void openPage(String url) {
                try {
                    BrowserHelper.prepare(BaseApp.getContext());
                    Logger.debug("Hyttt", "当前打开页面地址:" + url);
                    Intent startIntent = new Intent();
                    startIntent.setClassName(BaseApp.getContext().getPackageName(), url);
                    finish();
                    startActivity(startIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void openVip() {
                // A user who is not logged in gets the one-key login flow instead of the VIP page.
                if (!VipLoginHelper.isLoggedIn()) {
                    new OneKeyLoginHelper().getLoginToken(WebActivity.this, 0, 5_000,0);
                } else {
                    VipLoginHelper.openVipPage(WebActivity.this, false, "客服页面", 8);
                }
            }
        });
        // Both payment outcomes close the page. Only success posts a ResultBase event on the
        // default EventBus, before the toast and finish.
        webView.setPaySuccessListener(new CarlWebView.PaySuccessListener() {
            @Override
            public void onPaySuccess() {
                EventBus.getDefault().post(new ResultBase(1103));
                ToastUtils2.showSuccess("支付成功");
                finish();
            }

            @Override
            public void onPayCancel() {
                ToastUtils2.showWarning("取消支付");
                finish();
            }
        });
    }

    /**
     * Handler for the right action-bar button. It reports the click to both trackers around
     * checkRightButton.
     */
    private void onShareClick(View view) {
        Tracker.onClick(view);
        checkRightButton();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * Handler for the bottom share button. It opens the share dialog with the values captured in
     * handleIntent.
     */
    private void onShareButtonClick(String title, String content, String url, String imgUrl, View view) {
        Tracker.onClick(view);
        showShareDialog(title, content, url, imgUrl);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The callback is stored before the chooser is launched so that onActivityResult can deliver
     * the picked URIs to it.
     */
    private void onChooseImage(ValueCallback<Uri[]> callback) {
        filePathCallback = callback;
        openImageChooser();
    }

    /**
     * r.bottom shrinks when the keyboard opens, and subtracting the gap below the web view leaves
     * the part of the keyboard that covers it. Example: a decor height of 2000, r.bottom of 1200
     * and webView bottom of 1900 give 2000 - 1200 - 100 = 700, so the page scrolls up 700 pixels.
     * With no keyboard, r.bottom of 2000 gives -100, and the scroll resets to 0.
     */
    private void adjustForKeyboard() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getHeight();
        int keypadHeight = screenHeight - r.bottom - (screenHeight - webView.getBottom());

        if (keypadHeight > 0) {
            // Keyboard is shown
            webView.scrollTo(0, keypadHeight);
        } else {
            // Keyboard is hidden
            webView.scrollTo(0, 0);
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityReenter(int i, Intent intent) {
        super.onActivityReenter(i, intent);
    }

    @Override
    public void onBaseClick(View view) {

    }

    /**
     * Setup runs in the order the rest relies on: context and action bar first, then web view
     * listeners, then intent handling, which loads the url.
     */
    @Override
    protected void initView(Bundle bundle) {
        context = this;

        actionBar =  findViewById(R.id.mViewActionbar);
        initWebView();
        handleIntent(getIntent());
    }

    public void checkRightButton() {
        View rBtn = actionBar.getBtnRight();
        int visibility = rBtn.getVisibility();
    }

    /**
     * Only the first press of the back key is handled here; key repeats and other keys get the
     * default handling. The press is always consumed, and the activity finishes only when
     * webView.goBack() returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        if (webView.goBack()) {
            finish();
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Applies the new intent's url and title before the base handling; handleIntent shows
        // which extras come from which intent.
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPageStart(String url) {
    }

    @Override
    public void onTitle(String title) {
        // 避免覆盖Intent中设置的标题
        if (!titleOverridden) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onShare(String title, String content, String url, String imgUrl) {
        // The dialog is built on the UI thread whatever thread this page callback arrives on.
        runOnUiThread(() -> shareContent(title, content, url, imgUrl));
    }

    @Override
    public void onShowVipDialog() {
    }

    @Override
    public void onPlayVideo(String title, String url) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    private void shareContent(String title, String content, String url, String imgUrl) {
        showShareDialog(title, content, url, imgUrl);
    }

    private void openImageChooser() {
        // Only openable image content is offered. Request code 1000 ties the chooser's result to
        // the matching branch in onActivityResult.
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(getIntent, "Image Chooser"), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the result is OK, every clipData URI is collected, but a non-null dataString then
        // replaces them with that single URI. If neither is present, the callback receives null.
        // super.onActivityResult runs only on this OK-with-data path.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1000) {
                Uri[] results = null;
                if (filePathCallback != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    Logger.debug("Hyttt", "dataString:" + dataString);
                    Logger.debug("Hyttt", "clipData:" + clipData);

                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(results);
                    filePathCallback = null;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1000 && filePathCallback != null) {
            // 取消选择时也要回调，否则网页无法再次选择文件
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    private void showShareDialog(String title, String content, String url, String imgUrl) {
        // The dialog is preloaded with the same four values. Picking a type shares the listener's
        // title, content and url together with this method's imgUrl.
        ShareDialog dialog = new ShareDialog(this, new ShareDialog.OnShareListener() {
            @Override
            public void onShareSelected(int type, String title, String content, String url, String image) {
                AppUtils.shareToWeChat(WebActivity.this, title, content, url, imgUrl, type);
            }
        });
        dialog.setShareContent(title, content, url, imgUrl);
        dialog.setEnabled(true);
        dialog.show();
    }


    /**
     * Opens the page without the right-hand share button.
     */
    public static void startWithUrl(Context context, String url) {
        start(context, url, false);
    }
}
