/*
 * Shows a PDF from the "url" intent extra in a PDFView and lets the title bar's right button save
 * it to the external cache directory. initData binds the views and handlers, and initViews then
 * loads the URL into the PDF view. downloadPdf shows one AlertDialog that is updated with
 * progress, the saved path or a dismissal on error. It also remembers localPath so a later tap
 * shows the same file instead of downloading again. onDestroy releases the PDF view.
 */
package com.jx885.lrjk.ui.pdf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.ui.view.PDFView;

import java.io.File;

import http.HttpClient;

import app.common.StatusBarUtils;
import app.common.ToastUtils2;

import download.FileCallback;

import net.Progress;
import net.ApiResult;

public class PDFPreviewActivity extends BaseActivity {

    private TitleBar titleBar;
    private com.jx885.lrjk.ui.view.PDFView pdfView;
    private String url;
    /**
     * localPath is null until a download succeeds; after that every download tap shows this path
     * and makes no request.
     */
    private String localPath;

    /**
     * Each call first shows the dialog. It then either reports the saved path or starts one HTTP
     * download, whose callbacks update that same dialog.
     */
    private void downloadPdf() {
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.showShort("暂无可用文件下载");
            return;
        }
        // The file name is the current time in milliseconds plus ".pdf", so each new download gets
        // a distinct name.
        String fileName = System.currentTimeMillis() + ".pdf";
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("准备下载");
        AlertDialog dialog = builder.show();

        if (!TextUtils.isEmpty(localPath)) {
            builder.setMessage("下载完成");
            dialog.setTitle("下载完成");
            // The shared-storage prefix is removed for display. For example,
            // "/storage/emulated/0/Android/x.pdf" shows as "/Android/x.pdf".
            dialog.setMessage("路径：" + localPath.replace("/storage/emulated/0", ""));
            return;
        }
        // The file goes to the app's external cache directory, and the request is tagged with this
        // activity.
        HttpClient.get(url).tag(this).execute(new FileCallback(activity.getExternalCacheDir().getPath(), fileName) {

            @Override
            public void onSuccess(ApiResult<File> response) {
                builder.setMessage("下载完成");
                dialog.setTitle("下载完成");
                // The saved path is rebuilt from the same directory and file name that were handed
                // to FileCallback.
                localPath = activity.getExternalCacheDir().getPath() + File.separator + fileName;
                dialog.setMessage("路径：" + localPath.replace("/storage/emulated/0", ""));
            }

            @Override
            public void onError(ApiResult<File> response) {
                super.onError(response);
                ToastUtils2.showShort(response.getMessage());
                // On error the dialog is closed, so the next tap starts over with a new file name.
                dialog.dismiss();
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // Progress shows currentSize and totalSize as they arrive, with "KB" appended.
                dialog.setMessage("下载进度\n" + progress.currentSize + "KB/" + progress.totalSize + "KB");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_preview;
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    protected void initViews() {
        // pdfView is assigned in initData, so this needs initData to have run first; otherwise
        // pdfView is still null here.
        url = getIntent().getStringExtra("url");
        pdfView.loadUrl(url);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pdfView = findViewById(R.id.pdf_view);
        titleBar = findViewById(R.id.title);
        // The back arrow closes the screen, and the right-hand text starts the download.
        titleBar.setReturnListener(this::onCloseClick);
        titleBar.setTextRightListener(this::onDownloadClick);
    }

    private void onCloseClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDownloadClick(View v) {
        Tracker.onClick(v);
        downloadPdf();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBaseClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The PDF view is released after super.onDestroy and holds no resources once the activity
        // is gone.
        pdfView.release();
    }
}
