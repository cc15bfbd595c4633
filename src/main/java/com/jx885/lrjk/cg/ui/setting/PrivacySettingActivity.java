/*
 * initData titles the bar and registers the activity as click listener for three rows. The clicks
 * arrive in onBaseClick, which switches on the row id. Each row opens either an in-app web page or
 * the system settings page, and the status bar is painted white.
 */
package com.jx885.lrjk.cg.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;

import app.common.StatusBarUtils;
import app.helper.AgreementUrls;

/**
 * 隐私设置: the privacy policy and the user agreement pages, and the system page where the app's
 * permissions are granted or taken back.
 */
public class PrivacySettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setTitle("隐私设置");
        // The back arrow only finishes this activity.
        titleBar.setReturnListener(v -> finish());
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.permission_setting).setOnClickListener(this);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.privacy_policy:
                // This row opens PRIVACY_URL, a different constant from the PRIVACY_POLICY_URL the
                // consent dialog links to.
                WebViewActivity.start(this, AgreementUrls.PRIVACY_URL, "隐私政策");
                break;
            case R.id.user_agreement:
                WebViewActivity.start(this, AgreementUrls.USER_AGREEMENT_URL, "用户协议");
                break;
            case R.id.permission_setting:
                // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI opens this app's own
                // details page in system Settings. That is where its permissions are granted or
                // revoked.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null)));
                break;
            default:
                break;
        }
    }
}
