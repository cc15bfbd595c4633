/*
 * Shows one sign explanation as HTML in a WebView, under a title taken from the launch extras.
 * launch puts title and content in the standard EXTRA_TITLE and EXTRA_TEXT slots, and initData
 * reads them back. The content is wrapped in html tags and loaded with the signs_jjss asset folder
 * as base URL, so relative image paths inside it resolve to files there.
 */
package com.jx885.lrjk.cg.ui.signs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

import app.common.StatusBarUtils;

public class SignsDetailSSActivity extends BaseActivity {


    private void onReturnClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * content is an HTML fragment, not plain text; NEW_TASK allows starting from a non-activity
     * context.
     */
    public static void launch(Context context, String title, String content) {
        Intent intent = new Intent();
        intent.setClass(context, SignsDetailSSActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signs_detail_ss;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle bundle) {
        CrashSceneTag.setSceneTag(this, 244237);

        // getExtras is used directly, so the activity expects to be opened through launch.
        String title = getIntent().getExtras().getString(Intent.EXTRA_TITLE);
        String content = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setTitle(title);
        titleBar.setReturnListener(view -> onReturnClick(view));
        WebView webView = findViewById(R.id.content);
        String html = "<html>" + content + "</html>";
        // A base URL is given, unlike plain loadData, so relative references in the fragment load
        // from the signs_jjss assets.
        webView.loadDataWithBaseURL("file:///android_asset/signs/signs_jjss/", html, "text/html", "utf-8", null);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View v) {

    }
}
