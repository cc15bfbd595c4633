/*
 * Lets a user report a problem with a question. The user picks a correction type from a two-column
 * grid, writes a required description, and can add a phone number and up to three photos before
 * submitting. initData reads the intent extras and wires the views. initViews builds the type list
 * from the explanation and recyclerView that initData sets, so it relies on initData having run
 * first. On submit with photos, PhotoUploadTask calls uploadPhoto for each photo, which collects
 * URLs in uploadedUrls and counts them in uploadedCount; once the count reaches the number of
 * photos, submitCorrection sends everything. Without photos, submitCorrection runs at once with an
 * empty URL list.
 */
package com.jx885.lrjk.cg.learn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.imageloader.BGAImage;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.adapter.CorrectionAdapter;
import com.jx885.module.learn.storage.CorrectionBean;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import async.AsyncRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.common.HttpRequest;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

import app.storage.LogUtil;
import app.storage.ToastUtils2;

import callback.ApiCallback;

public class CorrectionActivity extends BaseActivity {

    /**
     * Read from the serialNumber extra, 0 when absent, and sent unchanged with the report.
     */
    private int serialNumber;
    private CorrectionAdapter adapter;
    private RecyclerView recyclerView;
    private EditText descriptionInput;
    private TextView submitView;
    private TextView countView;
    private TextView picCountView;
    private EditText phoneInput;
    BGASortableNinePhotoLayout photoLayout;

    /**
     * Correction types shown in the grid, filled once by initViews.
     */
    private final List<CorrectionBean> correctionBeans = new ArrayList<>();

    private String questionId = "";
    private String explanation = "";
    /**
     * Set only through the adapter listener; it stays 0 until the user taps a type, and
     * submitCorrection sends whatever value it holds.
     */
    private int correctionType;

    @Override
    public void onBaseClick(View v) {

    }

    private void onSubmitClick(View v) {

        // Trimming first means a description of only spaces counts as empty, so the required field
        // can't be passed with blanks.
        String trim = descriptionInput.getText().toString().trim().trim();
        if (trim.length() == 0) {
            ToastUtils2.showText("您有必填项未填写");
            return;
        }
        String phone = phoneInput.getText().toString().trim();

        int itemCount = photoLayout.getItemCount();
        // With photos, the report is not sent here; the upload task starts the uploads, and the
        // last successful one triggers submitCorrection.
        if (itemCount > 0) {
            showLoading();
            AsyncRunner.execute(new PhotoUploadTask(CorrectionActivity.this, ""));
        }
        else {
            // Clearing drops URLs left from an earlier attempt, so a report without photos sends
            // an empty list.
            uploadedUrls.clear();
            submitCorrection();
        }

    }

    private void onBackClick(View v) {
        finish();
    }

    private void onHistoryClick(View v) {
        MyCorrectionActivity.start(activity);
    }

    private void updatePicCount() {
        // Shows the current photo count against the limit of three, e.g. 2/3.
        picCountView.setText(String.format("%d/3", photoLayout.getItemCount()));
    }

    private void choosePhotos() {
        // Caps this pick at the free slots: with one photo already added, at most 2 more can be
        // chosen, keeping the total at three.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(engine.PictureImageEngine.createEngine())
                .setMaxSelectNum(3 - photoLayout.getItemCount())
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener callback) {
                        // Luban compresses each chosen image, skipping those under 100 KB, and
                        // reports each result back to the picker keyed by its source.
                        Luban.with(context)
                                .load(source)
                                .ignoreBy(100)
                                .setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onError(String source, Throwable e) {
                                        if (callback != null) {
                                            // A failed compression is reported with a null path,
                                            // so that item has no compress path and onResult falls
                                            // back to its real path.
                                            callback.onCallback(source, null);
                                        }
                                    }

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        if (callback != null) {
                                            callback.onCallback(source, compressFile.getAbsolutePath());
                                        }
                                    }
                                }).launch();
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        ArrayList<String> compressPaths = new ArrayList<>();
                        for (LocalMedia localMedia : result) {
                            // The compressed path is added when there is one; otherwise the
                            // original file path is used.
                            String compressPath = localMedia.getCompressPath();
                            if (TextUtils.isEmpty(compressPath)) {
                                compressPath = localMedia.getRealPath();
                            }
                            compressPaths.add(compressPath);
                        }

                        // Appends to the photos already in the layout rather than replacing them,
                        // then refreshes the counter.
                        photoLayout.addMoreData(compressPaths);
                        updatePicCount();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Sends no explanation extra, so initViews sees an empty explanation and does not offer type
     * 3.
     */
    public static void start(Context context, String questionId, int serialNumber) {
        Intent intent = new Intent(context, CorrectionActivity.class);
        intent.putExtra("questionId", questionId);
        intent.putExtra("serialNumber", serialNumber);
        context.startActivity(intent);
    }

    /**
     * A non-empty explanation here adds type 3 to the options built in initViews.
     */
    public static void startWithExplanation(Context context, String explanation, String questionId, int serialNumber) {
        Intent intent = new Intent(context, CorrectionActivity.class);
        intent.putExtra("explanation", explanation);
        intent.putExtra("questionId", questionId);
        intent.putExtra("serialNumber", serialNumber);
        context.startActivity(intent);
    }

    /**
     * Shared with PhotoUploadTask, which resets both before each round; uploadPhoto's success
     * handler updates them on the UI thread.
     */
    int uploadedCount = 0;
    ArrayList<String> uploadedUrls = new ArrayList<>();

    /**
     * Uploads one photo. The URLs are appended in the order the uploads finish, not in the
     * layout's order.
     */
    final void uploadPhoto(String photo) {
        final File file = new File(photo);
        // 调用上传文件API
        final ApiClient apiClient = ApiClient.getInstance();
        apiClient.uploadFile(file, new ApiCallback() {
            @Override
            public void onSuccess(String url) {
                LogUtil.d("saveToInternet004", url);
                //上传成功后的处理
                runOnUiThread(() -> {
                    uploadedCount++;
                    uploadedUrls.add(url);
                    // 如果所有图片都已上传完成，则提交
                    finishIfAllUploaded();
                });
            }

            // Compares against the layout's current count: with 3 photos, only the third success
            // submits. If one upload fails, the count stays short (e.g. 2 of 3) and nothing is
            // sent.
            private void finishIfAllUploaded() {
                // 如果所有图片都已上传完成，则提交
                if (uploadedCount >= photoLayout.getItemCount()) {
                    submitCorrection();
                }
            }

            @Override
            public void onError(String error) {
                LogUtil.d("saveToInternet003", error);
                // Ending the loading state lets the user tap submit again, which starts a new
                // upload task that resets the counters.
                dismissLoading();
                ToastUtils2.showText(error);
            }
        });
    }

    /**
     * Reads the description and phone again at send time. It sends them with the type, question
     * id, serial number and the collected URLs.
     */
    private void submitCorrection() {
        String description = descriptionInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        // 提交反馈
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.submitQuestionError(
                correctionType,
                questionId,
                description,
                serialNumber,
                uploadedUrls,
                phone,
                new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure(String errorMessage) {
                        dismissLoading();
                        ToastUtils2.showText(errorMessage);
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The screen closes only after the server accepts the report; on failure
                        // it stays open with the input kept.
                        dismissLoading();
                        ToastUtils2.showText("提交完成,感谢您的反馈");
                        finish();
                    }
                });
    }

    private void setCorrectionType(int correctionType) {
        this.correctionType = correctionType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_correction;
    }

    @Override
    protected void initViews() {
        // Ids are 1, 2, 3, 4 and 99; type 3 is added only when an explanation extra was given.
        correctionBeans.add(new CorrectionBean(1, "题干有误"));
        correctionBeans.add(new CorrectionBean(2, "答案有误"));
        if (!TextUtils.isEmpty(explanation)) {
            correctionBeans.add(new CorrectionBean(3, "技巧不好用"));
        }
        correctionBeans.add(new CorrectionBean(4, "图片不清晰"));
        correctionBeans.add(new CorrectionBean(99, "其他"));

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CorrectionAdapter();
        // setCorrectionType is the only place correctionType changes, so the adapter's callback
        // decides the type that is sent.
        adapter.setListener(this::setCorrectionType);

        recyclerView.setAdapter(adapter);

        adapter.setData(correctionBeans);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Registers the image loader the BGA photo widgets draw with, before the photo layout is
        // looked up and used.
        BGAImage.setImageLoader(new image.PhotoPickerImageLoader());
        // getStringExtra gives null for a missing extra, replacing the empty defaults; the
        // TextUtils.isEmpty check in initViews treats null as empty.
        explanation = getIntent().getStringExtra("explanation");
        questionId = getIntent().getStringExtra("questionId");
        serialNumber = getIntent().getIntExtra("serialNumber", 0);

        recyclerView = findViewById(R.id.rv_correction);
        descriptionInput = findViewById(R.id.et_correction);
        submitView = findViewById(R.id.tv_correction);
        photoLayout = findViewById(R.id.photosSnpl);
        countView = findViewById(R.id.tv_count);
        picCountView = findViewById(R.id.tv_pic_count);
        phoneInput = findViewById(R.id.et_phone);

        // Shows 0/3 before any photo is added.
        updatePicCount();

        photoLayout.setDelegate(new BGASortableNinePhotoLayout.Delegate() {
            @Override
            public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout photoLayout, int i, int i1, ArrayList<String> arrayList) {

            }

            @Override
            public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
                choosePhotos();
            }

            @Override
            public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

            }

            @Override
            public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
                // Removing a photo frees a slot, so both the counter and the next picker limit
                // follow the layout's count.
                sortableNinePhotoLayout.removeItem(position);
                updatePicCount();
            }
        });

        submitView.setOnClickListener(this::onSubmitClick);

        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(this::onBackClick);
        titleBar.setTextRightListener(this::onHistoryClick);

        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // Shows the typed length against 200, e.g. 57/200.
                countView.setText(len + "/200");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
