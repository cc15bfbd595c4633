/*
 * Drives the question-practice screen. onCreate reads the learn type and category ids from the
 * intent and builds the pager and the bottom question grid. loadLearnByType then fills learnList
 * from ApiClient or the intent, using placeholder beans for pages not yet loaded. refreshUi pushes
 * learnList, the right/wrong answer maps and the collect maps into LearnAdapter and
 * TopicNumAdapter, and page changes go through updatePosition, which loads a missing page on
 * demand. Each answer passes through handleAnswer, which updates the shared answer maps, saves a
 * LearnRecord on the executor, queues uploads and chooses between auto-advance, exam prompts and
 * end dialogs. Stored answers are read back through request tags handled in doInBackground and
 * onSuccess, and finishLearnSession uploads the queued lists and saves the position once the
 * activity is finishing.
 */
package com.jx885.lrjk.cg.learn;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jx885.library.http.network.HttpException;
import com.jx885.library.storage.DevSettings;
import com.jx885.library.view.BottomSheetGridView;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.adapter.LearnAdapter;
import com.jx885.lrjk.cg.learn.dialog.LearnSettingDialog;
import com.jx885.lrjk.cg.model.dto.BannerRecord;
import com.jx885.lrjk.cg.model.dto.ECInfoCoursedto;
import com.jx885.lrjk.cg.model.dto.ECInfodto;
import com.jx885.lrjk.cg.model.dto.KCVideoList;
import com.jx885.lrjk.cg.model.dto.LearnDto;
import com.jx885.lrjk.cg.model.dto.QuestionBankIdsDto;
import com.jx885.lrjk.cg.model.vo.BankTimesVo;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.lrjk.cg.ui.activity.ErrAndColActivity;
import com.jx885.lrjk.cg.ui.activity.KcVideoPlayActivity;
import com.jx885.lrjk.cg.ui.activity.OpenVipKcActivity;
import com.jx885.lrjk.cg.ui.activity.ReadyLearnActivity;
import com.jx885.lrjk.cg.ui.activity.SkillResultActivity;
import com.jx885.lrjk.cg.ui.activity.SkillResultActivityB;
import com.jx885.lrjk.cg.ui.activity.WebViewSelfAdActivity;
import com.jx885.lrjk.cg.ui.dialog.AdvertCloseDialog;
import com.jx885.lrjk.cg.ui.dialog.EndQuestionDialog;
import com.jx885.lrjk.cg.ui.dialog.CommandDialog;
import com.jx885.lrjk.cg.ui.dialog.SkillTipDialog;
import com.jx885.lrjk.skit.beans.LastestTrailerBean;
import com.jx885.module.learn.common.EnumCarType;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.common.LearnUtil;
import com.jx885.library.util.SpannableWrap;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.model.BeanExamRecord;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.learn.storage.ModulePreferences;
import com.jx885.module.learn.view.ViewAnswerRightAnim;
import com.jx885.module.loginandpay.BasePayAndLoginActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.common.ActivityRegistry;
import app.common.JsonUtils;
import app.common.Prefs;
import app.helper.VipLoginHelper;
import app.storage.AppInfo;
import app.storage.Callback2;
import app.storage.CountDownHelper;
import app.storage.ErrorCodeBase;
import app.storage.Logger;
import app.storage.MmkvProvider;
import app.storage.TimeFormatUtils;
import app.storage.ToastUtils2;

import abtest.AbTestUtils;

import channel.ChannelInfo;

import app.learn.entity.LearnIndex;
import app.learn.entity.LearnIndex2;
import app.learn.entity.LearnRecord;

import s7.BrowserHelper;
import dialog.ConfirmDialog;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import callback.AbCallback;
import callback.ApiCallback;
import callback.CallbackHelper;
import callback.DialogCallback;
import callback.ObjectCallback;

/**
 * 刷题核心页面
 */
@SuppressLint("UseSparseArrays")
public class LearnActivityOld extends BasePayAndLoginActivity implements View.OnClickListener, CountDownHelper.TimerListener {
    /**
     * Tag for this class's Logger.debug calls.
     */
    private final String logTag = "LearnActivityTAGXX";

    /**
     * Request tags matched in doInBackground, onSuccess and onFailure: 68 loads this category's
     * answer records, 128 loads records for review, 118 reads record counts, and onFailure
     * swallows failures tagged 18.
     */
    private final int msgCode18 = 18;
    private final int msgCode78 = 78;
    private final int msgCode88 = 88;
    private final int msgCode68 = 68;
    private final int msgCode108 = 108;
    private final int msgCode118 = 118;
    private final int msgCode128 = 128;
    private final int msgCode138 = 138;

    private ConstraintLayout constraintBg;
    private TextView clearProgressText;
    private View toolbarLayout;
    private ImageButton backButton;
    private TextView toolbarTimeText;
    private Button settingButton;
    private Button modeButton;
    private Button learnButton;
    /**
     * Bottom sheet holding the question-number grid; its callback keeps it from staying hidden and
     * drives the dimming of blackView.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Dim overlay behind the expanded sheet; tapping it collapses the sheet.
     */
    private View blackView;
    private BottomSheetGridView gridView;
    private View bottomLayoutBarBg;
    private Button examOverButton;
    private TextView rightCountText, errCountText, progressText;
    private Button bottomLeftButton, bottomRightButton;
    private View bottomRightErrorLayout;
    private View micLayout;
    private TextView micText;
    private ImageButton micButton;
    private ProgressBar learnProgressBar;
    /**
     * When true the adapter shows answers on every page; the mode button toggles it, and the two
     * read-exam types force it on.
     */
    private boolean isReadMode = false;
    private TopicNumAdapter topicAdapter;
    private LearnAdapter learnAdapter;
    /**
     * Question total from the last page response; refreshUi clamps currentIndex to it, and zero
     * disables the clamp.
     */
    private int totalCount = 0;
    /**
     * Replaced in onCreate by the showType extra; it selects the loading branch, the visible
     * buttons, end-of-list behaviour and answer handling.
     */
    private EnumLearnType learnType = EnumLearnType.TYPE_NORMAL;

    /** 当前题目标号 */
    private int currentIndex = 0;
    /**
     * Positions remembered by switchMustLearnMode, so the full list and the must-learn list each
     * resume where they were left when switching back.
     */
    private int savedNormalIndex = 0;
    private int savedMustIndex = 0;
    /**
     * From the classify_id extra. -1 picks the alternate dialog title and blocks the free-count
     * path for explanations; values above 0 allow migrating older records by model test id.
     */
    private int classifyId;
    private String questionIds = "";
    /**
     * Questions in display order. Paged loading first pads it with getTotal() empty BeanLearn
     * placeholders and then replaces slots page by page, so its size is the full total before
     * every page has arrived; updatePosition treats an id of 0 or less as not yet loaded.
     */
    private List<BeanLearn> learnList = new ArrayList<>();
    /**
     * Question-bank id list from fetchQuestionBankIds or fetchQuestionBankIdsByMode; in normal and
     * custom practice the grid is built from it instead of from learnList.
     */
    private List<QuestionBankIdsDto> bankIds = new ArrayList<>();
    /**
     * Question id to chosen option, for right and for wrong answers. handleAnswer keeps each id in
     * only one of the two, and their sizes feed the counters, the score and exam completion.
     */
    private SparseArray<Integer> rightAnswers = new SparseArray<>();
    private SparseArray<Integer> wrongAnswers = new SparseArray<>();
    /**
     * Choice maps handed to LearnAdapter; a pick is added here but is not removed from the other
     * map when the question is later answered the other way.
     */
    private SparseArray<Integer> rightAnswerIndex = new SparseArray<>();
    private SparseArray<Integer> wrongAnswerIndex = new SparseArray<>();
    private SparseArray<Integer> wrongAnswerCache = new SparseArray<>();
    /**
     * Wrong answers queued for uploadEcAdds, which sends them unless the type is an error or
     * course type.
     */
    private List<CommonVo.ECAdd> ecAddList = new ArrayList<>();
    private SparseArray<Integer> answerArray = new SparseArray<>();
    private Set<Integer> answeredIds = new HashSet<>();
    /**
     * Course answers (round, pick, right flag, course id, question idNew), uploaded once by
     * finishLearnSession for TYPE_COURSE.
     */
    private List<CommonVo.KcRecord> kcRecords = new ArrayList<>();
    private List<CommonVo.BanksRecordAll> banksRecords = new ArrayList<>();
    /**
     * Countdown created for TYPE_EXAM_NOR and recreated on retest; it reports to onTick and
     * onFinish of this activity.
     */
    private CountDownHelper examTimer;
    /**
     * Exam length in minutes: 30 for the motor car type, 45 otherwise. The duration is minutes *
     * 60 * 1000, so 45 gives 2,700,000 ms.
     */
    private long examMinutes;
    /**
     * Holds the remaining milliseconds last reported by onTick; submitExam subtracts it from the
     * full duration to get the time used.
     */
    private long elapsedMillis;
    /**
     * While true, an exam that passes the wrong-answer limit prompts the user. Choosing to
     * continue there, or in confirmSubmit, sets it false so the prompt does not repeat.
     */
    private boolean continueExam = true;
    /**
     * Makes finishLearnSession run its uploads, progress save and cleanup at most once, since both
     * onPause and onDestroy call it.
     */
    private boolean isFinished = false;
    /**
     * Set for TYPE_EXAM_NOR and stored in each LearnRecord.
     */
    private boolean isExam = false;
    /**
     * Category ids sent with question and bank-id requests; VipLoginHelper.concatFirstTwo of them
     * is also the key for local records. switchMustLearnMode swaps in the must-learn ids.
     */
    private String[] classifyIds;
    /**
     * The ids from the intent, restored when leaving must-learn mode.
     */
    private String[] originalClassifyIds;
    /**
     * Page size of question requests: position p lies on page p / 30 + 1, so position 65 is on
     * page 3.
     */
    private final int maxPerPage = 30;
    /**
     * The indexProgress extra, used as the starting currentIndex.
     */
    private int initialProgress;
    /**
     * The txType extra, default 3, sent with every page request. 0, 1 and 2 request bank ids by
     * mode; other values request the plain list.
     */
    private int txType;
    /**
     * Question ids of ECInfodto entries with type 0.
     */
    private HashSet<Integer> freeQuestionIds = new HashSet<>();
    /**
     * Question ids of ECInfodto entries with type 1, handed to LearnAdapter as its collect map.
     */
    private HashMap<Integer, Boolean> collectMap = new HashMap<>();
    /**
     * Question ids from the course error query, handed to LearnAdapter as its collect-id map.
     */
    private HashMap<String, Boolean> courseErrorMap = new HashMap<>();
    /**
     * Source label shown on pay dialogs; setupHeader replaces it based on classifyId.
     */
    private String dialogTitle = "技巧练题页面";
    /**
     * Analytics payload sent as skill_back in onDestroy: per-question "times-rightFlag" entries
     * from recordBankTimes, plus practiceCount.
     */
    private JSONObject statsJson = new JSONObject();
    /**
     * Raw exam question JSON; submitExam opens the result screen only when this is set.
     */
    private String examResultJson;
    /**
     * Answers given in this session, passed to the result screens.
     */
    private int learnCount = 0;
    /**
     * Answers given in this activity, also written to MMKV and reported as practiceCount.
     */
    private int onceCount = 0;

    /**
     * Trailer description, passed as skitDesc to SkillResultActivityB.
     */
    private String ttsDescription;

    /**
     * Last page requested by updatePosition.
     */
    private int pageNo = 3;
    /**
     * Wrong questions and their picks from this session, handed through ApiClient to the skill
     * result screens and to a later review opened from them.
     */
    private List<BeanLearn> wrongList = new ArrayList<>();
    private SparseArray<Integer> wrongAnswerDetails = new SparseArray<>();
    /**
     * Set by showCourseFinishDialog. vipFlag 1 makes the right button open the course purchase
     * page. backFlag 1 stops the left button from finishing; it is only ever set to 1, so it stays
     * that way for the activity's life.
     */
    int vipFlag = 0;
    int backFlag = 0;
    /**
     * Normal-mode answer details, uploaded and cleared by flushRecords when finishing.
     */
    private List<CommonVo.BanksRecordAllUp> banksRecordsUp = new ArrayList<>();
    /**
     * Free count last seen by updateFreeCount; pages are refreshed only when the count changes.
     */
    private int lastFreeCount;
    private TextView jqText;

    /**
     * Fields of the latest trailer from loadLatestTrailer, forwarded as extras to
     * SkillResultActivityB.
     */
    private String skitId;
    public String trailerVideo = "";
    public String trailerCover = "";
    private int autoPlay;
    private int mute;
    private LastestTrailerBean latestTrailer;
    private LastestTrailerBean.ResultDTO trailerResult;
    private String trailerId;
    private String skitName;
    private FrameLayout adContainer;
    private ImageView gifImage;
    private RelativeLayout adLayout;
    private TextView adTagText;
    private RelativeLayout lsLayout;
    /**
     * Set when the ad layout is hidden through its close tag.
     */
    private boolean adClosed = false;
    /**
     * Set after a question is removed from the error book, so the next right-answer path clears
     * the flag instead of auto-advancing once.
     */
    private boolean skipVoiceNext = false;
    /**
     * Bucket from the shortvideo A/B request; it stays -1 until the request answers, and only 1
     * selects SkillResultActivityB.
     */
    private int abTestIndex = -1;
    protected ViewPager2 viewPager;
    private FrameLayout selfAdContainer;
    /**
     * Landing page of the self ad; when null, a click on the ad is only logged.
     */
    private String selfAdUrl;
    /**
     * Background pool for saving answer records and progress off the main thread.
     */
    private ExecutorService executor;

    private boolean hasPendingLoad = true;
    private ViewAnswerRightAnim answerRightAnim;
    /**
     * Loads the question-bank ids for the given categories, replaces bankIds and redraws. Errors
     * with a code go to CallbackHelper; the message-only error is ignored.
     */
    private void fetchQuestionBankIds(String[] ids) {
        ApiClient.getInstance().fetchBanksIds(ids, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String json) {
                bankIds =  JsonUtils.fromJsonList(json, QuestionBankIdsDto.class);
                Logger.debug("选题数量",bankIds.size());
                refreshUi();
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onError(String msg) {

            }
        });

    }

    /**
     * Same as fetchQuestionBankIds, but passes txType (0, 1 or 2) so the server filters by mode.
     */
    private void fetchQuestionBankIdsByMode(String[] ids, int flag) {
        ApiClient.getInstance().fetchBanksIdsByType(ids, flag, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String json) {
                bankIds =  JsonUtils.fromJsonList(json, QuestionBankIdsDto.class);
                Logger.debug("选题数量",bankIds.size());
                refreshUi();
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onError(String msg) {

            }
        });

    }
    /**
     * Requests page current (1-based) of maxPerPage questions. On the first response learnList is
     * empty, so it is padded with getTotal() placeholders; fillPage then writes the page into its
     * slots, so page 2 fills indexes 30–59. Parse errors are caught and logged.
     */
    private void fetchLearnPage(int current, String[] ids) {
        ApiClient.getInstance().fetchQuestions(learnType, txType, current, maxPerPage, ids, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    LearnDto learnDto = VipLoginHelper.parseResponseObject(json, LearnDto.class);
                    if(learnDto!=null) {
                        // Placeholders are added only when the list is empty: a later page must
                        // not grow it, and callers that clear it (the must-learn switch) get it
                        // rebuilt at the new total.
                        if(learnList==null||learnList.size()<=0){
                            for (int i = 0; i < learnDto.getTotal(); i++) {
                                learnList.add(new BeanLearn());
                            }
                        }
                        fillPage(learnDto);
                        // Set after fillPage, so the refreshUi inside fillPage clamps with the
                        // previous total.
                        totalCount = learnDto.getTotal();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("获取题目异常",e.getMessage()+"");
                }
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onError(String msg) {

            }
        });

    }
    /**
     * Builds the exam record reported on retest from the current answer counts and score; unlike
     * submitExam, it sets no time, size or wrong ids.
     */
    private BeanExamRecord buildExamRecord() {
        BeanExamRecord record = new BeanExamRecord();
        record.setSubject(LearnPreferences.getLearnKMType());
        record.setQuestionIds(questionIds);
        record.setModeltestId(classifyId + "");
        record.setAnswerRight(rightAnswers.size());
        record.setAnswerError(wrongAnswers.size());
        record.setScore(calcScore());
        return record;
    }


    /**
     * Chooses the data source by learnType. Error and collect types load stored records with
     * (error flag, collect flag), using error flag 1 for course ones. The exam builds its timer
     * and loads exam records, and the read types reuse intent data. Course and custom practice
     * first ask for the saved position and then load; other types fetch the page holding
     * currentIndex, plus bank ids and local answers.
     */
    private void loadLearnByType() {
        if (learnType == EnumLearnType.TYPE_ERROR) {
            currentIndex = 0;
            loadRecordsByType(0, 0);
            loadEcInfo(0);
        } else if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
            currentIndex = 0;
            loadRecordsByType(1, 0);
            loadCourseInfo(1);
        } else if (learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
            currentIndex = 0;
            loadRecordsByType(1, 1);
            loadCourseInfo(1);
        } else if (learnType == EnumLearnType.TYPE_COLLECT) {
            currentIndex = 0;
            loadRecordsByType(0, 1);
            loadEcInfo(0);
        } else if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
            isExam = true;
            currentIndex = 0;
            examTimer = new CountDownHelper();
            // Duration in ms: 45 minutes gives 2,700,000.
            examTimer.setDuration(examMinutes * 60L * 1000L);
            examTimer.setTimerListener(this);
            loadExamRecords();
            loadEcInfo(0);
            constraintBg.setVisibility(View.VISIBLE);
            // Reads record counts in the background via tag 118.
            request(msgCode118);
            clearProgressText.setVisibility(View.GONE);
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM) {
            currentIndex = 0;
            isReadMode = true;
            // emaxData carries the question JSON. Records are filled before resetReadAnswerState,
            // so the loaded answers find their questions when onSuccess redraws.
            if (getIntent().hasExtra("emaxData")) {
                List<LearnDto.RecordsDTO> list = JsonUtils.fromJsonList(getIntent().getStringExtra("emaxData"), LearnDto.RecordsDTO.class);
                if (list != null) {
                    fillRecords(list);
                }
                resetReadAnswerState();
            }
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
            currentIndex = 0;
            isReadMode = true;
            // The list itself is built in onSuccess after tag 128 has loaded the wrong answers. It
            // comes from ApiClient when opened from a skill result, otherwise from emaxData
            // filtered by those answers.
            if(getIntent().hasExtra("emaxData")||fromSkillResult){
                resetReadAnswerState();
            }

        } else if (learnType == EnumLearnType.TYPE_COURSE) {
            // Asks for the saved position first; the callback sets currentIndex and loads the
            // course records, whose callback may offer a restart.
            VipLoginHelper.queryQuestionCount(classifyIds,(index)->{
                reloadRecordsFrom(index);
            });

            resetAnswerState();
            loadCourseInfo(1);
        } else {
            if (learnType == EnumLearnType.TYPE_NORMAL) {
                // Normal practice starts on the full list (1000), so updateMustLearnButton shows
                // the must-learn toggle.
                normalType = 1000;
            }
            if (learnType == EnumLearnType.TYPE_CUSTOM) {
                // Custom sets resume at the saved position by fetching the page that holds it.
                VipLoginHelper.queryQuestionCount(classifyIds,(index)->{
                    reloadCustomFrom(index);
                });
            } else {
                // Page of the starting position: indexProgress 65 gives page 3.
                fetchLearnPage(currentIndex / maxPerPage + 1, classifyIds);
            }
            // 模式选题接口
            if(txType==0||txType==1||txType==2){
                fetchQuestionBankIdsByMode(classifyIds,txType);
            }else {

                fetchQuestionBankIds(classifyIds);
            }
            // Clears the answer maps and reloads this category's local answers via tag 68.
            resetAnswerState();
            loadEcInfo(0);
            updateMustLearnButton();
        }
    }

    /**
     * Fetches error/collect info. Type 0 ids join freeQuestionIds and type 1 ids the collect map,
     * then the screen redraws; a null list changes nothing.
     */
    private void loadEcInfo(int type) {
        ApiClient.getInstance().queryEcInfo(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String json) {
                List<ECInfodto> list = JsonUtils.fromJsonList(json, ECInfodto.class);
                if (list == null) return;
                for (ECInfodto item : list) {
                    if (item.getType() == 0) {
                        freeQuestionIds.add(item.getQuestionId());
                    } else if (item.getType() == 1) {
                        collectMap.put(item.getQuestionId(), true);
                    }
                }
                refreshUi();
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onError(String msg) {

            }
        });

    }

    /**
     * Fetches course entries for the given error flag, marks each question id in courseErrorMap
     * and redraws.
     */
    private void loadCourseInfo(int errorFlag) {
        ApiClient.getInstance().fetchEcCount(errorFlag, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String json) {
                List<ECInfoCoursedto> list = JsonUtils.fromJsonList(json, ECInfoCoursedto.class);
                if (list == null) return;
                for (ECInfoCoursedto item : list) {
                    courseErrorMap.put(item.getQuestionId(), true);
                }
                refreshUi();
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
    /**
     * Loads stored questions for the (error, collect) flags, for example (0,1) for collected and
     * (1,0) for course errors, and replaces learnList with them.
     */
    private void loadRecordsByType(int errorFlag, int collectFlag) {
        ApiClient.getInstance().fetchEcRecord(errorFlag, collectFlag, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String json) {
                List<LearnDto.RecordsDTO> list = JsonUtils.fromJsonList(json, LearnDto.RecordsDTO.class);
                if (list != null) {
                    fillRecords(list);
                }
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onError(String msg) {

            }

        });
    }

    /**
     * Loads course questions. If the saved position is past the first question, course-VIP users
     * are offered a restart and others get the course finish dialog.
     */
    private void loadCourseRecords(String[] ids) {
        ApiClient.getInstance().queryCourse(ids, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String json) {
                List<LearnDto.RecordsDTO> list = JsonUtils.fromJsonList(json, LearnDto.RecordsDTO.class);
                if (list != null) {
                    fillRecords(list);
                }
                // 课程练题已有进度时提示重新开始或结束
                if (learnType == EnumLearnType.TYPE_COURSE && currentIndex > 0) {
                    if (MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP")) {
                        showRestartDialog();
                    } else {
                        showCourseFinishDialog();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Drops the current answers and reloads them from local records via tag 68; onSuccess then
     * redraws.
     */
    private void resetAnswerState() {
        rightAnswers = new SparseArray<>();
        wrongAnswers = new SparseArray<>();
        request(msgCode68);
    }

    /**
     * Same as resetAnswerState for the review types, loading via tag 128.
     */
    private void resetReadAnswerState() {
        rightAnswers = new SparseArray<>();
        wrongAnswers = new SparseArray<>();
        request(msgCode128);
    }

    /**
     * Caches the latest trailer's fields for the B result screen; any failure while reading them
     * is logged and shown as a toast.
     */
    private void loadLatestTrailer() {
        ApiClient.getInstance().fetchLatestTrailer(new ObjectCallback() {

            @Override
            public void onSuccess(Object dto) {
                try {
                    Logger.error("lastestTrailerBean预告片1", dto.toString());
                    latestTrailer = ((LastestTrailerBean) dto);
                    Logger.error("lastestTrailerBean预告片2", latestTrailer.toString());
                    trailerResult = latestTrailer.getResult();
                    trailerVideo = (String) trailerResult.getVideo();

                    trailerCover = (String) trailerResult.getVideoCover();
                    trailerId = trailerResult.getId();
                    skitId = trailerResult.getSkitId();
                    autoPlay = trailerResult.getAutoplay();
                    mute = trailerResult.getMute();
                    skitName = trailerResult.getSkitName();
                    ttsDescription = trailerResult.getDescription();

                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("异常预告片",""+e.getMessage());
                    Toast.makeText(LearnActivityOld.this, ""+e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(String msg) {
                Logger.error("请求getLatestTrailer接口异常", msg);
            }
        });
    }


    /**
     * Builds the question-number sheet. A grid tap collapses the sheet and jumps without
     * animation, and the page callback then syncs currentIndex. Sheet states keep blackView in
     * step, and a hidden state is forced back to collapsed.
     */
    private void initBottomSheet() {
        topicAdapter = new TopicNumAdapter(this);
        topicAdapter.setClickListener(new Callback2() {
            @Override
            public void invoke(Object... objects) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                currentIndex = (int) objects[0];
                viewPager.setCurrentItem(currentIndex,false);
            }
        });
        gridView.setAdapter(topicAdapter);
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_layout));

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    blackView.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                blackView.setVisibility(View.VISIBLE);
                blackView.setAlpha(slideOffset);//根据滑动偏移设置灰色背景透明度渐变
            }

        });
        // Dark translucent fill whose alpha is then driven by onSlide.
        blackView.setBackgroundColor(Color.parseColor("#60000000"));
        blackView.setVisibility(View.GONE);

        LinearLayout layout_bottom_mic = findViewById(R.id.layout_bottom_mic);

        // First-time hint on the skill button in normal practice; any state change of the prompt
        // records it as shown.
        if (LearnPreferences.isShowSkillHint() && learnType == EnumLearnType.TYPE_NORMAL) {
            new MaterialTapTargetPrompt.Builder(LearnActivityOld.this)
                    .setTarget(layout_bottom_mic)
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setPrimaryText("点击播放速成技巧 ")
                    .setBackgroundColour(getResources().getColor(R.color.colorPrimary))
                    .setPromptStateChangeListener((prompt, state) -> markSkillHintShown(prompt, state))
                    .show();
        }
    }

    /**
     * normalType 500 means the must-learn subset is loaded, so the button offers all questions.
     * 1000 means all questions are loaded, so it offers must-learn. Other values hide it.
     */
    private void updateMustLearnButton() {

        if (normalType == 500) {
            learnButton.setVisibility(View.VISIBLE);
            //图片改为:显示全部题目
            Drawable icon = LearnActivityOld.this.getResources().getDrawable(R.mipmap.learn_check);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            learnButton.setCompoundDrawables(null, icon, null, null);
            learnButton.setText("显示全部题目");
        } else if (normalType == 1000) {
            learnButton.setVisibility(View.VISIBLE);
            //图片改为：只看必学题
            Drawable icon = LearnActivityOld.this.getResources().getDrawable(R.mipmap.learn_un_check);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            learnButton.setCompoundDrawables(null, icon, null, null);
            learnButton.setText("只看必学题");
        } else {
            learnButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the pay-dialog title, shows the tip dialog for from=1 and makes the clear-record text
     * clickable. It also starts the A/B and trailer requests whose results showSkillResult uses
     * later.
     */
    private void setupHeader() {
        dialogTitle = classifyId == -1 ? "41新规" : "技巧练题页面";
        int fromType = getIntent().getIntExtra("from", 0);
        if (fromType == 1) {
            new SkillTipDialog(LearnActivityOld.this).show();
        }
        AppLog.onEventV3("lean_expose");
        SpannableWrap.setText("")
                .addDrawableSpan(getDrawable(R.mipmap.icon_del_clear), R.mipmap.icon_del_clear)
                .textColor(Color.parseColor("#666666"))
                .append("清空做题记录")
                .onclick(view -> onClearRecordClick(view), true)
                .textColor(Color.parseColor("#257DE5"))
                .into(clearProgressText);
        ApiClient.getInstance().getAbTest("shortvideo",new AbCallback() {
            @Override
            public void onSuccess(int index) {
                abTestIndex = index;
                Log.d("ABTestIndex6",""+abTestIndex);
            }
        });
        loadLatestTrailer();
    }

    /**
     * Wires LearnAdapter with stable ids and its answer, skill and error callbacks, then attaches
     * the page callback that feeds updatePosition.
     */
    private void setupPager() {
        learnAdapter = new LearnAdapter(mContext, learnType, classifyId);
        learnAdapter.setHasStableIds(true);
        learnAdapter.setAnswerListener((learnBean, selectedIndex, touchX, position) -> onQuestionAnswered(learnBean, selectedIndex, touchX, position));
        learnAdapter.setSkillListener(new LearnAdapter.OnSkillClickListener() {
            @Override
            public void onClick() {
                showExplanation(true);
            }
        });
        learnAdapter.setErrorListener((s, i) -> {
            openCorrection(s, i);
        });
        viewPager.setAdapter(learnAdapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Reads the pager's item when the delay ends, not when it is posted, so the move is one page
     * from wherever the user is by then.
     */
    private void autoNextAfterDelay(int delayMs) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentIndex = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentIndex + 1);
            }
        }, delayMs);
    }

    /**
     * Runs on the executor thread. The record is keyed by question id and
     * concatFirstTwo(classifyIds), the same key doInBackground reads for tag 68.
     */
    private void saveAnswerRecord(BeanLearn learnBean, int position, boolean isCorrect, int selected) {
        Logger.debug(logTag,"当前线程name:" + Thread.currentThread().getName());
        LearnRecord learnRecord = new LearnRecord(learnBean.getId(), position, isCorrect, selected, classifyId, VipLoginHelper.concatFirstTwo(classifyIds), isExam);
        RoomCommon.insertRecord(learnRecord);
    }

    /**
     * Deletes this category's local records by the same key, so the next tag-68 load finds none.
     */
    private void clearAnswerRecords() {
        Logger.debug(logTag,"清除classifyId:" + VipLoginHelper.concatFirstTwo(classifyIds) + "的做题记录");
        RoomCommon.dao().deleteByClassifyId(VipLoginHelper.concatFirstTwo(classifyIds));
    }

    /**
     * Callback of the saved-position query for courses. It sets the position before loading, so
     * loadCourseRecords can see currentIndex > 0.
     */
    private void reloadRecordsFrom(int index) {
        currentIndex = index;
        loadCourseRecords(classifyIds);
    }
    /**
     * Resume point for custom sets; loads the page holding it, so position 31 loads page 2.
     */
    private void reloadCustomFrom(int index) {
        currentIndex = index;
        fetchLearnPage(index / maxPerPage + 1, classifyIds);
    }
    /**
     * Restarts only after confirmation; restartLearn clears local and in-memory answers.
     */
    private void onClearRecordClick(View clearProgressBtn) {
        Tracker.onClick(clearProgressBtn);
        new ConfirmDialog(mContext, "确定清空做题记录吗", () -> restartLearn()).show();
        GravityEngineAutoTrackHelper.trackViewOnClick(clearProgressBtn);
    }

    // 翻页回调
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // All page changes, whether by swipe, buttons or setCurrentItem, go through
            // updatePosition.
            updatePosition(position);
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

    };

    private void onQuestionAnswered(BeanLearn learn, int selected, float x, int position) {
        handleAnswer(learn, selected, x, position);
    }

    /**
     * Correction needs a real login: an empty user id, or one starting with temp_, only shows a
     * toast.
     */
    private void openCorrection(String questionKey, int position) {
        String userId = DevSettings.getUserId();
        if (TextUtils.isEmpty(userId) || userId.startsWith("temp_")) {
            ToastUtils2.showText("请先登录");
        } else {
            CorrectionActivity.start(LearnActivityOld.this, questionKey, position);
        }
    }

    private void refreshAdapter() {
        learnAdapter.notifyDataSetChanged();
    }

    private void refreshThemeFromSettings() {
        applyTheme();
    }

    /**
     * Stores currentIndex under the category key; finishLearnSession calls this from the executor.
     */
    private void saveCurrentProgress() {
        Logger.debug(logTag,"当前线程name:" + Thread.currentThread().getName());
        LearnIndex learnIndex = new LearnIndex(VipLoginHelper.concatFirstTwo(classifyIds), currentIndex);
        RoomCommon.insertIndex(learnIndex);
    }


    @SuppressLint("SetTextI18n")
    private void updatePosition(int position) {
        if (learnList.size() <= position) return;
        currentIndex = position;
        BeanLearn bean = learnList.get(position);

        if (bean.getId() <= 0) {
            pageNo = position / maxPerPage + 1;
            fetchLearnPage(pageNo, classifyIds);
        } else {
            progressText.setText((position + 1) + "/" + learnList.size());
            gridView.smoothScrollToPosition(position);
            gridView.setSelection(position);
            topicAdapter.setSelectedPosition(position);
            topicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the explanation. Experience and course types, any VIP, or an already unlocked question
     * open it in mode 1. Otherwise a remaining free count (not for classifyId -1) opens it in mode
     * 0 and spends one unlock, refreshing the page if the id was newly added. Failing both, a pay
     * dialog appears only when showVipDialog is true, so the automatic call after a wrong answer
     * stays silent.
     */
    private void showExplanation(boolean showVipDialog) {
        if (learnList == null || learnList.size() <= 0) return;
        BeanLearn bean = learnList.get(currentIndex);
        if (learnType == EnumLearnType.TYPE_EXPERIENCE || VipLoginHelper.hasAnyVip() || LearnPreferences.isInFreeQuestionIds(bean.getId()) ||
                learnType == EnumLearnType.TYPE_COURSE || learnType == EnumLearnType.TYPE_COURSE_ERROR || learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
            ExplanationPlayActivity.showExplanationPopup(LearnActivityOld.this, bean, 1);
        } else if (LearnPreferences.getLaveFreeCount() > 0 && classifyId != -1) {
            ExplanationPlayActivity.showExplanationPopup(LearnActivityOld.this, bean, 0);
            if (LearnPreferences.addFreeQuestionIds(bean.getId())) {
                learnAdapter.notifyItemChanged(viewPager.getCurrentItem());
            }
        } else {
            if (showVipDialog) {
                VipLoginHelper.showPayDialog(LearnActivityOld.this, "", dialogTitle, 1);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshUi() {
        if (totalCount > 0 && currentIndex + 1 > totalCount) {
            currentIndex = totalCount - 1;
            if (currentIndex < 0) currentIndex = 0;
        }
        learnProgressBar.setMax(learnList.size());
        learnAdapter.setDatas(learnList);
        learnAdapter.setChoiceMaps(rightAnswerIndex, wrongAnswerIndex);
        learnAdapter.setCollectMap(collectMap);
        learnAdapter.setCollectIdMap(courseErrorMap);
        learnAdapter.notifyDataSetChanged();
        progressText.setText((currentIndex + 1) + "/" + learnList.size());
        updateCounters();
        if (learnList.size() >= 42) {
            gridView.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - AppInfo.dpToPx(168);
        }
        gridView.smoothScrollToPosition(currentIndex);
        gridView.setSelection(currentIndex);
        viewPager.setCurrentItem(currentIndex, false);
        // Normal and custom practice hold placeholders in learnList, so their grid shows bank ids;
        // other types show the loaded beans.
        if (learnType == EnumLearnType.TYPE_NORMAL || learnType == EnumLearnType.TYPE_CUSTOM) {
            topicAdapter.setQuestionBankIds(bankIds);
        } else {
            topicAdapter.setBeans(learnList);
        }
        topicAdapter.setSelectedPosition(currentIndex);
        topicAdapter.setAnswerStates(rightAnswers, wrongAnswers);
        topicAdapter.notifyDataSetChanged();

        BrowserHelper.bindLayout(this);
    }

    /**
     * Theme 1 picks the eye palette, 2 the night palette and any other value the default; toolbar
     * controls get alpha 0.7, 0.5 or 1. The adapters are null on the first call from initView,
     * hence the null checks.
     */
    private void applyTheme() {
        int gvColor, toolBarColor, fontColor, progressColor;
        Drawable progressDrawable;
        float alpha;
        int learnRightIcon, learnErrIcon, bottomMargeDraw;
        int learnTheme = LearnPreferences.getLearnTheme();
        int navBack = R.mipmap.ic_actionbar_back;
        bottomMargeDraw = R.mipmap.ic_bottom_menu;
        if (learnTheme == 1) {//Eye
            gvColor = getResources().getColor(R.color.eye_default_bg);
            toolBarColor = getResources().getColor(R.color.eye_bottom_layout_bar);//底下背景
            fontColor = getResources().getColor(R.color.eye_bottom_list);//底下背景
            progressColor = getResources().getColor(R.color.eye_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill_eye);
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.eye_colorPrimary));
            micButton.setBackgroundResource(R.drawable.btn_r64_eye);
            alpha = 0.7f;
            learnRightIcon = R.mipmap.learn_left_right_eye;
            learnErrIcon = R.mipmap.learn_left_err_eye;
            navBack = R.mipmap.ic_actionbar_back_t50;
        } else if (learnTheme == 2) {//Night
            gvColor = getResources().getColor(R.color.night_default_bg);
            toolBarColor = getResources().getColor(R.color.night_bottom_layout_bar);//底下背景
            fontColor = getResources().getColor(R.color.night_bottom_list);//底下背景
            progressColor = getResources().getColor(R.color.night_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill_night);
            toolbarLayout.setBackgroundResource(R.drawable.bg_top_black);
            micButton.setBackgroundResource(R.drawable.btn_r64_night);
            alpha = 0.5f;
            learnRightIcon = R.mipmap.learn_left_right_night;
            learnErrIcon = R.mipmap.learn_left_err_night;
            bottomMargeDraw = R.mipmap.ic_bottom_menu_light;
            navBack = R.mipmap.ic_actionbar_back_t70;
        } else {//Default
            gvColor = getResources().getColor(R.color.normal_default_bg);
            toolBarColor = getResources().getColor(R.color.normal_bottom_layout_bar);//底下背景
            fontColor = getResources().getColor(R.color.normal_bottom_list);//底下背景
            progressColor = getResources().getColor(R.color.normal_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill);
            toolbarLayout.setBackgroundResource(R.drawable.bg_top_blue);
            micButton.setBackgroundResource(R.drawable.btn_r64);
            alpha = 1f;
            learnRightIcon = R.mipmap.learn_left_right;
            learnErrIcon = R.mipmap.learn_left_err;
        }
        viewPager.setBackgroundColor(gvColor);

        backButton.setImageResource(navBack);
        toolbarTimeText.setAlpha(alpha);
        settingButton.setAlpha(alpha);
        modeButton.setAlpha(alpha);
        learnButton.setAlpha(alpha);
        learnProgressBar.setProgressDrawable(progressDrawable);
        gridView.setBackgroundColor(fontColor);
        bottomLayoutBarBg.setBackgroundColor(toolBarColor);
        examOverButton.setTextColor(progressColor);
        rightCountText.setTextColor(progressColor);
        errCountText.setTextColor(progressColor);
        progressText.setTextColor(progressColor);
        bottomLeftButton.setTextColor(progressColor);
        bottomRightButton.setTextColor(progressColor);
        rightCountText.setCompoundDrawablesWithIntrinsicBounds(learnRightIcon, 0, 0, 0);
        errCountText.setCompoundDrawablesWithIntrinsicBounds(learnErrIcon, 0, 0, 0);
        progressText.setCompoundDrawablesWithIntrinsicBounds(0, bottomMargeDraw, 0, 0);
        micText.setTextColor(progressColor);
        if (topicAdapter != null) topicAdapter.reloadTheme();
        if (learnAdapter != null) learnAdapter.reloadTheme();
    }

    @Override
    public void initView() {
        super.initView();

        // Sizes the status-bar spacer to the real status bar height on KitKat and later.
        if (AppInfo.isApiAtLeast(Build.VERSION_CODES.KITKAT)) {
            View statusBar = findViewById(R.id.toolbar_statusbar);
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = AppInfo.statusBarHeight();
        }
        constraintBg = (ConstraintLayout) findViewById(R.id.learn_ConstraintBg0);
        clearProgressText = findViewById(R.id.Learn_clearProgress);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        backButton = findViewById(R.id.toolbar_btn_back);
        toolbarTimeText = findViewById(R.id.toolbar_tv_time);
        settingButton = findViewById(R.id.toolbar_btn_setting);
        modeButton = findViewById(R.id.toolbar_btn_mode);
        learnButton = findViewById(R.id.toolbar_btn_learn);
        viewPager = findViewById(R.id.mViewPager);
        adContainer = findViewById(R.id.view_learn_ad);
        selfAdContainer = findViewById(R.id.view_learn_ad_self);
        adLayout = findViewById(R.id.rl_ad);
        adTagText = findViewById(R.id.tv_qad);
        gifImage = findViewById(R.id.iv_gif_ls);
        lsLayout  = (RelativeLayout) findViewById(R.id.rl_ls);
        blackView = findViewById(R.id.blackview);
        gridView = findViewById(R.id.mRecyclerView);
        bottomLayoutBarBg = findViewById(R.id.bottom_layout_bar_bg);
        examOverButton = findViewById(R.id.bottom_btn_examover);
        rightCountText = findViewById(R.id.bottom_tv_right);
        errCountText = findViewById(R.id.bottom_tv_err);
        progressText = findViewById(R.id.bottom_tv_progress);
        bottomLeftButton = findViewById(R.id.bottom_btn_left);
        bottomRightButton = findViewById(R.id.bottom_btn_right);
        learnProgressBar = findViewById(R.id.learn_progress);
        bottomRightErrorLayout = findViewById(R.id.layout_bottom_right_error);
        micLayout = findViewById(R.id.layout_bottom_mic);
        micText = findViewById(R.id.tv_bottom_mic);
        micButton = findViewById(R.id.btn_bottom_mic);
        jqText = findViewById(R.id.tv_jq);
        backButton.setOnClickListener(this);
        blackView.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        learnButton.setOnClickListener(this);
        findViewById(R.id.bottom_layout_bar).setOnClickListener(this);
        examOverButton.setOnClickListener(this);
        micLayout.setOnClickListener(this);
        bottomLeftButton.setOnClickListener(this);
        bottomRightButton.setOnClickListener(this);
        selfAdContainer.setOnClickListener(this);
        adTagText.setOnClickListener(this);
        applyTheme();
    }

    @Override
    public Object doInBackground(int tag, String url) throws HttpException {
        Integer result = 0;
        if (tag == msgCode68) {//加载答题记录
            if (!TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
                List<LearnRecord> list = RoomCommon.dao().getByClassifyId(VipLoginHelper.concatFirstTwo(classifyIds));
                if (list.size() == 0 && classifyId > 0) {
                    list = RoomCommon.dao().getByModelTest(classifyId);
                    RoomCommon.dao().updateClassifyId(classifyId, VipLoginHelper.concatFirstTwo(classifyIds));
                }
                for (LearnRecord learnRecord : list) {
                    // A later record for the same question overwrites an earlier one in these
                    // maps.
                    if (learnRecord.isRight()) {
                        rightAnswers.put(learnRecord.getQuestionId(), learnRecord.getItemPick());
                    } else {
                        wrongAnswers.put(learnRecord.getQuestionId(), learnRecord.getItemPick());
                    }
                }
            }
            return result;
        } else if (tag == msgCode128) {//加载查看记录
            if (fromSkillResult) {
                wrongAnswers = ApiClient.getInstance().getIdMap();
            } else {
                List<LearnRecord> list = RoomCommon.dao().getAllLearnRecords();
                for (LearnRecord learnRecord : list) {
                    if (learnRecord.isRight()) {
                        rightAnswers.put(learnRecord.getQuestionId(), learnRecord.getItemPick());
                    } else {
                        wrongAnswers.put(learnRecord.getQuestionId(), learnRecord.getItemPick());
                    }
                }
            }
            return result;
        } else if (tag == msgCode118) {
            return RoomCommon.dao().getAllRecordCounts();
        }
        return super.doInBackground(tag, url);
    }

    @Override
    public void onPayRefresh() {
        super.onPayRefresh();
        learnAdapter.refreshVipState();
        learnAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int tag, Object data) {
        if (tag == msgCode68 || tag == msgCode128) {
            if (learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
                if(fromSkillResult){
                    learnList.clear();
                    // Takes the list that showSkillResult placed in ApiClient.
                    learnList  =ApiClient.getInstance().getLearnBeans();
                    refreshUi();
                }else {

                    List<LearnDto.RecordsDTO> list = JsonUtils.fromJsonList(getIntent().getStringExtra("emaxData"), LearnDto.RecordsDTO.class);
                    if (list != null) {
                        fillErrorRecords(list);
                    }
                }
            } else {
                topicAdapter.notifyDataSetChanged();
                updateCounters();
                refreshUi();
            }
        }
        super.onSuccess(tag, data);
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.toolbar_btn_back) {//返回
            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {//如果是考试模式进入
                // Back during an exam asks whether to submit instead of leaving.
                confirmSubmit(false);
            } else {
                if(learnType == EnumLearnType.TYPE_NORMAL){
                    // Normal practice returns RESULT_OK (-1) and may show the skill result before
                    // finishing.
                    setResult(-1);

                    showSkillResult();
                }
                finish();
            }
        } else if (viewId == R.id.blackview) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }else if (viewId == R.id.toolbar_btn_mode) {//模式
            // Toggles whether answers are shown on every page.
            isReadMode = !isReadMode;
            if (isReadMode) {
                modeButton.setTextColor(Color.parseColor("#1cd252"));
                modeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.learn_mode_open, 0, 0);
            } else {
                modeButton.setTextColor(getResources().getColor(R.color.colorWhite));
                modeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.learn_mode_close, 0, 0);
            }
            learnAdapter.setShowAnswers(isReadMode);
            learnAdapter.notifyDataSetChanged();
            AppLog.onEventV3("learn_look_answer");
        } else if (viewId == R.id.toolbar_btn_learn) {//学
            if (VipLoginHelper.hasAnyVip()) {
                // The must-learn toggle is VIP only; others get the pay dialog.
                switchMustLearnMode();
                AppLog.onEventV3("learn_only_nessary");
            } else {
                VipLoginHelper.showPayDialog(this, "", dialogTitle, 1);
            }
        } else if (viewId == R.id.bottom_layout_bar) {//bottom_button_container
            toggleBottomSheet();
        } else if (viewId == R.id.toolbar_btn_setting) {//设置
            // Exam settings appear for exam and review types, error settings for the error review
            // types.
            boolean showExamSetting = learnType == EnumLearnType.TYPE_EXAM_NOR || learnType == EnumLearnType.TYPE_READ_EXAM || learnType == EnumLearnType.TYPE_READ_EXAM_ERR;
            boolean showErrorSetting = learnType == EnumLearnType.TYPE_READ_EXAM_ERR || learnType == EnumLearnType.TYPE_ERROR||learnType==EnumLearnType.TYPE_COURSE_ERROR;
            LearnSettingDialog settingDialog = new LearnSettingDialog(this, showExamSetting, showErrorSetting);
            settingDialog.setFontSizeChangeListener(() -> refreshAdapter());
            settingDialog.setThemeChangeListener(() -> refreshThemeFromSettings());
            settingDialog.show();
        } else if (viewId == R.id.bottom_btn_examover) {//考试交卷
            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                confirmSubmit(false);
            }
        } else if (viewId == R.id.bottom_btn_left) {//上一题
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            // Already on the first question.
            if (viewPager.getCurrentItem() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            currentIndex = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentIndex - 1);
        } else if (viewId == R.id.bottom_btn_right) {//下一题
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            if (viewPager.getCurrentItem() >= learnAdapter.getItemCount()) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            // On the last question, Next shows the end dialog and uploads queued wrong answers
            // instead of moving.
            if (viewPager.getCurrentItem() == learnAdapter.getItemCount() - 1) {
                showEndDialog();
                uploadEcAdds();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            currentIndex = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentIndex + 1);
        } else if (viewId == R.id.layout_bottom_mic) {//速成技巧
            // Reports the 1-based question number, then applies the same access rules as
            // showExplanation, always showing the pay dialog when access fails.
            AppLog.onEventV3("learn_btn_skill", JsonUtils.buildIntJson("index", currentIndex + 1));
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            if (learnType == EnumLearnType.TYPE_EXPERIENCE || VipLoginHelper.hasAnyVip() ||
                    learnType == EnumLearnType.TYPE_COURSE||learnType == EnumLearnType.TYPE_COURSE_ERROR||learnType == EnumLearnType.TYPE_COURSE_COLLECT
                    || LearnPreferences.isInFreeQuestionIds(learnList.get(currentIndex).getId())) {
                ExplanationPlayActivity.showExplanationPopup(LearnActivityOld.this, learnList.get(currentIndex), 1);
            } else if (LearnPreferences.getLaveFreeCount() > 0 && classifyId != -1) {
                ExplanationPlayActivity.showExplanationPopup(LearnActivityOld.this, learnList.get(currentIndex), 0);
                if (LearnPreferences.addFreeQuestionIds(learnList.get(currentIndex).getId())) {
                    learnAdapter.notifyItemChanged(viewPager.getCurrentItem());
                }
            } else {
                VipLoginHelper.showPayDialog(this, "", dialogTitle, 1);
            }
        } else if (viewId == R.id.tv_qad) {
            // A VIP closes the ad and the choice is remembered in MMKV. Others get a confirmation
            // dialog when adConfirmNeeded is true; otherwise the ad is simply hidden on this
            // screen.
            if(VipLoginHelper.hasAnyVip()){
                adLayout.setVisibility(View.GONE);
                MmkvProvider.getMmkv().encode("key_mmkv_static_ad_vip_close", true);
                adClosed = true;
            }else {
                if (adConfirmNeeded) {
                    new AdvertCloseDialog("", LearnActivityOld.this, new AdvertCloseDialog.CloseAdvertCallback() {
                        @Override
                        public void onCloseImage() {
                        }

                        @Override
                        public void onCloseAdvert() {
                            adLayout.setVisibility(View.GONE);
                            adClosed = true;
                        }

                        @Override
                        public void onOpenVip() {
                            VipLoginHelper.openVipPage(LearnActivityOld.this, false, "精简600首页", 0);
                        }
                    }).show();
                } else {
                    adLayout.setVisibility(View.GONE);
                    adClosed = true;
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
            }
        } else if (viewId == R.id.view_learn_ad_self) {
            // Without a landing URL the click is only logged.
            if (selfAdUrl == null) {
                Logger.error("自家落地页广告链接","自家广告落地页链接为空");
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            WebViewSelfAdActivity.start(this,selfAdUrl,"懒人驾考");
            BannerRecord bannerRecord = new BannerRecord(1L,DevSettings.getUserId(),1,0);
            ApiClient.getInstance().reportBanner(bannerRecord);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }
    @Override
    public void onFailure(int requestCode, int responseCode, Object obj) {
        if (requestCode == msgCode18) {
            return;
        }
        super.onFailure(requestCode, responseCode, obj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_learn);

        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        answerRightAnim = findViewById(R.id.mViewAnswerRightAnim);
        executor = Executors.newCachedThreadPool();

        learnType = (EnumLearnType) getIntent().getSerializableExtra("showType");
        classifyIds = getIntent().getStringArrayExtra("classify_ids");
        classifyId = getIntent().getIntExtra("classify_id", 0);
        txType = getIntent().getIntExtra("txType",3);

        initialProgress = getIntent().getIntExtra("indexProgress", 0);
        normalType = getIntent().getIntExtra("normal_type", 0);
        fromSkillResult = getIntent().getBooleanExtra("skillResult",false);
        // Motor exams last 30 minutes, others 45.
        examMinutes = LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor ? 30L : 45L;
        currentIndex = initialProgress;
        // Kept so switchMustLearnMode can restore the intent's ids.
        originalClassifyIds = classifyIds;
        setupHeader();
        initBottomSheet();                  // BottomSheet & GridView
        setupPager();                       // ViewPager + Adapter
        updateBottomButtons();              // 底部按钮按 LearnType 显示
        loadLearnByType();                  // 按 LearnType 加载数据
        // Records in MMKV that the practice screen was entered.
        MmkvProvider.getMmkv().encode("key_mmkv_static_enter_skill", true);
    }

    /**
     * Sets visibility per type. Only the exam shows the timer and submit button, and it hides the
     * mode and skill buttons. The review types hide the mode button. The remaining types show both
     * mode and skill.
     */
    private void updateBottomButtons() {
        if (learnType == EnumLearnType.TYPE_ERROR || learnType == EnumLearnType.TYPE_COURSE_ERROR) {
            modeButton.setVisibility(View.VISIBLE);
            toolbarTimeText.setVisibility(View.GONE);
            examOverButton.setVisibility(View.INVISIBLE);
            bottomRightErrorLayout.setVisibility(View.VISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        } else if (learnType == EnumLearnType.TYPE_COLLECT) {
            modeButton.setVisibility(View.VISIBLE);
            toolbarTimeText.setVisibility(View.GONE);
            examOverButton.setVisibility(View.INVISIBLE);
            bottomRightErrorLayout.setVisibility(View.VISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        } else if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
            modeButton.setVisibility(View.GONE);
            toolbarTimeText.setVisibility(View.VISIBLE);
            examOverButton.setVisibility(View.VISIBLE);
            bottomRightErrorLayout.setVisibility(View.VISIBLE);
            micLayout.setVisibility(View.GONE);
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM || learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
            modeButton.setVisibility(View.GONE);
            toolbarTimeText.setVisibility(View.GONE);
            examOverButton.setVisibility(View.INVISIBLE);
            bottomRightErrorLayout.setVisibility(View.VISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        } else {
            modeButton.setVisibility(View.VISIBLE);
            toolbarTimeText.setVisibility(View.GONE);
            examOverButton.setVisibility(View.INVISIBLE);
            bottomRightErrorLayout.setVisibility(View.VISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishLearnSession();
        VipLoginHelper.reportQuestionCount();
        try {
            statsJson.put("practiceCount",onceCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("skill_back",statsJson);
    }

    @Override
    public void onFinish() {
        confirmSubmit(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                confirmSubmit(false);
            } else if(learnType == EnumLearnType.TYPE_NORMAL){
                setResult(-1);
                showSkillResult();
                finish();
            }else {

                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEventPosting(ErrorCodeBase msgEvent) {
        int code = msgEvent.getCode();
        switch (code) {
            case 1002:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        finishLearnSession();
        if (learnType == EnumLearnType.TYPE_COLLECT && learnList != null && learnList.size() > 0 && learnList.get(currentIndex).getId() > 0) {
            DevSettings.setCollectFlag(learnList.get(currentIndex).getId());
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        elapsedMillis = millisUntilFinished;
        toolbarTimeText.setText("倒计时 " + TimeFormatUtils.formatSeconds((int) (millisUntilFinished / 1000)));
    }

    /**
     * Any state change, dismissal included, marks the hint as shown.
     */
    private static void markSkillHintShown(MaterialTapTargetPrompt prompt1, int state) {
        LearnPreferences.setShowSkillHint();
    }

    /**
     * Sends queued wrong answers, except in error and course types, where wrong answers are
     * reported through other calls.
     */
    private void uploadEcAdds() {
        if (learnType == EnumLearnType.TYPE_ERROR ||
                learnType == EnumLearnType.TYPE_COURSE_ERROR ||
                learnType == EnumLearnType.TYPE_COURSE ||
                learnType == EnumLearnType.TYPE_COURSE_COLLECT) return;
        if (ecAddList != null && ecAddList.size() > 0) {
            ApiClient.getInstance().submitEcAdds(ecAddList);
        }
    }

    /**
     * Runs only when the activity is finishing, and only once. It uploads normal-mode details and
     * course answers and sends queued wrong answers. For normal, custom and course types it saves
     * the position when the current question is loaded. It then stops the timer and detaches the
     * page callback.
     */
    private void finishLearnSession() {
        if (isFinished) return;
        boolean finishing = isFinishing();
        if (finishing) {
            flushRecords();
            if (learnType == EnumLearnType.TYPE_COURSE) {

                if (classifyIds.length > 0 && kcRecords.size()>0) {
                    ApiClient.getInstance().uploadExercises(kcRecords);
                }
            }
            uploadEcAdds();
            //保存当前做题位置
            if ((learnType == EnumLearnType.TYPE_NORMAL || learnType == EnumLearnType.TYPE_CUSTOM|| learnType == EnumLearnType.TYPE_COURSE) && !TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
                if (learnList != null && learnList.size() > 0) {
                    if (learnList.get(currentIndex).getId() > 0 && currentIndex >= 0) {
                        executor.execute(() -> {
                            saveCurrentProgress();
                        });
                    }
                }
            }
            if (examTimer != null) {
                examTimer.cancel();
            }
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            isFinished = true;
        }
    }

    /**
     * Counts attempts per question in an MMKV JSON map and logs "count-rightFlag" in statsJson.
     * Question 17, seen twice before and now answered right, gets 2 + 1 = 3 stored and the entry
     * "3-1". An empty store starts a new map with 1.
     */
    private void recordBankTimes(int questionId, int rightFlag) {
        BankTimesVo bankTimesVo;
        String bankTimesString = MmkvProvider.getMmkv().decodeString("mmkv_banks_times");
        int currentTimes = 1;
        if (!TextUtils.isEmpty(bankTimesString)) {
            bankTimesVo = JsonUtils.fromJson2(bankTimesString,BankTimesVo.class);
            currentTimes = currentTimes + (bankTimesVo.getHashMap().get(questionId) != null ? bankTimesVo.getHashMap().get(questionId) : 0);
            bankTimesVo.getHashMap().put(questionId, currentTimes);
        } else {
            HashMap<Integer,Integer> hashMap = new HashMap<>();
            hashMap.put(questionId, 1);
            bankTimesVo = new BankTimesVo(hashMap);
        }
        MmkvProvider.getMmkv().encode("mmkv_banks_times", JsonUtils.toJson2(bankTimesVo));
        try {
            statsJson.put(String.valueOf(questionId),currentTimes+"-"+rightFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the queued normal-mode answer details and clears the queue so they are not sent
     * twice.
     */
    private void flushRecords() {
        if (banksRecordsUp != null && banksRecordsUp.size() > 0) {
            ApiClient.getInstance().uploadBanksRecords(banksRecordsUp);
            banksRecordsUp.clear();
        }
    }

    /**
     * The left button restarts from the first question; the right one keeps the current progress.
     */
    private void showRestartDialog() {
        CommandDialog commandDialog = new CommandDialog(this, "", "重新开始", "继续练题");
        commandDialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onRight() {

            }

            @Override
            public void onLeft() {
                restartLearn();
            }

        });
        commandDialog.show();
    }

    /**
     * At the end of the list, courses get the finish dialog and course error/collect types a
     * last-question toast. Others choose between the error/collect screen and restarting.
     */
    private void showEndDialog() {
        if (learnType == EnumLearnType.TYPE_COURSE) {
            showCourseFinishDialog();
        } else if (learnType == EnumLearnType.TYPE_COURSE_ERROR || learnType==EnumLearnType.TYPE_COURSE_COLLECT) {
            ToastUtils.showShort("当前已是最后一题");
        } else {
            EndQuestionDialog dialog = new EndQuestionDialog(this);
            dialog.setCallback(new DialogCallback() {
                @Override
                public void cancel() {
                    startActivity(new Intent(LearnActivityOld.this, ErrAndColActivity.class));
                }

                @Override
                public void onConfirm(String count) {
                    restartLearn();
                }
            });
            dialog.show();
        }
    }
    /**
     * Course video list from the intent, used to find the next video.
     */
    private List<KCVideoList.CourseVideoListDTO> kcVideoList = new ArrayList<>();
    /**
     * Marks the course done in MMKV under kclt plus the first id. Course VIPs get "back to list",
     * which finishes, and "continue", which plays the next video or congratulates and then
     * finishes. Others get a left button that does not finish and a right one that opens the
     * course purchase page.
     */
    private void showCourseFinishDialog() {
        kcVideoList = (List<KCVideoList.CourseVideoListDTO>) getIntent().getSerializableExtra("kcVideoList");
        if (classifyIds.length > 0) {
            MmkvProvider.getMmkv().encode("kclt" + classifyIds[0], true);
        }
        String content;
        if (MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP")){
            vipFlag = 0;
            content = "";
        }else {
            backFlag = 1;
            vipFlag = 1;
            content = "开通课程观看全部视频";
        }

        CommandDialog commandDialog = new CommandDialog(this, content, backFlag == 0 ? "返回列表" : "继续学习", vipFlag != 0 ? "开通课程" : "继续学习");
        commandDialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
                if(backFlag==0)finish();
            }

            @Override
            public void onRight() {
                if (vipFlag==1){
                    startActivity(new Intent(LearnActivityOld.this, OpenVipKcActivity.class));
                }else{

                    KCVideoList.CourseVideoListDTO.DetailsDTO nextDetail = VipLoginHelper.getNextVideoDetail(classifyIds, kcVideoList);
                    if (nextDetail != null) {
                        startActivity(new Intent(LearnActivityOld.this, KcVideoPlayActivity.class)
                                .putExtra("videoUrl",nextDetail.getUrl())
                                .putExtra("videoTitle",nextDetail.getSubTitle())
                                .putExtra("courseId",nextDetail.getId())
                                .putExtra("kcVideoList", (Serializable) kcVideoList)
                        );
                    }else {
                        ToastUtils.showShort("恭喜你完成全部课程");
                    }

                }
                finish();
            }

        });
        commandDialog.show();
    }

    /**
     * Opens the sheet from collapsed or hidden with the dim layer shown; any other state collapses
     * it.
     */
    private void toggleBottomSheet() {
        int state = bottomSheetBehavior.getState();
        if (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_HIDDEN) {
            blackView.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            blackView.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Swaps between all questions (1000) and the must-learn subset (500), saving the position in
     * the list left and restoring it in the list entered. It clears learnList so fetchLearnPage
     * rebuilds placeholders for the new total. The 30 here equals maxPerPage, so a saved position
     * of 40 loads page 2.
     */
    private void switchMustLearnMode() {
        if (normalType == 500) {
            savedMustIndex = currentIndex;
            normalType = 1000;
            classifyIds = originalClassifyIds;
            learnList.clear();
            currentIndex = savedNormalIndex;
        } else if (normalType == 1000) {
            savedNormalIndex = currentIndex;
            normalType = 500;
            classifyIds = LearnUtil.getMustLearnIds();
            learnList.clear();
            currentIndex = savedMustIndex;
        }
        fetchLearnPage(currentIndex / 30 + 1, classifyIds);
        fetchQuestionBankIds(classifyIds);
        updateMustLearnButton();
    }
    /**
     * From the skillResult extra: this review was opened from a skill result, so its answers and
     * questions come from ApiClient.
     */
    private boolean fromSkillResult = false;
    /**
     * Acts only when the detailpage A/B value is 1. It hands this session's wrong questions and
     * picks to ApiClient and opens the plain result screen when close_trailer is set or the
     * shortvideo bucket is not 1, the trailer variant otherwise. It then closes ReadyLearnActivity
     * instances.
     */
    private void showSkillResult() {
        boolean flag = MmkvProvider.getMmkv().decodeBool("close_trailer",false);
        if(AbTestUtils.getValue("detailpage", 0)==1){
            ApiClient.getInstance().setLearnBeans(wrongList);
            ApiClient.getInstance().setIdMap(wrongAnswerDetails);
            if(flag){
                startActivity(new Intent(this, SkillResultActivity.class)
                        .putExtra("learnCount",learnCount)
                );
            } else {

                ApiClient.getInstance().setLearnBeans(wrongList);
                ApiClient.getInstance().setIdMap(wrongAnswerDetails);
                if(abTestIndex==1){
                    startActivity(new Intent(this, SkillResultActivityB.class)
                            .putExtra("learnCount",learnCount)
                            .putExtra("videoTrailerUrl",trailerVideo)
                            .putExtra("videoCoverTrailerUrl",trailerCover)
                            .putExtra("skitId",skitId)
                            .putExtra("realDramaId",trailerId)
                            .putExtra("autoPlay",autoPlay)
                            .putExtra("mute",mute)
                            .putExtra("skitName",skitName)
                            .putExtra("skitDesc",ttsDescription)
                    );
                }else {
                    startActivity(new Intent(this, SkillResultActivity.class)
                            .putExtra("learnCount",learnCount)
                    );
                }
            }
            ActivityRegistry.getInstance().finishActivitiesOf(ReadyLearnActivity.class);
        }
    }

    /**
     * Central answer path, called by the adapter. It updates counters and stats, stores the record
     * off the main thread, queues uploads by type and moves the question between the right and
     * wrong maps. After refreshing both adapters, it chooses between exam submit or warning,
     * end-of-list handling and feedback with auto-advance, then refreshes the free count.
     */
    private void handleAnswer(BeanLearn learn, int selected, float touchX, int position) {
        int practiceCount = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0);
        // The total across sessions persists in MMKV; onceCount counts this activity only.
        MmkvProvider.getMmkv().encode("key_mmkv_static_question_count",++practiceCount);
        MmkvProvider.getMmkv().encode("key_mmkv_static_question_count_once",++onceCount);
        Log.e("practiceCount","practiceCount:"+practiceCount);
        learnCount++;
        boolean isRight = learn.isAnswerTrue(selected);
        int rightFlag = isRight ? 1 : 0;
        // Attempt stats are kept only for the first 450 positions.
        if (position < 450) recordBankTimes(learn.getId(), rightFlag);
        if (learnType == EnumLearnType.TYPE_NORMAL)
            AppLog.onEventV3("exercise_questions", JsonUtils.buildPartialJson("qNum", (position+1)+"","answer", rightFlag+"","subject", Prefs.getInt2("key_sp_car_subject", 1)));
        if (learnType == EnumLearnType.TYPE_COURSE) {
            if (classifyIds.length > 0) {

                // Course round counter, default 1, raised by restartLearn so records from
                // different rounds can be told apart.
                int kcJl = MmkvProvider.getMmkv().decodeInt("key_ltjl" + classifyIds[0],1);
                kcRecords.add(new CommonVo.KcRecord(kcJl, selected, rightFlag,classifyIds[0],learn.getIdNew()+""));
            }
        }
        executor.execute(() -> {
            saveAnswerRecord(learn, position, isRight, selected);
        });
        // The first 100 normal-mode answers of non-VIP users are collected in banksRecords.
        if (learnType == EnumLearnType.TYPE_NORMAL && !VipLoginHelper.hasAnyVip() && position < 100) {
            banksRecords.add(new CommonVo.BanksRecordAll(learn.getId() + "", selected, rightFlag));
        }


        if (learnType == EnumLearnType.TYPE_NORMAL) {
            // Option letters for the correct answer and the pick come from VipLoginHelper;
            // flushRecords uploads the queue.
            banksRecordsUp.add(new CommonVo.BanksRecordAllUp(learn.getId(), rightFlag, (position + 1), learn.getIdNew(), VipLoginHelper.getOptionLetters(learn.getItem_true()), VipLoginHelper.getOptionLetters(selected)));
        }
        if (isRight) {
            // A right answer replaces an earlier wrong one for the same question, so the counts
            // stay exact.
            if (wrongAnswers.get(learn.getId()) != null) {
                wrongAnswers.remove(learn.getId());
            }
            rightAnswers.put(learn.getId(), selected);
            rightAnswerIndex.put(learn.getId(), selected);
            // In error review, a right answer may remove the question from the error book.
            removeFromErrorBook(learn.getId(), learn.getIdNew(), position);
        } else {
            // Kept for the skill result screen.
            wrongList.add(learn);
            wrongAnswerDetails.put(learn.getId(),selected);
            if (learnType != EnumLearnType.TYPE_ERROR && learnType != EnumLearnType.TYPE_COURSE_ERROR)
                ToastUtils.showShort("错题已存入错题库");
            // Course types also record the wrong answer on the server: course error review with
            // kind 1, course practice with the round and course id, course collect with kind 2.
            if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
                ApiClient.getInstance().addCourseError(0, selected + "", "", learn.getIdNew(), 1);
            } else if (learnType == EnumLearnType.TYPE_COURSE) {

                if (classifyIds != null&&classifyIds.length>0) {
                    int kcJl = MmkvProvider.getMmkv().decodeInt("key_ltjl" + classifyIds[0],1);
                    ApiClient.getInstance().addCourseError(kcJl, selected + "", classifyIds[0], learn.getIdNew(), 2);
                }
            } else if(learnType == EnumLearnType.TYPE_COURSE_COLLECT){
                ApiClient.getInstance().addCourseError(0,selected+"","", learn.getIdNew(),2);
            }
            if (rightAnswers.get(learn.getId()) != null) {
                rightAnswers.remove(learn.getId());
            }
            wrongAnswers.put(learn.getId(), selected);
            wrongAnswerIndex.put(learn.getId(), selected);
            wrongAnswerCache.put(learn.getId(), selected);
            // Queued with the car type and subject, each defaulting to 1.
            ecAddList.add(new CommonVo.ECAdd(Prefs.getInt2("key_sp_car_type", 1), Prefs.getInt2("key_sp_car_subject",1), 0, selected, learn.getId() + "", learn.getIdNew()));
        }

        learnAdapter.setChoiceMaps(rightAnswerIndex, wrongAnswerIndex);
        learnAdapter.notifyItemChanged(viewPager.getCurrentItem());
        topicAdapter.setAnswerStates(rightAnswers, wrongAnswers);
        topicAdapter.notifyDataSetChanged();
        updateCounters();
        // A course ends when every question has an answer, for example 12 right plus 3 wrong out
        // of 15.
        if (learnType == EnumLearnType.TYPE_COURSE&&wrongAnswers.size() + rightAnswers.size() == learnList.size()) {
            showCourseFinishDialog();
        }

        boolean examMode = learnType == EnumLearnType.TYPE_EXAM_NOR;
        // In an exam, answering the last open question submits. Otherwise, while continueExam
        // holds, passing the wrong limit shows the score and offers continue, submit or retest.
        // The limit is more than 10 wrong for a 100-question exam and more than 5 otherwise, so
        // the 11th wrong answer of 100 triggers it.
        if (examMode && wrongAnswers.size() + rightAnswers.size() == learnList.size()) {
            submitExam();
        } else if (examMode && continueExam && wrongAnswers.size() > (learnList.size() == 100 ? 10 : 5)) {
            ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.setContent("温馨提示", "您已错" + wrongAnswers.size() + "题，考试得分" + calcScore() + "分，是否继续答题？", "继续答题", "交卷");
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Continue moves on and silences further warnings.
                    continueExam = false;
                    currentIndex = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(currentIndex + 1);
                }

                @Override
                public void onCancel() {
                    submitExam();
                }
            });
            dialog.setSecondaryButton("重考", new ConfirmDialog.ClickListener() {
                @Override
                public void onClick() {
                    // Retest clears the answers, returns to the first question, rebuilds the timer
                    // and reports the current attempt.
                    continueExam = true;
                    rightAnswers.clear();
                    wrongAnswers.clear();
                    rightAnswers = new SparseArray<>();
                    wrongAnswers = new SparseArray<>();
                    currentIndex = 0;
                    viewPager.setCurrentItem(0, false);
                    examTimer.cancel();
                    examTimer = new CountDownHelper();
                    examTimer.setDuration(examMinutes * 60L * 1000L);
                    examTimer.setTimerListener(LearnActivityOld.this);
                    VipLoginHelper.reportMockScore(buildExamRecord(), 1, true);
                }
            });
            dialog.show();
            return;
        }
        // Last question outside the exam: non-course types show the end dialog to VIPs and a pay
        // dialog to others, and no feedback or auto-advance follows.
        if (!examMode && learnAdapter.getItemCount() <= currentIndex + 1) {
            if (learnType != EnumLearnType.TYPE_COURSE && learnType != EnumLearnType.TYPE_COURSE_ERROR &&learnType != EnumLearnType.TYPE_COURSE_COLLECT) {
                if (VipLoginHelper.hasAnyVip()) {//随机练习最后一个页面
                    showEndDialog();
                    uploadEcAdds();
                    return;
                }else {
                    VipLoginHelper.showPayDialog(LearnActivityOld.this, "", dialogTitle, 1);
                }
            }
        } else {
            if (isRight) {
                // With sound on, the check animation starts at the tap's x, and auto-advance waits
                // for the sound to end plus 250 ms; without it, auto-advance waits 650 ms. If
                // isPlayVoice holds but isSupportVoice does not, only the animation runs and no
                // advance is scheduled.
                if (LearnPreferences.isPlayVoice()) {
                    answerRightAnim.show(getResources().getDisplayMetrics().widthPixels / 2, touchX);
                    if (LearnPreferences.isSupportVoice()) {
                        MediaPlayer player1 = MediaPlayer.create(mContext, R.raw.answer_right);
                        player1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (player1.isPlaying()) player1.stop();
                                player1.release();
                                // After a removal from the error book, the next question has
                                // already shifted into this position, so one advance is skipped.
                                if (skipVoiceNext) {
                                    skipVoiceNext = false;
                                } else if (LearnPreferences.isAutoNext()) {
                                    autoNextAfterDelay(250);
                                }
                            }
                        });
                        if (!player1.isPlaying()) player1.start();
                    }
                } else {
                    if (skipVoiceNext) {
                        skipVoiceNext = false;
                    } else if (LearnPreferences.isAutoNext()) {
                        autoNextAfterDelay(650);
                    }
                }
            }
            // A wrong answer may open the explanation; passing false keeps the pay dialog from
            // appearing.
            if (!isRight && LearnPreferences.isAnswerErrPushAudio()) {
                showExplanation(false);
            }
        }
        updateFreeCount();
    }

    /**
     * Acts only when the channel and count-free options are enabled. It skips when the count is
     * zero now and was zero before, or when it has not changed. Otherwise it stores the count and
     * redraws the current page and its neighbours so their lock state updates.
     */
    private void updateFreeCount() {
        if (!ChannelInfo.isEnabled() || !ModulePreferences.isOpenCountFree()) {
            return;
        }
        int laveCount = LearnPreferences.getLaveFreeCount();
        String userId = DevSettings.getUserId();
        if (laveCount == 0 && LearnPreferences.getLastFreeCount(userId) == 0) {
            return;
        }
        if (lastFreeCount == laveCount) {
            return;
        } else {
            this.lastFreeCount = laveCount;
            LearnPreferences.setLastFreeCount(userId, laveCount);
        }
        learnAdapter.notifyItemChanged(currentIndex);
        if (currentIndex - 1 >= 0) {
            learnAdapter.notifyItemChanged(currentIndex - 1);
        }
        if (learnList != null && learnList.size() > 0) {
            if (currentIndex + 1 <= learnList.size()) {
                learnAdapter.notifyItemChanged(currentIndex + 1);
            }
        }
    }

    /**
     * Replaces learnList with the given records in order, skipping nulls, then redraws.
     */
    private void fillRecords(List<LearnDto.RecordsDTO> recordsDTOS) {
        learnList.clear();
        if (recordsDTOS != null && recordsDTOS.size() > 0) {
            Logger.debug(logTag,"当前填充数据的:list.size():" + recordsDTOS.size());
            for (int i = 0; i < recordsDTOS.size(); i++) {
                LearnDto.RecordsDTO bean = recordsDTOS.get(i);
                if (bean != null) {
                    BeanLearn learnBean = toBeanLearn(bean);
                    learnList.add(learnBean);
                }
            }
        }
        refreshUi();
    }


    /**
     * Error review only. Counts right answers per question in local LearnIndex2 rows and deletes
     * the question on reaching the threshold: with threshold 3, a stored 1 becomes 2 and is saved,
     * while a stored 2 becomes 3 and is deleted. When countRecordById reports none, threshold 1
     * removes at once and any other threshold starts at 1. A threshold below 1 never removes.
     */
    private void removeFromErrorBook(int questionId, String idNew, int position) {
        if (learnType != EnumLearnType.TYPE_ERROR && learnType != EnumLearnType.TYPE_COURSE_ERROR) return;
        async.AsyncRunner.run(new task.AsyncTask<String,Integer>("") {
            @Override
            public Integer doInBackground(String arg) {
                int errorNumber = LearnPreferences.getRemoveErrorNumber();
                if (errorNumber < 1) return -1;
                if (RoomCommon.dao().countRecordById(questionId) > 0) {
                    int errorCount = RoomCommon.dao().getErrorCount(questionId);
                    errorCount++;
                    if (errorCount >= errorNumber) {
                        RoomCommon.dao().deleteRecord(questionId);
                        return 1;
                    } else {
                        LearnIndex2 learnIndex2 = new LearnIndex2(questionId, errorCount);
                        RoomCommon.insertErrorCount(learnIndex2);
                    }
                } else {
                    if (errorNumber == 1) {
                        return 1;
                    } else {
                        LearnIndex2 learnIndex2 = new LearnIndex2(questionId, 1);
                        RoomCommon.insertErrorCount(learnIndex2);
                    }
                }
                return -1;
            }

            @Override
            public void onResult(Integer result) {
                // Removes the question on the server (course or ordinary error book), drops it
                // from the list at the answered position and redraws.
                if (result == 1) {
                    if(learnType==EnumLearnType.TYPE_COURSE_ERROR){
                        ApiClient.getInstance().removeCourse(idNew,0,null);
                    }else {
                        ApiClient.getInstance().removeEcCollect(questionId, 0, null);
                    }
                    learnList.remove(position);
                    ToastUtils2.showInfo("已移除");
                    skipVoiceNext = true;
                    refreshUi();
                }
            }
        });
    }

    /**
     * Primary progress shows all answered questions, secondary progress the wrong ones.
     */
    private void updateCounters() {
        rightCountText.setText(String.valueOf(rightAnswers.size()));
        errCountText.setText(String.valueOf(wrongAnswers.size()));
        learnProgressBar.setProgress(rightAnswers.size() + wrongAnswers.size());
        learnProgressBar.setSecondaryProgress(wrongAnswers.size());
    }

    /**
     * Keeps only records whose jkbdId, with ".0" removed, is in wrongAnswers; "2051.0" is looked
     * up as 2051.
     */
    private void fillErrorRecords(List<LearnDto.RecordsDTO> recordsDTOS) {
        learnList.clear();
        if (recordsDTOS != null && recordsDTOS.size() > 0) {
            Logger.debug(logTag,"当前填充数据的:list.size():" + recordsDTOS.size());
            for (int i = 0; i < recordsDTOS.size(); i++) {
                LearnDto.RecordsDTO bean = recordsDTOS.get(i);
                if (bean != null) {
                    if (wrongAnswers.get(Integer.parseInt(bean.getJkbdId().replace(".0", ""))) != null) {
                        BeanLearn learnBean = toBeanLearn(bean);
                        learnList.add(learnBean);
                    }
                }
            }
        }
        refreshUi();
    }

    /**
     * Writes a page into its slots at index (current − 1) × size + i, so page 3, size 30, i 4
     * gives 64. A record whose index reaches the total ends the method at once, without the final
     * refreshUi.
     */
    private void fillPage(LearnDto learnDto) {
        int totalSize = learnDto.getTotal();
        int current = learnDto.getCurrent();
        int pageSize = learnDto.getSize();
        List<LearnDto.RecordsDTO> recordsDTOS = learnDto.getRecords();
        if (recordsDTOS != null && recordsDTOS.size() > 0) {
            Logger.debug(logTag,"当前填充数据的:list.size():" + recordsDTOS.size());
            for (int i = 0; i < recordsDTOS.size(); i++) {
                LearnDto.RecordsDTO bean = recordsDTOS.get(i);
                if (bean != null) {
                    BeanLearn learnBean = toBeanLearn(bean);
                    int pos = (current - 1) * pageSize + i;
                    if (pos >= totalSize) return;
                    Logger.debug(logTag,"当前填充数据的:position" + pos);
                    learnList.set(pos, learnBean);
                }
            }
        }
        refreshUi();
    }

    /**
     * A null id becomes "0". jkbdId is parsed after dropping ".0" ("1234.0" gives 1234), and the
     * answer string is parsed as an int, so a non-numeric value throws. The image URL is
     * getQimageUrl unless that is empty.
     */
    private BeanLearn toBeanLearn(LearnDto.RecordsDTO recordsDTO) {
        if (recordsDTO.getId() == null) {
            recordsDTO.setId("0");
        }
        Log.e("nan",recordsDTO.getJkbdId()+"");
        BeanLearn learnBean = new BeanLearn(
                recordsDTO.getId(),
                Integer.parseInt(recordsDTO.getJkbdId().replace(".0", "")),
                Prefs.getInt2("key_sp_car_subject", 1),
                recordsDTO.getQuestionType(),
                TextUtils.isEmpty(recordsDTO.getQimageUrl()) ? recordsDTO.getQImageUrl() : recordsDTO.getQimageUrl(),
                recordsDTO.getTitle(),
                recordsDTO.getOption1(),
                recordsDTO.getOption2(),
                recordsDTO.getOption3(),
                recordsDTO.getOption4(),
                Integer.parseInt(recordsDTO.getAnswer()),
                recordsDTO.getQuestionKey(),
                recordsDTO.getAnswerKey(),
                recordsDTO.getSkillText(),
                recordsDTO.getSkillImgUrl(),
                recordsDTO.getOfficialExpl(),
                recordsDTO.getAudioUrl(),
                recordsDTO.getExamPoint(),
                recordsDTO.getSkillVoice(),
                recordsDTO.getNewRuleFlag()
        );
        return learnBean;
    }

    /**
     * Courses raise the round counter, for example from 1 to 2. Local records are deleted on a new
     * thread, all answer maps are replaced, and the list starts over at the first question.
     */
    private void restartLearn() {
        if (learnType == EnumLearnType.TYPE_COURSE&&classifyIds.length>0) {
          int  kcJl = MmkvProvider.getMmkv().decodeInt("key_ltjl" + classifyIds[0],1);
            MmkvProvider.getMmkv().encode("key_ltjl"+classifyIds[0],kcJl+1);
        }
        if (!TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
            new Thread(() -> clearAnswerRecords()).start();
        }
        rightAnswers = new SparseArray<>();
        wrongAnswers = new SparseArray<>();
        wrongAnswerCache = new SparseArray<>();
        rightAnswerIndex = new SparseArray<>();
        wrongAnswerIndex = new SparseArray<>();
        currentIndex = 0;
        refreshUi();
    }

    /**
     * A 100-question exam scores one point per right answer; a 50-question exam scores two, capped
     * at 100, so 43 right gives 86; other sizes score 0.
     */
    private int calcScore() {
        if (learnList.size() == 100) {
            return rightAnswers.size() > 100 ? 100 : rightAnswers.size();
        } else if (learnList.size() == 50) {
            int score = rightAnswers.size() * 2;
            return score > 100 ? 100 : score;
        }
        return 0;
    }

    /**
     * Time used is the full duration minus the remaining time: 45 minutes with 15 left gives
     * 2,700,000 − 900,000 = 1,800,000 ms, or 1800 s. It saves the record and, if exam JSON exists,
     * opens the result screen before finishing.
     */
    private void submitExam() {
        int usedTime = (int) (examMinutes * 60L * 1000L - elapsedMillis);
        int usedSeconds = usedTime / 1000;
        int score = calcScore();
        BeanExamRecord examRecord = new BeanExamRecord();
        examRecord.setSubject(LearnPreferences.getLearnKMType());
        examRecord.setCostTime(TimeFormatUtils.formatDuration(usedSeconds));
        examRecord.setQuestionIds(questionIds);
        examRecord.setModeltestId(classifyId + "");
        examRecord.setAnswerRight(rightAnswers.size());
        examRecord.setAnswerError(wrongAnswers.size());
        examRecord.setScore(score);
        examRecord.setDataSize(learnList.size());
        int errorSize = wrongAnswers.size();
        String errorIds = "";
        if (errorSize > 0) {
            // Wrong ids are joined with commas, so 12 and 34 give "12,34".
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < errorSize; j++) {
                sb.append(wrongAnswers.keyAt(j));
                sb.append(",");
            }
            errorIds = sb.substring(0, sb.length() - 1);
        }
        examRecord.setAnswerErrorIds(errorIds);

        ApiClient.getInstance().saveExamRecord(examRecord, 1);
        if (examResultJson != null) {
            startActivity(new Intent(mContext, ExamResultActivity.class)
                    .putExtra("BeanExamRecord", examRecord)
                    .putExtra("emaxData", examResultJson)
            );
        }
        finish();
    }

    /**
     * With no answers it leaves without submitting. With some questions unanswered it shows a
     * dialog with the count: after time is up the confirm button has no text and both buttons
     * submit; otherwise continuing also turns off the wrong-limit prompt. With all questions
     * answered it submits.
     */
    private void confirmSubmit(boolean isTimeUp) {
        int right = rightAnswers.size();
        int wrong = wrongAnswers.size();
        int answered = right + wrong;
        if (answered == 0) {
            finish();
        } else if (answered < learnList.size()) {
            String content = (isTimeUp ? "考试时间结束啦！\n" : "") + "您还有" + (learnList.size() - right - wrong) + "道题未做";
            ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.setContent("温馨提示", content, isTimeUp ? "" : "继续答题", "交卷");
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (isTimeUp) {
                        submitExam();
                    } else {
                        continueExam = false;
                    }
                }

                @Override
                public void onCancel() {
                    submitExam();
                }
            });
            dialog.show();
        } else {
            submitExam();
        }
    }

    /**
     * Loads the default exam set, keeps its JSON for the result screen and fills learnList.
     */
    private void loadExamRecords() {
        ApiClient.getInstance().fetchBanksCountDefault(new ApiCallback() {

            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }
            @Override
            public void onSuccess(String json) {
                List<LearnDto.RecordsDTO> list = JsonUtils.fromJsonList(json, LearnDto.RecordsDTO.class);
                if (list != null) {
                    examResultJson = json;
                    fillRecords(list);
                }
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * 500 when the must-learn subset is loaded, 1000 for all questions; set from the normal_type
     * extra and by loadLearnByType for normal practice.
     */
    private int normalType;

    /**
     * When true, a non-VIP closing the ad sees the confirmation dialog first.
     */
    private boolean adConfirmNeeded;
}
