/*
 * Update prompt that shows the new and current version and the release notes, then either sends
 * the user to a store page or downloads an APK in place and offers to install it. The action
 * button's label doubles as its state: 立即更新 or 重新安装 starts startDownload, 下载失败 closes the dialog,
 * and 立即安装 installs the file named in apkFileName through DiscountDialog. Download progress
 * arrives in onProgress, which swaps between the progress views and the button. A forced update
 * hides the close button and makes the dialog non-cancellable.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.storage.AppInfo;
import util.DiscountDialog;
import app.storage.ToastUtils2;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.AppVersionUpDto;

import config.ServerConfig;

public class UpdateAppDialog extends Dialog {

    private final TextView versionText;
    private final TextView contentText;
    private final Button actionButton;
    private final ProgressBar progressBar;
    private final TextView progressText;

    /**
     * Supplies the URL, version, notes and force flag; it is read in onCreate and startDownload,
     * so it must not be null.
     */
    private AppVersionUpDto.ResultDTO updateInfo;

    /**
     * Null until a download starts; the install branch skips installing while it is empty.
     */
    private String apkFileName;

    public UpdateAppDialog(@NonNull Context context, AppVersionUpDto.ResultDTO result) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_update_app);
        CrashSceneTag.setSceneTag(context, 244404);

        this.updateInfo = result;
        versionText = findViewById(R.id.tv_version);
        contentText = findViewById(R.id.tv_content);
        actionButton = findViewById(R.id.btn_fixed);
        progressBar = findViewById(R.id.progress_percentage);
        progressText = findViewById(R.id.progress_percentage_tv);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The button is hidden during a download, so this guard only matters if a click
                // arrives while it is gone.
                if (actionButton.getVisibility() != View.VISIBLE) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }

                String text = actionButton.getText().toString();
                if (TextUtils.equals(text, "立即更新")
                        || TextUtils.equals(text, "重新安装")) {
                    startDownload();
                } else if (TextUtils.equals(text, "下载失败")) {
                    dismiss();
                } else if (TextUtils.equals(text, "立即安装")) {
                    if (!TextUtils.isEmpty(apkFileName)) {
                        DiscountDialog.installApk(getContext(), apkFileName);
                    }
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        TextView versionCur = findViewById(R.id.tv_version_current);
        versionCur.setText("v" + AppInfo.getVersionName());
    }

    private void startDownload() {
        // URLs containing one of the store hosts open in a VIEW intent in a new task. Other URLs
        // that do not end in .apk fall back to the market page. Only .apk URLs are downloaded
        // here.
        String downloadUrl = updateInfo.getUrl();
        // 应用商店链接，跳转到应用商店下载
        if (downloadUrl.contains("app.qq.com")
                || downloadUrl.contains("fir.im/")
                || downloadUrl.contains("myapp.com")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            dismiss();
            return;
        }
        if (!downloadUrl.endsWith(".apk")) {
            AppInfo.openMarket(getContext());
            dismiss();
            return;
        }

        ToastUtils2.showText("正在下载更新包，请稍候...");
        // Outside touches no longer dismiss the dialog once a download begins.
        setCanceledOnTouchOutside(false);
        // Relative paths are prefixed with the server base URL, so "/pkg/x.apk" becomes the base
        // URL followed by that path.
        if (!downloadUrl.startsWith("http")) {
            downloadUrl = ServerConfig.getBaseUrl() + downloadUrl;
        }
        // The name is the package name, a fixed middle part, four random characters and .apk, so
        // each attempt gets a new random suffix.
        apkFileName = getContext().getPackageName() + "_2.14.0_" + AppInfo.randomString(4) + ".apk";

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressText.setText("准备中...");
        progressText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
        new DiscountDialog(getContext(), downloadUrl, apkFileName,
                new DiscountDialog.DownloadListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onProgress(int percentage) {
                        // 100 switches to the install state and -10086 to the failure state. Zero
                        // or negative values show 准备中 (preparing), and 1 to 99 show as a percent:
                        // 42 sets the bar to 42 and the text to "42%".
                        if (percentage == 100) {
                            actionButton.setText("立即安装");
                            actionButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                        } else if (percentage == -10086) {
                            actionButton.setText("下载失败");
                            actionButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                        } else if (percentage <= 0) {
                            progressBar.setProgress(percentage);
                            progressText.setText("准备中...");
                            progressText.setVisibility(View.VISIBLE);
                        } else {
                            progressBar.setProgress(percentage);
                            progressText.setText(percentage + "%");
                            progressText.setVisibility(View.VISIBLE);
                        }
                    }
                }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionText.setText("v" + updateInfo.getVersion());
        contentText.setText(updateInfo.getUpdateDescription());
        // Forced updates leave no way to close the dialog other than the action button's
        // dismissing branches.
        if (updateInfo.isIsForceUpdates()) {
            this.setCancelable(false);
            findViewById(R.id.btn_close).setVisibility(View.GONE);
        }
    }
}
