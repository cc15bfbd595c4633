/*
 * Runs the question-practice screen: a paged ViewPager2 of questions with a bottom-sheet answer
 * grid, used for normal and custom practice, wrong-question and favourite review, course practice,
 * timed mock exams and read-only exam review. onCreate reads the launch extras, shows the settings
 * dialog, builds the sheet and pager adapters, and then calls setupLearnMode, which picks a data
 * source by learnType; network callbacks and the request(code) results fill learnList, and
 * refreshLearnData pushes the list and answer maps into both adapters. Each chosen option reaches
 * recordAnswer through the pager adapter's listener. recordAnswer updates the shared
 * rightAnswers/errorAnswers maps (which drive the counters, the score and exam completion), writes
 * local records on the executor and queues upload lists. finishLearnSession flushes those lists
 * once, when the page is finishing.
 */
package com.jx885.lrjk.cg.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import learn.TopicNumAdapter;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.library.storage.DevSettings;
import com.jx885.library.view.BottomSheetGridView;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.CorrectionActivity;
import com.jx885.lrjk.cg.learn.ExamResultActivity;
import com.jx885.lrjk.cg.learn.ExplanationPlayActivity;
import com.jx885.lrjk.cg.learn.adapter.LearnAdapter;
import com.jx885.lrjk.cg.learn.dialog.LearnSettingDialog;
import com.jx885.lrjk.cg.model.dto.BannerAdvertInfo;
import com.jx885.lrjk.cg.model.dto.BannerRecord;
import com.jx885.lrjk.cg.model.dto.KCVideoList;
import com.jx885.lrjk.cg.model.dto.LearnDto;
import com.jx885.lrjk.cg.model.dto.QuestionBankIdsDto;
import com.jx885.lrjk.cg.model.vo.BankTimesVo;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.lrjk.cg.ui.activity.ErrAndColActivity;
import com.jx885.lrjk.cg.ui.activity.KcVideoPlayActivity;
import com.jx885.lrjk.cg.ui.activity.OpenVipKcActivity;
import com.jx885.lrjk.cg.ui.activity.SkillResultActivity;
import com.jx885.lrjk.cg.ui.activity.SkillResultActivityB;
import com.jx885.lrjk.cg.ui.activity.WebViewSelfAdActivity;
import com.jx885.lrjk.cg.ui.dialog.AdvertCloseDialog;
import com.jx885.lrjk.cg.ui.dialog.CommandDialog;
import com.jx885.lrjk.cg.ui.dialog.EndQuestionDialog;
import com.jx885.lrjk.cg.ui.dialog.SkillTipDialog;
import com.jx885.module.learn.common.EnumCarType;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.common.LearnUtil;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.model.BeanExamRecord;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.learn.storage.ModulePreferences;
import com.jx885.module.learn.view.ViewAnswerRightAnim;
import com.jx885.module.loginandpay.BasePayAndLoginActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.ApiClient;
import app.common.JsonUtils;
import app.common.Prefs;
import app.helper.VipLoginHelper;
import app.channel.AppUtils;
import app.storage.AppInfo;
import app.storage.Callback2;
import app.storage.CountDownHelper;
import app.storage.ErrorCodeBase;
import app.storage.Logger;
import app.storage.LogUtil;
import app.storage.MmkvProvider;
import app.storage.TimeFormatUtils;
import app.storage.ToastUtils2;
import app.track.CrashSceneTag;

import channel.ChannelInfo;

import async.AsyncRunner;

import abtest.AbTestUtils;

import task.AsyncTask;

import app.learn.entity.LearnIndex;
import app.learn.entity.LearnIndex2;
import app.learn.entity.LearnRecord;

import org.json.JSONException;
import org.json.JSONObject;

import s7.BrowserHelper;
import dialog.ConfirmDialog;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import com.jx885.library.http.network.HttpException;

import callback.ApiCallback;
import callback.CallbackHelper;
import callback.DialogCallback;

/**
 * 做题页面
 */
@SuppressLint("UseSparseArrays")
public class MakeQuestionSettingActivity extends BasePayAndLoginActivity implements View.OnClickListener, CountDownHelper.TimerListener {
    /**
     * Set by showCourseDialog: 1 when the course VIP flag in MMKV is absent, 0 when it is present;
     * the dialog's right button reads it to choose between opening the course purchase page and
     * playing the next course video.
     */
    int courseVipState = 0;
    /**
     * Assigned only in showCourseDialog, where it is set to 1 and never back to 0. Once a non-VIP
     * course dialog has appeared, the left button reads "continue learning" and no longer finishes
     * the page.
     */
    int courseFinishState = 0;
    private ViewAnswerRightAnim answerRightAnim;
    /**
     * Cached pool created in onCreate; it runs the Room writes for answers and the current index,
     * so those database calls stay off the main thread.
     */
    private ExecutorService executorService;

    private final String LOG_TAG = "LearnActivityTAGXX";

    /**
     * Action codes passed to request(...) and echoed back to doInBackground, onSuccess and
     * onFailure. The handlers here act on LOCAL_RECORDS, SKILL, ANSWER_CACHE and PAGE_LIST; any
     * other code falls through to the base class.
     */
    private final int CODE_PAGE_LIST = 18;
    private final int CODE_QUESTION_LIST = 78;
    private final int CODE_RECORD = 88;
    private final int CODE_LOCAL_RECORDS = 68;
    private final int CODE_COURSE = 108;
    private final int CODE_ANSWER_CACHE = 118;
    private final int CODE_SKILL = 128;
    private final int CODE_EXAM = 138;

    /**
     * Replaced in onCreate by the "showType" extra; almost every branch in the page (data source,
     * upload rules, explanation access, back handling) switches on it.
     */
    private EnumLearnType learnType = EnumLearnType.TYPE_NORMAL;
    private int classifyId;
    /**
     * Category ids used for fetching questions; VipLoginHelper.concatFirstTwo(classifyIds) is also
     * the key under which local answer records and the saved index are stored. reloadOnlyNecessary
     * can swap this for the must-learn ids.
     */
    private String[] classifyIds;
    /**
     * Keeps the launch value of classifyIds so reloadOnlyNecessary can switch back from the
     * must-learn subset to the full list.
     */
    private String[] originalClassifyIds;
    /**
     * Flipped by the toolbar mode button and forced to true for both read-exam types; passed to
     * the pager adapter to reveal answers.
     */
    private boolean showAnswerMode = false;
    /**
     * Total reported by the last question-page response; refreshLearnData uses it to clamp
     * currentIndex when it is positive.
     */
    private int totalCount = 0;
    /**
     * Page number last requested by onPageSelected2, derived as position / 30 + 1.
     */
    private int pageNo = 3;
    /**
     * Shared position of the visible question, written by page selection, the prev/next buttons,
     * sheet clicks and auto-advance, and read by the explanation, correction and persistence code.
     */
    private int currentIndex = 0;
    /**
     * Position remembered in the must-learn list (normalType 500) while the full list is shown,
     * restored when reloadOnlyNecessary switches back.
     */
    private int savedMustLearnIndex = 0;
    /**
     * Position remembered in the full list (normalType 1000) while the must-learn subset is shown.
     */
    private int savedNormalIndex = 0;
    private String questionIds = "";
    /**
     * Positional list backing the pager. For paged loading it is first filled with empty BeanLearn
     * placeholders (id <= 0) for the whole total, and the slots are replaced as pages arrive.
     */
    private List<BeanLearn> learnList = new ArrayList<>();
    /**
     * Questions answered wrongly in this session, with the chosen options in wrongAnswers;
     * openSkillResult hands both to ApiClient for the result screen.
     */
    private List<BeanLearn> wrongLearnList = new ArrayList<>();
    private List<QuestionBankIdsDto> questionBankIds = new ArrayList<>();
    /**
     * Question id to picked option index for correct answers. recordAnswer removes an id from the
     * opposite map before inserting, so an answered question sits in one of the two maps. The
     * sizes of the two maps drive the counters, the score and exam completion.
     */
    private SparseArray<Integer> rightAnswers = new SparseArray<>();
    private SparseArray<Integer> errorAnswers = new SparseArray<>();
    /**
     * Choice maps given to the pager adapter for drawing the picked option; this class only adds
     * to them, and restartLearn does not reset them.
     */
    private SparseArray<Integer> rightIds = new SparseArray<>();
    private SparseArray<Integer> errorIds = new SparseArray<>();
    private SparseArray<Integer> collectIds = new SparseArray<>();
    private SparseArray<Integer> wrongAnswers = new SparseArray<>();

    /**
     * Wrong answers of this session queued for the wrong-question book; sent by submitEcAdd.
     */
    private List<CommonVo.ECAdd> ecAddList = new ArrayList<>();
    private SparseArray<Integer> pendingIds = new SparseArray<>();
    private Set<Integer> answeredIds = new HashSet<>();
    /**
     * Per-answer course records (course round, option, right flag, course id, question id),
     * uploaded in finishLearnSession for TYPE_COURSE.
     */
    private List<CommonVo.KcRecord> kcRecords = new ArrayList<>();
    /**
     * Filled only for TYPE_NORMAL answers at positions below 100 when the user has no VIP.
     */
    private List<CommonVo.BanksRecordAll> banksRecords = new ArrayList<>();
    /**
     * Every TYPE_NORMAL answer, including the option letters of the right and picked answers;
     * uploadBanksRecords sends and clears it.
     */
    private List<CommonVo.BanksRecordAllUp> banksRecordsUp = new ArrayList<>();
    /**
     * Cleared when the user chooses to keep answering from either exam prompt; while false,
     * recordAnswer skips the error-threshold prompt, and only the retake button sets it back to
     * true.
     */
    private boolean continueAnswering = true;
    /**
     * Guards finishLearnSession so its uploads and clean-up run once, though it is called from
     * both onPause and onDestroy.
     */
    private boolean finishedFlag = false;
    /**
     * True only for TYPE_EXAM_NOR; stored with each LearnRecord so exam answers can be told apart
     * from practice answers.
     */
    private boolean examMode = false;
    /**
     * Raw JSON of the exam paper from loadExamRecords; submitExam forwards it to
     * ExamResultActivity and skips that screen while it is null.
     */
    private String examJson;
    /**
     * 1000 means the full list with the "only must-learn" toggle, 500 means the must-learn subset
     * with the "show all" toggle; any other value hides the toggle in updateSkillButton.
     */
    private int normalType;
    private final int examMinutes = 30;
    private CountDownHelper examTimer;
    /**
     * 30 minutes for the motor car type, 45 otherwise; multiplied by 60,000 to get the countdown
     * length in milliseconds.
     */
    private long examDurationMinutes;
    /**
     * Despite the name, holds the remaining milliseconds passed to onTick; submitExam subtracts it
     * from the full duration to get the time spent.
     */
    private long elapsedMillis;
    private LearnSettingDialog settingDialog;
    private int indexProgress;
    private HashSet<Integer> hiddenIds = new HashSet<>();
    private HashMap<Integer, Boolean> collectMap = new HashMap<>();
    private HashMap<String, Boolean> collectIdMap = new HashMap<>();
    /**
     * Set when a question has just been removed from the wrong-question bank, so the following
     * correct-answer auto-advance is skipped once; both the sound-completion path and the silent
     * path clear it.
     */
    private boolean skipAutoNext = false;
    /**
     * From the "skillResult" extra. When true, the wrong-answer map and question list come from
     * the ApiClient singleton (filled by openSkillResult) rather than from the local database or
     * the intent.
     */
    private boolean skillResultMode = false;

    private List<KCVideoList.CourseVideoListDTO> kcVideoList = new ArrayList<>();
    /**
     * Source label passed to the pay dialog; showSettingDialog resets it from classifyId.
     */
    private String pageTitle = "技巧练题页面";
    /**
     * Per-question entries "attempt-right" from saveBankTimes, plus practiceCount, sent as the
     * skill_back event in onDestroy.
     */
    private JSONObject practiceJson = new JSONObject();
    private int autoPlay;
    private int mute;

    /**
     * From the "txType" extra (default 3) and forwarded to the question-page request.
     */
    private int txType;

    /**
     * When its jump type is 1, the self ad opens in a web view; otherwise a mini-program launch
     * request is sent with its applet id.
     */
    protected BannerAdvertInfo selfAdInfo;
    private String selfAdPath;

    private TextView adLabelText;
    /**
     * When false, tapping the ad label hides the ad bar at once without offering the close dialog.
     */
    private boolean adClickable;
    private boolean adClosor = false;

    private ImageView gifImageView;
    private RelativeLayout lsRelativeLayout;

    private ConstraintLayout backgroundLayout;
    private TextView clearProgressText;
    public String videoTrailerUrl = "";
    public String videoCoverTrailerUrl = "";//预告片封面地址
    private String skitId;//小剧id
    private String realDramaId;//真实小剧id
    private String skitName;
    private String skitDesc;

    /**
     * Only the value 1 routes openSkillResult to SkillResultActivityB with the trailer extras; the
     * default -1 uses SkillResultActivity.
     */
    private int trailerType = -1;
    private boolean firstEnter = true;

    private TextView jqText;

    private View toolbarLayout;
    private ImageButton toolbarBackButton;
    private TextView toolbarTimeText;
    private Button toolbarSettingButton;
    private Button toolbarModeButton;
    private Button toolbarLearnButton;
    protected ViewPager2 questionViewPager;

    private FrameLayout learnAdFrame;
    private FrameLayout learnSelfAdFrame;
    private RelativeLayout adRelativeLayout;

    private View blackView;
    private BottomSheetGridView questionGridView;
    private View bottomBarBg;
    private Button examOverButton;
    private TextView rightCountText;
    private TextView errorCountText;
    private TextView progressText;
    private Button bottomLeftButton;
    private Button bottomRightButton;
    private ProgressBar progressBar;
    private TopicNumAdapter questionSheetAdapter;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private LearnAdapter learnAdapter;
    private View bottomRightErrorLayout;
    private View micLayout;
    private TextView micText;
    private ImageButton micButton;
    /**
     * Remaining free-explanation count seen last; updateFreeCountBadge redraws pages only when the
     * current count differs from it.
     */
    private int lastFreeCount;

    /**
     * Answers given in this session, passed to the result screen as learnCount.
     */
    private int practiceCount = 0;
    /**
     * Same count, also written to MMKV on each answer and added to practiceJson when the page is
     * destroyed.
     */
    private int practiceCountOnce = 0;

    /**
     * Failures of the question-page request end here without the base handling; other failures go
     * to the superclass.
     */
    @Override
    public void onFailure(int eventCode, int eventResult, Object extra) {
        switch (eventCode) {
            case CODE_PAGE_LIST:
                return;
            default:
        }
        super.onFailure(eventCode, eventResult, extra);
    }

    // 绑定控件、设置事件
    @Override
    public void initViews() {
        super.initViews();

        // The window is made translucent in onCreate, so from API 19 the spacer view is sized to
        // the status bar to keep the toolbar below it.
        if (AppInfo.isApiAtLeast(19)) {
            findViewById(R.id.toolbar_statusbar).getLayoutParams().height = AppInfo.getStatusBarHeight();
        }

        backgroundLayout = findViewById(R.id.learn_ConstraintBg0);
        clearProgressText = findViewById(R.id.Learn_clearProgress);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbarBackButton = findViewById(R.id.toolbar_btn_back);
        toolbarTimeText = findViewById(R.id.toolbar_tv_time);
        toolbarSettingButton = findViewById(R.id.toolbar_btn_setting);
        toolbarModeButton = findViewById(R.id.toolbar_btn_mode);
        toolbarLearnButton = findViewById(R.id.toolbar_btn_learn);
        questionViewPager = findViewById(R.id.mViewPager);
        learnAdFrame = findViewById(R.id.view_learn_ad);
        learnSelfAdFrame = findViewById(R.id.view_learn_ad_self);
        adRelativeLayout = findViewById(R.id.rl_ad);
        adLabelText = findViewById(R.id.tv_qad);
        gifImageView = findViewById(R.id.iv_gif_ls);
        lsRelativeLayout = findViewById(R.id.rl_ls);
        blackView = findViewById(R.id.blackview);
        questionGridView = findViewById(R.id.mRecyclerView);
        bottomBarBg = findViewById(R.id.bottom_layout_bar_bg);
        examOverButton = findViewById(R.id.bottom_btn_examover);
        rightCountText = findViewById(R.id.bottom_tv_right);
        errorCountText = findViewById(R.id.bottom_tv_err);
        progressText = findViewById(R.id.bottom_tv_progress);
        bottomLeftButton = findViewById(R.id.bottom_btn_left);
        bottomRightButton = findViewById(R.id.bottom_btn_right);
        progressBar = findViewById(R.id.learn_progress);
        bottomRightErrorLayout = findViewById(R.id.layout_bottom_right_error);
        micLayout = findViewById(R.id.layout_bottom_mic);
        micText = findViewById(R.id.tv_bottom_mic);
        micButton = findViewById(R.id.btn_bottom_mic);
        jqText = findViewById(R.id.tv_jq);

        toolbarBackButton.setOnClickListener(this);
        blackView.setOnClickListener(this);
        toolbarSettingButton.setOnClickListener(this);
        toolbarModeButton.setOnClickListener(this);
        toolbarLearnButton.setOnClickListener(this);
        findViewById(R.id.bottom_layout_bar).setOnClickListener(this);
        examOverButton.setOnClickListener(this);
        micLayout.setOnClickListener(this);
        bottomLeftButton.setOnClickListener(this);
        bottomRightButton.setOnClickListener(this);
        learnSelfAdFrame.setOnClickListener(this);
        adLabelText.setOnClickListener(this);

        // Runs last because it touches nearly every view bound above; its null checks cover calls
        // made before initBottomSheet and initAdapter have created the adapters.
        applyThemeColors();
    }

    // 载入后台数据
    @Override
    public Object doInBackground(int action, String apiName) throws HttpException {
        // Runs the work for request(action) off the main thread; results go to onSuccess with the
        // same action.
        switch (action) {
            case CODE_LOCAL_RECORDS:
                // Records are keyed by the first two category ids joined together; without such a
                // key nothing is loaded and both maps stay as they are.
                if (TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
                    return 0;
                }
                List<LearnRecord> datas = RoomCommon.getLearnRecordDao().findByClassify(VipLoginHelper.concatFirstTwo(classifyIds));
                // When no record is stored under the category key but a bank id is given, the
                // records stored by bank id are used and re-bound to the category key, so the next
                // lookup finds them directly.
                if (datas.size() == 0 && classifyId > 0) {
                    datas = RoomCommon.getLearnRecordDao().findByBankId(classifyId);
                    RoomCommon.getLearnRecordDao().bindClassify(classifyId, VipLoginHelper.concatFirstTwo(classifyIds));
                }
                // Sorts each stored record into the right or wrong map by question id, keeping the
                // option that was picked.
                for (LearnRecord learnRecord : datas) {
                    if (learnRecord.isRight()) {
                        rightAnswers.put(learnRecord.getQuestionId(), learnRecord.getItemPick());
                    } else {
                        errorAnswers.put(learnRecord.getQuestionId(), learnRecord.getItemPick());
                    }
                }
                return 0;
            case CODE_SKILL:
                // In skill-result mode the wrong-answer map is the one openSkillResult stored in
                // ApiClient; otherwise every local record is loaded, not only those of the current
                // category.
                if (skillResultMode) {
                    errorAnswers = ApiClient.getInstance().getIdMap();
                } else {
                    List<LearnRecord> datas2 = RoomCommon.getLearnRecordDao().findAll();
                    for (LearnRecord learnRecord : datas2) {
                        if (learnRecord.isRight()) {
                            rightAnswers.put(learnRecord.getQuestionId(), learnRecord.getItemPick());
                        } else {
                            errorAnswers.put(learnRecord.getQuestionId(), learnRecord.getItemPick());
                        }
                    }
                }
                return 0;
            case CODE_ANSWER_CACHE:
                // onSuccess has no case for this code, so the loaded exam records only reach the
                // base class.
                return RoomCommon.getLearnRecordDao().findAllExamRecords();
            default:
        }
        return super.doInBackground(action, apiName);
    }

    // 页面刷新
    @Override
    public void onPayRefresh() {
        // After a payment the adapter rereads the VIP state and redraws, unlocking content on the
        // pages already built.
        super.onPayRefresh();
        learnAdapter.refreshVipState();
        learnAdapter.notifyDataSetChanged();
    }

    // 页面赋值
    @Override
    public void onSuccess(int action, Object object) {
        switch (action) {
            case CODE_LOCAL_RECORDS:
            case CODE_SKILL:
                // The wrong-answer review list can only be built after the wrong map has loaded,
                // which is why it is done here rather than in setupLearnMode: skill-result mode
                // takes the bean list from ApiClient, and otherwise fillWrongList keeps only the
                // "emaxData" records found in errorAnswers.
                if (learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
                    if (skillResultMode) {
                        learnList.clear();
                        learnList = ApiClient.getInstance().getLearnBeans();
                        refreshLearnData();
                    } else {
                        String emaxData1 = getIntent().getStringExtra("emaxData");
                        List<LearnDto.RecordsDTO> recordList = JsonUtils.fromJsonList(emaxData1, LearnDto.RecordsDTO.class);
                        if (recordList != null) {
                            fillWrongList(recordList);
                        }
                    }
                } else {
                    // Other types only need the freshly loaded maps shown in the sheet and
                    // counters, then a full refresh.
                    questionSheetAdapter.notifyDataSetChanged();
                    updateCounters();
                    refreshLearnData();
                }
                break;
            default:
        }
        super.onSuccess(action, object);
    }

    /**
     * 点击选项操作和翻页操作
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        final int vId = view.getId();
        // In a mock exam, back goes through checkExamEnd so unanswered questions are confirmed
        // first; normal practice opens the result screen before finishing.
        if (vId == R.id.toolbar_btn_back) {
            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                checkExamEnd(false);
            } else {
                if (learnType == EnumLearnType.TYPE_NORMAL) {
                    setResult(RESULT_OK);
                    openSkillResult();
                }
                finish();
            }
        } else if (vId == R.id.blackview) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (vId == R.id.toolbar_btn_mode) {
            // Toggles answer display; the button turns green with the "open" icon while answers
            // are shown, and the whole adapter is redrawn.
            showAnswerMode = !showAnswerMode;
            if (showAnswerMode) {
                VipLoginHelper.reportSkillClick("看答案");
                toolbarModeButton.setTextColor(Color.parseColor("#1cd252"));
                toolbarModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.learn_mode_open, 0, 0);
            } else {
                toolbarModeButton.setTextColor(getResources().getColor(R.color.colorWhite));
                toolbarModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.learn_mode_close, 0, 0);
            }
            learnAdapter.setShowAnswers(showAnswerMode);
            learnAdapter.notifyDataSetChanged();
            AppLog.onEventV3("learn_look_answer");
        } else if (vId == R.id.toolbar_btn_learn) {
            VipLoginHelper.reportSkillClick("只看必学");
            // Switching to the must-learn subset is VIP-only; others get the pay dialog.
            if (VipLoginHelper.hasAnyVip()) {
                reloadOnlyNecessary();
                AppLog.onEventV3("learn_only_nessary");
            } else {
                VipLoginHelper.showPayDialog(this, "", pageTitle, 1);
            }
        } else if (vId == R.id.bottom_layout_bar) {
            toggleBottomSheet();
            VipLoginHelper.reportSkillClick("题目列表按钮");
        } else if (vId == R.id.toolbar_btn_setting) {
            VipLoginHelper.reportSkillClick("设置");

            // The dialog shows exam-only settings for exam and exam-review types, and its second
            // flag for the three wrong-question types.
            boolean examVisible = learnType == EnumLearnType.TYPE_EXAM_NOR || learnType == EnumLearnType.TYPE_READ_EXAM || learnType == EnumLearnType.TYPE_READ_EXAM_ERR;
            boolean notEaseVisible = learnType == EnumLearnType.TYPE_READ_EXAM_ERR || learnType == EnumLearnType.TYPE_ERROR || learnType == EnumLearnType.TYPE_COURSE_ERROR;
            LearnSettingDialog dialog = new LearnSettingDialog(this, examVisible, notEaseVisible);
            dialog.setFontSizeChangeListener(() -> learnAdapter.notifyDataSetChanged());
            dialog.setThemeChangeListener(() -> applyThemeColors());
            dialog.show();
        } else if (vId == R.id.bottom_btn_examover) {
            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                checkExamEnd(false);
            }
        } else if (vId == R.id.bottom_btn_left) {
            VipLoginHelper.reportSkillClick("上一题按钮");
            // Previous does nothing on an empty list or at the first page; the tracking call is
            // repeated before each early return.
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            if (questionViewPager.getCurrentItem() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            currentIndex = questionViewPager.getCurrentItem();
            questionViewPager.setCurrentItem(currentIndex - 1);
            GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            return;
        } else if (vId == R.id.bottom_btn_right) {
            VipLoginHelper.reportSkillClick("下一题按钮");
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            // On the last page, next does not page further: it shows the finish dialog and sends
            // the queued wrong answers instead.
            if (questionViewPager.getCurrentItem() >= learnAdapter.getItemCount()) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            if (questionViewPager.getCurrentItem() == learnAdapter.getItemCount() - 1) {
                showFinishDialog();
                submitEcAdd();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            currentIndex = questionViewPager.getCurrentItem();
            questionViewPager.setCurrentItem(currentIndex + 1);
            GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            return;
        } else if (vId == R.id.layout_bottom_mic) {
            VipLoginHelper.reportSkillClick("技巧讲解");
            AppLog.onEventV3("learn_btn_skill", JsonUtils.buildJson("index", currentIndex + 1));
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            // Explanations are open for the experience and course types, VIP users and questions
            // already unlocked; otherwise one free use is spent if any remain and classifyId is
            // not -1, and the question is added to the unlocked set so its page redraws.
            if (learnType == EnumLearnType.TYPE_EXPERIENCE || VipLoginHelper.hasAnyVip() || learnType == EnumLearnType.TYPE_COURSE || learnType == EnumLearnType.TYPE_COURSE_ERROR || learnType == EnumLearnType.TYPE_COURSE_COLLECT || LearnPreferences.isInFreeQuestionIds(learnList.get(currentIndex).getId())) {
                ExplanationPlayActivity.showExplanationPopup(this, learnList.get(currentIndex), 1);
            } else {
                if (LearnPreferences.getLaveFreeCount() > 0 && classifyId != -1) {
                    ApiClient.getInstance().updateEmpty("技巧体验", 1);
                    ExplanationPlayActivity.showExplanationPopup(this, learnList.get(currentIndex), 0);
                    if (LearnPreferences.addFreeQuestionIds(learnList.get(currentIndex).getId())) {
                        learnAdapter.notifyItemChanged(questionViewPager.getCurrentItem());
                    }
                } else {
                    VipLoginHelper.showPayDialog(this, "", pageTitle, 1);
                }
            }
        } else if (vId == R.id.tv_qad) {//关闭广告栏位
            // VIP users close the ad for good through an MMKV flag; others close it only for this
            // page, directly when the ad is not clickable, or through the close dialog that also
            // offers VIP.
            if (VipLoginHelper.hasAnyVip()) {
                adRelativeLayout.setVisibility(View.GONE);
                MmkvProvider.getMmkv().encode("key_mmkv_static_ad_vip_close", true);
                adClosor = true;
            } else {
                if (!adClickable) {
                    adRelativeLayout.setVisibility(View.GONE);
                    adClosor = true;
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                AdvertCloseDialog advertCloseDialog = new AdvertCloseDialog("", this, new AdvertCloseDialog.CloseAdvertCallback() {
                    @Override
                    public void onCloseImage() {
                    }

                    @Override
                    public void onCloseAdvert() {
                        adRelativeLayout.setVisibility(View.GONE);
                        adClosor = true;
                    }

                    @Override
                    public void onOpenVip() {
                        VipLoginHelper.openVipPage(MakeQuestionSettingActivity.this, false, "精简600首页", 0);
                    }
                });
                advertCloseDialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
        } else if (vId == R.id.view_learn_ad_self) {
            if (selfAdInfo == null) {
                Logger.error("自家落地页广告链接","自家广告落地页链接为空");
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            // Jump type 1 opens the landing path in the in-app web view; any other type launches
            // the mini program with the same path.
            if (selfAdInfo.getJumpType() == 1) {
                WebViewSelfAdActivity.start(this, selfAdPath, "学车助手");
            } else {//小程序跳转
                IWXAPI api = WXAPIFactory.createWXAPI(this, AppInfo.getWxAppId());
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = selfAdInfo.getAppletId();
                req.path = selfAdPath;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            }

            // Reports the self-ad click once the jump has been sent.
            BannerRecord bannerRecord = new BannerRecord(1L, DevSettings.getUserId(), 1, 0);
            ApiClient.getInstance().reportBanner(bannerRecord);
        }
        // Tracking for the branches that do not return early.
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views are already inflated when the base
        // activity's creation runs.
        setContentView(R.layout.activity_make_question_setting);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        CrashSceneTag.setSceneTag(this, 244245);

        answerRightAnim = findViewById(R.id.mViewAnswerRightAnim);
        executorService = Executors.newCachedThreadPool();

        learnType = (EnumLearnType) getIntent().getSerializableExtra("showType");
        classifyIds = getIntent().getStringArrayExtra("classify_ids");
        classifyId = getIntent().getIntExtra("classify_id", 0);
        txType = getIntent().getIntExtra("txType", 3);

        indexProgress = getIntent().getIntExtra("indexProgress", 0);
        normalType = getIntent().getIntExtra("normal_type", 0);
        skillResultMode = getIntent().getBooleanExtra("skillResult", false);
        // Motor licences use a 30-minute exam, other car types 45 minutes.
        examDurationMinutes = LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor ? 30L : 45L;

        // Starts at the progress passed by the caller; setupLearnMode resets it to 0 for the
        // review, exam and wrong-question types.
        currentIndex = indexProgress;
        originalClassifyIds = classifyIds;

        // Order matters: initBottomSheet and initAdapter create the two adapters that
        // refreshLearnData needs, and setupLearnMode comes last because its callbacks end in
        // refreshLearnData.
        showSettingDialog();
        initBottomSheet();
        initAdapter();
        showToolbarButtons();
        setupLearnMode();
        MmkvProvider.getMmkv().encode("key_mmkv_static_enter_skill", true);
    }

    /**
     * Scores only 100- and 50-question papers: one point per correct answer for 100, two for 50,
     * capped at 100. For example 46 right of 50 gives 92; any other list size scores 0.
     */
    private int calcScore() {
        int score = 0;
        if (learnList.size() == 100) {
            score = rightAnswers.size();
        } else if (learnList.size() == 50) {
            score = rightAnswers.size() * 2;
        }

        return score > 100 ? 100 : score;
    }

    /**
     * The same toolbar and bottom layout is shown for every type: mode button and explanation
     * button visible, timer hidden, exam-over button invisible.
     */
    private void showToolbarButtons() {
        toolbarModeButton.setVisibility(View.VISIBLE);
        toolbarTimeText.setVisibility(View.GONE);
        examOverButton.setVisibility(View.INVISIBLE);
        bottomRightErrorLayout.setVisibility(View.VISIBLE);
        micLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the data source from learnType; the loaders fill learnList and finish in
     * refreshLearnData.
     */
    private void setupLearnMode() {
        if (learnType == EnumLearnType.TYPE_ERROR) {
            currentIndex = 0;
            // The two flags of loadWrongRecords select the list: (0,0) wrong questions, (1,0)
            // course wrong questions, (1,1) course favourites, (0,1) favourites.
            loadWrongRecords(0, 0);
            loadPagedRecords(0);
        } else if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
            currentIndex = 0;
            loadWrongRecords(1, 0);
            loadCoursePage(1);
        } else if (learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
            currentIndex = 0;
            loadWrongRecords(1, 1);
            loadCoursePage(1);
        } else if (learnType == EnumLearnType.TYPE_COLLECT) {
            currentIndex = 0;
            loadWrongRecords(0, 1);
            loadPagedRecords(0);
        } else if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
            // The countdown is built with the full exam length and reports ticks and the end to
            // this activity through TimerListener.
            examMode = true;
            currentIndex = 0;
            examTimer = new CountDownHelper();
            examTimer.setDuration(examDurationMinutes * 60L * 1000L);
            examTimer.setTimerListener(this);

            loadExamRecords();
            loadPagedRecords(0);

            backgroundLayout.setVisibility(View.VISIBLE);
            // Also loads the stored exam records in the background.
            request(CODE_ANSWER_CACHE);
            clearProgressText.setVisibility(View.GONE);
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM) {
            currentIndex = 0;
            showAnswerMode = true;
            if (getIntent().hasExtra("emaxData")) {
                String emaxData = getIntent().getStringExtra("emaxData");
                List<LearnDto.RecordsDTO> recordList = JsonUtils.fromJsonList(emaxData, LearnDto.RecordsDTO.class);
                if (recordList != null) {
                    fillRecords(recordList);
                }
                resetExamMaps();
            }
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
            currentIndex = 0;
            showAnswerMode = true;
            if (getIntent().hasExtra("emaxData") || skillResultMode) {
                resetExamMaps();
            }
        } else if (learnType == EnumLearnType.TYPE_COURSE) {
            // The saved question count becomes the resume position before the course list loads;
            // the local answer maps are reloaded alongside.
            VipLoginHelper.queryQuestionCount(classifyIds, this::startCourseLearn);
            resetAnswerMaps();
            loadCoursePage(1);
        } else {
            if (learnType == EnumLearnType.TYPE_NORMAL) {
                // Normal practice always starts in the full-list state so the must-learn toggle
                // appears.
                normalType = 1000;
            }
            if (learnType == EnumLearnType.TYPE_CUSTOM) {
                VipLoginHelper.queryQuestionCount(classifyIds, count -> startCustomLearn(count));
            } else {
                // Pages hold 30 questions, so the page containing currentIndex is index / 30 + 1;
                // for example index 65 gives page 3.
                loadLearnPage(currentIndex / 30 + 1, classifyIds);
            }
            updateSkillButton();
        }
    }

    private void loadPagedRecords(int page) {
    }

    private void loadCoursePage(int pageIndexCourse) {
    }

    /**
     * Fetches wrong or favourite questions; the result replaces learnList through fillRecords.
     */
    private void loadWrongRecords(int isCourse, int type) {
        ApiClient.getInstance().fetchEcRecord(isCourse, type, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onSuccess(String data) {
                List<LearnDto.RecordsDTO> recordList = JsonUtils.fromJsonList(data, LearnDto.RecordsDTO.class);
                if (recordList != null) {
                    fillRecords(recordList);
                }
            }

            @Override
            public void onError(String err) {
            }
        });
    }

    /**
     * Fetches one page of 30 questions for the given categories and type.
     */
    private void loadLearnPage(int pageIndex, String[] classifyIds0) {
        ApiClient.getInstance().fetchQuestions(learnType, txType, pageIndex, 30, classifyIds0, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    LearnDto learnDto = VipLoginHelper.parseResponseObject(data, LearnDto.class);
                    if (learnDto != null) {
                        // The first response sizes learnList to the full total with placeholders,
                        // so the pager has its full length and unloaded slots have id <= 0; for
                        // example a total of 1200 gives 1200 slots, and page 3 then fills slots 60
                        // to 89.
                        if (learnList == null || learnList.size() <= 0) {
                            for (int i = 0; i < learnDto.getTotal(); i++) {
                                learnList.add(new BeanLearn());
                            }
                        }
                        fillFromLearnDto(learnDto);
                        totalCount = learnDto.getTotal();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("获取题目异常", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(String err) {

            }
        });

    }

    /**
     * Builds the score record used when a retake is reported: counts and score but no time spent
     * or wrong ids.
     */
    private BeanExamRecord buildExamRecord() {
        BeanExamRecord bean = new BeanExamRecord();
        bean.setSubject(LearnPreferences.getLearnKMType());
        bean.setQuestionIds(questionIds);
        bean.setModeltestId(classifyId + "");
        bean.setAnswerRight(rightAnswers.size());
        bean.setAnswerError(errorAnswers.size());
        bean.setScore(calcScore());
        return bean;
    }

    /**
     * Replaces both answer maps, then reloads them in the background through CODE_SKILL; onSuccess
     * then rebuilds the list.
     */
    private void resetExamMaps() {
        rightAnswers = new SparseArray<>();
        errorAnswers = new SparseArray<>();
        request(CODE_SKILL);
    }

    /**
     * Loads the id list the answer sheet uses for normal and custom practice, then refreshes.
     */
    private void loadQuestionBankIds(String[] classifyIds2) {
        ApiClient.getInstance().fetchBanksIds(classifyIds2, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onSuccess(String data) {
                questionBankIds = JsonUtils.fromJsonList(data, QuestionBankIdsDto.class);
                Logger.debug("选题数量",questionBankIds.size());
                refreshLearnData();
            }

            @Override
            public void onError(String err) {
            }
        });
    }

    /**
     * Loads a course's question list, then refreshes.
     */
    private void loadCourseRecords(String[] classifyIds0) {
        ApiClient.getInstance().queryCourse(classifyIds0, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onSuccess(String data) {
                List<LearnDto.RecordsDTO> recordList = JsonUtils.fromJsonList(data, LearnDto.RecordsDTO.class);
                if (recordList != null) {
                    fillRecords(recordList);
                }
                // When resuming a course part-way (currentIndex > 0), VIP users are asked whether
                // to restart; others see the course dialog.
                if (learnType == EnumLearnType.TYPE_COURSE) {
                    if (currentIndex > 0) {
                        if (MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP")) {
                            showContinueVipDialog();
                        } else {
                            showCourseDialog();
                        }
                    }
                }

            }

            @Override
            public void onError(String err) {
            }
        });
    }

    /**
     * Loads the mock exam paper and keeps its raw JSON for the result screen.
     */
    private void loadExamRecords() {
        ApiClient.getInstance().fetchBanksCountDefault(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onSuccess(String data) {
                List<LearnDto.RecordsDTO> recordList = JsonUtils.fromJsonList(data, LearnDto.RecordsDTO.class);
                if (recordList != null) {
                    examJson = data;
                    fillRecords(recordList);
                }
            }

            @Override
            public void onError(String err) {
            }
        });
    }

    /**
     * Replaces both answer maps, then reloads them from local records for the current category
     * key.
     */
    private void resetAnswerMaps() {
        rightAnswers = new SparseArray<>();
        errorAnswers = new SparseArray<>();
        request(CODE_LOCAL_RECORDS);
    }

    private void initBottomSheet() {
        questionSheetAdapter = new TopicNumAdapter(this);
        // Tapping a number in the sheet collapses it and jumps straight to that question without
        // the slide animation.
        questionSheetAdapter.setClickListener(new Callback2() {
            @Override
            public void invoke(Object... args) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                currentIndex = (Integer) args[0];
                questionViewPager.setCurrentItem(currentIndex, false);
            }
        });
        questionGridView.setAdapter(questionSheetAdapter);
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_layout));
        // The black overlay follows the sheet: its alpha tracks the slide offset, and it is hidden
        // when collapsed. A hidden state is turned back into collapsed, so the sheet always stays
        // reachable.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                blackView.setVisibility(View.VISIBLE);
                blackView.setAlpha(slideOffset);
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    blackView.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        blackView.setBackgroundColor(Color.parseColor("#60000000"));
        blackView.setVisibility(View.GONE);
        LinearLayout skill = findViewById(R.id.layout_bottom_mic);
        // The tap-target hint on the explanation button appears only in normal practice and only
        // until the preference marks it seen.
        if (LearnPreferences.isShowSkillHint() && learnType == EnumLearnType.TYPE_NORMAL) {
            new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(skill)
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setPrimaryText("点击播放速成技巧 ")
                    .setBackgroundColour(getResources().getColor(R.color.colorPrimary))
                    .setPromptStateChangeListener((prompt, state) -> markSkillHintShown(prompt, state))
                    .show();
        }
    }

    /**
     * Any state change of the prompt, whatever the state, marks the hint as seen, so it is shown
     * at most once.
     */
    private static void markSkillHintShown(MaterialTapTargetPrompt prompt, int state) {
        LearnPreferences.setShowSkillHint();
    }

    /**
     * Sets the toolbar toggle to match normalType: a checked icon with "show all" for 500, an
     * unchecked icon with "only must-learn" for 1000, hidden otherwise.
     */
    private void updateSkillButton() {
        if (normalType == 500) {
            toolbarLearnButton.setVisibility(View.VISIBLE);
            Drawable skillCheck = getResources().getDrawable(R.mipmap.learn_check);
            skillCheck.setBounds(0, 0, skillCheck.getMinimumWidth(), skillCheck.getMinimumHeight());
            toolbarLearnButton.setCompoundDrawables(null, skillCheck, null, null);
            toolbarLearnButton.setText("显示全部题目");
        } else if (normalType == 1000) {
            toolbarLearnButton.setVisibility(View.VISIBLE);
            Drawable skillUnCheck = getResources().getDrawable(R.mipmap.learn_un_check);
            skillUnCheck.setBounds(0, 0, skillUnCheck.getMinimumWidth(), skillUnCheck.getMinimumHeight());
            toolbarLearnButton.setCompoundDrawables(null, skillUnCheck, null, null);
            toolbarLearnButton.setText("只看必学题");
        } else {
            toolbarLearnButton.setVisibility(View.GONE);
        }
    }

    private void showSettingDialog() {
        // classifyId -1 selects the new-rules source label; it also blocks free explanation use
        // elsewhere.
        pageTitle = classifyId == -1 ? "41新规" : "技巧练题页面";

        // A tip dialog is added when the caller passes from = 1.
        if ((getIntent().getIntExtra("from", 0)) == 1) {
            SkillTipDialog dialog = new SkillTipDialog(this);
            dialog.show();
        }

        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }

        // Dismissing this dialog finishes the activity through onSettingDismissed; font and theme
        // changes made in it redraw the page.
        settingDialog = new LearnSettingDialog(this, false, false);
        settingDialog.setFontSizeChangeListener(() -> refreshAdapter());
        settingDialog.setThemeChangeListener(() -> refreshTheme());
        settingDialog.setOnDismissListener(this::onSettingDismissed);
        settingDialog.show();
    }

    private void refreshAdapter() {
        learnAdapter.notifyDataSetChanged();
    }

    private void refreshTheme() {
        applyThemeColors();
    }

    private void onSettingDismissed(DialogInterface dialog) {
        finish();
    }

    /**
     * Stable ids are enabled, and the adapter's listeners route answers to recordAnswer, the
     * explanation button to showExplanation, error reports to openCorrection and item removal to
     * jumpToPosition.
     */
    private void initAdapter() {
        learnAdapter = new LearnAdapter(mContext, learnType, classifyId);
        learnAdapter.setHasStableIds(true);
        learnAdapter.setAnswerListener((beanLearn, answerIndex, textHeight, indexCurrent) -> onAnswerChosen(beanLearn, answerIndex, textHeight, indexCurrent));
        learnAdapter.setSkillListener(new LearnAdapter.OnSkillClickListener() {
            @Override
            public void onClick() {
                showExplanation(true);
            }
        });
        learnAdapter.setErrorListener((question, correctAnswer) -> openCorrection(question, correctAnswer));
        learnAdapter.setRemoveListener(new LearnAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(int indexCurrent) {
                jumpToPosition(indexCurrent);
            }
        });
        questionViewPager.setAdapter(learnAdapter);
        questionViewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    private void onAnswerChosen(BeanLearn beanLearn, int answerIndex, float textHeight, int indexCurrent) {
        recordAnswer(beanLearn, answerIndex, textHeight, indexCurrent);
    }

    /**
     * The current item is read when the delay ends, so if the user swiped meanwhile the pager
     * moves on from the new position; the Handler uses the calling thread's looper, which is the
     * main thread for both callers.
     */
    private void scheduleNextPage(int delayMs) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentIndex = questionViewPager.getCurrentItem();
                questionViewPager.setCurrentItem(currentIndex + 1);
            }
        }, delayMs);
    }

    /**
     * Runs on the executor; each record carries the position, right flag, picked option, bank id,
     * category key and exam flag.
     */
    private void saveAnswerRecord(BeanLearn beanLearn, int indexCurrent, boolean isRight, int answerIndex) {
        Logger.debug(LOG_TAG, "当前线程name:" + Thread.currentThread().getName());
        LogUtil.logInfo("更新做题记录", "JKBDID=" + beanLearn.getId());
        RoomCommon.saveQuestionCount(new LearnRecord(
                beanLearn.getId(), indexCurrent, isRight, answerIndex, classifyId,
                VipLoginHelper.concatFirstTwo(classifyIds), examMode));
    }

    /**
     * Deletes every local record under the current category key; restartLearn runs it on its own
     * thread.
     */
    private void clearClassifyRecords() {
        Logger.debug(LOG_TAG, "清除classifyId:" + VipLoginHelper.concatFirstTwo(classifyIds) + "的做题记录");
        RoomCommon.getLearnRecordDao().deleteByClassify(VipLoginHelper.concatFirstTwo(classifyIds));
    }

    /**
     * Callback of the question-count query: the count becomes the resume position and its page is
     * fetched.
     */
    private void startCustomLearn(int currentIndex2) {
        currentIndex = currentIndex2;
        loadLearnPage(currentIndex / 30 + 1, classifyIds);
    }

    /**
     * Callback of the question-count query for courses: the count becomes the resume position
     * before the course list loads.
     */
    private void startCourseLearn(int currentIndex2) {
        currentIndex = currentIndex2;
        loadCourseRecords(classifyIds);
    }

    @SuppressLint("SetTextI18n")
    private void onPageSelected2(int position) {
        // Ignores positions beyond the list, which happens while the list is being rebuilt.
        if (learnList.size() <= position)
            return;
        currentIndex = position;
        // A placeholder slot means its page has not loaded yet: for example position 75 requests
        // page 3, whose response fills slots 60 to 89 and refreshes. Loaded slots only update the
        // progress text and sheet selection.
        if (learnList.get(position).getId() <= 0) {
            pageNo = (position) / 30 + 1;
            loadLearnPage(pageNo, classifyIds);
        } else {
            progressText.setText((position + 1) + "/" + learnList.size());
            questionGridView.smoothScrollToPosition(position);
            questionGridView.setSelection(position);
            questionSheetAdapter.setSelectedPosition(position);
            questionSheetAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("SetTextI18n")
    private void jumpToPosition(int indexCurrent) {
        progressText.setText((indexCurrent + 1) + "/" + learnList.size());
        questionGridView.smoothScrollToPosition(indexCurrent);
        questionGridView.setSelection(indexCurrent);
        questionSheetAdapter.setSelectedPosition(indexCurrent);
        questionSheetAdapter.notifyDataSetChanged();
    }

    /**
     * 滑动监听
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // Each scroll callback saves the current index on the executor, so the resume position
            // is stored even if the page is killed.
            executorService.execute(() -> persistIndex());
        }

        @Override
        public void onPageSelected(int position) {
            onPageSelected2(position);
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    /**
     * Stores the resume index under the current category key.
     */
    private void persistIndex() {
        Logger.debug(LOG_TAG, "当前线程name:" + Thread.currentThread().getName());
        RoomCommon.saveLearnRecord(new LearnIndex(
                VipLoginHelper.concatFirstTwo(classifyIds), currentIndex
        ));
    }

    /**
     * Plays the current question's explanation. The adapter's button passes autoPop true; the
     * automatic play after a wrong answer passes false, so it never opens the pay dialog.
     * Questions without explanation text are skipped.
     */
    private void showExplanation(boolean autoPop) {
        if (learnList != null && learnList.size() > 0) {
            BeanLearn bean = learnList.get(currentIndex);
            LogUtil.logDebug("mBeanLearn0001", bean.getExplanation() + bean.getKey_topic() + "，" + bean.getKey_answer());
            if (learnType == EnumLearnType.TYPE_EXPERIENCE || VipLoginHelper.hasAnyVip() || LearnPreferences.isInFreeQuestionIds(bean.getId()) || learnType == EnumLearnType.TYPE_COURSE || learnType == EnumLearnType.TYPE_COURSE_ERROR || learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
                if (TextUtils.isEmpty(bean.getExplanation())) {
                    return;
                }
                ExplanationPlayActivity.showExplanationPopup(this, bean, 1);
                return;
            }
            if (TextUtils.isEmpty(bean.getExplanation())) {
                return;
            }
            if (LearnPreferences.getLaveFreeCount() > 0 && classifyId != -1) {
                ApiClient.getInstance().updateEmpty("技巧体验", 1);
                ExplanationPlayActivity.showExplanationPopup(this, bean, 0);
                if (LearnPreferences.addFreeQuestionIds(bean.getId())) {
                    learnAdapter.notifyItemChanged(questionViewPager.getCurrentItem());
                }
            } else {
                if (autoPop) {
                    VipLoginHelper.reportVipSource("技巧练题页面");
                    VipLoginHelper.showPayDialog(this, "", pageTitle, 1);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshLearnData() {
        // Keeps the index inside the server total; for example a total of 50 with currentIndex 60
        // clamps to 49.
        if (totalCount > 0 && currentIndex + 1 > totalCount) {
            currentIndex = totalCount - 1;
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }
        progressBar.setMax(learnList.size());
        learnAdapter.setDatas(learnList);
        learnAdapter.setChoiceMaps(rightIds, errorIds);
        learnAdapter.setCollectMap(collectMap);
        learnAdapter.setCollectIdMap(collectIdMap);
        learnAdapter.notifyDataSetChanged();
        progressText.setText((currentIndex + 1) + "/" + learnList.size());
        updateCounters();

        // With 42 or more questions the sheet grid is stretched to the screen height minus 168 dp
        // so it can scroll a long list.
        if (learnList.size() >= 42) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            questionGridView.getLayoutParams().height = dm.heightPixels - AppInfo.dpToPx(168);
        }
        questionGridView.smoothScrollToPosition(currentIndex);
        questionGridView.setSelection(currentIndex);
        questionViewPager.setCurrentItem(currentIndex, false);
        // Normal and custom practice draw the sheet from the bank id list; other types draw it
        // from the loaded beans.
        if (learnType == EnumLearnType.TYPE_NORMAL || learnType == EnumLearnType.TYPE_CUSTOM) {
            questionSheetAdapter.setQuestionBankIds(questionBankIds);
        } else {
            questionSheetAdapter.setBeans(learnList);
        }
        questionSheetAdapter.setSelectedPosition(currentIndex);
        questionSheetAdapter.setAnswerStates(rightAnswers, errorAnswers);
        questionSheetAdapter.notifyDataSetChanged();
        // Closes the loading indicator that reloadOnlyNecessary shows.
        BrowserHelper.dismissLoading(this);
    }

    /**
     * Chooses colours, drawables and icon alpha from the saved theme (1 and 2 are the two
     * alternative themes, any other value the default) and applies them to the toolbar, pager,
     * sheet and bottom bar, then lets both adapters reload theirs.
     */
    private void applyThemeColors() {
        int theme = LearnPreferences.getLearnTheme();
        int defaultBackground, bottomBarBackground, bottomListBackground, textColorSmall;
        Drawable progressDrawable;
        float iconAlpha;
        int answerRightIcon, answerErrorIcon, menuIcon, backIcon;

        if (theme == 1) {
            defaultBackground = getResources().getColor(R.color.eye_default_bg);
            bottomBarBackground = getResources().getColor(R.color.eye_bottom_layout_bar);
            bottomListBackground = getResources().getColor(R.color.eye_bottom_list);
            textColorSmall = getResources().getColor(R.color.eye_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill_eye);
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.eye_colorPrimary));
            micButton.setBackgroundResource(R.drawable.btn_r64_eye);
            answerRightIcon = R.mipmap.learn_left_right_eye;
            answerErrorIcon = R.mipmap.learn_left_err_eye;
            iconAlpha = 0.7F;
            menuIcon = R.mipmap.ic_bottom_menu;
            backIcon = R.mipmap.ic_actionbar_back_t50;
        } else if (theme == 2) {
            defaultBackground = getResources().getColor(R.color.night_default_bg);
            bottomBarBackground = getResources().getColor(R.color.night_bottom_layout_bar);
            bottomListBackground = getResources().getColor(R.color.night_bottom_list);
            textColorSmall = getResources().getColor(R.color.night_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill_night);
            toolbarLayout.setBackgroundResource(R.drawable.bg_top_black);
            micButton.setBackgroundResource(R.drawable.btn_r64_night);
            answerRightIcon = R.mipmap.learn_left_right_night;
            answerErrorIcon = R.mipmap.learn_left_err_night;
            iconAlpha = 0.5F;
            menuIcon = R.mipmap.ic_bottom_menu_light;
            backIcon = R.mipmap.ic_actionbar_back_t70;
        } else {
            defaultBackground = getResources().getColor(R.color.normal_default_bg);
            bottomBarBackground = getResources().getColor(R.color.normal_bottom_layout_bar);
            bottomListBackground = getResources().getColor(R.color.normal_bottom_list);
            textColorSmall = getResources().getColor(R.color.normal_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill);
            toolbarLayout.setBackgroundResource(R.drawable.bg_top_blue);
            micButton.setBackgroundResource(R.drawable.btn_r64);
            answerRightIcon = R.mipmap.learn_left_right;
            answerErrorIcon = R.mipmap.learn_left_err;
            iconAlpha = 1f;
            menuIcon = R.mipmap.ic_bottom_menu;
            backIcon = R.mipmap.ic_actionbar_back;
        }
        questionViewPager.setBackgroundColor(defaultBackground);
        toolbarBackButton.setImageResource(backIcon);
        toolbarTimeText.setAlpha(iconAlpha);
        toolbarSettingButton.setAlpha(iconAlpha);
        toolbarModeButton.setAlpha(iconAlpha);
        toolbarLearnButton.setAlpha(iconAlpha);
        progressBar.setProgressDrawable(progressDrawable);
        questionGridView.setBackgroundColor(bottomListBackground);
        bottomBarBg.setBackgroundColor(bottomBarBackground);
        examOverButton.setTextColor(textColorSmall);
        rightCountText.setTextColor(textColorSmall);
        errorCountText.setTextColor(textColorSmall);
        progressText.setTextColor(textColorSmall);
        bottomLeftButton.setTextColor(textColorSmall);
        bottomRightButton.setTextColor(textColorSmall);
        rightCountText.setCompoundDrawablesWithIntrinsicBounds(answerRightIcon, 0, 0, 0);
        errorCountText.setCompoundDrawablesWithIntrinsicBounds(answerErrorIcon, 0, 0, 0);
        progressText.setCompoundDrawablesWithIntrinsicBounds(0, menuIcon, 0, 0);
        micText.setTextColor(textColorSmall);
        if (questionSheetAdapter != null) {
            questionSheetAdapter.reloadTheme();
        }
        if (learnAdapter != null) {
            learnAdapter.reloadTheme();
        }
    }

    /**
     * Flushes the session once, and only when the activity is finishing, so an onPause caused by
     * leaving the app for a while uploads nothing.
     */
    private void finishLearnSession() {
        if (!finishedFlag) {
            if (isFinishing()) {
                // Sends the queued normal-practice answers, the course answers when a course id
                // exists, and the wrong-answer queue.
                uploadBanksRecords();
                if (learnType == EnumLearnType.TYPE_COURSE) {
                    if (classifyIds.length > 0) {
                        if (kcRecords.size() > 0) {
                            ApiClient.getInstance().uploadExercises(kcRecords);
                        }
                    }
                }
                submitEcAdd();
                if ((learnType == EnumLearnType.TYPE_NORMAL || learnType == EnumLearnType.TYPE_CUSTOM || learnType == EnumLearnType.TYPE_COURSE) && !TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds)) && learnList != null && learnList.size() > 0 && learnList.get(currentIndex).getId() > 0) {
                    if (currentIndex >= 0) {
                        executorService.execute(this::logThreadName);
                    }
                }
                // Stops the exam countdown so no tick or time-up callback reaches the closing
                // page.
                if (examTimer != null) {
                    examTimer.cancel();
                }
                questionViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
                finishedFlag = true;
            }
        }
    }

    private void logThreadName() {
        Logger.debug(LOG_TAG, "当前线程name:" + Thread.currentThread().getName());
    }

    /**
     * Counts attempts per question in an MMKV JSON map and records "attempt-right" in
     * practiceJson; for example stored {12:2} and a right answer on 12 give count 3 and the entry
     * "3-1".
     */
    private void saveBankTimes(int beanId, int answerTrue) {
        String string = MmkvProvider.getMmkv().decodeString("mmkv_banks_times");
        int index = 1;
        BankTimesVo bankTimesVo;
        if (TextUtils.isEmpty(string)) {
            HashMap<Integer, Integer> hashMap = new HashMap<>();
            hashMap.put(beanId, index);
            bankTimesVo = new BankTimesVo(hashMap);
        } else {
            bankTimesVo = JsonUtils.fromJson2(string, BankTimesVo.class);
            index += bankTimesVo.getHashMap().get(beanId) != null ? bankTimesVo.getHashMap().get(beanId) : 0;
            bankTimesVo.getHashMap().put(beanId, index);
        }
        MmkvProvider.getMmkv().encode("mmkv_banks_times", JsonUtils.toJson2(bankTimesVo));

        try {
            practiceJson.put(String.valueOf(beanId), index + "-" + answerTrue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is cleared after the upload, so a second call sends nothing until new answers
     * arrive.
     */
    private void uploadBanksRecords() {
        if (banksRecordsUp != null && banksRecordsUp.size() > 0) {
            ApiClient.getInstance().uploadBanksRecords(banksRecordsUp);
            banksRecordsUp.clear();
        }
    }

    /**
     * Offered to VIP users resuming a course: the left button restarts from the first question,
     * the right button keeps the current position.
     */
    private void showContinueVipDialog() {
        CommandDialog dialog = new CommandDialog(this, "", "重新开始", "继续练题");

        dialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
                restartLearn();
            }

            @Override
            public void onRight() {

            }
        });
        dialog.show();
    }

    /**
     * End-of-list handling: courses show the course dialog, course wrong and favourite lists just
     * toast that this is the last question, and the other types offer a restart or a jump to the
     * wrong and favourite list.
     */
    private void showFinishDialog() {
        if (learnType == EnumLearnType.TYPE_COURSE) {
            showCourseDialog();
        } else if (learnType == EnumLearnType.TYPE_COURSE_ERROR || learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
            ToastUtils.showShort("当前已是最后一题");
        } else {
            EndQuestionDialog dialog = new EndQuestionDialog(this);
            dialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm(String data) {
                    restartLearn();
                }

                @Override
                public void cancel() {
                    startActivity(new Intent(MakeQuestionSettingActivity.this, ErrAndColActivity.class));
                }
            });
            dialog.show();
        }
    }

    private void showCourseDialog() {
        // Marks the course as practised under "kclt" plus the first course id, using the video
        // list from the intent for the next-video lookup.
        kcVideoList = (List<KCVideoList.CourseVideoListDTO>) getIntent().getSerializableExtra("kcVideoList");
        if (classifyIds.length > 0) {
            MmkvProvider.getMmkv().encode("kclt" + classifyIds[0], true);
        }
        String content, left, right;

        if (MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP")) {
            courseVipState = 0;
            content = "";
        } else {
            courseFinishState = 1;
            courseVipState = 1;
            content = "开通课程观看全部视频";
        }

        // Non-VIP: "continue learning" and "open course" with an upsell message; VIP: "return to
        // list" and "continue learning", where the right button plays the next video or toasts
        // that all courses are done.
        left = courseFinishState == 0 ? "返回列表" : "继续学习";
        right = courseVipState != 0 ? "开通课程" : "继续学习";

        CommandDialog dialog = new CommandDialog(this, content, left, right);

        dialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
                if (courseFinishState == 0) {
                    finish();
                }
            }

            @Override
            public void onRight() {
                if (courseVipState == 1) {
                    startActivity(new Intent(MakeQuestionSettingActivity.this, OpenVipKcActivity.class));
                } else {
                    KCVideoList.CourseVideoListDTO.DetailsDTO dto = VipLoginHelper.getNextVideoDetail(classifyIds, kcVideoList);
                    if (dto != null) {
                        startActivity(new Intent(MakeQuestionSettingActivity.this, KcVideoPlayActivity.class).
                                putExtra("videoUrl", dto.getUrl()).putExtra("videoTitle", dto.getSubTitle())
                                .putExtra("courseId", dto.getId()).putExtra("kcVideoList", (Serializable) kcVideoList));
                    } else {
                        ToastUtils.showShort("恭喜你完成全部课程");
                    }
                }

                // Both right-button paths close this page, after the purchase or video screen has
                // been started.
                finish();
            }
        });
        dialog.show();
    }

    private void toggleBottomSheet() {
        // Expands the sheet from collapsed or hidden and collapses it from any other state, with
        // the overlay shown only while expanded.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            blackView.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            blackView.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void reloadOnlyNecessary() {
        // Ignores rapid repeat taps; the switch runs after a one-second delay on the main looper
        // with the loading indicator shown.
        if (AppUtils.isRapidClick()) {
            return;
        }
        BrowserHelper.showLoading(this);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BrowserHelper.dismissLoading(MakeQuestionSettingActivity.this);
                // Swaps between the full list and the must-learn subset, saving the position of
                // the list being left and restoring the one saved for the other; clearing
                // learnList makes the next page response rebuild the placeholders for the new
                // total.
                if (normalType == 500) {
                    savedNormalIndex = currentIndex;
                    normalType = 1000;
                    classifyIds = originalClassifyIds;
                    learnList.clear();
                    currentIndex = savedMustLearnIndex;
                } else if (normalType == 1000) {
                    savedMustLearnIndex = currentIndex;
                    normalType = 500;
                    classifyIds = LearnUtil.getMustLearnIds();
                    learnList.clear();
                    currentIndex = savedNormalIndex;
                }
                loadLearnPage(currentIndex / 30 + 1, classifyIds);
                loadQuestionBankIds(classifyIds);
                updateSkillButton();
            }
        }, 1000L);
    }

    @Override
    public void onMessageEventPosting(ErrorCodeBase event) {
        // An event with code 1002 closes the page.
        if (event.getCode() == 1002) {
            finish();
        }
    }

    private void openCorrection(String question, int correctAnswer) {
        String userId = DevSettings.getUserId();
        // Corrections need a signed-in user; empty ids and ids starting with "temp_" count as not
        // signed in.
        if (TextUtils.isEmpty(userId) || userId.startsWith("temp_")) {
            ToastUtils2.showText("请先登录");
            return;
        }
        // If reading the current question's explanation throws, the correction screen opens with
        // an empty explanation instead.
        try {
            CorrectionActivity.startWithExplanation(this, learnList.get(currentIndex).getExplanation(), question, correctAnswer);
        } catch (Exception ex) {
            CorrectionActivity.startWithExplanation(this, "", question, correctAnswer);
        }
    }

    /**
     * Runs only when the "detailpage" AB value is 1. The session's wrong questions and options are
     * put into ApiClient, where a later page in skill-result mode reads them back through
     * CODE_SKILL and onSuccess.
     */
    private void openSkillResult() {
        boolean closeTrailer = MmkvProvider.getMmkv().decodeBool("close_trailer", false);
        if (AbTestUtils.getAbTestValue("detailpage", 0) == 1) {
            ApiClient.getInstance().setLearnBeans(wrongLearnList);
            ApiClient.getInstance().setIdMap(wrongAnswers);
            if (closeTrailer) {
                startActivity(new Intent(this, SkillResultActivity.class).
                        putExtra("learnCount", practiceCount));
            } else {
                ApiClient.getInstance().setLearnBeans(wrongLearnList);
                ApiClient.getInstance().setIdMap(wrongAnswers);
                // When the trailer is not closed, trailerType 1 picks the variant screen with the
                // trailer and drama extras.
                if (trailerType == 1) {
                    startActivity(new Intent(this, SkillResultActivityB.class).
                            putExtra("learnCount", practiceCount).
                            putExtra("videoTrailerUrl", videoTrailerUrl).
                            putExtra("videoCoverTrailerUrl", videoCoverTrailerUrl).
                            putExtra("skitId", skitId).
                            putExtra("realDramaId", realDramaId).
                            putExtra("autoPlay", autoPlay).
                            putExtra("mute", mute).
                            putExtra("skitName", skitName).
                            putExtra("skitDesc", skitDesc));
                } else {
                    startActivity(new Intent(this, SkillResultActivity.class).
                            putExtra("learnCount", practiceCount));
                }
            }
        }
    }

    /**
     * Keeps only the records whose question id is in errorAnswers. Ids arrive as strings and ".0"
     * is removed before parsing, so "123.0" becomes 123.
     */
    private void fillWrongList(List<LearnDto.RecordsDTO> list) {
        learnList.clear();
        if (list != null && list.size() > 0) {
            Logger.debug(LOG_TAG, "当前填充数据的:list.size():" + list.size());
            for (int i = 0; i < list.size(); i++) {
                LearnDto.RecordsDTO record = list.get(i);
                if (record != null) {
                    if (errorAnswers.get(Integer.parseInt((record.getJkbdId()).replace(".0", ""))) != null) {//如果做错了
                        BeanLearn beanLearn = convertRecord(record);
                        learnList.add(beanLearn);
                    }
                }
            }
        }
        refreshLearnData();
    }

    /**
     * 上传错题记录
     */
    private void submitEcAdd() {
        // Wrong-question review and course types skip the upload; the other types send the whole
        // queued list.
        if (learnType != EnumLearnType.TYPE_ERROR && learnType != EnumLearnType.TYPE_COURSE_ERROR
                && learnType != EnumLearnType.TYPE_COURSE && learnType != EnumLearnType.TYPE_COURSE_COLLECT) {
            if (ecAddList != null && ecAddList.size() > 0) {
                ApiClient.getInstance().submitEcAdds(ecAddList);
            }
        }
    }

    /**
     * Replaces learnList with every non-null record in order, then refreshes.
     */
    private void fillRecords(List<LearnDto.RecordsDTO> list) {
        learnList.clear();
        if (list != null && list.size() > 0) {
            Logger.debug(LOG_TAG, "当前填充数据的:list.size():" + list.size());
            for (int i = 0; i < list.size(); i++) {
                LearnDto.RecordsDTO record = list.get(i);
                if (record != null) {
                    BeanLearn beanLearn = convertRecord(record);
                    learnList.add(beanLearn);
                }
            }
        }
        refreshLearnData();
    }

    @SuppressLint("SetTextI18n")
    private void updateCounters() {
        rightCountText.setText(String.valueOf(rightAnswers.size()));
        errorCountText.setText(String.valueOf(errorAnswers.size()));
        progressBar.setProgress(rightAnswers.size() + errorAnswers.size());
        progressBar.setSecondaryProgress(errorAnswers.size());
    }

    /**
     * Handles one chosen option from the pager: updates the counters, persists and queues records,
     * updates the answer maps and views, and then decides between the exam prompts, the
     * end-of-list handling and auto-advance.
     */
    private void recordAnswer(BeanLearn bean, int answerIndex, float textHeight, int indexCurrent) {
        // The global question count is kept in MMKV across sessions, while practiceCountOnce and
        // practiceCount count this page only.
        int practiceCountN = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0);
        MmkvProvider.getMmkv().encode("key_mmkv_static_question_count", practiceCountN + 1);
        practiceCountOnce = practiceCountOnce + 1;
        MmkvProvider.getMmkv().encode("key_mmkv_static_question_count_once", practiceCountOnce);
        Log.e("practiceCount", "practiceCount:" + (practiceCountN + 1));

        practiceCount++;
        boolean isRight1 = bean.isAnswerTrue(answerIndex);//当前点击对错
        // Attempt counts are kept only for positions below 450.
        if (indexCurrent < 450) {
            saveBankTimes(bean.getId(), isRight1 ? 1 : 0);
        }
        if (learnType == EnumLearnType.TYPE_NORMAL) {
            AppLog.onEventV3("exercise_questions", JsonUtils.buildPartialJson("qNum", (indexCurrent + 1) + "", "answer", isRight1 ? "1" : "0", "subject", Prefs.getInt2("key_sp_car_subject", 1)));
        }
        if (learnType == EnumLearnType.TYPE_COURSE) {
            if (classifyIds.length > 0) {
                // Course records carry the course round from MMKV ("key_ltjl" plus the first
                // course id, default 1), which restartLearn increments.
                int courseLearnTime = MmkvProvider.getMmkv().decodeInt("key_ltjl" + classifyIds[0], 1);
                kcRecords.add(new CommonVo.KcRecord(courseLearnTime, answerIndex, isRight1 ? 1 : 0, classifyIds[0], bean.getIdNew() + ""));
            }
        }

        // The local record is written on the executor; the maps below are updated at once on the
        // main thread.
        executorService.execute(() -> saveAnswerRecord(bean, indexCurrent, isRight1, answerIndex));
        if (learnType == EnumLearnType.TYPE_NORMAL && !VipLoginHelper.hasAnyVip() && indexCurrent < 100) {
            banksRecords.add(new CommonVo.BanksRecordAll(bean.getId() + "", answerIndex, isRight1 ? 1 : 0));
        }
        if (learnType == EnumLearnType.TYPE_NORMAL) {
            banksRecordsUp.add(new CommonVo.BanksRecordAllUp(bean.getId(), isRight1 ? 1 : 0, indexCurrent + 1, bean.getIdNew(), VipLoginHelper.getOptionLetters(bean.getItem_true()), VipLoginHelper.getOptionLetters(answerIndex)));
        }
        // A correct answer moves the question out of the wrong map and may count towards removing
        // it from the wrong-question bank.
        if (isRight1) {//正确
            if (errorAnswers.get(bean.getId()) != null)
                errorAnswers.remove(bean.getId());
            rightAnswers.put(bean.getId(), answerIndex);
            rightIds.put(bean.getId(), answerIndex);
            removeFromErrorBank(bean.getId(), bean.getIdNew(), indexCurrent);
        } else {//错误记录
            // A wrong answer is kept for the result screen, reported to the course wrong book for
            // course types, moved out of the right map and queued for the wrong-question book.
            wrongLearnList.add(bean);
            wrongAnswers.put(bean.getId(), answerIndex);

            if (learnType != EnumLearnType.TYPE_ERROR && learnType != EnumLearnType.TYPE_COURSE_ERROR) {
                ToastUtils.showShort("错题已存入错题库");
            }
            if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
                ApiClient.getInstance().addCourseError(0, answerIndex + "", "", bean.getIdNew(), 1);
            } else if (learnType == EnumLearnType.TYPE_COURSE) {
                if (classifyIds != null && classifyIds.length > 0) {
                    int courseLearnTime = MmkvProvider.getMmkv().decodeInt("key_ltjl" + classifyIds[0], 1);
                    ApiClient.getInstance().addCourseError(courseLearnTime, answerIndex + "", classifyIds[0], bean.getIdNew(), 2);
                }
            } else if (learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
                ApiClient.getInstance().addCourseError(0, answerIndex + "", "", bean.getIdNew(), 2);
            }

            if (rightAnswers.get(bean.getId()) != null)
                rightAnswers.remove(bean.getId());
            errorAnswers.put(bean.getId(), answerIndex);

            errorIds.put(bean.getId(), answerIndex);
            collectIds.put(bean.getId(), answerIndex);
            ecAddList.add(new CommonVo.ECAdd(Prefs.getInt2("key_sp_car_type", 1), Prefs.getInt2("key_sp_car_subject", 1), 0, answerIndex, bean.getId() + "", bean.getIdNew()));
        }

        // Only the current page is redrawn, while the sheet and counters are refreshed in full.
        learnAdapter.setChoiceMaps(rightIds, errorIds);
        learnAdapter.notifyItemChanged(questionViewPager.getCurrentItem());

        questionSheetAdapter.setAnswerStates(rightAnswers, errorAnswers);
        questionSheetAdapter.notifyDataSetChanged();
        updateCounters();

        // A course is complete when every question has been answered once, right or wrong.
        if (learnType == EnumLearnType.TYPE_COURSE && (rightAnswers.size() + errorAnswers.size()) == learnList.size()) {
            showCourseDialog();
        }

        boolean isExamMode = learnType == EnumLearnType.TYPE_EXAM_NOR;
        if (!isExamMode) {
            ApiClient.getInstance().updateEmpty("技巧练题", 1);
        }
        if (isExamMode) {
            // The exam is submitted once every question has an answer. Before that, passing the
            // wrong-count limit (10 on a 100-question paper, 5 otherwise; for example the 6th
            // wrong answer on a 50-question paper) prompts to continue, submit or retake.
            int total = rightAnswers.size() + errorAnswers.size();
            if (total == learnList.size()) {
                submitExam();
            } else {
                if (continueAnswering) {
                    int threshold = learnList.size() == 100 ? 10 : 5;
                    if (errorAnswers.size() > threshold) {
                        ConfirmDialog ld = new ConfirmDialog(mContext);
                        ld.setContent("温馨提示", "您已错" + errorAnswers.size() + "题，考试得分" + calcScore() + "分，是否继续答题？", "继续答题", "交卷");
                        ld.setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onLeftClick() {
                                continueAnswering = false;
                                currentIndex = questionViewPager.getCurrentItem();
                                questionViewPager.setCurrentItem(currentIndex + 1);
                            }

                            @Override
                            public void onRightClick() {
                                submitExam();
                            }
                        });
                        ld.setRightButton("重考", new ConfirmDialog.OnConfirmClickListener() {
                            @Override
                            public void onClick() {
                                // A retake clears both maps, returns to the first question,
                                // rebuilds the countdown with the full length and reports the
                                // score reached so far.
                                continueAnswering = true;
                                rightAnswers.clear();
                                errorAnswers.clear();
                                rightAnswers = new SparseArray<>();
                                errorAnswers = new SparseArray<>();
                                currentIndex = 0;
                                questionViewPager.setCurrentItem(0, false);
                                examTimer.cancel();
                                examTimer = new CountDownHelper();
                                examTimer.setDuration(examDurationMinutes * 60L * 1000L);
                                examTimer.setTimerListener(MakeQuestionSettingActivity.this);

                                VipLoginHelper.reportMockScore(buildExamRecord(), 1, true);
                            }
                        });
                        ld.show();
                        // Returns so that neither auto-advance nor the free-count refresh runs
                        // while the prompt is open.
                        return;
                    }
                }
            }
        }

        // Outside exams, answering the last item ends the list: VIP users get the finish dialog
        // and the wrong-answer upload, and others the pay dialog. Course types get neither.
        if (!isExamMode && learnAdapter.getItemCount() <= currentIndex + 1) {
            if (learnType != EnumLearnType.TYPE_COURSE && learnType != EnumLearnType.TYPE_COURSE_ERROR && learnType != EnumLearnType.TYPE_COURSE_COLLECT) {
                if (VipLoginHelper.hasAnyVip()) {
                    showFinishDialog();
                    submitEcAdd();
                    return;
                }
                VipLoginHelper.showPayDialog(this, "", pageTitle, 1);
            }
        } else {
            if (isRight1) {//如果回答正确
                // With sound on, the tick animation plays at the answer's height, and auto-advance
                // waits for the sound to finish plus 250 ms. Without sound it waits 650 ms, unless
                // a wrong-question removal has just set skipAutoNext.
                if (LearnPreferences.isPlayVoice()) {
                    answerRightAnim.show(getResources().getDisplayMetrics().widthPixels / 2, textHeight);
                    if (LearnPreferences.isSupportVoice()) {
                        AsyncRunner.execute(new AsyncTask<String, MediaPlayer>("") {
                            @Override
                            public MediaPlayer doInBackground(String input) {
                                LogUtil.logInfo("MediaPlayer_信息打印", "create");
                                return MediaPlayer.create(mContext, R.raw.answer_right);
                            }

                            @Override
                            public void onPostExecute(final MediaPlayer mediaPlayer) {
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        LogUtil.logInfo("MediaPlayer_信息打印", "onCompletion");
                                        // 释放 MediaPlayer 资源
                                        if (mediaPlayer.isPlaying()) {
                                            LogUtil.logInfo("MediaPlayer_信息打印", "stop");
                                            mediaPlayer.stop();
                                        }
                                        mediaPlayer.release();
                                        if (skipAutoNext) {
                                            LogUtil.logInfo("MediaPlayer_信息打印", "removeWrong");
                                            skipAutoNext = false;
                                        } else {
                                            LogUtil.logInfo("MediaPlayer_信息打印", "removeWrong0");
                                            if (LearnPreferences.isAutoNext()) {
                                                scheduleNextPage(250);
                                            }
                                        }
                                    }
                                });
                                if (!mediaPlayer.isPlaying()) {
                                    LogUtil.logInfo("MediaPlayer_信息打印", "start");
                                    mediaPlayer.start();
                                }
                            }
                        });
                    }
                } else if (skipAutoNext) {
                    skipAutoNext = false;
                } else {//自动下一题
                    if (LearnPreferences.isAutoNext()) {
                        scheduleNextPage(650);
                    }
                }
            }
            // A wrong answer can play the explanation automatically; because autoPop is false, no
            // pay dialog opens.
            if (!isRight1 && LearnPreferences.isAnswerErrPushAudio()) {//如果回答错误自动播放讲解音频
                showExplanation(false);
            }
        }
        updateFreeCountBadge();
    }

    /**
     * Writes one page of records into its slots: position = (current - 1) * size + i, so page 3 of
     * size 30 puts record 5 at 65. It stops at the first position at or past the total. learnList
     * must already hold the total number of slots, as loadLearnPage ensures.
     */
    private void fillFromLearnDto(LearnDto dto) {
        int total = dto.getTotal();
        int current = dto.getCurrent();
        int size = dto.getSize();
        List<LearnDto.RecordsDTO> list = dto.getRecords();
        if (list != null && list.size() > 0) {
            Logger.debug(LOG_TAG, "当前填充数据的:list.size():" + list.size());
            BeanLearn beanLearn;
            for (int i = 0; i < list.size(); i++) {
                LearnDto.RecordsDTO record = list.get(i);
                if (record != null) {
                    beanLearn = convertRecord(record);
                    int position = (current - 1) * size + i;
                    if (position >= total) {
                        return;
                    }
                    Logger.debug(LOG_TAG, "当前填充数据的:position" + position);
                    learnList.set(position, beanLearn);
                }
            }
        }
        refreshLearnData();
    }

    /**
     * Only for channels with the free-count feature. When the remaining free count changes, it is
     * saved per user and the current and neighbouring pages are redrawn, since the pager keeps
     * adjacent pages built.
     */
    private void updateFreeCountBadge() {
        if (ChannelInfo.isChannelEnabled() && ModulePreferences.isOpenCountFree()) {
            int laveFreeCount = LearnPreferences.getLaveFreeCount();
            String uid = DevSettings.getUserId();
            if (laveFreeCount == 0 && LearnPreferences.getLastFreeCount(uid) == 0) {
                return;
            }
            if (lastFreeCount == laveFreeCount) {
                return;
            }
            lastFreeCount = laveFreeCount;
            LearnPreferences.setLastFreeCount(uid, laveFreeCount);
            learnAdapter.notifyItemChanged(currentIndex);
            if (currentIndex - 1 >= 0) {
                learnAdapter.notifyItemChanged(currentIndex - 1);
            }
            if (learnList != null && learnList.size() > 0 && currentIndex + 1 <= learnList.size()) {
                learnAdapter.notifyItemChanged(currentIndex + 1);
            }
        }
    }

    /**
     * 提交考试成绩
     */
    private void submitExam() {
        // Time spent is the full length minus the remaining milliseconds; for example 45 minutes
        // with 2,100,000 ms left gives 600 seconds.
        int costTime = (int) (examDurationMinutes * 60L * 1000L - elapsedMillis) / 1000;
        int score = calcScore();
        BeanExamRecord bean = new BeanExamRecord();
        bean.setSubject(LearnPreferences.getLearnKMType());
        bean.setCostTime(TimeFormatUtils.formatDuration(costTime));
        bean.setQuestionIds(questionIds);
        bean.setModeltestId(classifyId + "");
        bean.setAnswerRight(rightAnswers.size());
        bean.setAnswerError(errorAnswers.size());
        bean.setScore(score);
        bean.setDataSize(learnList.size());
        int z;
        int errSize = errorAnswers.size();
        String answerErrorIds = "";
        // Wrong question ids are joined with commas, the trailing comma removed: keys 5 and 9 give
        // "5,9".
        if (errSize > 0) {
            StringBuilder err = new StringBuilder();
            for (z = 0; z < errSize; z++) {
                err.append(errorAnswers.keyAt(z)).append(",");
            }
            answerErrorIds = err.substring(0, err.length() - 1);
        }
        bean.setAnswerErrorIds(answerErrorIds);
        ApiClient.getInstance().saveExamRecord(bean, 1);
        if (examJson != null) {
            startActivity(new Intent(mContext, ExamResultActivity.class).putExtra("BeanExamRecord", bean).putExtra("emaxData", examJson));
        }
        // The page closes after saving whether or not the result screen was started.
        finish();
    }

    /**
     * Ends the exam: with nothing answered it just closes, with every question answered it
     * submits, and otherwise it asks. When time is up the left button has no label and the left
     * action submits; when not, it lets the user keep answering and stops the error-limit prompt.
     */
    private void checkExamEnd(boolean isTimeUp) {
        int size = rightAnswers.size() + errorAnswers.size();
        if (size == 0) {
            finish();
        } else if (size < learnList.size()) {
            String msgTip = (isTimeUp ? "考试时间结束啦！\n" : "") + "您还有" + (learnList.size() - rightAnswers.size() - errorAnswers.size()) + "道题未做";
            ConfirmDialog ld = new ConfirmDialog(mContext);
            ld.setContent("温馨提示", msgTip, isTimeUp ? "" : "继续答题", "交卷");
            ld.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftClick() {
                    if (isTimeUp) {
                        submitExam();
                    } else {
                        continueAnswering = false;
                    }
                }

                @Override
                public void onRightClick() {
                    submitExam();
                }
            });
            // The prompt is not shown on a finishing activity, where it could not be attached.
            if (!isFinishing()) {
                ld.show();
            }
        } else {
            submitExam();
        }
    }

    /**
     * Maps a server record to BeanLearn: a null id becomes "0", the question id is parsed after
     * removing ".0", the image URL from getQimageUrl is used unless it is empty, and the answer
     * string is parsed to an int.
     */
    private BeanLearn convertRecord(LearnDto.RecordsDTO record) {
        if (record.getId() == null) {
            record.setId("0");
        }
        Log.e("nan", record.getJkbdId() + "");
        BeanLearn bean = new BeanLearn(
                record.getId(),
                Integer.parseInt((record.getJkbdId()).replace(".0", "")),
                Prefs.getInt2("key_sp_car_subject", 1),
                record.getQuestionType(),
                TextUtils.isEmpty(record.getQimageUrl()) ? record.getQImageUrl() : record.getQimageUrl(),
                record.getTitle(),
                record.getOption1(),
                record.getOption2(),
                record.getOption3(),
                record.getOption4(),
                Integer.parseInt(record.getAnswer()),
                record.getQuestionKey(),
                record.getAnswerKey(),
                record.getSkillText(),
                record.getSkillImgUrl(),
                record.getOfficialExpl(),
                record.getAudioUrl(),
                record.getExamPoint(),
                record.getSkillVoice(),
                record.getNewRuleFlag(),
                record.getMediaType(),
                record.getSkillQuestionNum());
        return bean;
    }

    /**
     * For the wrong-question review types only: counts correct answers per question and removes
     * the question once the count reaches the removal number from preferences. A number below 1
     * turns removal off.
     */
    private void removeFromErrorBank(int bankId, String idNew, int removeIndex) {
        if (learnType == EnumLearnType.TYPE_ERROR || learnType == EnumLearnType.TYPE_COURSE_ERROR) {
            AsyncRunner.execute(new AsyncTask<String, Integer>("") {
                @Override
                public Integer doInBackground(String input) {
                    int removeErrNum = LearnPreferences.getRemoveErrorNumber();
                    if (removeErrNum < 1)
                        return -1;
                    // With a removal number of 3: a stored count of 1 becomes 2 and is saved, and
                    // a stored count of 2 becomes 3 and removes the question. A question with no
                    // stored count is removed at once when the number is 1, and otherwise saved
                    // with count 1.
                    if (RoomCommon.getLearnRecordDao().countByQuestion(bankId) > 0) {
                        int wrongCount = RoomCommon.getLearnRecordDao().countWrong(bankId);
                        wrongCount += 1;
                        if (wrongCount >= removeErrNum) {
                            RoomCommon.getLearnRecordDao().removeWrong(bankId);
                            return 1;
                        } else {
                            RoomCommon.saveLearnIndex(new LearnIndex2(bankId, wrongCount));
                        }
                    } else if (removeErrNum == 1) {
                        return 1;
                    } else {//第一次, 插入一条
                        RoomCommon.saveLearnIndex(new LearnIndex2(bankId, 1));
                    }
                    return -1;
                }

                @Override
                public void onPostExecute(Integer removed) {
                    // After a removal the question is also removed on the server and dropped from
                    // the list at its position, and the next auto-advance is skipped so the pager
                    // stays on the item that slid into place.
                    if (removed == 1) {
                        if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
                            ApiClient.getInstance().removeCourse(idNew, 0, null);
                        } else {
                            ApiClient.getInstance().removeEcCollect(bankId, 0, null);
                        }
                        learnList.remove(removeIndex);

                        ToastUtils2.showInfo("已移除");
                        skipAutoNext = true;
                        refreshLearnData();
                    }
                }
            });
        }
    }

    /**
     * A course restart starts a new course round; the local records under the category key are
     * deleted on a separate thread while the maps are reset and the page returns to the first
     * question.
     */
    private void restartLearn() {
        if (learnType == EnumLearnType.TYPE_COURSE && classifyIds.length > 0) {
            int courseLearnTime = MmkvProvider.getMmkv().decodeInt("key_ltjl" + classifyIds[0], 1);
            MmkvProvider.getMmkv().encode("key_ltjl" + classifyIds[0], courseLearnTime + 1);
        }
        if (!TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
            new Thread(this::clearClassifyRecords).start();
        }

        rightAnswers = new SparseArray<>();
        errorAnswers = new SparseArray<>();
        collectIds = new SparseArray<>();
        currentIndex = 0;
        refreshLearnData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs the session flush, which does nothing unless the activity is finishing; in
        // favourites mode the current question id is stored so the list can resume there.
        finishLearnSession();
        if (learnType == EnumLearnType.TYPE_COLLECT && learnList != null && learnList.size() > 0 && learnList.get(currentIndex).getId() > 0) {
            DevSettings.setCollectFlag(learnList.get(currentIndex).getId());
        }
    }

    @Override
    protected void onDestroy() {
        // The settings dialog is dismissed before the window goes away.
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
        super.onDestroy();
        finishLearnSession();
        VipLoginHelper.reportLoginOut();

        try {
            // The session's answer count is added to the per-question entries and the whole object
            // is sent as one event.
            practiceJson.put("practiceCount", practiceCountOnce);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("skill_back", practiceJson);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onTick(long mills) {
        // mills is the remaining time, shown as a countdown and kept for submitExam.
        elapsedMillis = mills;
        toolbarTimeText.setText("倒计时 " + TimeFormatUtils.formatSeconds((int) (mills / 1000L)));
    }

    @Override
    public void onFinish() {
        // Time up goes through the same check as manual submission, with the time-up wording.
        checkExamEnd(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first collapses an expanded sheet, then applies the same exam and
            // normal-practice handling as the toolbar back button; other types fall through to the
            // default.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }
            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                checkExamEnd(false);
                return true;
            }
            if (learnType == EnumLearnType.TYPE_NORMAL) {
                setResult(RESULT_OK);
                openSkillResult();
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the page with the extras onCreate reads; FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start it.
     */
    public static void launch(Context context,
                              EnumLearnType learnType,
                              String[] classifyIds,
                              int classifyId,
                              int indexProgress,
                              int txType
    ) {
        Intent intent = new Intent(context, MakeQuestionSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", learnType);
        intent.putExtra("classify_ids", classifyIds);
        intent.putExtra("classify_id", classifyId);
        intent.putExtra("indexProgress", indexProgress);
        intent.putExtra("txType", txType);
        context.startActivity(intent);
    }
}
