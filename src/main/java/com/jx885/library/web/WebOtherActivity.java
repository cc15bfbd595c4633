/*
 * Shows the web page named by the intent's "url" extra, and loads a new page when a later intent
 * arrives. The toolbar title follows the page title. The toolbar's navigation button closes the
 * screen, while the back key first walks back through the web history.
 */
package com.jx885.library.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.jx885.library.R;
import com.jx885.library.view.BaseActivity;

import listener.WebEventListener;

public class WebOtherActivity extends BaseActivity implements WebEventListener {
    private CarlWebViewOther carlWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_other);
        super.onCreate(savedInstanceState);
        // carlWebView is assigned only in initViews, so this load relies on initViews having run
        // by now.
        loadIntentUrl(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        loadIntentUrl(intent);
        super.onNewIntent(intent);
    }

    private void loadIntentUrl(final Intent intent) {
        // A missing extra yields null, which loadUrl stores and passes on.
        String url = intent.getStringExtra("url");
        carlWebView.loadUrl(url);
    }

    @Override
    public void initViews() {
        super.initViews();

        Toolbar tabBar = findViewById(R.id.actionbar);
        carlWebView = findViewById(R.id.webview);
        carlWebView.setActivity(this);
        carlWebView.setOnWebListener(this);

        tabBar.setNavigationOnClickListener(this::onNavigationClick);
        setSupportActionBar(tabBar);
    }

    private void onNavigationClick(View v) {
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key press is handled: it goes back one page, or closes the screen
        // when there is no history. Repeats from a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            boolean isBack = carlWebView.goBack();
            if(!isBack) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageStarted(String title) {
    }

    @Override
    public void onPageFinished(String title, String url) {
    }

    @Override
    public void onTitleChanged(String title) {
        // The action bar exists because initViews installs the toolbar as it.
        getSupportActionBar().setTitle(title);
    }
    @Override
    public void onWebError(String code, String msg, String url, String title) {
    }

    @Override
    public void onWebClosed() {
    }
}
