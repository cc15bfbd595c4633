/*
 * Prepares a practice session for one question category: it shows the stored car type, subject and
 * city, lets the user change them, and starts the learn screen. classifyIds holds the category.
 * loadNewRuleClassify swaps it for the id the server lists under the new-rule name.
 * queryPracticeCount reads the local learn-record database off the main thread, then picks the
 * button labels and stores practiceCount. The primary button continues from that count, while the
 * reset button deletes the stored records and starts over. A receiver registered in initData and
 * removed in onDestroy hides the ad container, and onResume reloads the stored choices and
 * refreshes the count each time the screen is shown.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.button.MaterialButton;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.ClassifyOuterLayerBean;
import com.jx885.lrjk.cg.ui.bases.BaseActivity;
import com.jx885.lrjk.cg.ui.dialog.CarTypeDialog;
import com.jx885.lrjk.cg.ui.dialog.SwitchSubjectDialog;
import com.jx885.lrjk.cg.ui.dialog.AdvertCloseDialog;
import com.jx885.lrjk.ui.city.CityPickerActivity;
import com.jx885.module.learn.common.EnumLearnType;

import async.AsyncRunner;

import java.util.List;

import task.AsyncTask;
import task.VoidAsyncTask;

import app.common.Prefs;
import app.common.ToastUtils2;

import app.storage.LogUtil;
import app.storage.MmkvProvider;
import app.storage.Logger;

import callback.ObjectCallback;

import app.api.ApiClient;

public class ReadyLearn41Activity extends BaseActivity {

    /**
     * carType is re-read from preferences in every onResume with a default of 1. carTypeFilter is
     * only read: it is passed unchanged to the learn screen by the reset button.
     */
    private int carType, carTypeFilter;
    /**
     * 科目类型
     */
    private int subject;
    /**
     * 城市 id
     */
    private String cityId, cityName;
    private TextView cityText, subjectText, carTypeText;
    private MaterialButton primaryButton, resetButton;
    /**
     * Last value computed by queryPracticeCount, never negative. The continue path passes it on to
     * the learn screen.
     */
    private int practiceCount;
    /**
     * Fallback id used until queryClassify returns a classify with the matching name. It keeps the
     * primary and reset buttons usable before the network answers or when the request fails.
     */
    private String[] classifyIds = {"1509766479299293186"};

    private void loadNewRuleClassify() {
        ApiClient.getInstance().queryClassify(new ObjectCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback's data is cast to a list of outer-layer DTOs. Only the first entry
                // whose name equals the label is used. For example, if the second entry matches,
                // classifyIds becomes a one-element array holding that entry's id and the count is
                // refreshed. With no match the previous ids stay in place and no refresh happens.
                for (ClassifyOuterLayerBean.OuterLayerDTO outer : (List<ClassifyOuterLayerBean.OuterLayerDTO>) data) {
                    if ("新规题目".equals(outer.getClassifyName())) {
                        classifyIds = new String[]{outer.getClassifyId()};
                        refreshPracticeCount();
                        break;
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /** 显示车型选择弹窗 */
    private void showCarTypePicker() {
        // The dialog hands the chosen type to applyCarType, which updates the label and reloads
        // the count and classify.
        new CarTypeDialog(activity, this::applyCarType).show();
    }

    /** 查询分类的练习进度，更新按钮文案 */
    private void queryPracticeCount(String[] classifyId) {
        // A null array skips the query entirely, leaving the buttons and practiceCount as they
        // were.
        if (classifyId == null) return;
        AsyncRunner.execute(new AsyncTask<String, Integer>("") {
            @Override
            public Integer doInBackground(String input) {
                // A result of -1 means "no records". In that case practiceCount is reset to 0.
                if (RoomCommon.getLearnRecordDao().getRecordCount(VipLoginHelper.concatFirstTwo(classifyId)) > 0) {
                    // Both DAO calls receive the same key built from classifyId, so the count and
                    // the record check refer to the same category.
                    return RoomCommon.getLearnRecordDao().getPracticeCount(VipLoginHelper.concatFirstTwo(classifyId));
                } else {
                    return -1;
                }
            }

            @Override
            public void onPostExecute(Integer integer) {
                // A classify with no records resets the count, so the buttons show "start".
                practiceCount = integer != -1 ? integer : 0;
                // Example: with 5 records, both buttons are shown, with the primary one reading as
                // continue and the other as restart. With no records, practiceCount is 0, the
                // primary reads as start and the reset button is hidden.
                if (practiceCount > 0) {
                    primaryButton.setText("继续练习");
                    resetButton.setText("重新练习");
                    resetButton.setVisibility(View.VISIBLE);
                } else {
                    primaryButton.setText("开始练习");
                    resetButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * All count refreshes go through here so they always use the current classifyIds.
     */
    private void refreshPracticeCount() {
        queryPracticeCount(classifyIds);
    }

    // ---- 广告逻辑 ----
    private FrameLayout classifyAdContainer;
    private RelativeLayout adContainer;
    private TextView adCloseView;

    /**
     * Both registered actions hide the banner ad container. Any other action would fall to the
     * default branch and show an error toast.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "wx_pay_0":
                case "android.lrjk.action.refresh.pay":
                    adContainer.setVisibility(View.GONE);
                    Logger.debug("广告关闭");
                    break;
                default:
                    ToastUtils2.showShort("付款异常");
                    break;
            }
        }
    };

    private void registerRefreshReceiver() {
        IntentFilter intentFile = new IntentFilter();
        intentFile.addAction("wx_pay_0");
        intentFile.addAction("android.lrjk.action.refresh.pay");
        LogUtil.log("监听广播接收器的注册情况010", "ReadyLearn41Activity.initReceiver");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app. The
        // registration is paired with unregisterReceiver in onDestroy.
        ContextCompat.registerReceiver(this, refreshReceiver, intentFile, ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.log("监听广播接收器的注册情况011", "ReadyLearn41Activity.initReceiver");
    }

    @Override
    protected void initData() {
        loadNewRuleClassify();
        registerRefreshReceiver();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244207);

        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setReturnListener(this::onReturnClick);

        carTypeText = findViewById(R.id.ready_before_tv3);
        subjectText = findViewById(R.id.ready_before_tv4);
        cityText = findViewById(R.id.ready_before_tv5);
        primaryButton = findViewById(R.id.ready_before_btn0);
        resetButton = findViewById(R.id.ready_before_btn1);

        // The text labels and their arrow images share click targets, so both members of each pair
        // hit the same case in onBaseClick.
        findViewById(R.id.ready_before_tv3).setOnClickListener(this);
        findViewById(R.id.ready_before_img0).setOnClickListener(this);
        findViewById(R.id.ready_before_tv4).setOnClickListener(this);
        findViewById(R.id.ready_before_img1).setOnClickListener(this);
        findViewById(R.id.ready_before_tv5).setOnClickListener(this);
        findViewById(R.id.ready_before_img2).setOnClickListener(this);
        findViewById(R.id.ready_before_btn0).setOnClickListener(this);
        findViewById(R.id.ready_before_btn1).setOnClickListener(this);

        // setPaintFlags replaces the whole flag set with the underline flag, so any other paint
        // flags from the layout are dropped.
        carTypeText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        subjectText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        cityText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        classifyAdContainer = findViewById(R.id.view_learn_classify_ad);
        adContainer = findViewById(R.id.rl_ad);
        adCloseView = findViewById(R.id.tv_qad);
        adCloseView.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qad:
                // Only the VIP branch saves the close choice to MMKV. The other two branches hide
                // the ad for this screen instance only.
                if (VipLoginHelper.hasAnyVip()) {
                    adContainer.setVisibility(View.GONE);
                    MmkvProvider.getMmkv().encode("key_mmkv_static_ad_vip_close", true);
                } else if (keyboardFlag) {
                    new AdvertCloseDialog("", this, new AdvertCloseDialog.CloseAdvertCallback() {
                        @Override public void onCloseImage() {}
                        @Override public void onCloseAdvert() { adContainer.setVisibility(View.GONE); }
                        // Choosing the VIP option from the close dialog opens the VIP page without
                        // hiding the ad here; the dialog's onCloseAdvert is the only path in it
                        // that hides the container.
                        @Override public void onOpenVip() { VipLoginHelper.openVipPage(ReadyLearn41Activity.this, false, "精简600首页", 0); }
                    }).show();
                } else {
                    adContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.ready_before_tv3:
            case R.id.ready_before_img0:
                showCarTypePicker();
                break;
            case R.id.ready_before_tv4:
            case R.id.ready_before_img1:
                new SwitchSubjectDialog(activity, this::applySubject).show();
                break;
            case R.id.ready_before_tv5:
            case R.id.ready_before_img2:
                startActivity(new Intent(activity, CityPickerActivity.class));
                break;
            case R.id.ready_before_btn0:
                // Both start buttons check for a non-empty id array and show a "loading, try
                // later" toast otherwise.
                if (classifyIds != null && classifyIds.length > 0) {
                    VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_CUSTOM, classifyIds, -1, practiceCount, 3);
                } else {
                    ToastUtils2.showShort("数据加载中，稍后再试");
                }
                break;
            case R.id.ready_before_btn1:
                if (classifyIds != null && classifyIds.length > 0) {
                    // 后台清除进度
                    AsyncRunner.run(new VoidAsyncTask<Object>("") {
                        @Override public Void doInBackground(Object o) {
                            RoomCommon.getLearnRecordDao().deleteRecords(VipLoginHelper.concatFirstTwo(classifyIds));
                            RoomCommon.getLearnRecordDao().deleteProgress(VipLoginHelper.concatFirstTwo(classifyIds));
                            return null;
                        }
                    });
                    // 立即跳转
                    VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_CUSTOM, classifyIds, carTypeFilter, 0, 3);
                } else {
                    ToastUtils2.showShort("数据加载中，稍后再试");
                }
                break;
        }
    }

    /**
     * Type 4 shows the subject-four label and any other value shows subject one. The two app
     * broadcasts let other screens refresh their video and user-info data.
     */
    private void applySubject(int type) {
        subjectText.setText(type == 4 ? "科目四" : "科目一");
        loadNewRuleClassify();
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.video");
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
    }

    private void applyCarType(int carType) {
        // Values 1, 2 and 3 map to their own labels; any other value falls through to the last
        // label.
        carTypeText.setText(carType == 1 ? "小车" : carType == 2 ? "客车" : carType == 3 ? "货车" : "摩托车");
        refreshPracticeCount();
        loadNewRuleClassify();
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.video");
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
    }

    /**
     * Reports the click to both tracking libraries around finish().
     */
    private void onReturnClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored choices are read again on each resume, so a value saved while another screen,
        // such as the city picker, was open shows up on return.
        carType = Prefs.getInt2("key_sp_car_type", 1);
        subject = Prefs.getInt2("key_sp_car_subject", 1);
        cityId = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0");
        cityName = MmkvProvider.getMmkv().decodeString("key_sp_user_city");

        carTypeText.setText(carType == 1 ? "小车" : carType == 2 ? "客车" : carType == 3 ? "货车" : "摩托车");
        subjectText.setText(subject == 4 ? "科目四" : "科目一");
        cityText.setText(cityName);
        // Refreshing here also updates the buttons after the learn screen closes and its progress
        // has changed.
        refreshPracticeCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_learn_41;
    }
}
