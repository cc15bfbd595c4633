/*
 * Shows one refund request, which start passes as a serialized RecordsDTO under the "data" extra.
 * initData binds every view and wires the clicks, then initViews fills in the applicant details,
 * up to three score pictures and the result section. setStatusView picks the badge colour and text
 * from status 0, 1 or 2 and hides the rows that status does not need. Tapping a picture opens a
 * preview of the same index. Only one preview dialog is kept in imageDialog, and it is closed in
 * onDestroy.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dialog.ImagePreviewDialog;
import app.storage.ImageLoader;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.blankj.utilcode.util.ColorUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.RefundRecordRes.RecordsDTO;

import java.util.List;

/**
 * @Description 退款申请详情
 */
public class MyRefundRecordDetailActivity extends BaseActivity {

    private RecordsDTO record;

    private TextView applyTimeView;
    private ShadowLayout resultLayout;
    private TextView resultText;
    private TextView handleTimeView;
    private TextView handleResultHintView;
    private TextView handleResultView;
    private TextView refundMethodHintView;
    private TextView refundMethodView;

    private TextView nameView;
    private TextView phoneView;
    private TextView idCardView;
    private ImageView pic1View;
    private ImageView pic2View;
    private ImageView pic3View;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_refund_record_details;
    }

    @Override
    protected void initViews() {
        // The key must match the one start writes. Without that extra getSerializableExtra returns
        // null, so this screen must be opened through start.
        record = (RecordsDTO) getIntent().getSerializableExtra("data");

        nameView.setText(record.getUserName());
        phoneView.setText(record.getPhone());
        idCardView.setText(record.getIdCard());

        // Each call returns quietly when the list is too short; with two URLs, pic3View keeps its
        // layout default.
        loadScorePic(0);
        loadScorePic(1);
        loadScorePic(2);

        applyTimeView.setText(record.getCreateTime());
        handleTimeView.setText(record.getExamineTime());
        handleResultView.setText(record.getRemarks());
        // The status is applied last because the pending case overwrites the handle time set just
        // above with "-".
        setStatusView(record.getStatus());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleBar titlebar = findViewById(R.id.title);
        titlebar.setReturnListener(this::onReturnClick);
        applyTimeView = findViewById(R.id.tv_apply_time);
        resultLayout = findViewById(R.id.sl_result);
        resultText = findViewById(R.id.tv_result);
        handleTimeView = findViewById(R.id.tv_handle_time);
        handleResultHintView = findViewById(R.id.tv_handle_result_hint);
        handleResultView = findViewById(R.id.tv_handle_result);
        refundMethodHintView = findViewById(R.id.tv_refund_method_hint);
        refundMethodView = findViewById(R.id.tv_refund_method);
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
        idCardView = findViewById(R.id.tv_idf);
        pic1View = findViewById(R.id.iv_pic1);
        pic2View = findViewById(R.id.iv_pic2);
        pic3View = findViewById(R.id.iv_pic3);
        pic1View.setOnClickListener(this);
        pic2View.setOnClickListener(this);
        pic3View.setOnClickListener(this);
    }

    private void onReturnClick(View view) {
        Tracker.onClick(view);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * size() - 1 < index means index >= size. With two URLs, index 2 gives 1 < 2 and returns. An
     * index above 2 passes the guard but matches no case.
     */
    private void loadScorePic(int index) {
        List<String> scoreUrlList = record.getScoreUrlList();

        if (scoreUrlList == null || scoreUrlList.size() - 1 < index) {
            return;
        }

        switch (index) {
            case 0:
                ImageLoader.loadImage(pic1View, record.getScoreUrlList().get(index), R.mipmap.default_loadimage);
                break;
            case 1:
                ImageLoader.loadImage(pic2View, record.getScoreUrlList().get(index), R.mipmap.default_loadimage);
                break;
            case 2:
                ImageLoader.loadImage(pic3View, record.getScoreUrlList().get(index), R.mipmap.default_loadimage);
                break;
        }
    }

    private ImagePreviewDialog imageDialog;

    private void showScorePic(int index) {
        List<String> scoreUrlList = record.getScoreUrlList();

        // This uses the same bounds guard as loadScorePic, so tapping an empty picture slot does
        // nothing.
        if (scoreUrlList == null || scoreUrlList.size() - 1 < index) {
            return;
        }

        String url = scoreUrlList.get(index);

        // Any preview still showing is dismissed before the field is replaced, so at most one
        // dialog is open and none is left unreferenced.
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismiss();
        }

        imageDialog = new ImagePreviewDialog(activity, url);
        imageDialog.show();
    }

    /**
     * Only "2" maps to 零钱转账; any other value, including null, which "2".equals accepts, shows
     * 原路返回.
     */
    private void setRefundMethod(String refundFrom) {
        String content;
        if ("2".equals(refundFrom)) {
            content = "零钱转账";
        } else {
            content = "原路返回";
        }
        refundMethodView.setText(content);
    }

    /**
     * A status other than 0, 1 or 2 leaves every view as the layout defines it.
     */
    private void setStatusView(int status) {
        switch (status) {
            // A rejected request keeps the remarks row but hides the refund method rows.
            case 0:
                resultLayout.setLayoutBackground(ColorUtils.getColor(R.color.color_EC8095));
                resultText.setText("不通过");
                resultText.setTextColor(ColorUtils.getColor(R.color.white));
                refundMethodHintView.setVisibility(View.GONE);
                refundMethodView.setVisibility(View.GONE);
                break;
            case 1:
                resultLayout.setLayoutBackground(ColorUtils.getColor(R.color.colorGrey2));
                handleTimeView.setText("-");// 待处理，审核时间设置为：-
                resultText.setText("待处理");
                resultText.setTextColor(ColorUtils.getColor(R.color.color_574C5A));
                handleResultView.setVisibility(View.GONE);// 不显示操作结果
                handleResultHintView.setVisibility(View.GONE);// 不显示操作结果
                refundMethodHintView.setVisibility(View.GONE);// 不显示退款方式
                refundMethodView.setVisibility(View.GONE);// 不显示退款方式
                break;
            // A refunded request hides the remarks row and fills the refund method from
            // getRefundFrom instead.
            case 2:
                resultLayout.setLayoutBackground(ColorUtils.getColor(R.color.colorGreen));
                resultText.setText("已退款");
                resultText.setTextColor(ColorUtils.getColor(R.color.white));
                handleResultView.setVisibility(View.GONE);// 不显示操作结果
                handleResultHintView.setVisibility(View.GONE);// 不显示操作结果
                setRefundMethod(record.getRefundFrom());// 设置退款方式
                break;
        }
    }

    @Override
    public void onBaseClick(View view) {
        // Each picture id maps to the same index used by loadScorePic, so tapping pic2 previews
        // the second URL.
        switch (view.getId()) {
            case R.id.iv_pic1:
                showScorePic(0);
                break;
            case R.id.iv_pic2:
                showScorePic(1);
                break;
            case R.id.iv_pic3:
                showScorePic(2);
                break;
        }
    }

    public static void start(Context context, RecordsDTO record) {
        Intent intent = new Intent(context, MyRefundRecordDetailActivity.class);
        // The record travels as a Serializable extra under "data", the key that initViews reads
        // back.
        intent.putExtra("data", record);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismiss();
        }
        super.onDestroy();
    }
}
