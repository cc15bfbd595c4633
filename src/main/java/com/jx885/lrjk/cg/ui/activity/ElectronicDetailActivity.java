/*
 * Shows the question records of one chapter for a vehicle type and subject passed in through
 * intent extras, and downloads that type's and subject's whole question bank as a PDF.
 * launchDetail packs title, carType, subject and chapterId into the intent. initData reads them
 * back, sets the title bar from buildTitle and loads the chapter once. The download works as on
 * the bank list screen: request a URL, then reuse a path already saved in downloadedPaths, or
 * download into external cache with a progress dialog.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.LearnDto;
import com.jx885.lrjk.cg.ui.adapter.ElectronicDetailAdapter;

import app.api.ApiClient;
import callback.ApiCallback;
import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import download.FileCallback;
import app.helper.VipLoginHelper;
import http.HttpClient;
import net.ApiResult;
import net.ProgressInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ElectronicDetailActivity extends BaseActivity {

    private RecyclerView recordList;
    private TitleBar titleBar;

    private ElectronicDetailAdapter detailAdapter;

    /**
     * Per-activity map from PDF file name to saved path; it starts empty for each detail screen,
     * so a file downloaded on another screen instance is fetched again here.
     */
    private HashMap<String, String> downloadedPaths = new HashMap<>();

    /**
     * The extra keys here must match those read in initData and loadRecords; the title extra
     * becomes the header text above the records.
     */
    public static void launchDetail(Context context, String title, int carType, int subject, String chapterId) {
        Intent intent = new Intent(context, ElectronicDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("carType", carType);
        intent.putExtra("subject", subject);
        intent.putExtra("chapterId", chapterId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_electronic_detail;
    }

    /**
     * Left empty because all view binding and setup happen in initData.
     */
    @Override
    protected void initViews() {}

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing extras default to 0; carType 0 matches no label in buildTitle, so the title's
        // type part stays empty.
        int carType = getIntent().getIntExtra("carType", 0);
        int subject = getIntent().getIntExtra("subject", 0);
        recordList = findViewById(R.id.rv);
        titleBar = findViewById(R.id.title);
        titleBar.setTitle(buildTitle(carType, subject));

        titleBar.setReturnListener(this::onBackClick);
        // The lambda captures the type and subject read from the intent, so the download is for
        // this screen's pair and does not use chapterId.
        titleBar.setSrcRightListener(v -> onDownloadClick(carType, subject, v));

        detailAdapter = new ElectronicDetailAdapter();
        recordList.setAdapter(detailAdapter);
        String chapterId = getIntent().getStringExtra("chapterId");
        // Loaded once per activity instance, with no loading indicator for this request.
        loadRecords(carType, subject, chapterId);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {

        }
    }

    private void onBackClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDownloadClick(int carType, int subject, View v) {
        Tracker.onClick(v);
        // No picker is shown here: the download request goes straight out for this screen's type
        // and subject.
        requestPdfUrl(carType, subject);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestPdfUrl(final int carType, final int subject) {
        showLoading();
        ApiClient.getInstance().fetchQuestionPdf(carType, subject, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                // A response arriving after the activity began finishing is dropped, so no dialog
                // is shown on a closing screen.
                if (activity.isFinishing()) {
                    return;
                }

                downloadPdf(carType, subject, data);
            }

            @Override
            public void onError(String message) {
                dismissLoading();
            }
        });
    }

    private void downloadPdf(int carType, int subject, String url) {
        if (TextUtils.isEmpty(url)) {
            dismissLoading();
            ToastUtils2.showShort("暂无可用文件下载");
            return;
        }
        String fileName = buildFileName(carType, subject);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("准备下载");
        AlertDialog dialog = builder.show();

        // A path saved by an earlier successful download on this screen skips the network and is
        // shown right away, with the primary external storage prefix stripped from the display.
        String path = downloadedPaths.get(fileName);
        if (!TextUtils.isEmpty(path)) {
            dismissLoading();
            builder.setMessage("下载完成");
            dialog.setTitle("下载完成");
            dialog.setMessage("路径：" + path.replace("/storage/emulated/0", ""));
        } else {
            HttpClient.create(url)
                    .tag(this)
                    .execute(new FileCallback(activity.getExternalCacheDir().getPath(), fileName) {
                        @Override
                        public void onSuccess(ApiResult<File> response) {
                            dismissLoading();
                            builder.setMessage("下载完成");
                            dialog.setTitle("下载完成");
                            String downloadPath = activity.getExternalCacheDir().getPath() + File.separator + fileName;
                            dialog.setMessage("路径：" + downloadPath.replace("/storage/emulated/0", ""));
                            // Cached only after success, keyed by the same file name passed to
                            // FileCallback, so a failed download is tried again on the next tap.
                            downloadedPaths.put(fileName, downloadPath);
                        }

                        @Override
                        public void onError(ApiResult<File> response) {
                            dismissLoading();
                            super.onError(response);
                            ToastUtils2.showShort(response.getMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void downloadProgress(ProgressInfo progressInfo) {
                            super.downloadProgress(progressInfo);
                            builder.setMessage("下载进度\n" + progressInfo.currentSize + "KB/" + progressInfo.totalSize + "KB");
                        }
                    });
        }
    }

    private void loadRecords(int type, int subject, String chapterId) {
        ApiClient.getInstance().fetchChapterQuestions(type, subject, chapterId, new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // A null parsed payload leaves the list empty and shows no message.
                String data = VipLoginHelper.parseResponseString(response);
                if (data != null) {
                    @SuppressLint("InflateParams")
                    View headView = LayoutInflater.from(activity).inflate(R.layout.headview_electronic_detail, null);
                    @SuppressLint("InflateParams")
                    View footView = LayoutInflater.from(activity).inflate(R.layout.footview_electronic_detail, null);
                    TextView textView = headView.findViewById(R.id.tv_title);
                    textView.setText(getIntent().getStringExtra("title"));
                    // Header and footer are added on each successful load, so this relies on
                    // loadRecords running once per adapter.
                    detailAdapter.addHeaderView(headView);
                    detailAdapter.addFooterView(footView);
                    // The payload is parsed as a JSON array of record objects, which replaces the
                    // adapter's data.
                    List<LearnDto.RecordsDTO> answerResultDtoList = JsonUtils.fromJsonList(data, LearnDto.RecordsDTO.class);
                    detailAdapter.setNewData(answerResultDtoList);
                }
            }

            @Override
            public void onFailure2(String failureMessage) {
                ToastUtils2.showShort(failureMessage);
            }
        });
    }

    /**
     * Shares buildTitle with the title bar, so the file name carries the same type and subject
     * labels as the screen title.
     */
    private String buildFileName(int type, int subject) {
        String title = buildTitle(type,subject);
        return "懒人驾考-电子题库-" + title + ".pdf";
    }

    /**
     * Maps type 1 to 4 and subject 1 or 4 to fixed labels joined by a hyphen; type 3 with subject
     * 1 gives 货车-科目一.
     */
    private String buildTitle(int type, int subject) {
        String typeTitle = "";
        switch (type) {
            case 1:
                typeTitle = "小车";
                break;
            case 2:
                typeTitle = "客车";
                break;
            case 3:
                typeTitle = "货车";
                break;
            case 4:
                typeTitle = "摩托车";
                break;
        }

        String subjectTitle = "";
        switch (subject) {
            case 0:
                typeTitle = "全部";
                break;
            case 1:
                subjectTitle = "科目一";
                break;
            case 4:
                subjectTitle = "科目四";
                break;
        }
        return typeTitle + "-" + subjectTitle;
    }
}
