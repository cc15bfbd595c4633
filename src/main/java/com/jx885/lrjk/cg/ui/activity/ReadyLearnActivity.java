/*
 * Prepares a practice session: it shows the chosen car type, subject and city, asks the server how
 * large the matching question bank is, then checks the local record database for earlier progress
 * to choose between starting and continuing. onResume rereads the settings from Prefs and MMKV and
 * calls loadBankInfo. A successful load stores classifyIds, classifyNo and a reset answeredNum,
 * then refreshPracticeState counts records off the main thread and updates the buttons. The start,
 * retry and reset paths all need classifyIds loaded first, and each hands off to
 * VipLoginHelper.startLearnActivity and finishes this screen.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;
import app.common.Prefs;
import app.common.ToastUtils2;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.button.MaterialButton;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.jx885.lrjk.cg.ui.dialog.CarTypeDialog;
import com.jx885.lrjk.cg.ui.dialog.SwitchSubjectDialog;
import com.jx885.lrjk.ui.city.CityPickerActivity;
import com.jx885.module.learn.common.EnumLearnType;

import async.AsyncRunner;

import task.AsyncTask;
import task.SimpleAsyncTask;

import dialog.ConfirmDialog;

import callback.ApiCallback;
import callback.CallbackHelper;

import app.api.ApiClient;

public class ReadyLearnActivity extends BaseActivity {

    /**
     * 布局iD
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_read_learn;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Package-private so ConfirmListener and ClearRecordTask can read it; null until the first
     * successful bank query.
     */
    String[] classifyIds;

    /**
     * Sent to the learn screen only by the retry and reset paths; the continue path sends 0 in its
     * place.
     */
    int classifyNo;

    private int allQuestionNum;

    /**
     * Cleared to 0 on each bank load and replaced by the stored progress once refreshPracticeState
     * finds records; a value above 0 switches the screen to continue mode.
     */
    private int answeredNum;

    private FrameLayout learnContainer;

    private MaterialButton startButton;
    private MaterialButton retryButton;
    private TextView carTypeText;
    private TextView subjectText;
    private TextView cityText;
    private TextView questionCountText;
    private TextView localQuestionText;
    private String cityName;
    private String cityId;

    private int carType;
    private int subject;

    private TitleBar titleBar;

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244219);
        titleBar = findViewById(R.id.titleBar);
        // The title bar's right text is the reset action; it starts hidden and
        // refreshPracticeState shows it only when progress exists.
        titleBar.hideRightEndText();

        titleBar.setReturnListener(this::onReturnClick);
        titleBar.setTextRightListener(this::onResetClick);

        carTypeText = findViewById(R.id.ready_before_tv3);
        subjectText = findViewById(R.id.ready_before_tv4);
        cityText = findViewById(R.id.ready_before_tv5);
        questionCountText = findViewById(R.id.ready_before_tv7);
        localQuestionText = findViewById(R.id.ready_before_tv8);
        learnContainer = findViewById(R.id.ready_learn_Container);
        startButton = findViewById(R.id.ready_before_btn0);
        retryButton = findViewById(R.id.ready_before_btn1);

        // Each setting's text and its icon are both wired here and share one branch in
        // onBaseClick, so either opens the same picker.
        findViewById(R.id.ready_before_tv3).setOnClickListener(this);
        findViewById(R.id.ready_before_img0).setOnClickListener(this);

        findViewById(R.id.ready_before_tv4).setOnClickListener(this);
        findViewById(R.id.ready_before_img1).setOnClickListener(this);

        findViewById(R.id.ready_before_tv5).setOnClickListener(this);
        findViewById(R.id.ready_before_img2).setOnClickListener(this);

        findViewById(R.id.ready_before_btn0).setOnClickListener(this);
        findViewById(R.id.ready_before_btn1).setOnClickListener(this);

        // The underline marks the three setting labels as tappable.
        carTypeText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        subjectText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        cityText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onBaseClick(View v) {
        int id = v.getId();
        if (id == R.id.ready_before_img0 || id == R.id.ready_before_tv3) {
            showCarTypeDialog();
        } else if (id == R.id.ready_before_img1 || id == R.id.ready_before_tv4) {
            new SwitchSubjectDialog(activity, this::onSubjectSelected).show();
        } else if (id == R.id.ready_before_img2 || id == R.id.ready_before_tv5) {
            // No result is read back here; onResume reloads the city from MMKV when this screen
            // returns to the front.
            startActivity(new Intent(activity, CityPickerActivity.class));
        } else if (id == R.id.ready_before_btn0) {
            // classifyIds is null until loadBankInfo succeeds, so tapping early only shows a
            // loading toast.
            if (classifyIds == null || classifyIds.length <= 0) {
                ToastUtils2.showShort("数据加载中，稍后再试");
                return;
            }
            // Continue path: sends 0 where the retry path sends classifyNo, and the saved
            // answeredNum where the retry path sends 0, e.g. 12 after twelve recorded answers.
            VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_NORMAL, classifyIds, 0, answeredNum, 3);
            finish();
        } else if (id == R.id.ready_before_btn1) {
            if (classifyIds == null || classifyIds.length <= 0) {
                ToastUtils2.showShort("数据加载中，稍后再试");
                return;
            }
            // Retry path does the same as ConfirmListener.onConfirm: open the learn screen with
            // progress 0, then clear this bank's stored records in the background before
            // finishing.
            VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_NORMAL, classifyIds, classifyNo, 0, 3);
            AsyncRunner.execute(new SimpleAsyncTask<Object>("") {
                @Override
                public Void doInBackground(Object s) {
                    RoomCommon.getInstance().clearRecords(VipLoginHelper.concatFirstTwo(classifyIds));
                    return null;
                }
            });
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Settings are reread on every resume so changes made elsewhere appear; the city id falls
        // back to "0".
        carType = Prefs.getInt2("key_sp_car_type", 1);
        subject = Prefs.getInt2("key_sp_car_subject", 1);
        cityId = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0");
        cityName = MmkvProvider.getMmkv().decodeString("key_sp_user_city");

        // Car types 1, 2 and 3 have their own labels and any other value gets the last one;
        // subjects 4 and 1 have labels and any other value gets the third.
        carTypeText.setText(carType == 1 ? "小车" : (carType == 2 ? "客车" : (carType == 3 ? "货车" : "摩托车")));
        subjectText.setText(subject == 4 ? "科目四" : (subject == 1 ? "科目一" : "扣满12分"));
        cityText.setText(cityName);
        // Reloading on every resume keeps the count and progress in step with the settings just
        // read.
        loadBankInfo();
    }

    private void loadBankInfo() {
        ApiClient.getInstance().queryBanksCountBySubject(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.onError(this, code, msg);
            }

            @Override
            public void onSuccess(String response) {
                // A null parse result leaves every field and label unchanged, so earlier
                // classifyIds stay usable.
                BankClassfyIDDto dto = VipLoginHelper.parseResponseObject(response, BankClassfyIDDto.class);
                if (dto != null) {
                    questionCountText.setText("共" + dto.getAllQuestionNum() + "题");
                    // The local-question note appears only for a positive count, e.g. 50 shows
                    // "(含50道" followed by the city name, while 0 hides it.
                    if (dto.getLocQuestionNum() > 0) {
                        localQuestionText.setVisibility(View.VISIBLE);
                        localQuestionText.setText("(含" + dto.getLocQuestionNum() + "道" + cityName + "地方题)");
                    } else {
                        localQuestionText.setVisibility(View.GONE);
                    }
                    allQuestionNum = dto.getAllQuestionNum();
                    // Cleared before the async progress check so a previous bank's progress cannot
                    // carry over; refreshPracticeState sets it again only when records exist.
                    answeredNum = 0;
                    classifyIds = dto.getClassifyIds();
                    classifyNo = dto.getClassifyNo();
                    refreshPracticeState(classifyIds);
                }
            }

            @Override
            public void onError(String msg) {
                // A network failure only toasts; the fields from any earlier load remain.
                ToastUtils2.showShort("网络异常，请稍后再试");
            }
        });
    }

    private void showCarTypeDialog() {
        new CarTypeDialog(activity, this::onCarTypeSelected).show();
    }

    private void refreshPracticeState(String[] ids) {
        // Counting and reading progress goes to the Room database, so that work runs in
        // doInBackground and views are touched only in onPostExecute.
        AsyncRunner.submit(new AsyncTask<String, Integer>("") {
            @Override
            public Integer doInBackground(String s) {
                // Returns the stored progress when at least one record exists under the key built
                // from ids, else the -1 sentinel.
                if (RoomCommon.getInstance().countRecords(VipLoginHelper.concatFirstTwo(ids)) > 0) {
                    return RoomCommon.getInstance().getProgress(VipLoginHelper.concatFirstTwo(ids));
                } else {
                    // -1 表示没有做题记录
                    return -1;
                }
            }

            @Override
            public void onPostExecute(Integer state) {
                // On -1, answeredNum keeps the 0 set by loadBankInfo, so the screen falls into the
                // start state.
                if (state != -1) {
                    answeredNum = state;
                }
                // Above 0 the start button reads as continue and the title bar reset text appears;
                // otherwise the reset text is hidden.
                if (answeredNum > 0) {
                    startButton.setText("继续练习");
                    retryButton.setText("重新练习");
                    titleBar.showRightEndText();
                    retryButton.setVisibility(View.GONE);
                } else {
                    startButton.setText("开始练习");
                    retryButton.setVisibility(View.GONE);
                    titleBar.hideRightEndText();
                }
            }
        });
    }

    /**
     * The parameter shadows the carType field, which is refreshed only on the next onResume; the
     * bank is reloaded right away for the new label.
     */
    private void onCarTypeSelected(int carType) {
        carTypeText.setText(carType == 1 ? "小车" : (carType == 2 ? "客车" : (carType == 3 ? "货车" : "摩托车")));
        loadBankInfo();
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.video");
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
    }

    private void onSubjectSelected(int subject) {
        // Any value other than 4 is labelled as subject one here, while onResume has a third label
        // for other values.
        subjectText.setText(subject == 4 ? "科目四" : "科目一");
        loadBankInfo();
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.video");
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
    }

    /**
     * Tracker and Gravity click hooks wrap the action here, as in onResetClick.
     */
    private void onReturnClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reset opens a confirm dialog whose ConfirmListener performs the same restart-and-clear as
     * the retry button.
     */
    private void onResetClick(View v) {
        Tracker.onClick(v);
        ConfirmDialog dialog = new ConfirmDialog(this, "确定清空做题记录重新练题吗?", null);
        dialog.setListener(new ConfirmListener(ReadyLearnActivity.this));
        dialog.show();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }
}
