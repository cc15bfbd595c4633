/*
 * Shows an available app version from an UpdateDto and drives its download and install. One action
 * button works as a state machine keyed by its own text: "立即更新" or "重新安装" starts a download,
 * "下载失败" retries only for a forced update and otherwise closes, and "立即安装" installs the file named
 * by apkName. startDownload sends the URL one of three ways: listed host substrings open in a view
 * activity, .apk links download through DiscountDialog with progress shown where the button was,
 * and anything else opens the app market. When isForce is 1, the close button is hidden and
 * cancelling is blocked.
 */
package com.jx885.lrjk.cg.ui.dialog;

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

import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.http.BaseAction;
import com.jx885.library.util.Common;
import util.DiscountDialog;
import com.jx885.library.util.UtilToast;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.UpdateDto;

/**
 * 版本更新弹窗
 */
public class UpdateDialog extends Dialog {

    /**
     * Supplies the version text, content, URL and isForce flag. It is read by the constructor,
     * onCreate and startDownload.
     */
    private UpdateDto version;
    private final TextView tv_version;
    private final TextView tv_content;
    private final Button btn_fixed;
    private final ProgressBar progress_percentage;
    private final TextView progress_percentage_tv;
    /**
     * Null until a download starts. The install branch skips an empty name, so an install tap with
     * no download does nothing.
     */
    private String apkName;

    public UpdateDialog(Context context, UpdateDto version) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_update_app);

        this.version = version;

        tv_version = findViewById(R.id.tv_version);
        tv_content = findViewById(R.id.tv_content);

        btn_fixed = findViewById(R.id.btn_fixed);

        progress_percentage = findViewById(R.id.progress_percentage);
        progress_percentage_tv = findViewById(R.id.progress_percentage_tv);

        // 点击 立即更新
        btn_fixed.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Drops taps while the button is hidden during a download.
            if (btn_fixed.getVisibility() != View.VISIBLE) {
                return;
            }

            String text = btn_fixed.getText().toString();

            // The button text is the state, so any change to these literals, here or in the
            // progress callback, breaks this dispatch.
            if (TextUtils.equals(text, "立即更新") || TextUtils.equals(text, "重新安装")) {
                startDownload();
            } else if (TextUtils.equals(text, "下载失败")) {
                // Only a forced update retries after a failure. Otherwise the dialog simply
                // closes.
                if (version.getIsForce() == 1) {
                    startDownload();
                } else {
                    dismiss();
                }
            } else if (TextUtils.equals(text, "立即安装")) {
                if (!TextUtils.isEmpty(apkName)) {
                    DiscountDialog.installApk(getContext(), apkName);
                }
            }
        });

        // 点击 关闭
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });

        ((TextView)findViewById(R.id.tv_version_current)).setText("v" + Common.thisVersion());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs on first show, so the new version text and content are filled in then, not
        // in the constructor.
        tv_version.setText("v" + version.getVersion());
        tv_content.setText(version.getContent());

        // 强制更新则不能关闭弹窗
        if (version.getIsForce() == 1) {
            setCancelable(false);
            findViewById(R.id.btn_close).setVisibility(View.GONE);
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        String apkUrl = version.getUrl();

        // These are plain substring checks, so a match anywhere in the URL takes this branch
        // before the .apk test.
        if (apkUrl.contains("app.qq.com")
                || apkUrl.contains("fir.im/")
                || apkUrl.contains("myapp.com")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
            // NEW_TASK lets the activity start even when getContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            dismiss();
            return;
        }

        if (apkUrl.endsWith(".apk")) {
            UtilToast.show("正在下载更新包，请稍候...");
            // Outside touches no longer close the dialog mid-download. Back-press still can,
            // unless the update is forced.
            this.setCanceledOnTouchOutside(false);

            // 拼出 OSS 的全路径
            if (!apkUrl.startsWith("http")) {
                // A relative path gets the OSS prefix. Anything starting with "http", including
                // https, is used as is.
                apkUrl = BaseAction.getOSSPath() + apkUrl;
            }

            // 用版本号 + 随机数 保证升级文件不会重复名称
            apkName = getContext().getPackageName() + ("_" + version.getVersion() + "_" + Common.getRandom(4)) + ".apk";

            // 更改提示为0
            progress_percentage.setVisibility(View.VISIBLE);
            progress_percentage.setMax(100);
            progress_percentage_tv.setText("准备中...");
            progress_percentage_tv.setVisibility(View.VISIBLE);
            // Hiding the button also makes the guard above ignore taps until the callback shows it
            // again.
            btn_fixed.setVisibility(View.GONE);

            // 开始下载
            new DiscountDialog(getContext(), apkUrl, apkName, progress -> {
                // With the bar's max at 100, progress maps straight onto it. 100 switches to
                // install, -10086 to the failed state, and other values update the bar.
                if (progress == 100) {
                    btn_fixed.setText("立即安装");
                    btn_fixed.setVisibility(View.VISIBLE);
                    progress_percentage.setVisibility(View.GONE);
                    progress_percentage_tv.setVisibility(View.GONE);
                } else if (progress == -10086){
                    btn_fixed.setText("下载失败");
                    btn_fixed.setVisibility(View.VISIBLE);
                    progress_percentage.setVisibility(View.GONE);
                    progress_percentage_tv.setVisibility(View.GONE);
                } else {
                    // Values at or below zero, other than -10086, set the bar and show the
                    // "准备中..." text instead of a percentage.
                    if (progress <= 0) {
                        progress_percentage.setProgress(progress);
                        progress_percentage_tv.setText("准备中...");
                        progress_percentage_tv.setVisibility(View.VISIBLE);
                    } else {
                        progress_percentage.setProgress(progress);
                        progress_percentage_tv.setText(progress + "%");
                        progress_percentage_tv.setVisibility(View.VISIBLE);
                    }
                }
            }).start();
        } else {
            // 调起市场进入APP详情进行更新
            Common.openApplicationMarket(getContext());
            dismiss();
        }
    }
}
