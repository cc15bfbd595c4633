/*
 * Shows the result of a skill practice session: the total count comes from the intent and the
 * wrong count from ApiClient's learn beans. From these it works out the percent answered right,
 * drawing the wave header blue at 90% or more and red below that. "Continue" and "learn" both
 * fetch the subject's bank classification and then read the saved question index from the
 * learn-record database on a background task. They then launch the learn screen at that index. A
 * popup config, requested when the screen starts, decides whether leaving by back or by the title
 * bar first shows an add-teacher dialog, depending on allowUsers and the user's VIP state.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import abtest.AbTestUtils;
import app.api.ApiClient;
import async.AsyncRunner;
import callback.ApiCallback;
import callback.CallbackHelper;
import app.common.MathUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;
import task.AsyncTask;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.selvivik.widget.view.MadeButton;
import com.selvivik.widget.wave.MultiWaveHeader;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.jx885.lrjk.cg.model.dto.PopInfoDto;
import com.jx885.lrjk.cg.ui.dialog.AddTeacherDialog;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.db.BeanLearn;

import java.util.ArrayList;
import java.util.List;

public class SkillResultActivity extends BaseActivity {

    private TextView learnCountView;//学习的题目
    private TextView wrongCountView;
    private TextView titleView;//正确率
    private List<BeanLearn> learnList = new ArrayList();
    private MadeButton continueButton;//继续学习
    private MadeButton lookWrongButton;//查看错题
    private MadeButton learnButton;
    private MadeButton getButton;
    private RelativeLayout toLearnLayout;
    private int totalCount;
    private MultiWaveHeader waveHeader;
    private SparseArray<Integer> indexCache = new SparseArray<>();
    private int learnPercent = 0;
    private int remainingCount = 0;
    private int wrongCount = 0;
    private TextView tipView;
    private LinearLayout skillLayout;
    private LinearLayout wrongLayout;
    private boolean adRewarded;
    private boolean adPending;
    /**
     * False until the popup config arrives, so leaving before the response finishes the screen at
     * once.
     */
    private boolean popupActive = false;
    /**
     * Stays null until loadPopInfo succeeds with data; it selects which audience sees the
     * add-teacher dialog.
     */
    private Integer allowUsers;
    private FrameLayout readyLearnContainer;
    private String popupContent = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_skill_result;
    }

    @Override
    protected void initViews() {

        AppLog.onEventV3("detailpage_expose");

        totalCount = getIntent().getIntExtra("learnCount", 0);
        learnCountView.setText(totalCount + "题 ");
        //拿到错题数量
        learnList = ApiClient.getInstance().getLearnBeans();
        if (learnList != null && learnList.size() > 0) {
            wrongCount = learnList.size();
            wrongCountView.setText(wrongCount + "题");
        }
        // Right answers are the total minus the wrong ones: with 20 learned and 3 wrong, 17 / 20 =
        // 0.85 gives 85%, which is the red case. When wrong is at least the total, including a
        // total of 0, the result is 0%, and no division takes place.
        remainingCount = totalCount - wrongCount;
        if (remainingCount <= 0) {
            learnPercent = 0;
        } else {
            double ratio = MathUtils.divide(remainingCount, totalCount);
            learnPercent = (int) (ratio * 100);
        }
        titleView.setText(learnPercent + "%");
        // The wave takes a fraction from 0 to 1, so 85 becomes 0.85.
        waveHeader.setProgress(learnPercent * 1.0f / 100);

        // Only the red branch recolours titleView; in the blue branch it keeps its layout colour.
        if (learnPercent >= 90) {
            tipView.setTextColor(getResources().getColor(R.color.ang_A8CDFF));
            waveHeader.setBackground(getResources().getDrawable(R.drawable.bg_cercle_blue));
            waveHeader.setStartColor(getResources().getColor(R.color.ang_color_base));
            waveHeader.setCloseColor(getResources().getColor(R.color.ang_color_base_alpha));
        } else {
            titleView.setTextColor(getResources().getColor(R.color.ang_FE2D2B));
            tipView.setTextColor(getResources().getColor(R.color.ang_99FE2D2B));
            waveHeader.setBackground(getResources().getDrawable(R.drawable.bg_cercle_red));
            waveHeader.setStartColor(getResources().getColor(R.color.ang_FC741B));
            waveHeader.setCloseColor(getResources().getColor(R.color.ang_FFA942));
        }

        // The skill layout shows only when the stored flag is unset, the user has no VIP, and the
        // A/B value "jili_guanggao" is nonzero, where a missing value counts as 0.
        if (!MmkvProvider.getMmkv().decodeBool("mmkv_skill_is_get_skill_10") && !VipLoginHelper.hasAnyVip() && AbTestUtils.getValue("jili_guanggao", 0) != 0) {
            skillLayout.setVisibility(View.VISIBLE);
        } else {
            skillLayout.setVisibility(View.GONE);
        }
        // Loaded asynchronously; the response only stores fields that checkPopupAndExit reads
        // later.
        loadPopInfo();


    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        CrashSceneTag.setSceneTag(this, 244220);

        TitleBar titleBar = findViewById(R.id.title);
        // The title bar's return goes through onReturnClick, which records the click with two
        // analytics trackers and then takes the same exit check as the back key.
        titleBar.setReturnListener(v -> {
            onReturnClick(v);
        });
        learnCountView = findViewById(R.id.tv_learn_count);
        wrongCountView = findViewById(R.id.tv_wrong_count);
        titleView = findViewById(R.id.tv_title);
        waveHeader = findViewById(R.id.view_wave);
        continueButton = findViewById(R.id.btn_continue);
        lookWrongButton = findViewById(R.id.btn_look_wrong);
        toLearnLayout = findViewById(R.id.rl_to_learn);
        tipView = findViewById(R.id.tv_zql);
        wrongLayout = findViewById(R.id.ll_wrong);
        learnButton = findViewById(R.id.btn_learn);
        getButton = findViewById(R.id.btn_get);
        skillLayout = findViewById(R.id.ll_skill);
        readyLearnContainer = findViewById(R.id.ready_learn_Container);

        continueButton.setOnClickListener(this);
        lookWrongButton.setOnClickListener(this);
        learnButton.setOnClickListener(this);
        getButton.setOnClickListener(this);


    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    private void onReturnClick(View v) {
        Tracker.onClick(v);
        checkPopupAndExit();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        checkPopupAndExit();
    }

    @Override
    public void onBaseClick(View v) {

        switch (v.getId()) {
            case R.id.btn_continue:
                AppLog.onEventV3("detailpage_keep");
                startContinueLearning();
                break;
            case R.id.btn_look_wrong:
                AppLog.onEventV3("detailpage_error");
                //查看错题
                if (wrongCount == 0) {
                    ToastUtils2.showShort("暂无错题");
                    return;
                }
                Intent intent = new Intent(activity, VipLoginHelper.getLearnActivityClass());
                intent.putExtra("showType", EnumLearnType.TYPE_READ_EXAM_ERR);
                intent.putExtra("skillResult", true);
                startActivity(intent);
                break;
            case R.id.btn_learn:
                AppLog.onEventV3("detailpage_study");
                startContinueLearning();
                break;
            case R.id.btn_get:
                // This button only sets the two flags and logs the click event.
                adPending = false;
                adRewarded = true;
                AppLog.onEventV3("ad_video_click");
                break;
            default:
                break;
        }

    }

    /**
     * Shows loading, then asks for the bank classification. A parsed result goes on to
     * openLearnByClassify, which hides loading once its database lookup ends; onError(String)
     * hides it directly.
     */
    private void startContinueLearning() {
        showLoading();
        ApiClient.getInstance().queryBanksCountBySubject(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.defaultOnStart(this);
            }

            @Override
            public void onSuccess(String content) {
                BankClassfyIDDto bankClassfyIDDto = VipLoginHelper.parseResponseObject(content, BankClassfyIDDto.class);
                if (bankClassfyIDDto != null) {
                    openLearnByClassify(bankClassfyIDDto);
                }
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.defaultOnError(this, code, msg);
            }

            @Override
            public void onError(String msg) {
                hideLoading();
            }
        });
    }

    /**
     * Finishes at once when the popup is inactive or the stored checkbox preference is set.
     * Otherwise allowUsers 0 shows the dialog to everyone, 1 only to users without VIP, and 2 only
     * to VIP users; any other case finishes without a dialog.
     */
    private void checkPopupAndExit() {
        boolean no = MmkvProvider.getMmkv().decodeBool("key_mmkv_static_add_teacher_checkbox");
        if (!popupActive || no) {
            finish();
            return;
        }
        if (allowUsers == 0) {
            AddTeacherDialog dialog = new AddTeacherDialog(this, popupContent);
            dialog.setListener(this::finishAfterPopupOne);
            dialog.show();
        } else if (allowUsers == 1 && !VipLoginHelper.hasAnyVip()) {
            AddTeacherDialog dialog = new AddTeacherDialog(this, popupContent);
            dialog.setListener(this::finishAfterPopupTwo);
            dialog.show();
        } else if (allowUsers == 2 && VipLoginHelper.hasAnyVip()) {
            AddTeacherDialog dialog = new AddTeacherDialog(this, popupContent);
            dialog.setListener(this::finishAfterPopupThree);
            dialog.show();
        } else {
            finish();
        }
    }

    private void openLearnByClassify(BankClassfyIDDto dto) {
        // The database is queried off the main thread, and the activity is launched in
        // onPostExecute.
        AsyncRunner.execute(new AsyncTask<String, Integer>("") {
            @Override
            public Integer doInBackground(String s) {
                // The key comes from VipLoginHelper.concatFirstTwo of the classify IDs; if records
                // exist for it, their saved index is returned, and otherwise the result is -1.
                if (RoomCommon.getLearnRecordDao().countByClassifyIds(VipLoginHelper.concatFirstTwo(dto.getClassifyIds())) > 0) {
                    return RoomCommon.getLearnRecordDao().getIndexByClassifyIds(VipLoginHelper.concatFirstTwo(dto.getClassifyIds()));
                } else {
                    return -1;
                }
            }

            @Override
            public void onPostExecute(Integer integer) {
                hideLoading();
                // -1 means nothing was saved, so learning starts from index 0.
                if (integer == -1) {
                    integer = 0;
                }
                Intent intent = new Intent(activity, VipLoginHelper.getLearnActivityClass());
                intent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
                intent.putExtra("classify_ids", dto.getClassifyIds());
                intent.putExtra("classify_id", dto.getClassifyNo());
                intent.putExtra("indexProgress", integer);
                intent.putExtra("txType", 3);
                startActivity(intent);
                // This screen closes after the learn screen launches, so back from learning does
                // not return here.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadPopInfo() {
        ApiClient.getInstance().getPopularByType(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.defaultOnStart(this);
            }

            @Override
            public void onSuccess(String content) {
                // On success, the active flag, text and audience are stored; with null data or
                // onError(String), the defaults stay, and leaving finishes without a dialog.
                PopInfoDto data = VipLoginHelper.parseResponseObject(content, PopInfoDto.class);
                if (data != null) {
                    popupActive = data.isActive();
                    popupContent = data.getPopContent();
                    allowUsers = data.getAllowUsers();
                }
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.defaultOnError(this, code, msg);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * The three listeners each only finish the activity, one for each dialog branch in
     * checkPopupAndExit.
     */
    private void finishAfterPopupOne() {
        finish();
    }

    private void finishAfterPopupTwo() {
        finish();
    }

    private void finishAfterPopupThree() {
        finish();
    }
}
