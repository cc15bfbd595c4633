/*
 * Shows driving-test question chapters for subject one and subject four in two lists for one
 * chosen vehicle type, and downloads whole question banks as PDF files. The vehicle type picked in
 * a dialog is stored in carType, relabelled and used to reload both lists from the server. Tapping
 * a chapter opens the detail screen with that type, the list's subject and the chapter id. The
 * title bar's right action opens a type-and-subject picker and asks the server for a PDF URL. It
 * then shows a path already saved in this activity, or downloads the file into external cache with
 * a progress dialog.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.ElectornicChapter;
import com.jx885.lrjk.cg.ui.adapter.ElectronicBankAdapter;
import com.jx885.lrjk.cg.ui.dialog.CarTypeDialog2;
import com.jx885.lrjk.cg.ui.dialog.SelectPdfTypeDialog;

import app.api.ApiClient;
import callback.ApiCallback;
import app.common.HttpRequest;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import download.FileCallback;
import app.helper.VipLoginHelper;
import http.HttpClient;
import net.ApiResult;
import net.ProgressInfo;

import java.io.File;
import java.util.HashMap;

public class ElectronicBankActivity extends BaseActivity {

    private RecyclerView subject1List;
    private RecyclerView subject4List;
    private TextView carTypeText;
    private TitleBar titleBar;

    private ElectronicBankAdapter subject1Adapter;
    private ElectronicBankAdapter subject4Adapter;

    /**
     * Vehicle type code sent with every chapter and detail request; 1 to 4 map to the labels in
     * switchCarType, and the starting value 1 is the first of them.
     */
    private int carType = 1;
    /**
     * Maps a built PDF file name to its full saved path for the life of this activity, so a second
     * request for the same type and subject shows the path instead of downloading again.
     */
    private HashMap<String, String> downloadedPaths = new HashMap<>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, ElectronicBankActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_electronic_bank;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initViews() {
        // Uses subject1List and subject4List, so initData must have bound them before this runs;
        // the first chapter load uses the current carType, 1 unless switched.
        subject1Adapter = new ElectronicBankAdapter();
        subject4Adapter = new ElectronicBankAdapter();
        subject1List.setAdapter(subject1Adapter);
        subject4List.setAdapter(subject4Adapter);

        subject1Adapter.setOnItemChildClickListener(this::openSubject1Chapter);
        subject4Adapter.setOnItemChildClickListener(this::openSubject4Chapter);
        loadChapters(carType);

        // The footer goes on the subject four list only, below its chapters.
        View footView = LayoutInflater.from(activity).inflate(R.layout.footview_electronic_detail, null);
        subject4Adapter.addFooterView(footView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        subject1List = findViewById(R.id.rb_km1);
        subject4List = findViewById(R.id.rb_km4);
        carTypeText = findViewById(R.id.tv_car_type);
        titleBar = findViewById(R.id.title);
        findViewById(R.id.layout_switch_cartype).setOnClickListener(this);

        titleBar.setReturnListener(this::onBackClick);
        titleBar.setSrcRightListener(this::onDownloadClick);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.layout_switch_cartype:
                new CarTypeDialog2(activity, this::switchCarType).show();
                break;

        }
    }

    private void openSubject1Chapter(BaseQuickAdapter adapter, View view, int it) {
        ElectornicChapter.ChapterBean mode = (ElectornicChapter.ChapterBean) adapter.getItem(it);
        // The subject number is fixed per list (1 here, 4 in the next listener), and carType is
        // read at tap time, so it is the type the lists were last loaded for.
        ElectronicDetailActivity.launchDetail(activity, mode.getChapterName(), carType, 1, mode.getChapterId());
    }

    private void openSubject4Chapter(BaseQuickAdapter adapter, View view, int it) {
        ElectornicChapter.ChapterBean mode = (ElectornicChapter.ChapterBean) adapter.getItem(it);
        ElectronicDetailActivity.launchDetail(activity, mode.getChapterName(), carType, 4, mode.getChapterId());

    }

    private void onBackClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDownloadClick(View v) {
        Tracker.onClick(v);
        new SelectPdfTypeDialog(activity, this::onDownloadSelected).show();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The carType here comes from the PDF dialog and shadows the field, so a download can be for a
     * different vehicle type than the lists on screen.
     */
    private void onDownloadSelected(int carType, int subject) {
        requestPdfUrl(carType, subject);
    }

    private void switchCarType(int carType) {
        // The field is stored before the reload so later chapter taps pass the new type; a code
        // outside 1 to 4 keeps the old label but is still stored and loaded.
        this.carType = carType;
        switch (carType) {
            case 1:
                carTypeText.setText("小车");
                break;
            case 2:
                carTypeText.setText("客车");
                break;
            case 3:
                carTypeText.setText("货车");
                break;
            case 4:
                carTypeText.setText("摩托车");
                break;
        }
        loadChapters(carType);
    }

    private void requestPdfUrl(final int carType, final int subject) {
        showLoading();
        // The server answers with the PDF URL as a string; a response that arrives while the
        // activity is finishing is dropped without touching any view.
        ApiClient.getInstance().fetchQuestionPdf(carType, subject, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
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
        // An empty or null URL means the server has no file, so no dialog or download starts. The
        // loading indicator is dismissed.
        if (TextUtils.isEmpty(url)) {
            dismissLoading();
            ToastUtils2.showShort("暂无可用文件下载");
            return;
        }
        String fileName = buildFileName(carType, subject);
        // The dialog is shown at once and kept, so both the cached branch and the download branch
        // can retitle it with the result.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("准备下载");
        AlertDialog dialog = builder.show();

        // Cache hit: the path stored by an earlier successful download in this activity is shown
        // without any network call.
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
                            // The path is rebuilt from the same directory and name given to
                            // FileCallback, then cached so later requests for this file name skip
                            // the download.
                            String downloadPath = activity.getExternalCacheDir().getPath() + File.separator + fileName;
                            dialog.setMessage("路径：" + downloadPath.replace("/storage/emulated/0", ""));
                            downloadedPaths.put(fileName, downloadPath);
                        }

                        @Override
                        public void onError(ApiResult<File> response) {
                            dismissLoading();
                            // On failure the dialog is closed, the server message is toasted and
                            // nothing is cached, so the next request tries the download again.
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

    private void loadChapters(int carType) {
        showLoading();
        // Both lists come from one response: its subject one part feeds the first adapter and its
        // subject four part the second.
        ApiClient.getInstance().fetchChapterList(carType, new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                ElectornicChapter bean = VipLoginHelper.parseResponseObject(response, ElectornicChapter.class);
                subject1Adapter.setNewData(bean.getSubject1());
                subject4Adapter.setNewData(bean.getSubject4());
            }

            @Override
            public void onFailure2(String failureMessage) {
                dismissLoading();
                // A failure empties both lists rather than keeping the chapters of the previous
                // vehicle type.
                subject1Adapter.setNewData(null);
                subject4Adapter.setNewData(null);
                ToastUtils2.showShort(failureMessage);
            }
        });
    }

    /**
     * Builds the PDF file name from fixed labels: type 2 with subject 4 gives the title 客车-科目四,
     * placed between the fixed prefix and the .pdf suffix. A type outside 1 to 4 leaves its part
     * empty.
     */
    private String buildFileName(int type, int subject) {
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
        String title = typeTitle + "-" +subjectTitle;
        return "懒人驾考-电子题库-" + title + ".pdf";
    }
}
