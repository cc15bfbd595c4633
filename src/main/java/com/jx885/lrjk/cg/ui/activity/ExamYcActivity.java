/*
 * Shows a pass-rate prediction screen. The percentage is computed at once from locally stored
 * mock-exam scores and the practised-question count, while a one-second timer animates a progress
 * bar to 100%, then hides the waiting layout and reveals the result card and confirm button. Views
 * are bound in initData and then read by initViews and the timer, so binding must happen first.
 * Pressing confirm asks the server for the subject's question-bank classification and looks up
 * saved progress for it in the local learning-record database on a background thread. It then
 * opens the learning screen at that position and closes this one.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.track.CrashSceneTag;

import com.selvivik.BaseActivity;
import com.selvivik.widget.view.MadeButton;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.jx885.lrjk.cg.model.vo.LocalScoreVo;
import com.jx885.module.learn.common.EnumLearnType;

import app.api.ApiClient;
import app.common.JsonUtils;
import app.common.MathUtils;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;

import async.AsyncRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import task.AsyncTask;

import callback.ApiCallback;

public class ExamYcActivity extends BaseActivity {
    /**
     * Percentage shown on the progress bar; each timer tick adds 14 and the value is clamped to
     * 100.
     */
    int progress = 0;
    /**
     * Seconds shown in the waiting text; it starts at 7 and drops by one per tick, so it reads 0
     * on the seventh tick, just before the eighth tick reaches 100%.
     */
    int countdown = 7;
    /**
     * Created by startCountdown and cleared by cancelTimer; the tick itself also cancels it once
     * progress reaches 100.
     */
    private Timer timer;
    private CardView infoCard;
    private MadeButton confirmButton;
    private ProgressBar progressBar;
    private TextView progressText;
    private FrameLayout expressLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_forecast;
    }

    private TextView infoText;

    /**
     * 取消倒计时
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private TextView resultText;
    private TextView resultInfoText;

    /**
     * Starts the animation and fills in the result immediately, but the result card stays hidden
     * until the timer reveals it. resultText and resultInfoText must already be bound by initData.
     * The 80 cut-off for the encouraging message matches the rate the score table gives to
     * averages above 80.
     */
    @Override
    protected void initViews() {
        doNothing();
        startCountdown();
        int passRate = calculatePassRate();
        resultText.setText(passRate + "%");

        if (passRate >= 80) {
            resultInfoText.setText("通过率较高，继续练题巩固吧！");
        } else {
            resultInfoText.setText("通过率较低，要继续练题哦！");
        }
    }

    /**
     * Returns the larger of two stepped rates, one from the average stored mock-exam score and one
     * from the stored question count, each falling back to 5 when data is missing or low. Example:
     * stored scores 85 and 95 give an average of 90, which is not above 90, so the score rate is
     * 80; a count of 650 gives 50; the method returns 80.
     */
    private int calculatePassRate() {
        int scoreRate;
        String mockScoreJson = MmkvProvider.getMmkv().decodeString("key_mmkv_mokao_score_list");
        List<LocalScoreVo> arrayList = new ArrayList<>();
        // A missing or empty score string, or one that parses to null or to no entries, leaves the
        // score rate at 5.
        if (!TextUtils.isEmpty(mockScoreJson)) {
            arrayList = (List<LocalScoreVo>) JsonUtils.fromJson2(mockScoreJson, LocalScoreVo.class);
            if (arrayList != null && arrayList.size() > 0) {

                int sum = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    sum += arrayList.get(i).getScore();
                }

                double average = MathUtils.divide(sum, arrayList.size());
                // Each bound is strict, so an average of exactly 90 falls into the next band down.
                if (average > 90) {
                    scoreRate = 95;
                } else if (average > 80) {
                    scoreRate = 80;
                } else if (average > 70) {
                    scoreRate = 60;
                } else if (average > 60) {
                    scoreRate = 50;
                } else if (average > 50) {
                    scoreRate = 30;
                } else if (average > 40) {
                    scoreRate = 25;
                } else if (average > 30) {
                    scoreRate = 20;
                } else if (average > 20 || average > 10) {
                    scoreRate = 10;
                } else {
                    scoreRate = 5;
                }
            } else {
                scoreRate = 5;
            }
        } else {
            scoreRate = 5;
        }

        int countRate;
        // The count defaults to 0 when it was never stored, which lands in the 5 band.
        int count = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0);
        if (count > 1500) {
            countRate = 95;
        } else if (count > 1200) {
            countRate = 90;
        } else if (count > 1000) {
            countRate = 85;
        } else if (count > 800) {
            countRate = 80;
        } else if (count > 700) {
            countRate = 60;
        } else if (count > 600) {
            countRate = 50;
        } else if (count > 500) {
            countRate = 30;
        } else if (count > 400) {
            countRate = 25;
        } else if (count > 300) {
            countRate = 20;
        } else if (count > 200 || count > 100) {
            countRate = 10;
        } else {
            countRate = 5;
        }

        // Taking the maximum means either a good average or enough practice alone can lift the
        // prediction.
        return scoreRate > countRate ? scoreRate : countRate;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244242);

        infoText = findViewById(R.id.tv_yc_info);
        resultText = findViewById(R.id.tv_result);
        resultInfoText = findViewById(R.id.tv_result_info);

        progressBar = findViewById(R.id.progress_percentage);
        progressText = findViewById(R.id.progress_percentage_tv);

        expressLayout = findViewById(R.id.fl_express);

        infoCard = findViewById(R.id.cv_info);
        confirmButton = findViewById(R.id.btn_confirm);

        // The title view acts as the back control; both clicks are routed through onBaseClick.
        findViewById(R.id.tv_title).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                finish();
                break;
            case R.id.btn_confirm:
                // Flag 0 is passed on as the "from" extra of the learning screen.
                startPractice(0);
                break;
        }
    }

    /**
     * The response is parsed into the classification DTO, and only a non-null DTO proceeds to the
     * launch. An error only hides the loading indicator.
     */
    private void startPractice(int flag) {
        showLoading();
        ApiClient.getInstance().queryBanksCountBySubject(new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                BankClassfyIDDto bankClassfyIDDto = VipLoginHelper.parseResponseObject(msg, BankClassfyIDDto.class);
                if (bankClassfyIDDto != null) {
                    launchPracticeActivity(bankClassfyIDDto, flag);
                }
            }

            @Override
            public void onError(String msg) {
                hideLoading();
            }
        });
    }

    private void launchPracticeActivity(final BankClassfyIDDto classify, final int flag) {
        AsyncRunner.execute(new AsyncTask<String, Integer>("") {

            @Override
            public Integer doInBackground(String arg) {
                // The database is queried off the main thread. When no learning record exists for
                // the classification key, -1 is returned instead of reading the stored progress.
                if (RoomCommon.getLearnRecordDao().countByClassifyIds(VipLoginHelper.concatFirstTwo(classify.getClassifyIds())) > 0) {
                    return RoomCommon.getLearnRecordDao().getIndexProgress(VipLoginHelper.concatFirstTwo(classify.getClassifyIds()));
                }
                return -1;
            }

            @Override
            public void onPostExecute(Integer result) {
                hideLoading();
                // -1 means there is no saved record, so the learning screen starts at index 0.
                if (result == -1) {
                    result = 0;
                }
                Intent intent = new Intent(activity, VipLoginHelper.getLearnActivityClass());
                intent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
                intent.putExtra("classify_ids", classify.getClassifyIds());
                intent.putExtra("classify_id", classify.getClassifyNo());
                intent.putExtra("indexProgress", result);
                intent.putExtra("txType", 3);
                intent.putExtra("from", flag);
                // The learning screen is launched and this screen finishes immediately, so the
                // user does not come back to the prediction.
                startActivityForResult(intent, 11);
                finish();
            }
        });
    }

    private void doNothing() {

    }

    private void startCountdown() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks run on the timer's own thread, but views may only be touched on the UI
                // thread, so each update is posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick runs at delay 0 with a 1000 ms period, so progress goes
                        // 14, 28, … 98, then 112 is clamped to 100 on the eighth tick, about seven
                        // seconds in.
                        progress += 14;
                        countdown--;

                        if (progress >= 100) {
                            progress = 100;
                            // Stops further ticks; the field stays non-null, and cancelTimer
                            // cancels it again on destroy, which has no further effect.
                            timer.cancel();
                            infoText.setText("预测成功");
                            if (expressLayout != null) {
                                expressLayout.setVisibility(View.GONE);
                            }

                            if (infoCard != null) {
                                infoCard.setVisibility(View.VISIBLE);
                            }

                            if (confirmButton != null) {
                                confirmButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            infoText.setText("预测结果计算中，倒计时" + countdown + "s");
                        }

                        // 更新进度条和百分比文本
                        progressBar.setProgress(progress);
                        progressText.setText(progress + "%");
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so that no later tick updates views after the screen is destroyed.
        cancelTimer();
    }
}
