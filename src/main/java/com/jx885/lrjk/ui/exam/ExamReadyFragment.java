/*
 * Shows the pre-exam screen for one subject: the user's avatar and nickname, exam length, car type
 * or subject-5 label, the predicted pass rate, and entry buttons for mock exam, real-exam
 * simulation and exam records. onCreateView resolves the subject and builds the views, then
 * requests the pass-rate prediction, whose callback fills the percentage text. onActivityCreated
 * runs after onCreateView and relies on the subject field set there to choose the tips text and
 * subject title. Each of the three button handlers sends the user to one-key login when no user id
 * is stored, and otherwise logs an event and opens the target screen.
 */
package com.jx885.lrjk.ui.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.storage.DevSettings;
import com.jx885.library.storage.UserStorage;
import com.jx885.library.view.BaseFragment;
import com.selvivik.widget.CircleImageView;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.ui.activity.ExamRecordActivity;
import com.jx885.lrjk.cg.widget.onekey.OneKeyLoginHelper;
import com.jx885.module.learn.common.EnumCarType;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.library.util.SpannableWrap;
import com.jx885.module.learn.storage.LearnPreferences;

import app.api.ApiClient;
import prefs.ExamPassPrefs;
import app.storage.AppInfo;
import app.storage.MmkvProvider;
import app.storage.ToastUtils2;

import callback.LoginCallback;

public class ExamReadyFragment extends BaseFragment {

  /**
   * Set in onCreateView from the "subject" argument and read again in onActivityCreated, so that
   * method depends on onCreateView having run first.
   */
  private int subject;
  private FrameLayout adFrame;
  private TextView subjectText;
  private TextView percentText;
  private TextView tipsText;
  private final int titleMargin = 18;
  private final int tipMargin = 28;

  /**
   * Asks the API for a predicted pass rate for the given subject and writes it into percentText as
   * a large number followed by a smaller "%", both in one colour; errors leave the text unchanged.
   */
  private void loadPercent(int subject) {
    ApiClient.getInstance()
        .fetchPassRatePrediction(
            subject,
            new LoginCallback() {
              @Override
              public void onSuccess(int result) {
                // A result below 80 is drawn in the red tone and 80 or more in the blue one; for
                // example 79 shows red and 80 shows blue.
                if (result < 80) {
                  SpannableWrap.setText(result + "")
                      .size(AppInfo.toPx(40), false)
                      .textColor(Color.parseColor("#FC6164"))
                      .append("%")
                      .size(AppInfo.toPx(20), false)
                      .textColor(Color.parseColor("#FC6164"))
                      .into(percentText);
                } else {
                  SpannableWrap.setText(result + "")
                      .size(AppInfo.toPx(40), false)
                      .textColor(Color.parseColor("#237DED"))
                      .append("%")
                      .size(AppInfo.toPx(20), false)
                      .textColor(Color.parseColor("#237DED"))
                      .into(percentText);
                }
              }

              @Override
              public void onError(String message) {}
            });
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // True only when the subject is not 4 and the chosen car type is not motorcycle; it picks 1
    // rather than 2 as the first format argument of the tips string.
    boolean inOneSubject =
        subject != 4 && LearnPreferences.getLearnCarTypeEnum() != EnumCarType.motor;
    String tips = getString(R.string.exam_ready_tips_normal, inOneSubject ? 1 : 2, "90");
    tipsText.setText(tips);

    if (subject == 1) {
      subjectText.setText("科目一");
    } else if (subject == 4) {
      subjectText.setText("科目四");
    } else if (subject == 5) {
      String str = MmkvProvider.getMmkv().decodeString("key_mmkv_static_subject5");
      if ("1".equals(str)) subjectText.setText("满分学习");
      else subjectText.setText("满分学习");
    } else {
      subjectText.setText("???");
    }
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_exam_ready, container, false);
    CircleImageView userImage = view.findViewById(R.id.user_image);
    // The stored avatar path may be missing; the placeholder avatar is shown until the image loads
    // or when it cannot be loaded.
    String face = MmkvProvider.getMmkv().decodeString("key_sp_facepath");
    Glide.with(userImage.getContext())
        .load(face)
        .apply(new RequestOptions().placeholder(R.mipmap.ic_default_avatar))
        .into(userImage);

    adFrame = view.findViewById(R.id.view_exam_ad);
    subjectText = view.findViewById(R.id.examSubject);
    tipsText = view.findViewById(R.id.exam_tips_text);
    TextView userNameText = view.findViewById(R.id.user_name_text);
    userNameText.setText(UserStorage.getNickname());
    TextView examTime = view.findViewById(R.id.exam_time);
    // Motorcycle exams show 30 minutes and all other car types 45 minutes.
    if (LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor) {
      examTime.setText("30分钟");
    } else {
      examTime.setText("45分钟");
    }
    view.findViewById(R.id.tv_exam_already)
        .setVisibility(ExamPassPrefs.isPassed() ? View.VISIBLE : View.GONE);

    TextView examCarType = view.findViewById(R.id.exam_car_type);
    Bundle arguments = getArguments();
    int subject1 = LearnPreferences.getLearnKMType();
    // Falls back to the stored learn subject when the arguments carry no "subject" key.
    subject = arguments.getInt("subject", subject1);
    if (subject == 5) {
      String str = MmkvProvider.getMmkv().decodeString("key_mmkv_static_subject5");
      if ("1".equals(str)) examCarType.setText("扣满12分");
      else examCarType.setText("扣满12分");

    } else {
      examCarType.setText(LearnPreferences.getLearnCarTypeToString2());
    }
    view.findViewById(R.id.btn_qz).setOnClickListener(v -> startMockExam(v));
    view.findViewById(R.id.btn_record).setOnClickListener(v -> openExamRecord(v));

    MadeButton btnTrueExam = view.findViewById(R.id.btn_zskc);
    SpannableWrap.setText("真实考场模拟")
        .size(AppInfo.toPx(18), false)
        .textColor(Color.parseColor("#237DED"))
        .append("\n深度还原电脑正式考试页面")
        .size(AppInfo.toPx(14), false)
        .textColor(Color.parseColor("#969696"))
        .into(btnTrueExam);

    btnTrueExam.setOnClickListener(v -> startTrueExam(v));

    TextView btnTips = view.findViewById(R.id.btn_tips);

    SpannableWrap.setText("请连续")
        .size(AppInfo.toPx(14), false)
        .textColor(Color.parseColor("#969696"))
        .append("3次95分以上")
        .size(AppInfo.toPx(14), false)
        .textColor(Color.parseColor("#FC6164"))
        .append("，再去考试！")
        .size(AppInfo.toPx(14), false)
        .textColor(Color.parseColor("#969696"))
        .into(btnTips);
    percentText = view.findViewById(R.id.tv_percent);

    // Needs percentText to be assigned first, because the success callback writes into it.
    loadPercent(subject);

    return view;
  }

  private void startMockExam(View view) {
    Tracker.onClick(view);
    // With no stored user id the user is prompted to log in and the mock exam is not opened; the
    // arguments to getLoginToken include a 5000 timeout value.
    if (TextUtils.isEmpty(DevSettings.getUserId())) {
      ToastUtils2.showText("请先登录");
      OneKeyLoginHelper helper = new OneKeyLoginHelper();
      helper.getLoginToken(getActivity(), 0, 5000, 0);
    } else {
      AppLog.onEventV3("mock_examination");
      LearnActivity.startWithType(getActivity(), EnumLearnType.TYPE_EXAM_NOR);
    }
    GravityEngineAutoTrackHelper.trackViewOnClick(view);
  }

  private void openExamRecord(View view) {
    Tracker.onClick(view);
    if (TextUtils.isEmpty(DevSettings.getUserId())) {
      ToastUtils2.showText("请先登录");
      OneKeyLoginHelper helper = new OneKeyLoginHelper();
      helper.getLoginToken(getActivity(), 0, 5000, 0);
    } else {
      Intent Intent = new Intent(getActivity(), ExamRecordActivity.class);
      startActivity(Intent);
      AppLog.onEventV3("mock_record");
    }
    GravityEngineAutoTrackHelper.trackViewOnClick(view);
  }

  private void startTrueExam(View view) {
    Tracker.onClick(view);
    if (TextUtils.isEmpty(DevSettings.getUserId())) {
      ToastUtils2.showText("请先登录");
      OneKeyLoginHelper helper = new OneKeyLoginHelper();
      helper.getLoginToken(getActivity(), 0, 5000, 0);
    } else {
      AppLog.onEventV3("mock_examination_true");
      TrueExamActivity.start(requireActivity(), 0);
    }
    GravityEngineAutoTrackHelper.trackViewOnClick(view);
  }
}
