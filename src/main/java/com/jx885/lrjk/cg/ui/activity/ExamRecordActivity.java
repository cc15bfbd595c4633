/*
 * Shows a predicted pass rate for a subject and a list of mock exam records, with deletion, a
 * filter for passing scores and shortcuts to practice or a new exam. initData creates the list
 * adapter first, then starts two independent requests: one returns the record JSON that replaces
 * allRecords, the other the pass rate. refreshRecordList derives three lists from allRecords (the
 * first 20 for display, the first 5 for the average score, and those scoring 75 or more among the
 * first 20) and the checkbox picks which one the adapter shows. Each delete edits allRecords and
 * reruns refreshRecordList. The practice shortcut queries the question bank, reads local progress
 * on a background task and opens the learn screen at that position.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.JsonUtils;
import app.common.MathUtils;
import app.common.Prefs;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.bytedance.applog.tracker.Tracker;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.jx885.lrjk.cg.ui.adapter.RecordListAdapter;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.model.BeanExamRecord;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import async.AsyncRunner;

import java.util.ArrayList;
import java.util.List;

import task.AsyncTask;

import statusbar.StatusBarHelper;

import s7.BrowserHelper;

import callback.ApiCallback;
import callback.LoginCallback;

import app.api.ApiClient;

/**
 * Shows the predicted pass rate and the recent mock exam records.
 */
public class ExamRecordActivity extends BaseActivity {

    private TextView percentText;
    private TextView percentText2;
    private TextView percentInfoText;
    private TextView toLearnText;
    private TextView examCountText;
    private TextView examScoreText;
    private TextView toExamText;
    private TextView isRecordText;
    private CheckBox lookGoodCheckBox;
    private RecyclerView recordRecyclerView;
    private RecordListAdapter recordAdapter;

    /**
     * Server list in server order; replaced on each load and shrunk by deletes, and the source for
     * every derived list.
     */
    private List<BeanExamRecord> allRecords = new ArrayList<>();
    /**
     * Cleared and refilled in place by refreshRecordList, so the adapter can keep holding the same
     * list object.
     */
    private List<BeanExamRecord> displayRecords = new ArrayList<>();
    private List<BeanExamRecord> recentRecords = new ArrayList<>();
    /**
     * Final and never reassigned; like the other derived lists it is only cleared and refilled.
     */
    private final List<BeanExamRecord> passedRecords = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_record;
    }


    @Override
    protected void initData() {
        initRecordList();
        loadRecords();
        loadPassRate();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244241);
        StatusBarHelper.adjustTopPadding(activity, findViewById(R.id.view_top));
        percentText = findViewById(R.id.tv_percent_yc);
        percentText2 = findViewById(R.id.tv_percent_yc_2);
        percentInfoText = findViewById(R.id.tv_percent_yc_info);
        toLearnText = findViewById(R.id.tv_to_learn);
        examCountText = findViewById(R.id.tv_exam_count);
        examScoreText = findViewById(R.id.tv_exam_score);
        toExamText = findViewById(R.id.tv_to_exam);
        lookGoodCheckBox = findViewById(R.id.cb_look_good);
        recordRecyclerView = findViewById(R.id.rv_record);
        isRecordText = findViewById(R.id.tv_is_record);

        toLearnText.setOnClickListener(this);
        toExamText.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        lookGoodCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Tracker.onCheckedChanged(buttonView, isChecked);
                // The lists are not recomputed here; the adapter is emptied and then given
                // whichever list the last refreshRecordList built for the new checkbox state.
                recordAdapter.setNewData(new ArrayList<>());
                if (isChecked) {
                    if (recordAdapter != null && passedRecords != null && passedRecords.size() > 0) {
                        recordAdapter.setNewData(passedRecords);
                        isRecordText.setText("仅显示近20条考试记录");
                    } else {
                        isRecordText.setText("暂无记录");
                    }
                } else {
                    if (recordAdapter != null && displayRecords != null && displayRecords.size() > 0) {
                        recordAdapter.setNewData(displayRecords);
                        isRecordText.setText("仅显示近20条考试记录");
                    } else {
                        isRecordText.setText("暂无记录");
                    }
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(buttonView, "");
            }
        });
    }


    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBarLight(activity, false);
    }


    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_to_exam:
                // The exam screen replaces this one, so back does not return here.
                LearnActivity.startWithType(activity, EnumLearnType.TYPE_EXAM_NOR);
                finish();
                break;
            case R.id.tv_to_learn:
                // The 0 is forwarded unchanged as the "from" extra of the learn intent.
                startLearnByBank(0);
                break;
        }
    }

    private void loadPassRate() {
        BrowserHelper.showLoading(this);
        // Subject order of precedence: the "subject" extra, then the saved "key_sp_car_subject"
        // value, then 1.
        int subject = getIntent().getIntExtra("subject", Prefs.getInt2("key_sp_car_subject", 1));
        ApiClient.getInstance().fetchPassRatePrediction(subject, new LoginCallback() {
            @Override
            public void onSuccess(int pass_rate) {
                BrowserHelper.hideLoading(ExamRecordActivity.this);
                percentText.setText(pass_rate + "%");
                percentText2.setText(pass_rate + "%");
                // Below 80 the hint quotes the rate plus 5, e.g. 62 gives "67%"; at 80 or above a
                // fixed encouragement text is shown.
                if (pass_rate < 80) {
                    percentInfoText.setText("今天多练100题，预测通过率达到" + (pass_rate + 5) + "%");
                } else {
                    percentInfoText.setText("通过率较高，继续练题巩固吧！");
                }
            }

            @Override
            public void onError(String msg) {
                // On failure only the loader is hidden; the rate texts keep whatever the layout
                // shows.
                BrowserHelper.hideLoading(ExamRecordActivity.this);
            }
        });
    }


    @SuppressLint("NonConstantResourceId")
    private void initRecordList() {
        recordRecyclerView.setNestedScrollingEnabled(true);
        recordAdapter = new RecordListAdapter(new ArrayList<BeanExamRecord>());
        recordRecyclerView.setAdapter(recordAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recordRecyclerView.setLayoutManager(linearLayoutManager);

        // A child click is the delete action. position indexes the list the adapter currently
        // shows: passedRecords when the box is checked, otherwise displayRecords, whose indices
        // match allRecords for the first 20 entries.
        recordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ((SwipeMenuLayout) view.getParent()).quickClose();
            ToastUtils2.showShort("已删除");
            if (lookGoodCheckBox.isChecked()) {
                if (passedRecords != null && passedRecords.size() > 0) {
                    ApiClient.getInstance().deleteMokaoRecord(passedRecords.get(position).getId());
                    // Removed by object, not index, because positions differ between the lists:
                    // with scores [60, 90, 80], passedRecords is [90, 80], and deleting its
                    // position 0 removes allRecords index 1.
                    allRecords.remove(passedRecords.get(position));
                }
            } else {
                if (allRecords != null && allRecords.size() > 0) {
                    // The server delete is not awaited; the local list changes at once.
                    ApiClient.getInstance().deleteMokaoRecord(allRecords.get(position).getId());
                    allRecords.remove(position);
                }
            }
            // Rebuilds the derived lists, the adapter data and the summary after each delete.
            refreshRecordList();
        });
    }

    /**
     * The count covers all records, not only the 20 shown; the average uses the first five: scores
     * 70, 80, 90, 95, 100 sum to 435, 435 / 5 gives 87, shown as "87分", with any fraction cut off
     * by the int cast.
     */
    private void updateSummary() {
        if (allRecords != null && allRecords.size() > 0) {
            examCountText.setText(allRecords.size() + "次");
        }
        if (recentRecords != null && recentRecords.size() > 0) {
            int scoreSum = 0;
            for (BeanExamRecord beanExamRecord : recentRecords) {
                scoreSum += beanExamRecord.getScore();
            }
            examScoreText.setText((int) MathUtils.divide(scoreSum, recentRecords.size()) + "分");
        }
    }

    private void loadRecords() {
        showLoading();
        ApiClient.getInstance().fetchCarSubject(new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                // The parse result replaces the list object; the null checks in refreshRecordList
                // cover a null result.
                allRecords = JsonUtils.fromJsonList(response, BeanExamRecord.class);
                refreshRecordList();
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
            }
        });
    }


    private void refreshRecordList() {
        displayRecords.clear();
        recentRecords.clear();
        passedRecords.clear();
        if (allRecords != null && allRecords.size() > 0) {
            // Only the latest 20 records are shown; the first 5 feed the average score
            for (int i = 0; i < allRecords.size(); i++) {
                // Breaking at 20 also stops the pass check, so passedRecords only covers the first
                // 20 records.
                if (i < 20) {
                    displayRecords.add(allRecords.get(i));
                } else {
                    break;
                }
                if (i < 5) {
                    recentRecords.add(allRecords.get(i));
                }
                // 75 is the passing score used for the filter.
                if (allRecords.get(i).getScore() >= 75) {
                    passedRecords.add(allRecords.get(i));
                }
            }
            // In filtered mode the label also reflects whether any passing record exists.
            if (lookGoodCheckBox.isChecked()) {
                isRecordText.setText(passedRecords.size() > 0 ? "仅显示近20条考试记录" : "暂无记录");
                recordAdapter.setNewData(passedRecords);
            } else {
                recordAdapter.setNewData(displayRecords);
            }
            updateSummary();
        } else {
            // With no records only the label changes; the adapter data is left as it was.
            isRecordText.setText("暂无记录");
        }
    }

    private void startLearnByBank(final int from) {
        showLoading();
        ApiClient.getInstance().queryBanksCountBySubject(new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // The learn screen opens only when the response parses to a BankClassfyIDDto.
                BankClassfyIDDto bankClassfyIDDto = VipLoginHelper.parseResponseObject(response, BankClassfyIDDto.class);
                if (bankClassfyIDDto != null) {
                    openLearnActivity(bankClassfyIDDto, from);
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
            }
        });
    }

    private void openLearnActivity(final BankClassfyIDDto bankDto, final int from) {
        AsyncRunner.execute(new AsyncTask<String, Integer>("") {
            @Override
            public Integer doInBackground(String s) {

                int indexProgress;
                // Progress is read only when learn records exist for the ids from concatFirstTwo;
                // otherwise -1 marks "none yet".
                int recordCount = RoomCommon.getLearnRecordDao().countByClassifyIds(VipLoginHelper.concatFirstTwo(bankDto.getClassifyIds()));
                if (recordCount > 0) {
                    indexProgress = RoomCommon.getLearnRecordDao().queryIndexProgress(VipLoginHelper.concatFirstTwo(bankDto.getClassifyIds()));
                } else {
                    indexProgress = -1;
                }
                return indexProgress;
            }

            ;

            @Override
            public void onPostExecute(Integer result) {
                dismissLoading();
                // The -1 marker becomes 0, so the intent always carries a valid start index.
                if (result == -1) {
                    result = 0;
                }
                Intent intent = new Intent(activity, VipLoginHelper.getLearnActivityClass());
                intent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
                intent.putExtra("classify_ids", bankDto.getClassifyIds());
                intent.putExtra("classify_id", bankDto.getClassifyNo());
                intent.putExtra("indexProgress", result);
                intent.putExtra("txType", 3);
                intent.putExtra("from", from);
                // Request code 11; this screen finishes right after launching the learn activity.
                startActivityForResult(intent, 11);
                finish();
            }
        });
    }
}
