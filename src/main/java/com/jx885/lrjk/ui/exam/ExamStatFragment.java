/*
 * Lists the user's mock-exam results with a summary header, and shows a promotional card read from
 * cached settings. onActivityCreated sets up the list, its empty and error views, then loads the
 * records from the API and fills in the card. Each successful load replaces the records, binds
 * them through bindRecords and collects scores of 60 or more into passedRecords. The header's
 * checkbox swaps the list between all records and passedRecords by calling bindRecords again,
 * which rebuilds the header from the given list. bindRecords also stores the pass flag shown on
 * the exam-ready screen and posts event 101.
 */
package com.jx885.lrjk.ui.exam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.view.BaseFragment;
import com.selvivik.widget.CircleImageView;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.AdRefundDto;
import com.jx885.lrjk.ui.FrameLayoutActivity;
import com.jx885.module.learn.model.BeanExamRecord;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.PLLinearLayoutManager;
import com.pengl.PLRecyclerView.PLRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.channel.AppUtils;
import app.channel.ResultBase;
import app.common.GlideImageLoader;
import app.common.JsonUtils;
import storage.ToastHelper;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;
import app.storage.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import prefs.ExamPassPrefs;

import s7.BrowserHelper;

import callback.ApiCallback;
import callback.CallbackHelper;

public class ExamStatFragment extends BaseFragment {

  /**
   * Replaced with the parsed list on each successful load; the full list the filter returns to
   * when the checkbox is cleared.
   */
  private List<BeanExamRecord> records = new ArrayList<>();
  /**
   * Holds records scoring 60 or more and is added to after each successful load; shown when the
   * checkbox is on.
   */
  private final List<BeanExamRecord> passedRecords = new ArrayList<>();
  /**
   * Tracks the checkbox state so a rebuilt header shows the same state as before.
   */
  private boolean showPassedOnly = false;

  private final int paddingDp = 18;
  private ExamRecordAdapter adapter;
  private LinearLayout adCardLayout;
  private PLRecyclerView recyclerView;
  private ImageView adImage;
  private TextView adTitleText;
  private TextView adSubTitleText;
  private MadeButton copyButton;
  /**
   * Set by setupAdCard from the card's data and copied by copyAdWeixin.
   */
  private String weixinId;

  private void loadRecords() {
    ApiClient.getInstance()
        .fetchCarSubject(
            new ApiCallback() {
              @Override
              public void onStart() {
                CallbackHelper.onStart(this);
              }

              @Override
              public void onError(int i, String s) {
                CallbackHelper.onError(this, i, s);
              }

              @Override
              public void onSuccess(String json) {
                BrowserHelper.dismiss(context);
                // Parsing can give null or an empty list; both lead to the empty message instead
                // of binding.
                records = JsonUtils.fromJsonList(json, BeanExamRecord.class);
                if (records != null && records.size() > 0) {
                  // Binds before passedRecords is filled, so the header shows all records first.
                  bindRecords(records);

                  for (BeanExamRecord recod : records) {
                    if (recod.getScore() >= 60) {
                      passedRecords.add(recod);
                    }
                  }

                } else {
                  // The empty message is clickable; the empty view set up in onActivityCreated
                  // opens the exam-ready screen.
                  adapter.showEmpty("您还没有模拟考试记录\n快点我去模拟考试吧！");
                }
              }

              @Override
              public void onError(String msg) {
                BrowserHelper.dismiss(context);
              }
            });
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.layout_recyclerview, container, false);
    recyclerView = (PLRecyclerView) inflate.findViewById(R.id.recycler);
    adCardLayout = inflate.findViewById(R.id.ll_ad);
    adImage = inflate.findViewById(R.id.iv_ad);
    adTitleText = inflate.findViewById(R.id.tv_ad_title);
    adSubTitleText = inflate.findViewById(R.id.tv_ad_sub_title);
    copyButton = inflate.findViewById(R.id.btn_copy);

    return inflate;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    adapter = new ExamRecordAdapter();
    PLLinearLayoutManager kaoshi = new PLLinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(kaoshi);
    recyclerView.setAdapterWithLoading(adapter);
    recyclerView.configureEmptyView(
        new com.pengl.PLRecyclerView.ConfigureEmpty() {
          @Override
          public void configureEmptyView(View f) {
            f.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    Tracker.onClick(v);
                    // Opens the exam-ready screen and closes the current activity so the user
                    // lands there instead.
                    FrameLayoutActivity.start(
                        getActivity(), FrameLayoutActivity.ShowType.EXAM_READY);
                    if (getActivity() != null) {
                      getActivity().finish();
                    }
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                  }
                });
          }
        });

    recyclerView.configureErrorView(
        new com.pengl.PLRecyclerView.ConfigureError() {
          @Override
          public void configureErrorView(View f) {
            f.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    Tracker.onClick(v);
                    // Tapping the error view retries the whole load.
                    loadRecords();
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                  }
                });
          }
        });

    loadRecords();
    setupAdCard();
  }

  private void setupAdCard() {
    // The card is shown only when the cached JSON list has at least three entries and the third
    // one (index 2) has isOpen equal to 1; otherwise the layout's own visibility is kept.
    String str = MmkvProvider.getMmkv().decodeString("key_mmkv_static_ad_refund");
    if (!TextUtils.isEmpty(str)) {
      List<AdRefundDto> el = JsonUtils.fromJsonList(str, AdRefundDto.class);
      if (el != null && el.size() > 2) {
        AdRefundDto dto = el.get(2);
        if (dto != null && dto.getIsOpen() == 1) {
          adCardLayout.setVisibility(View.VISIBLE);
          adTitleText.setText(dto.getTitle());
          adSubTitleText.setText(dto.getTitleBack());
          weixinId = dto.getWeixin();
          GlideImageLoader.getInstance().loadImageFromView(dto.getAdvertUrl(), adImage);
          MobclickAgent.onEvent(getActivity(), "ad3_expo");
        }
      }
    }

    // Attached whether or not the card was shown, and copies whatever weixinId holds at click
    // time.
    copyButton.setOnClickListener(v -> copyAdWeixin(v));
  }

  private void copyAdWeixin(View view) {
    Tracker.onClick(view);
    VipLoginHelper.copyToClipboard(weixinId);
    ToastHelper.showShort("已复制到剪贴板");
    MobclickAgent.onEvent(getActivity(), "ad3_click");
    GravityEngineAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * Rebuilds the header and list from the given records. The high-score streak, the passed flag
   * and event 101 come from all loaded records, so toggling the filter leaves them as they are.
   * The list must be non-empty, because RecordHeader divides by its size.
   */
  private void bindRecords(List<BeanExamRecord> records) {
    int max5Count =
        AppUtils.getMaxHighScoreStreak(this.records); // 最高连续得分高于95的考试次数
    String[] labels = new String[records.size()];
    float[] firstScores = new float[records.size()];
    int length = records.size() - 1;
    int scoreSum = 0, scoreMax = 0, scoreMin = 100;

    // Fills both arrays from the end, so the first record lands at the last index; scores 90, 80,
    // 70 give firstScores [70, 80, 90]. scoreMin starts at 100, so any score of 100 or less can
    // only keep or lower it.
    for (BeanExamRecord record : records) {
      int score = record.getScore();
      firstScores[length] = score;
      labels[length] = "";
      length -= 1;
      scoreSum += score;
      if (score > scoreMax) scoreMax = score;
      if (score < scoreMin) scoreMin = score;
    }

    // Five or more high scores in a row count as passed; ExamReadyFragment reads this flag to show
    // its passed marker.
    ExamPassPrefs.setPassed(max5Count >= 5);

    EventBus.getDefault().post(new ResultBase(101));

    // Clearing first keeps a rebind from stacking a second header or repeating records.
    adapter.clear();
    adapter.addHeader(
        new RecordHeader(scoreMax, scoreMin, scoreSum, max5Count, labels, firstScores));
    adapter.addAll(records);
  }

  /**
   * Summary row at the top of the list: count, average, forecast and best score, the streak text,
   * and the filter checkbox with the passed marker.
   */
  private class RecordHeader implements com.pengl.PLRecyclerView.SectionItem {
    private final int bestScore;
    private final int recordCount;
    private final int averageScore;
    private final String[] labels;
    private final float[] scores;
    private final int consecutiveCount;
    private final int forecastScore;
    private TextView scoreNumberText;
    private TextView scoreAverageText;
    private TextView scoreForecastText;
    private TextView scoreBestText;
    private AppCompatCheckBox hidden60Checkbox;
    private TextView examAlreadyView;

    RecordHeader(
        int scoreMax,
        int minScore,
        int sum,
        int max5Count,
        String[] labels,
        float[] firstScores) {
      bestScore = scoreMax;
      int count = firstScores.length;
      recordCount = count;
      // Integer division drops the fraction before the multiplication, so sum 250 over 3 records
      // gives 83.
      averageScore = (int) ((sum / recordCount) * 1.0);

      // with more than three records the forecast leaves out the best and the worst score
      if (recordCount > 3) {
        // Scores 90, 80, 70, 60 give sum 300; removing 90 and 60 leaves 150, and 150 over 2
        // records gives a forecast of 75.
        forecastScore =
            (int) (((sum - scoreMax - minScore) / (recordCount - 2)) * 1.0);
      } else {
        forecastScore = averageScore;
      }

      this.labels = labels;
      this.scores = firstScores;
      this.consecutiveCount = max5Count;
    }

    @Override
    public void onBind() {
      // Writes into the views found in createView, so it needs createView to have run first on
      // this header.
      scoreNumberText.setText(String.valueOf(recordCount));
      scoreAverageText.setText(String.valueOf(averageScore));
      scoreForecastText.setText(String.valueOf(forecastScore));
      scoreBestText.setText(
          "您的历史最高成绩" + bestScore + "分\n连续" + consecutiveCount + "次模考超过95分");
    }

    @Override
    public View createView(ViewGroup viewGroup) {
      View view = LayoutInflater.from(context).inflate(R.layout.listview_exam_record_head, null);

      hidden60Checkbox = view.findViewById(R.id.hidden60down);
      // Set before the listener is attached, so restoring the state does not trigger a rebind.
      hidden60Checkbox.setChecked(showPassedOnly);
      scoreNumberText = view.findViewById(R.id.exam_record_score_number);
      scoreAverageText = view.findViewById(R.id.exam_record_score_average);
      scoreForecastText = view.findViewById(R.id.exam_record_score_forecast);
      scoreBestText = view.findViewById(R.id.exam_record_score_best);
      examAlreadyView = view.findViewById(R.id.tv_exam_already);
      CircleImageView userImage = view.findViewById(R.id.user_image);
      String face = MmkvProvider.getMmkv().decodeString("key_sp_facepath");
      Glide.with(userImage.getContext())
          .load(face)
          .apply(new RequestOptions().placeholder(R.mipmap.ic_default_avatar))
          .into(userImage);
      examAlreadyView.setVisibility(consecutiveCount >= 5 ? View.VISIBLE : View.GONE);
      hidden60Checkbox.setOnCheckedChangeListener(
          new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              Tracker.onCheckedChanged(buttonView, isChecked);
              showPassedOnly = isChecked;

              // With no passed records the flag and checkbox are turned back off. Unchecking fires
              // this listener again with false, which rebinds the full list.
              if (isChecked) {
                if (passedRecords.size() > 0) {
                  bindRecords(passedRecords);
                } else {
                  showPassedOnly = false;
                  hidden60Checkbox.setChecked(false);
                  ToastUtils2.showError("没有大于60分的成绩");
                }
              } else {
                if (records != null && records.size() > 0) {
                  bindRecords(records);
                }
              }
              GravityEngineAutoTrackHelper.trackViewOnClick(buttonView, "");
            }
          });
      view.findViewById(R.id.btn_want_exam)
          .setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Tracker.onClick(v);
                  AppLog.onEventV3("mock_record_continue");
                  FrameLayoutActivity.start(
                      getActivity(), FrameLayoutActivity.ShowType.EXAM_READY);
                  if (getActivity() != null) {
                    getActivity().finish();
                  }
                  GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                }
              });
      return view;
    }
  }

  private class RecordViewHolder extends AbstractViewHolder<BeanExamRecord> {

    private final View container;
    private final TextView scoreView;
    private final TextView durationView;
    private final TextView tagView;
    private final TextView timeView;

    RecordViewHolder(ViewGroup viewGroup) {
      super(viewGroup, R.layout.listview_exam_record);
      container = itemView.findViewById(R.id.layout);
      scoreView = itemView.findViewById(R.id.tv_score);
      durationView = itemView.findViewById(R.id.tv_duration);
      tagView = itemView.findViewById(R.id.tv_tag);
      timeView = itemView.findViewById(R.id.tv_time);
    }

    public void bind(BeanExamRecord model) {

      scoreView.setText(String.valueOf(model.getScore()));
      // Turns a cost time such as "12:30" into "12分30秒".
      durationView.setText(model.getCostTime().replace(":", "分") + "秒");
      tagView.setText(model.getTag());
      // getTagColor supplies a colour resource id, which is resolved to a colour here.
      tagView.setTextColor(getResources().getColor(model.getTagColor()));
      timeView.setText(model.getCreateTime());
    }
  }

  private class ExamRecordAdapter extends AbstractAdapter<BeanExamRecord, RecordViewHolder> {
    @Override
    protected RecordViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
      return new RecordViewHolder(parent);
    }

    @Override
    protected void onNewBindViewHolder(RecordViewHolder holder, int position) {
      holder.bind(get(position));
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(getActivity());
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(getActivity());
  }
}
