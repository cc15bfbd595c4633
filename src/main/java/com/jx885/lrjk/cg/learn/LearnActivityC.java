/*
 * Runs a question practice screen. Questions appear one per page in a ViewPager2, and a
 * bottom-sheet grid lets the user jump to any question by number. The "showType" extra picks where
 * the questions come from: paged server queries, error or collection records, a course list, a
 * timed mock exam, or a read-back of exam answers. onCreate reads the intent extras, builds the
 * grid and pager adapters, then calls initTypeLoad; each network and Room load ends in
 * refreshBoard, which pushes learnList, correctMap, wrongMap and the collect maps into both
 * adapters. handleAnswer receives every answer, updates those maps, writes a record on the
 * executor, queues uploads, then advances, prompts, finishes or submits the exam; releaseResources
 * uploads and saves progress once when the screen finishes.
 */
package com.jx885.lrjk.cg.learn;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.api.ApiClient;
import async.AsyncRunner;
import callback.ApiCallback;
import callback.CallbackHelper;
import callback.DialogCallback;
import channel.ChannelInfo;
import app.common.ActivityRegistry;
import app.common.GlideImageLoader;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.StatusBarUtils;
import abtest.AbTestUtils;
import dialog.ConfirmDialog;
import s7.BrowserHelper;
import app.learn.entity.LearnIndex;
import app.learn.entity.LearnIndex2;
import app.learn.entity.LearnRecord;
import com.jx885.library.http.network.HttpException;
import app.helper.VipLoginHelper;
import learn.TopicNumAdapter;
import task.AsyncTask;
import app.track.CrashSceneTag;
import app.storage.Callback2;
import app.storage.CountDownHelper;
import app.channel.DensityUtils;
import app.storage.ErrorCodeBase;
import app.storage.LogUtil;
import app.storage.Logger;
import app.storage.MmkvProvider;
import app.storage.TimeFormatUtils;
import app.storage.ToastUtils2;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.library.storage.DevSettings;
import com.jx885.library.view.BottomSheetGridView;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.adapter.LearnAdapterB;
import com.jx885.lrjk.cg.learn.dialog.LearnSettingDialog;
import com.jx885.lrjk.cg.model.dto.ECInfoCoursedto;
import com.jx885.lrjk.cg.model.dto.ECInfodto;
import com.jx885.lrjk.cg.model.dto.KCVideoList;
import com.jx885.lrjk.cg.model.dto.LearnDto;
import com.jx885.lrjk.cg.model.dto.QuestionBankIdsDto;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.lrjk.cg.ui.activity.ErrAndColActivity;
import com.jx885.lrjk.cg.ui.activity.KcVideoPlayActivity;
import com.jx885.lrjk.cg.ui.activity.OpenVipKcActivity;
import com.jx885.lrjk.cg.ui.activity.ReadyLearnActivity;
import com.jx885.lrjk.cg.ui.activity.SkillResultActivity;
import com.jx885.lrjk.cg.ui.dialog.EndQuestionDialog;
import com.jx885.lrjk.cg.ui.dialog.CommandDialog;
import com.jx885.lrjk.cg.ui.dialog.SkillTipDialog;
import com.jx885.module.learn.common.EnumCarType;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.common.LearnUtil;
import com.jx885.library.util.SpannableWrap;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.model.BeanExamRecord;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.learn.storage.ModulePreferences;
import com.jx885.module.learn.view.ViewAnswerRightAnim;
import com.jx885.module.learn.view.ViewBtnCollectB;
import com.jx885.module.loginandpay.BasePayAndLoginActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as the click handler for every toolbar and bottom-bar view and as the countdown listener
 * for the mock exam. Local answer records are read through the request-code cycle, whose
 * background and success steps are overridden in doInBackground and onSuccess below.
 */
@SuppressLint("UseSparseArrays")
public class LearnActivityC extends BasePayAndLoginActivity implements View.OnClickListener, CountDownHelper.TimerListener {

    private ConstraintLayout learnRootLayout;
    private TopicNumAdapter gridAdapter;
    /**
     * Raw JSON of the mock exam question list, filled by loadEmaxRecords; submitExam passes it to
     * the result screen and skips opening that screen while it is null.
     */
    private String examData;
    private LearnAdapterB adapter;

    private ViewBtnCollectB collectView;
    private LinearLayout skillGifLayout;

    private final String LOG_TAG = "LearnActivityTAGXX";
    /**
     * Request codes for the request cycle. doInBackground handles only CODE_LOCAL_RECORDS,
     * CODE_SKILL and CODE_ANSWER_CACHE itself and passes every other code to the base class;
     * onFailure drops failures for CODE_PAGE_LIST without calling the base handler.
     */
    private final int CODE_PAGE_LIST = 0x12;
    private final int CODE_QUESTION_LIST = 0x4e;
    private final int CODE_RECORD = 0x58;
    private final int CODE_LOCAL_RECORDS = 0x44;
    private final int CODE_COURSE = 0x6c;
    private final int CODE_ANSWER_CACHE = 0x76;
    private final int CODE_SKILL = 0x80;
    private final int CODE_EXAM = 0x8a;

    private View toolbarLayout;
    private TextView clearProgressText;
    private ImageButton backButton;
    private TextView toolbarTimeText;
    private Button settingButton;
    private Button modeButton;
    private Button learnButton;
    protected ViewPager2 viewPager;
    private View blackView;
    private TextView rightCountText;
    private TextView errCountText;
    private TextView progressText;
    private Button leftButton;
    private Button rightButton;
    private Button bottomCollectButton;
    private View micLayout;
    private TextView micText;
    private ImageButton micButton;
    private ImageView gifImage;
    private RelativeLayout ytLayout;
    private RelativeLayout jjLayout;
    private RelativeLayout adLayout;
    private TextView ytText;
    private TextView jjText;
    private View ytTab;
    private View jjTab;
    private ImageView jjTopImage;
    private TextView jqText;
    private Button examOverButton;
    private View bottomBarBg;
    private ProgressBar progressBar;
    private BottomSheetGridView gridView;
    private BottomSheetBehavior<View> bottomSheet;
    /**
     * Set to true on entering either read-exam mode and flipped by the mode button, which then
     * hands the new value to the pager adapter.
     */
    private boolean answerShown = false;
    /**
     * Question total from the most recent page query; refreshBoard uses it to pull currentIndex
     * back inside the list.
     */
    private int totalCount = 0;
    private ViewAnswerRightAnim answerRightAnim;
    /**
     * Chooses between the two tabs. Besides changing the adapter's easy mode, it picks the "_jj"
     * or "_yt" suffix for the practice counters in handleAnswer and is reported on destroy.
     */
    private boolean jjMode = false;
    private EnumLearnType learnType = EnumLearnType.TYPE_NORMAL;
    /**
     * Mirrors the pager position. Load paths set it before their data arrives so that refreshBoard
     * scrolls the pager and grid to it afterwards.
     */
    private int currentIndex = 0;
    /**
     * Positions remembered by toggleOnlyMustLearn for the full list and the must-learn list, so
     * switching back resumes where each list was left.
     */
    private int savedAllIndex = 0;
    private int savedMustLearnIndex = 0;
    /**
     * In paged modes loadPage fills this with one empty BeanLearn per question before any page
     * arrives; onPageChanged treats an entry with a non-positive id as not yet loaded.
     */
    private List<BeanLearn> learnList = new ArrayList<>();
    /**
     * Read from the "txType" extra, defaulting to 3, and passed unchanged to every page query.
     */
    private int txType;
    /**
     * Grid data in the NORMAL and CUSTOM modes, replaced whenever loadBankIds succeeds; other
     * modes build the grid from learnList.
     */
    private List<QuestionBankIdsDto> bankIds = new ArrayList<>();
    /**
     * Created in onCreate; runs the Room writes for answers and the saved position so they stay
     * off the main thread.
     */
    private ExecutorService executor;
    /**
     * Question id mapped to the option the user picked. These two maps drive the right and wrong
     * counters, the progress bar, the exam score and the per-page answer state in both adapters;
     * several paths replace them with new instances, so adapters get the current ones only through
     * refreshBoard or handleAnswer.
     */
    private SparseArray<Integer> correctMap = new SparseArray<>();
    private SparseArray<Integer> wrongMap = new SparseArray<>();
    /**
     * Records each wrong answer in the same form as wrongMap and is replaced with an empty map by
     * resetPractice.
     */
    private SparseArray<Integer> tempMap = new SparseArray<>();
    /**
     * Wrong answers queued for upload; submitExam does not use it, and submitEcAdds sends it in
     * every mode except the error and course ones.
     */
    private List<CommonVo.ECAdd> ecAddList = new ArrayList<>();
    private SparseArray<Integer> unusedMap = new SparseArray<>();
    private Set<Integer> unusedSet = new HashSet<>();
    /**
     * One record per answer in course mode, tagged with the course attempt counter;
     * releaseResources uploads them when the screen finishes.
     */
    private List<CommonVo.KcRecord> kcRecords = new ArrayList<>();
    /**
     * Filled in NORMAL mode for non-VIP users, and only for question positions below 100.
     */
    private List<CommonVo.BanksRecordAll> banksRecordList = new ArrayList<>();

    /**
     * Page size for question queries. A position maps to its 1-based page as position / 30 + 1, so
     * position 65 is on page 3, which holds positions 60 to 89.
     */
    private final int PAGE_SIZE = 30;
    private int loadedPage = 3;
    /**
     * Ids of entries with type 0 from the error/collection info query.
     */
    private HashSet<Integer> wrongQuestionIds = new HashSet<>();
    /**
     * Question id to true for every collected question; having the key means the question is
     * collected, and collectView and the collect button read it that way.
     */
    private HashMap<Integer, Boolean> collectMap = new HashMap<>();
    /**
     * String question ids of collected course questions from fetchEcCount, handed to the adapter
     * as its second collect state.
     */
    private HashMap<String, Boolean> courseCollectMap = new HashMap<>();
    /**
     * Question on the current page, set by onPageChanged and used by the collect button and the
     * collect-view refresh in loadEcInfo.
     */
    private BeanLearn currentLearn;
    /**
     * Read from "normal_type" and forced to 1000 in NORMAL mode. toggleOnlyMustLearn swaps it
     * between 1000 (all questions) and 500 (must-learn ids), and updateMustLearnButton labels the
     * button from it.
     */
    private int entryType;

    private CountDownHelper countDownHelper;
    /**
     * Exam length in minutes, 30 for the motor car type and 45 otherwise; the countdown gets it
     * multiplied by 60,000, so 45 gives 2,700,000 ms.
     */
    private long examMinutes;
    /**
     * While true, a mock exam stops after too many wrong answers to ask whether to continue.
     * Choosing to continue clears it, so the prompt is shown at most once unless the user restarts
     * the exam.
     */
    private boolean allowContinue = true;
    /**
     * Guard that keeps releaseResources to one pass even though both onPause and onDestroy call
     * it.
     */
    private boolean released = false;
    /**
     * Set when a removal from the error book rebuilds the list, so that the pending auto-advance
     * after that right answer is skipped once and does not jump a question.
     */
    private boolean skipNextAutoPlay = false;
    /**
     * True only in the mock exam; stored with every answer record.
     */
    private boolean examRunning = false;
    /**
     * From the "skillResult" extra. When true, the read-exam-error mode takes its wrong answers
     * and questions from the ApiClient instance instead of from Room and the intent.
     */
    private boolean skillResultFlag = false;
    private List<KCVideoList.CourseVideoListDTO> kcVideoList = new ArrayList<>();
    /**
     * 页面切换时候处理
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        // Every page selection, whether by swipe, by a bottom button or by setCurrentItem with a
        // new position, goes through onPageChanged first.
        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);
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

    public LearnActivityC() {
    }

    /**
     * ViewPager 当前页变化
     *
     * @param position 当前页 试题索引
     */
    @SuppressLint("SetTextI18n")
    private void onPageChanged(int position) {
        // Ignores positions past the list end, for example while toggleOnlyMustLearn has cleared
        // learnList and the new page has not arrived yet.
        if (learnList.size() <= position) {
            return;
        }
        currentIndex = position;
        final BeanLearn beanLearnNow = learnList.get(position);
        currentLearn = learnList.get(position);
        if (beanLearnNow.getId() <= 0) {
            // 该页题目尚未加载，按页请求
            loadedPage = position / PAGE_SIZE + 1;
            loadPage(loadedPage, classifyIds);
        } else {
            // Only a loaded question updates the 1-based progress text, moves the grid selection,
            // and sets the collect view from collectMap.
            progressText.setText(position + 1 + "/" + learnList.size());
            gridView.smoothScrollToPosition(position);
            gridView.setSelection(position);
            gridAdapter.setSelectedPosition(position);
            gridAdapter.notifyDataSetChanged();
            if (collectMap != null && collectMap.get(beanLearnNow.getId()) != null) {
                collectView.setCollect(true);
            } else
                collectView.setCollect(false);
        }
    }

    /**
     * Wrong answers of this session keyed by question id; launchSkillResult hands it with
     * wrongList to the result screen through the ApiClient instance.
     */
    private SparseArray<Integer> wrongAnswersMap = new SparseArray<>();

    /**
     * Builds the pager adapter from learnType and classifyId, so onCreate must read those extras
     * first, and wires answer, skill and error-report callbacks back into this activity. onCreate
     * calls it before initTypeLoad, so the adapter exists when the first load callback reaches
     * refreshBoard.
     */
    private void setupAdapter() {
        adapter = new LearnAdapterB(mContext, learnType, classifyId);
        adapter.setHasStableIds(true);
        adapter.setAnswerSelectedListener((beanLearn, answer, animY, position) -> LearnActivityC.this.onAnswerCallback(beanLearn, answer, animY, position));
        adapter.setSkillListener(new LearnAdapterB.SkillListener() {
            @Override
            public void onClick() {
                // A tap on the skill area counts as a direct skill request: once free views run
                // out, a non-member gets the pay dialog every time.
                LearnActivityC.this.showExplanation(true, true);
            }
        });
        adapter.setErrorReportListener((content, type) -> LearnActivityC.this.onCorrectionClick(content, type));
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Reads the pager's item when the delay ends rather than using currentIndex, so the move is
     * one step past wherever the pager is at that moment. The Handler is bound to the calling
     * thread's looper, so this must be called on the main thread.
     */
    private void delayedNextPage(int delayMs) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentIndex = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentIndex + 1);
            }
        }, delayMs);
    }

    /**
     * Runs on the executor. It stores the question id, page position, correctness, picked option,
     * classifyId, the combined classify key and whether an exam is running.
     */
    private void recordAnswerToDb(BeanLearn beanLearnNow, int position, boolean isRight, int selectedOption) {
        Logger.debug(LOG_TAG, "当前线程name:" + Thread.currentThread().getName());
        RoomCommon.saveQuestionCount(new LearnRecord(beanLearnNow.getId(), position, isRight, selectedOption, classifyId,
                VipLoginHelper.concatFirstTwo(classifyIds), examRunning));

    }

    /**
     * Deletes every local answer record stored under the key built from the first two classify
     * ids; resetPractice runs it on its own thread.
     */
    private void clearRecords() {
        Logger.debug(LOG_TAG, "清除classifyId:" + VipLoginHelper.concatFirstTwo(classifyIds) + "的做题记录");
        RoomCommon.getLearnRecordDao().deleteByClassify(VipLoginHelper.concatFirstTwo(classifyIds));
    }

    /**
     * Callback for the stored course index: sets the index first so that the list load both
     * scrolls there and, when it is above 0, shows the restart or course dialog.
     */
    private void loadListAt(int position) {
        currentIndex = position;
        loadClassifyList(classifyIds);
    }

    /**
     * Callback for the stored custom-practice index: loads only the page that holds it, e.g. index
     * 95 loads page 4.
     */
    private void loadPageAt(int position) {
        currentIndex = position;
        loadPage(position / PAGE_SIZE + 1, classifyIds);
    }

    /**
     * Hides the swipe hint and saves a flag so initBottomSheet never shows it again.
     */
    private void onSkillHintClick(View view) {
        Tracker.onClick(view);
        skillGifLayout.setVisibility(View.GONE);
        MmkvProvider.getMmkv().encode("key_mmkv_static_show_skill_left_right", true); // 已经弹出过
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Clears the records only after the user confirms in the dialog.
     */
    private void onClearRecordClick(View view) {
        Tracker.onClick(view);
        new ConfirmDialog(mContext, "确定清空做题记录吗", () -> LearnActivityC.this.resetPractice()).show();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onAnswerCallback(BeanLearn beanLearnNow, int selectedOption, float animY, int currentPosition) {
        handleAnswer(beanLearnNow, selectedOption, animY, currentPosition);
    }

    /**
     * Needs a real login: an empty user id or one starting with "temp_" only shows a toast. If
     * reading the current question's explanation throws, for example with an index outside the
     * list, the correction screen still opens with an empty explanation.
     */
    private void onCorrectionClick(String content, int type) {
        String userId = DevSettings.getUserId();
        if (TextUtils.isEmpty(userId) || userId.startsWith("temp_")) {
            ToastUtils2.showText("请先登录");
            return;
        }
        try {
            CorrectionActivity.startWithExplanation(this,
                    learnList.get(currentIndex).getExplanation(),
                    content,
                    type);
        } catch (Exception e) {
            CorrectionActivity.startWithExplanation(this, "", content, type);
        }
    }

    /**
     * Font-size changes from the settings dialog only need the pages redrawn.
     */
    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Theme changes from the settings dialog recolour the screen and both adapters.
     */
    private void refreshAfterSettings() {
        applyTheme();
    }

    /**
     * Stores currentIndex under the combined classify key so the next visit can resume there;
     * releaseResources runs it on the executor.
     */
    private void saveDbProgress() {
        Logger.debug(LOG_TAG, "当前线程name:" + Thread.currentThread().getName());
        RoomCommon.saveLearnRecord(new LearnIndex(VipLoginHelper.concatFirstTwo(classifyIds), currentIndex));
    }

    /**
     * 跳转讲解页；非会员且无免费次数时弹出付费框
     *
     * @param isSkill       是否是技巧（为 true 时每次都弹付费框）
     * @param isDirectClick 是用户直接点击的
     */
    private void showExplanation(boolean isSkill, boolean isDirectClick) {
        // An empty list means there is nothing to explain.
        if (learnList == null || learnList.size() <= 0) {
            return;
        }
        BeanLearn beanLearn = learnList.get(currentIndex);
        // The paid gate applies only when all of these hold: the mode is not the experience mode
        // or one of the three course modes, the user has no membership, and this question has not
        // already used a free view.
        if (learnType != EnumLearnType.TYPE_EXPERIENCE && !VipLoginHelper.hasAnyVip()
                && !LearnPreferences.isInFreeQuestionIds(beanLearn.getId())
                && learnType != EnumLearnType.TYPE_COURSE && learnType != EnumLearnType.TYPE_COURSE_ERROR
                && learnType != EnumLearnType.TYPE_COURSE_COLLECT) {
            if (TextUtils.isEmpty(beanLearn.getExplanation())) {
                return;
            }

            // Spends a free view while any remain, except when classifyId is -1. A popup opened
            // here does not depend on isDirectClick, so an automatic call after a wrong answer
            // also uses a free view. When addFreeQuestionIds reports the id as newly added, the
            // current page is redrawn.
            if ((LearnPreferences.getLaveFreeCount() > 0 && classifyId != -1)) {
                ExplanationPlayActivity.showExplanationPopup(this, beanLearn, 0);
                if (LearnPreferences.addFreeQuestionIds(beanLearn.getId())) {
                    adapter.notifyItemChanged(viewPager.getCurrentItem());
                }
                return;
            }
            // With no free views left, a skill request always opens the pay dialog; any other
            // request opens it only the first time, tracked by a stored flag.
            if (isSkill) {
                VipLoginHelper.showPayDialog(this, "", payTip, 1);
            } else if (!MmkvProvider.getMmkv().decodeBool("mmkv_skill_is_show_pay_dialog")) {
                VipLoginHelper.showPayDialog(this, "", payTip, 1);
                MmkvProvider.getMmkv().encode("mmkv_skill_is_show_pay_dialog", true);
            }

            VipLoginHelper.reportVipSource("技巧练题页面");
            return;
        }
        if (TextUtils.isEmpty(beanLearn.getExplanation())) {
            return;
        }
        // Members and unlocked questions get the popup only on a direct click, so the automatic
        // call made after a wrong answer does nothing on this path.
        if (isDirectClick) {
            ExplanationPlayActivity.showExplanationPopup(this, beanLearn, 1);
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshBoard() {
        // Keeps the index inside the known total: with totalCount 90 and currentIndex 95 it
        // becomes 89. The check is skipped while totalCount is still 0.
        if (totalCount > 0 && currentIndex + 1 > totalCount) {
            currentIndex = totalCount - 1;
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }
        // The progress bar maximum is the list size, and its value counts answered questions in
        // updateProgressCounts.
        progressBar.setMax(learnList.size());
        adapter.setEasyMode(jjMode);
        adapter.setDatas(learnList);
        adapter.setAnswerStates(correctMap, wrongMap);
        adapter.setCollectedStates(collectMap);
        adapter.setCollectedNewStates(courseCollectMap);
        adapter.notifyDataSetChanged();
        progressText.setText(currentIndex + 1 + "/" + learnList.size());
        updateProgressCounts();
        // From 42 questions up, the grid is made tall enough to fill the screen minus three 56 dp
        // rows.
        if (learnList.size() >= 42) {
            gridView.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - DensityUtils.dp(3 * 56);
        }
        gridView.smoothScrollToPosition(currentIndex);
        gridView.setSelection(currentIndex);
        // Jumps without animation; if the position changes, onPageChanged runs as well.
        viewPager.setCurrentItem(currentIndex, false);
        // The grid gets bank id lists in the two bank-based modes and the question list itself in
        // all others.
        if (learnType == EnumLearnType.TYPE_NORMAL || learnType == EnumLearnType.TYPE_CUSTOM) {
            gridAdapter.setQuestionBankIds(bankIds);
        } else {
            gridAdapter.setBeans(learnList);
        }
        gridAdapter.setSelectedPosition(currentIndex);
        gridAdapter.setAnswerStates(correctMap, wrongMap);
        gridAdapter.notifyDataSetChanged();
        BrowserHelper.dismiss(this);
    }

    //切换到护眼和夜间
    private void applyTheme() {
        int backgroundColor;
        int gridColor;
        int checkedColor;
        int textColor;
        Drawable progressDrawable;
        float topBarAlpha;
        int bottomBarIcon;
        // Theme 1 uses the eye-care colours, theme 2 the night colours, and any other value the
        // white default. Each branch sets the status bar, toolbar, mic button, grid colours, text
        // colour, progress drawable, top-bar alpha and bottom menu icon.
        if (LearnPreferences.getLearnTheme() == 1) {
            backgroundColor = ContextCompat.getColor(this, R.color.color_eye);
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_eye));
            gridColor = getResources().getColor(R.color.color_eye);
            checkedColor = getResources().getColor(R.color.color_eye);
            textColor = getResources().getColor(R.color.normal_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill);

            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_eye));
            micButton.setBackgroundResource(R.drawable.btn_r64);

            topBarAlpha = 0.7f;
            bottomBarIcon = R.mipmap.ic_bottom_menu;
        } else if (LearnPreferences.getLearnTheme() == 2) {
            backgroundColor = ContextCompat.getColor(this, R.color.color_night);
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_night));
            gridColor = getResources().getColor(R.color.color_night_2);
            checkedColor = getResources().getColor(R.color.color_night_2);
            textColor = getResources().getColor(R.color.night_text_secondary_b);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill_night);

            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_night));
            micButton.setBackgroundResource(R.drawable.btn_r64_night);

            topBarAlpha = 0.5f;
            bottomBarIcon = R.mipmap.ic_bottom_menu_light;
        } else {
            backgroundColor = ContextCompat.getColor(this, R.color.white);
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
            gridColor = getResources().getColor(R.color.white);
            checkedColor = getResources().getColor(R.color.normal_bottom_list);
            textColor = getResources().getColor(R.color.normal_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill);

            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.white));
            micButton.setBackgroundResource(R.drawable.btn_r64);

            topBarAlpha = 1f;
            bottomBarIcon = R.mipmap.ic_bottom_menu;
        }

        viewPager.setBackgroundColor(backgroundColor);
        backButton.setImageResource(R.mipmap.icon_back_grey);
        toolbarTimeText.setAlpha(topBarAlpha);
        settingButton.setAlpha(topBarAlpha);
        modeButton.setAlpha(topBarAlpha);
        learnButton.setAlpha(topBarAlpha);
        progressBar.setProgressDrawable(progressDrawable);
        gridView.setBackgroundColor(checkedColor);
        bottomBarBg.setBackgroundColor(gridColor);
        examOverButton.setTextColor(textColor);
        rightCountText.setTextColor(textColor);
        errCountText.setTextColor(textColor);
        progressText.setTextColor(textColor);
        leftButton.setTextColor(textColor);
        rightButton.setTextColor(textColor);
        bottomCollectButton.setTextColor(textColor);
        rightCountText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_skill_right, 0, 0, 0);
        errCountText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_skill_wrong, 0, 0, 0);
        progressText.setCompoundDrawablesWithIntrinsicBounds(0, bottomBarIcon, 0, 0);
        micText.setTextColor(textColor);
        modeButton.setTextColor(textColor);
        settingButton.setTextColor(textColor);

        // The null checks let this run before the adapters are built, as when initViews applies
        // the theme.
        if (gridAdapter != null) {
            gridAdapter.reloadTheme();
        }
        if (adapter != null) {
            adapter.refreshTheme();
        }
    }

    /**
     * Does its work only while the activity is finishing, so an onPause that merely backgrounds
     * the screen leaves everything running. It sets released at the end, so the later onDestroy
     * call returns at once.
     */
    private void releaseResources() {
        if (released) {
            return;
        }
        if (isFinishing()) {
            // 退出时判断需要上报的记录数
            if (learnType == EnumLearnType.TYPE_COURSE) {
                if (classifyIds.length > 0 && kcRecords.size() > 0) {
                    // Uploads the course answer records only when there is a course id and at
                    // least one record.
                    ApiClient.getInstance().uploadExercises(kcRecords);
                }
            }
            submitEcAdds();
            // Saves the resume position only in the modes that resume from it, and only when the
            // current entry is a loaded question with a positive id.
            if (learnType == EnumLearnType.TYPE_NORMAL || learnType == EnumLearnType.TYPE_CUSTOM || learnType == EnumLearnType.TYPE_COURSE) {
                if (!TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
                    if (learnList != null && learnList.size() > 0 && learnList.get(currentIndex).getId() > 0 && currentIndex >= 0) {
                        executor.execute(this::saveDbProgress);
                    }
                }
            }
            if (countDownHelper != null) {
                countDownHelper.cancel();
            }
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            released = true;
        }
    }

    /**
     * The flag is set the first time the easy-mode tab is opened; from then on the header image
     * and ad layout stay hidden.
     */
    private void updateTipVisibility() {
        if (MmkvProvider.getMmkv().decodeBool("key_mmkv_static_is_show_600_tip")) {
            jjTopImage.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
        } else {
            jjTopImage.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by showCourseDialog. vipDialogFlag becomes 1 for a non-member and is not set back to 0
     * anywhere in this class, so the dialog's left button then stops finishing the screen.
     */
    int vipFlag = 0;
    int vipDialogFlag = 0;
    /**
     * The left button restarts the practice from the first question; the right one only closes the
     * dialog.
     */
    private void showRestartDialog() {
        CommandDialog commandDialog = new CommandDialog(this, "", "重新开始", "继续练题");
        commandDialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
                resetPractice();
            }

            @Override
            public void onRight() {

            }
        });
        commandDialog.show();
    }

    /**
     * At the end of the list, course mode gets the course dialog and course error or collect mode
     * only gets a toast. Every other mode gets a dialog whose confirm action restarts the practice
     * and whose cancel action opens the error and collection screen.
     */
    private void showFinishDialog() {
        if (learnType == EnumLearnType.TYPE_COURSE) {
            showCourseDialog();
        } else if (learnType == EnumLearnType.TYPE_COURSE_ERROR || learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
            ToastUtils.showShort("当前已是最后一题");
        } else {
            EndQuestionDialog endQuestionDialog = new EndQuestionDialog(this);
            endQuestionDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm(String value) {
                    resetPractice();
                }

                @Override
                public void cancel() {
                    startActivity(new Intent(LearnActivityC.this, ErrAndColActivity.class));
                }
            });
            endQuestionDialog.show();
        }
    }

    /**
     * Shown when a course run is complete or resumed. It reads the course video list from the
     * intent and stores a flag under "kclt" plus the first course id. A member gets an empty tip;
     * with vipDialogFlag still 0 the left button finishes the screen and the right one opens the
     * next video. A non-member gets the purchase tip; the left button only closes the dialog and
     * the right one opens the course purchase screen. The right button always finishes this screen
     * afterwards.
     */
    private void showCourseDialog() {
        kcVideoList = (List<KCVideoList.CourseVideoListDTO>) getIntent().getSerializableExtra("kcVideoList");
        if (classifyIds.length > 0) {
            MmkvProvider.getMmkv().encode("kclt" + classifyIds[0], true);
        }
        String tip;
        if (MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP")) {
            vipFlag = 0;
            tip = "";
        } else {
            vipDialogFlag = 1;
            vipFlag = 1;
            tip = "开通课程观看全部视频";
        }

        CommandDialog commandDialog = new CommandDialog(this, tip, vipDialogFlag == 0 ? "返回列表" : "继续学习", vipFlag != 0 ? "开通课程" : "继续学习");
        commandDialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
                if (vipDialogFlag == 0) {
                    finish();
                }
            }

            @Override
            public void onRight() {
                // 开通课程
                if (vipFlag == 1) {
                    startActivity(new Intent(LearnActivityC.this, OpenVipKcActivity.class));
                } else {
                    // 继续学习
                    KCVideoList.CourseVideoListDTO.DetailsDTO nextVideoEntity = VipLoginHelper.getNextVideoDetail(classifyIds, kcVideoList);
                    if (nextVideoEntity != null) {
                        Intent kc = new Intent(LearnActivityC.this, KcVideoPlayActivity.class).putExtra("videoUrl", nextVideoEntity.getUrl()).putExtra("videoTitle", nextVideoEntity.getSubTitle()).putExtra("courseId", nextVideoEntity.getId()).putExtra("kcVideoList", (Serializable) kcVideoList);
                        startActivity(kc);
                    } else {
                        ToastUtils.showShort("恭喜你完成全部课程");
                    }
                }
                finish();
            }
        });
        commandDialog.show();
    }

    /**
     * A collapsed or hidden sheet expands with the dim overlay shown; any other state, including
     * dragging or settling, collapses it and hides the overlay.
     */
    private void toggleBottomSheet() {
        int sheetState = bottomSheet.getState();
        if (sheetState == BottomSheetBehavior.STATE_COLLAPSED || sheetState == BottomSheetBehavior.STATE_HIDDEN) {
            blackView.setVisibility(View.VISIBLE);
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            blackView.setVisibility(View.GONE);
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }


    /**
     * Swaps between the full classify ids (1000) and the must-learn ids (500), saving the current
     * index for the list being left and restoring the other list's saved one. Clearing learnList
     * makes the next page response rebuild the placeholders to the new total. Example: at index 70
     * in the full list, the switch saves 70, loads the must-learn page for its saved index (0 the
     * first time, so page 1), and switching back later reloads page 3 at index 70.
     */
    private void toggleOnlyMustLearn() {
        if (entryType == 500) {
            savedMustLearnIndex = currentIndex;
            entryType = 1000;
            classifyIds = classifyIdsBackup;
            learnList.clear();
            currentIndex = savedAllIndex;
        } else if (entryType == 1000) {
            savedAllIndex = currentIndex;
            entryType = 500;
            classifyIds = LearnUtil.getMustLearnIds();
            learnList.clear();
            currentIndex = savedMustLearnIndex;
        }

        loadPage(currentIndex / PAGE_SIZE + 1, classifyIds);
        loadBankIds(classifyIds);

        updateMustLearnButton();

    }

    /**
     * Runs only when the A/B value "detailpage" is 1. The wrong questions and picked options
     * travel to the result screen through the ApiClient instance, not the intent, and any open
     * ReadyLearnActivity is finished.
     */
    private void launchSkillResult() {
        int detailPageValue = AbTestUtils.getValue("detailpage", Integer.valueOf(0)).intValue();
        if (detailPageValue == 1) {
            ApiClient.getInstance().setLearnBeans(wrongList);
            ApiClient.getInstance().setIdMap(wrongAnswersMap);
            startActivity(new Intent(LearnActivityC.this, SkillResultActivity.class).putExtra("learnCount", learnCount));
            ActivityRegistry.getInstance().finishActivitiesOf(ReadyLearnActivity.class);
        }
    }

    /**
     * Does nothing in the error and course modes or when no wrong answer is queued.
     */
    private void submitEcAdds() {
        if (learnType == EnumLearnType.TYPE_ERROR || learnType == EnumLearnType.TYPE_COURSE_ERROR || learnType == EnumLearnType.TYPE_COURSE || learnType == EnumLearnType.TYPE_COURSE_COLLECT)
            return;
        if (ecAddList != null && ecAddList.size() > 0) {
            ApiClient.getInstance().submitEcAdds(ecAddList);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateProgressCounts() {
        rightCountText.setText(String.valueOf(correctMap.size()));
        errCountText.setText(String.valueOf(wrongMap.size()));
        progressBar.setProgress(correctMap.size() + wrongMap.size());
        progressBar.setSecondaryProgress(wrongMap.size());
    }

    /**
     * Free-view count seen on the last refresh, so pages are redrawn only when the count actually
     * changes.
     */
    private int freeCountCache;

    /**
     * Works only when the channel check and the free-count option are both on. If either the
     * current or the stored last count is non-zero and the current count differs from the cache,
     * it saves the new count and redraws the current page and its neighbours. Example: a drop from
     * 3 to 2 at index 10 stores 2 and redraws pages 9, 10 and 11.
     */
    private void updateFreeCountBadge() {
        if (!ChannelInfo.isEnabled() || !ModulePreferences.isOpenCountFree())
            return;
        int count = LearnPreferences.getLaveFreeCount();
        String userId = DevSettings.getUserId();
        if (count != 0 || LearnPreferences.getLastFreeCount(userId) != 0) {
            if (freeCountCache == count)
                return;
            freeCountCache = count;
            LearnPreferences.setLastFreeCount(userId, count);
            adapter.notifyItemChanged(currentIndex);
            if ((currentIndex - 1) >= 0) {
                adapter.notifyItemChanged(currentIndex - 1);
            }
            if (learnList != null && learnList.size() > 0 && (currentIndex + 1 <= learnList.size())) {
                adapter.notifyItemChanged(currentIndex + 1);
            }
        }

    }


    /**
     * The mock exam shows the countdown and the hand-in button and hides the answer toggle and
     * mic. The two read-exam modes hide both toggle and timer, and every other mode shows the
     * toggle and mic without a timer.
     */
    private void updateBottomButtons() {
        if (learnType == EnumLearnType.TYPE_ERROR || learnType == EnumLearnType.TYPE_COURSE_ERROR) {
            modeButton.setVisibility(View.VISIBLE);
            toolbarTimeText.setVisibility(View.GONE);
            examOverButton.setVisibility(View.INVISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        } else if (learnType == EnumLearnType.TYPE_COLLECT) {
            modeButton.setVisibility(View.VISIBLE);
            toolbarTimeText.setVisibility(View.GONE);
            examOverButton.setVisibility(View.INVISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        } else if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
            modeButton.setVisibility(View.GONE);
            toolbarTimeText.setVisibility(View.VISIBLE);
            examOverButton.setVisibility(View.VISIBLE);
            micLayout.setVisibility(View.GONE);
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM || learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
            modeButton.setVisibility(View.GONE);
            toolbarTimeText.setVisibility(View.GONE);
            examOverButton.setVisibility(View.INVISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        } else {
            modeButton.setVisibility(View.VISIBLE);
            toolbarTimeText.setVisibility(View.GONE);
            examOverButton.setVisibility(View.INVISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the error-book modes remove a question after enough right answers. The stored removal
     * setting is that count; below 1, questions are never removed.
     */
    private void handleWrongRemove(final int questionId, String idNew, int currentPosition) {
        if (learnType == EnumLearnType.TYPE_ERROR || learnType == EnumLearnType.TYPE_COURSE_ERROR) {
            AsyncRunner.execute(new AsyncTask<String, Integer>("") {

                @Override
                public Integer doInBackground(String param) {
                    int removeButton = LearnPreferences.getRemoveErrorNumber();
                    if (removeButton < 1)
                        return -1;
                    // With an existing error record, the count from getWrongCount plus one is
                    // compared with the setting. With a setting of 3 and a count of 1, the count
                    // becomes 2 and is saved; the next right answer makes it 3, and the record is
                    // deleted and 1 returned.
                    if (RoomCommon.getLearnRecordDao().getErrorCount(questionId) > 0) {
                        int hasAnswerCount = RoomCommon.getLearnRecordDao().getWrongCount(questionId);
                        int needAnswerCount = hasAnswerCount + 1;
                        if (needAnswerCount >= removeButton) {
                            RoomCommon.getLearnRecordDao().deleteWrong(questionId);
                            return 1;
                        } else {
                            RoomCommon.saveLearnIndex(new LearnIndex2(questionId, needAnswerCount));
                            return -1;
                        }
                    } else {
                        // Without an error record, a setting of 1 removes at once; any higher
                        // setting starts the count at 1.
                        if (removeButton == 1) {
                            return 1;
                        } else {
                            RoomCommon.saveLearnIndex(new LearnIndex2(questionId, 1));
                            return -1;
                        }
                    }
                }

                @Override
                public void onPostExecute(Integer value) {
                    // After removal the entry leaves learnList at its page position, so the next
                    // question slides into place. skipNextAutoPlay stops the pending advance from
                    // skipping it.
                    if (value == 1) {
                        if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
                            ApiClient.getInstance().removeCourse(idNew, 0, null);
                        } else {
                            ApiClient.getInstance().removeEcCollect(questionId, 0, null);
                        }
                        learnList.remove(currentPosition);
                        ToastUtils2.showInfo("已移除");
                        skipNextAutoPlay = true;
                        refreshBoard();
                    }
                }
            });
        }
    }

    /**
     * Keeps only questions whose id is in wrongMap, so the read-back shows just the wrong answers.
     * Ids are parsed after stripping ".0", so "123.0" becomes 123, and a value that is not numeric
     * then throws.
     */
    private void fillEmaxList(List<LearnDto.RecordsDTO> list) {
        learnList.clear();
        if (list != null && list.size() > 0) {
            Logger.debug(LOG_TAG, "当前填充数据的:list.size():" + list.size());
            for (int i = 0; i < list.size(); i++) {
                LearnDto.RecordsDTO item = list.get(i);
                if (item != null) {
                    if (wrongMap.get(Integer.parseInt(item.getJkbdId().replace(".0", ""))) != null) {
                        BeanLearn beanLearn = buildLearnBean(item);
                        learnList.add(beanLearn);
                    }
                }
            }
        }
        refreshBoard();
    }

    /**
     * Replaces the whole list with the response in order, skipping null items; an empty or null
     * response still refreshes to an empty board.
     */
    private void fillList(List<LearnDto.RecordsDTO> list) {
        learnList.clear();
        if (list != null && list.size() > 0) {
            Logger.debug(LOG_TAG, "当前填充数据的:list.size():" + list.size());

            for (int i = 0; i < list.size(); i++) {
                LearnDto.RecordsDTO item = list.get(i);
                if (item != null) {
                    BeanLearn beanLearn = buildLearnBean(item);
                    learnList.add(beanLearn);
                }
            }
        }
        refreshBoard();
    }

    /**
     * Writes a page into the placeholders by absolute position, (current - 1) * size + i: page 3
     * of size 30 puts item 4 at 64. learnList must already hold total entries, which loadPage
     * ensures. An item at or past total ends the method at once, which also skips the refreshBoard
     * call.
     */
    private void fillPageData(LearnDto dto) {
        int total = dto.getTotal();
        int current = dto.getCurrent();
        int size = dto.getSize();
        List<LearnDto.RecordsDTO> list = dto.getRecords();
        if (list != null && list.size() > 0) {
            Logger.debug(LOG_TAG, "当前填充数据的:list.size():" + list.size());
            for (int i = 0; i < list.size(); i++) {
                LearnDto.RecordsDTO item = list.get(i);
                if (item != null) {
                    BeanLearn beanLearn = buildLearnBean(item);
                    int position = ((current - 1) * size) + i;
                    if (position >= total) {
                        return;
                    }
                    Logger.debug(LOG_TAG, "当前填充数据的:position" + position);
                    learnList.set(position, beanLearn);
                }
            }
        }
        refreshBoard();
    }

    /**
     * Only the two standard paper sizes are scored: 100 questions give 1 point per right answer,
     * 50 questions give 2, and any other size scores 0. The result is capped at 100, so 50
     * questions with 44 right give 88.
     */
    private int countScore() {
        int score = 0;
        int questionCount = learnList.size();
        if (questionCount == 100) {
            score = correctMap.size();
        } else if (questionCount == 50) {
            score = correctMap.size() * 2;
        }

        if (score > 100) {
            score = 100;
        }
        return score;
    }


    /**
     * A null id becomes "0". The image URL falls back to the second getter when the first is
     * empty, and the subject comes from preferences with 1 as the default. The answer and the
     * ".0"-stripped id are parsed as integers.
     */
    private BeanLearn buildLearnBean(LearnDto.RecordsDTO item) {
        if(item.getId()==null){
            item.setId("0");
        }
        return new BeanLearn(item.getId(), Integer.parseInt(item.getJkbdId().replace(".0", "")), Prefs.getInt2("key_sp_car_subject", 1), item.getQuestionType(),
                TextUtils.isEmpty(item.getQimageUrl()) ? item.getQImageUrl() : item.getQimageUrl(), item.getTitle(), item.getOption1(), item.getOption2(),
                item.getOption3(), item.getOption4(), Integer.parseInt(item.getAnswer()), item.getQuestionKey(), item.getAnswerKey(), item.getSkillText(), item.getSkillImgUrl(), item.getOfficialExpl(),
                item.getAudioUrl(), item.getExamPoint(), item.getSkillVoice(), item.getNewRuleFlag(), item.getSimpleTitle(), item.getSimpleTitleAudio(),
                item.getSimpleOption1(), item.getSimpleOption2(), item.getSimpleOption3(), item.getSimpleOption4(), item.getSimpleOfficialExpl());
    }

    /**
     * In course mode the attempt counter stored under "key_ltjl" plus the first course id goes up
     * by one (starting from 1, it becomes 2), which tags later course records and errors. Local
     * records are cleared on a new thread, and the answer maps are replaced with new instances
     * that refreshBoard hands to the adapters.
     */
    private void resetPractice() {
        if (learnType == EnumLearnType.TYPE_COURSE && classifyIds.length > 0) {
            int lt = MmkvProvider.getMmkv().decodeInt("key_ltjl" + classifyIds[0], 1);
            MmkvProvider.getMmkv().encode("key_ltjl" + classifyIds[0], lt + 1);
        }
        if (!TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
            new Thread(this::clearRecords).start();
        }
        // 重置
        correctMap = new SparseArray<>();
        wrongMap = new SparseArray<>();
        tempMap = new SparseArray<>();
        currentIndex = 0;
        refreshBoard();
    }

    private void submitExam() {
        // elapsedMillis holds the remaining time from the last tick, so the used time is the full
        // length minus the remaining time. With 45 minutes and 30 minutes left, that is (2,700,000
        // - 1,800,000) / 1000 = 900 seconds; before any tick it is the whole length.
        int costTime = (int) (examMinutes * 60 * 1000 - (this.elapsedMillis)) / 1000;
        int score = countScore();
        BeanExamRecord record = new BeanExamRecord();
        int kmType = LearnPreferences.getLearnKMType();
        record.setSubject(kmType);
        record.setCostTime(TimeFormatUtils.formatDuration(costTime));
        record.setQuestionIds(questionIdsText);
        record.setModeltestId("" + classifyId);
        record.setAnswerRight(correctMap.size());
        record.setAnswerError(wrongMap.size());
        record.setScore(score);
        record.setDataSize(learnList.size());
        String errorIds = "";
        int errSize = wrongMap.size();
        // The wrong question ids are joined with commas and the trailing comma is dropped: keys 12
        // and 40 give "12,40".
        if (errSize > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < errSize; i++) {
                builder.append(wrongMap.keyAt(i)).append(",");
            }
            errorIds = builder.substring(0, builder.length() - 1);
        }
        record.setAnswerErrorIds(errorIds);

        ApiClient.getInstance().saveExamRecord(record, 1);
        if (examData != null) {
            startActivity(new Intent(mContext, ExamResultActivity.class).putExtra("BeanExamRecord", record).putExtra("emaxData", examData));
        }
        finish();
    }

    /**
     * With nothing answered the screen just closes, and with everything answered the exam is
     * submitted. Otherwise a dialog names how many questions are unanswered; on time-up the first
     * button has no label and its action also submits, while otherwise that action clears
     * allowContinue and leaves the user in the exam.
     */
    private void confirmExit(boolean isTimeUp) {
        int answered = correctMap.size() + wrongMap.size();
        if (answered == 0) {
            finish();
            return;
        }
        if (answered < learnList.size()) {
            StringBuilder msg = new StringBuilder();
            if (isTimeUp) msg.append("考试时间结束啦！\n");
            msg.append("您还有").append(learnList.size() - answered).append("道题未做");
            ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.setTexts("温馨提示", msg.toString(), !isTimeUp ? "继续答题" : "", "交卷");
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (isTimeUp) {
                        submitExam();
                    } else {
                        allowContinue = false;
                    }
                }

                @Override
                public void onCancel() {
                    submitExam();
                }
            });

            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            submitExam();
        }
    }

    /**
     * Fetches the default mock exam list and keeps the raw JSON in examData for the result screen
     * before filling the pages. Errors reported with only a message are ignored.
     */
    private void loadEmaxRecords() {
        ApiClient.getInstance().fetchBanksCountDefault(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String result) {
                List<LearnDto.RecordsDTO> list = JsonUtils.fromJsonList(result, LearnDto.RecordsDTO.class);
                if (list != null) {
                    LearnActivityC.this.examData = result;
                    LearnActivityC.this.fillList(list);
                }
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.notifyError(this, code, message);
            }
        });
    }

    /**
     * Replaces the grid's bank ids and refreshes; only the two bank-based modes display them.
     */
    private void loadBankIds(String[] classifyIds) {
        ApiClient.getInstance().fetchBanksIds(classifyIds, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String result) {
                LearnActivityC.this.bankIds = JsonUtils.fromJsonList(result, QuestionBankIdsDto.class);
                LearnActivityC.this.refreshBoard();
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.notifyError(this, code, message);
            }
        });
    }

    /**
     * Fetches one page of questions for the current mode and classify ids. On the first response
     * into an empty list it creates total placeholders, e.g. 1200, so this and later pages can be
     * written by absolute position. totalCount is updated after fillPageData, so the refresh
     * inside it still clamps with the previous total.
     */
    private void loadPage(int page, String[] classifyIds) {
        ApiClient.getInstance().fetchQuestions(learnType,txType, page, PAGE_SIZE, classifyIds, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String result) {
                LearnDto dto = VipLoginHelper.parseResponseObject(result, LearnDto.class);
                if (dto != null) {
                    if (learnList == null || learnList.size() <= 0) {
                        for (int i = 0; i < dto.getTotal(); i++) {
                            learnList.add(new BeanLearn());
                        }
                    }
                    LearnActivityC.this.fillPageData(dto);
                    totalCount = dto.getTotal();
                }

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.notifyError(this, code, message);
            }
        });
    }

    /**
     * Same score fields as submitExam but without time or wrong ids; used for the report sent when
     * the exam is restarted.
     */
    private BeanExamRecord buildExamRecord() {
        BeanExamRecord record = new BeanExamRecord();
        record.setSubject(LearnPreferences.getLearnKMType());
        record.setQuestionIds(questionIdsText);
        record.setModeltestId("" + classifyId);
        record.setAnswerRight(correctMap.size());
        record.setAnswerError(wrongMap.size());
        record.setScore(countScore());
        return record;
    }

    /**
     * Loads a course's full question list in one call. In course mode a resumed index above 0 then
     * offers a restart to members or the course dialog to everyone else.
     */
    private void loadClassifyList(String[] classifyIds) {
        ApiClient.getInstance().queryCourse(classifyIds, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String result) {
                List<LearnDto.RecordsDTO> list = JsonUtils.fromJsonList(result, LearnDto.RecordsDTO.class);
                if (list != null) {
                    LearnActivityC.this.fillList(list);
                }
                if (learnType == EnumLearnType.TYPE_COURSE) {
                    if (currentIndex > 0) {
                        if (MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP")) {
                            // 显示重新开始
                            showRestartDialog();
                        } else {
                            // 显示开通课程弹框
                            showCourseDialog();

                        }
                    }

                }
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.notifyError(this, code, message);
            }
        });
    }


    /**
     * Starts the loads for each mode. The error, collect, course-error and course-collect modes
     * fetch their record lists with course and collect flags (0,0), (0,1), (1,0) and (1,1), plus
     * the matching collect info. The remaining modes are handled in the branches below.
     */
    private void initTypeLoad() {
        if (learnType == EnumLearnType.TYPE_ERROR) {
            currentIndex = 0;
            loadRecords(0, 0);
            loadEcInfo(0);
        } else if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
            currentIndex = 0;
            loadRecords(1, 0);
            loadEcCourse(1);
        } else if (learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
            currentIndex = 0;
            loadRecords(1, 1);
            loadEcCourse(1);
        } else if (learnType == EnumLearnType.TYPE_COLLECT) {
            currentIndex = 0;
            loadRecords(0, 1);
            loadEcInfo(0);
        } else if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
            // The mock exam marks answers as exam records and prepares a countdown of examMinutes.
            // It then loads the exam list and the collect info, shows the root layout, requests
            // the cached exam answers and hides the clear-progress line.
            examRunning = true;
            currentIndex = 0;
            countDownHelper = new CountDownHelper();
            countDownHelper.setDuration(examMinutes * 60 * 1000);
            countDownHelper.setTimerListener(this);

            loadEmaxRecords();
            loadEcInfo(0);
            learnRootLayout.setVisibility(View.VISIBLE);
            request(CODE_ANSWER_CACHE);
            clearProgressText.setVisibility(View.GONE);
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM) {
            currentIndex = 0;
            // Read-back modes start with answers shown and refill the answer maps via the
            // CODE_SKILL read. The wrong-only mode fills its list in onSuccess after that read,
            // not here.
            answerShown = true;
            if (getIntent().hasExtra("emaxData")) {
                List<LearnDto.RecordsDTO> list = JsonUtils.fromJsonList(getIntent().getStringExtra("emaxData"), LearnDto.RecordsDTO.class);
                if (list != null) {
                    LearnActivityC.this.fillList(list);
                }
                resetAndLoadEmax();
            }
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
            currentIndex = 0;
            answerShown = true;
            if (getIntent().hasExtra("emaxData") || skillResultFlag) {
                resetAndLoadEmax();
            }
        } else if (learnType == EnumLearnType.TYPE_COURSE) {
            // Course mode first asks for the stored resume index, then loads the list through
            // loadListAt, the local answers and the course collect states.
            VipLoginHelper.queryQuestionCount(classifyIds, (index) -> LearnActivityC.this.loadListAt(index));
            resetAndLoadLocal();
            loadEcCourse(1);
        } else {
            if (learnType == EnumLearnType.TYPE_NORMAL) {
                entryType = 1000;
            }
            // Custom practice waits for the stored index so it can load the right page. Every
            // other mode starts from the page holding currentIndex, then loads bank ids, local
            // answers and collect info.
            if (learnType == EnumLearnType.TYPE_CUSTOM) {
                VipLoginHelper.queryQuestionCount(classifyIds, (index) -> LearnActivityC.this.loadPageAt(index));
            } else {
                loadPage(currentIndex / PAGE_SIZE + 1, classifyIds);
            }
            loadBankIds(classifyIds);
            resetAndLoadLocal();
            loadEcInfo(0);
            updateMustLearnButton();
        }
    }

    private void handleAnswer(BeanLearn beanLearnNow, int selectedOption, float animY, int currentPosition) {

        String payKey ="";
        if(jjMode){
            payKey  ="_jj";
        }else{
            payKey  ="_yt";
        }
        // Two counters per tab suffix: a running total and a per-visit count, the latter from
        // practiceOnceCount, which starts at 0 for each activity.
        int practiceCount = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count" + payKey, 0);
        MmkvProvider.getMmkv().encode("key_mmkv_static_question_count" + payKey, ++practiceCount);
        MmkvProvider.getMmkv().encode("key_mmkv_static_question_count_once" + payKey, ++practiceOnceCount);
        Log.e("practiceCount", "practiceCount:" + practiceCount);
        learnCount++;
        boolean isRight = beanLearnNow.isAnswerTrue(selectedOption);
        if (learnType == EnumLearnType.TYPE_NORMAL) {
            AppLog.onEventV3("exercise_questions", JsonUtils.buildPartialJson("qNum", "" + (currentPosition + 1), "answer", isRight ? "1" : "0", "subject", Prefs.getInt2("key_sp_car_subject", 1)));
        }
        // Course answers are queued with the current attempt counter for upload when the screen
        // finishes.
        if (learnType == EnumLearnType.TYPE_COURSE && classifyIds.length > 0) {
            int lt = MmkvProvider.getMmkv().decodeInt("key_ltjl" + classifyIds[0], 1);
            kcRecords.add(new CommonVo.KcRecord(lt, selectedOption, isRight ? 1 : 0, classifyIds[0], beanLearnNow.getIdNew() + ""));
        }
        // The Room write runs on the executor; the lambda captures the position given by the
        // adapter, not currentIndex.
        executor.execute(() -> recordAnswerToDb(beanLearnNow, currentPosition, isRight, selectedOption));
        // 只保存100题记录
        if (learnType == EnumLearnType.TYPE_NORMAL && !VipLoginHelper.hasAnyVip() && currentPosition < 100) {
            banksRecordList.add(new CommonVo.BanksRecordAll(beanLearnNow.getId() + "", selectedOption, isRight ? 1 : 0));
        }
        if (isRight) {
            // A right answer may also count toward removing the question from the error book,
            // which runs in the background and can shift the list later.
            correctMap.put(beanLearnNow.getId(), selectedOption);
            handleWrongRemove(beanLearnNow.getId(), beanLearnNow.getIdNew(), currentPosition);
        } else {

            // A wrong answer is kept for the result screen, reported to the course error service
            // in the three course modes (with the attempt counter only in plain course mode), and
            // queued as an error entry.
            wrongList.add(beanLearnNow);
            wrongAnswersMap.put(beanLearnNow.getId(), selectedOption);
            if (learnType != EnumLearnType.TYPE_ERROR && learnType != EnumLearnType.TYPE_COURSE_ERROR) {
                ToastUtils.showShort("错题已存入错题库");

            }

            if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
                ApiClient.getInstance().addCourseError(0, selectedOption + "", "", beanLearnNow.getIdNew(), 1);
            } else if (learnType == EnumLearnType.TYPE_COURSE) {
                if (classifyIds != null && classifyIds.length > 0) {
                    int lt = MmkvProvider.getMmkv().decodeInt("key_ltjl" + classifyIds[0], 1);
                    ApiClient.getInstance().addCourseError(lt, selectedOption + "", classifyIds[0], beanLearnNow.getIdNew(), 2);
                }
            } else if (learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
                ApiClient.getInstance().addCourseError(0, selectedOption + "", "", beanLearnNow.getIdNew(), 2);
            }
            wrongMap.put(beanLearnNow.getId(), selectedOption);
            tempMap.put(beanLearnNow.getId(), selectedOption);
            ecAddList.add(new CommonVo.ECAdd(Prefs.getInt2("key_sp_car_type", 1), Prefs.getInt2("key_sp_car_subject", 1), 0, selectedOption, beanLearnNow.getId() + "", beanLearnNow.getIdNew()));
        }
        // Only the current page is redrawn, while the grid is redrawn in full so its answer
        // colours update.
        adapter.setAnswerStates(correctMap, wrongMap);
        adapter.notifyItemChanged(viewPager.getCurrentItem());
        gridAdapter.setAnswerStates(correctMap, wrongMap);
        gridAdapter.notifyDataSetChanged();
        updateProgressCounts();
        // Course mode opens the course dialog as soon as every question has an answer.
        if (learnType == EnumLearnType.TYPE_COURSE) {
            if ((wrongMap.size() + correctMap.size()) == learnList.size()) {
                showCourseDialog();
            }
        }

        if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
            if ((wrongMap.size() + correctMap.size()) == learnList.size()) {
                submitExam();
            } else if (allowContinue) {
                boolean hasEnoughWrong = false;
                // The early prompt needs more than 10 wrong answers on a 100-question paper and
                // more than 5 otherwise, so on a 50-question paper the 6th wrong answer shows it.
                // Continuing disables further prompts and moves on, handing in submits, and the
                // extra restart button clears both maps, goes back to the first question, replaces
                // the countdown and reports the score. The early return skips the auto-advance
                // below.
                int limit = learnList.size() == 100 ? 10 : 5;
                if (wrongMap.size() > limit) {
                    hasEnoughWrong = true;
                }
                if (hasEnoughWrong) {
                    ConfirmDialog dialog = new ConfirmDialog(mContext);
                    dialog.setTexts("温馨提示", "您已错" + wrongMap.size() + "题，考试得分" + countScore() + "分，是否继续答题？", "继续答题", "交卷");
                    dialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            allowContinue = false;
                            currentIndex = viewPager.getCurrentItem();
                            viewPager.setCurrentItem(currentIndex + 1);
                        }

                        @Override
                        public void onCancel() {
                            submitExam();
                        }
                    });
                    dialog.setExtraButton("重考", new ConfirmDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            allowContinue = true;
                            correctMap.clear();
                            wrongMap.clear();

                            correctMap = new SparseArray<>();
                            wrongMap = new SparseArray<>();
                            currentIndex = 0;
                            viewPager.setCurrentItem(0, false);
                            countDownHelper.cancel();
                            countDownHelper = new CountDownHelper();
                            countDownHelper.setDuration(examMinutes * 60 * 1000);
                            countDownHelper.setTimerListener(LearnActivityC.this);
                            VipLoginHelper.reportMockScore(buildExamRecord(), 1, true);
                        }
                    });
                    dialog.show();
                    return;
                }
            }
        }

        // The mock exam always takes this path; other modes take it unless this was the last page.
        if (learnType == EnumLearnType.TYPE_EXAM_NOR || adapter.getItemCount() > (currentIndex + 1)) {
            if (isRight) {
                // With the voice option on, the right-answer animation starts at the horizontal
                // centre and the tapped height. When sound is also supported, the clip plays and
                // the advance comes 250 ms after it ends; when sound is not supported, no advance
                // is scheduled.
                if (LearnPreferences.isPlayVoice()) {
                    int width = getResources().getDisplayMetrics().widthPixels;
                    answerRightAnim.show(width / 2, animY);
                    if (LearnPreferences.isSupportVoice()) {
                        MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.answer_right);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                }
                                mediaPlayer.release();
                                if (skipNextAutoPlay) {
                                    skipNextAutoPlay = false;
                                } else {
                                    if (LearnPreferences.isAutoNext()) {
                                        delayedNextPage(250);
                                    }
                                }
                            }
                        });
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                    }
                } else {
                    // With the voice option off, the advance decision waits 650 ms. A pending
                    // skipNextAutoPlay is used up instead of moving.
                    new Handler().postDelayed(() -> {
                        if (skipNextAutoPlay) {
                            skipNextAutoPlay = false;
                        } else {
                            if (LearnPreferences.isAutoNext()) {
                                delayedNextPage(0);
                            }
                        }
                    }, 650);
                }
            }
            // A wrong answer with the explanation option on goes to showExplanation as an
            // automatic request, which may spend a free view.
            if (!isRight && LearnPreferences.isAnswerErrPushAudio()) {
                showExplanation(false, false);
            }
        } else {
            // On the last question outside the course modes, a member gets the finish dialog and
            // the error queue is sent, returning before the free-count refresh; a non-member gets
            // the pay dialog.
            if (learnType != EnumLearnType.TYPE_COURSE && learnType != EnumLearnType.TYPE_COURSE_ERROR && learnType != EnumLearnType.TYPE_COURSE_COLLECT) {
                if (VipLoginHelper.hasAnyVip()) {
                    showFinishDialog();
                    submitEcAdds();
                    return;
                } else {
                    // 未付费时弹出付费框
                    VipLoginHelper.showPayDialog(this, "", payTip, 1);
                }
            }
        }
        updateFreeCountBadge();
    }

    /**
     * Type 0 entries add to the wrong-id set and type 1 entries mark questions as collected. The
     * collect view is re-checked against the current question after each collected entry because
     * the page may already be showing.
     */
    private void loadEcInfo(int type) {
        ApiClient.getInstance().queryEcInfo(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String result) {
                List<ECInfodto> ecInfos = JsonUtils.fromJsonList(result, ECInfodto.class);
                if (ecInfos == null)
                    return;
                for (ECInfodto item : ecInfos) {
                    if (item.getType() == 0) {
                        wrongQuestionIds.add(item.getQuestionId());
                    } else if (item.getType() == 1) {
                        collectMap.put(item.getQuestionId(), true);
                        if (collectMap != null && currentLearn != null && collectMap.get(currentLearn.getId()) != null) {
                            collectView.setCollect(true);
                        } else
                            collectView.setCollect(false);

                    }
                }
                refreshBoard();
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.notifyError(this, code, message);
            }
        });
    }

    /**
     * Marks every returned course question as collected, then refreshes the board so the adapter
     * shows it.
     */
    private void loadEcCourse(int type) {
        ApiClient.getInstance().fetchEcCount(type, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String result) {
                List<ECInfoCoursedto> collectCourses = JsonUtils.fromJsonList(result, ECInfoCoursedto.class);
                if (collectCourses == null)
                    return;
                for (ECInfoCoursedto item : collectCourses) {
                    courseCollectMap.put(item.getQuestionId(), true);
                }
                refreshBoard();
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.notifyError(this, code, message);
            }
        });
    }

    /**
     * The two flags choose between regular and course records and between wrong and collected
     * ones, as listed in initTypeLoad; the result replaces the list.
     */
    private void loadRecords(int courseFlag, int collectFlag) {
        ApiClient.getInstance().fetchEcRecord(courseFlag, collectFlag, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String result) {
                List<LearnDto.RecordsDTO> list = JsonUtils.fromJsonList(result, LearnDto.RecordsDTO.class);
                if (list != null) {
                    LearnActivityC.this.fillList(list);
                }
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.notifyError(this, code, message);
            }
        });
    }

    /**
     * New maps before the background read fills them, so answers from the previous list do not mix
     * in.
     */
    private void resetAndLoadLocal() {
        correctMap = new SparseArray<>();
        wrongMap = new SparseArray<>();
        request(CODE_LOCAL_RECORDS);
    }

    private void resetAndLoadEmax() {
        correctMap = new SparseArray<>();
        wrongMap = new SparseArray<>();
        // This load takes the skill branch of doInBackground.
        request(CODE_SKILL);
    }


    /**
     * A grid tap collapses the sheet and jumps to that question without animation. The sheet
     * callback re-collapses a hidden sheet so it cannot be swiped away, and the dim overlay
     * follows the slide offset as its alpha. The swipe hint GIF appears only until its stored flag
     * is set.
     */
    private void initBottomSheet() {
        gridAdapter = new TopicNumAdapter(this);
        gridAdapter.setClickListener(new Callback2() {
            @Override
            public void invoke(Object... args) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                currentIndex = (Integer) args[0];
                viewPager.setCurrentItem(currentIndex, false);
            }
        });
        gridView.setAdapter(gridAdapter);

        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_layout));
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View sheet, int newState) {
                VipLoginHelper.reportSkillClick("题目列表按钮");
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    blackView.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View sheet, float slideOffset) {
                blackView.setVisibility(View.VISIBLE);
                blackView.setAlpha(slideOffset);
            }
        });

        blackView.setBackgroundColor(Color.parseColor("#60000000"));
        blackView.setVisibility(View.GONE);

        LinearLayout bottomMicLayout = findViewById(R.id.layout_bottom_mic);

        if (!MmkvProvider.getMmkv().decodeBool("key_mmkv_static_show_skill_left_right")) {
            skillGifLayout.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance().loadImage(this, R.drawable.gif_left_right, gifImage);
        }

        skillGifLayout.setOnClickListener(this::onSkillHintClick);

    }

    /**
     * The button stays GONE in all three branches. With 500 it is labelled to show all questions
     * with the checked icon, with 1000 to show only must-learn questions with the unchecked icon.
     */
    private void updateMustLearnButton() {
        if (entryType == 500) {
            learnButton.setVisibility(View.GONE);
            Drawable drawable = this.getResources().getDrawable(R.mipmap.learn_check);

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            learnButton.setCompoundDrawables(null, drawable, null, null);
            learnButton.setText("显示全部题目");
        } else if (entryType == 1000) {
            learnButton.setVisibility(View.GONE);
            Drawable drawable = this.getResources().getDrawable(R.mipmap.learn_un_check);

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            learnButton.setCompoundDrawables(null, drawable, null, null);
            learnButton.setText("只看必学题");
        } else {
            learnButton.setVisibility(View.GONE);
        }
    }

    private String payTip = "技巧练题页面";

    private void initHeaderTips() {
        // classifyId -1 uses a different source label for the pay dialogs. A "from" extra of 1
        // opens the skill tip dialog, and the last words of the clear-progress line become a link
        // that asks before clearing records.
        payTip = classifyId == -1 ? "41新规" : "技巧练题页面";
        if(getIntent().getIntExtra("from", 0)==1){
            new SkillTipDialog(this).show();
        }
        AppLog.onEventV3("lean_expose");
        String clearProgress = "如果你需要重新练习，你可以";
        SpannableWrap.setText(clearProgress).textColor(Color.parseColor("#666666")).append("清空做题记录").onclick(v -> LearnActivityC.this.onClearRecordClick(v), true).textColor(Color.parseColor("#EE5D30")).into(clearProgressText);
    }

    @Override
    public void onFailure(int code, int result, Object data) {
        // Failures for CODE_PAGE_LIST are dropped here instead of going to the base handler.
        if (code == CODE_PAGE_LIST)
            return;
        super.onFailure(code, result, data);
    }

    @Override
    public void initViews() {
        // Binds every view before applyTheme and updateTipVisibility, which use them at once; all
        // the clickable views share onClick.
        super.initViews();
        learnRootLayout = findViewById(R.id.learn_ConstraintBg0);
        // 初始化
        clearProgressText = findViewById(R.id.Learn_clearProgress);

        toolbarLayout = findViewById(R.id.toolbar_layout);
        backButton = findViewById(R.id.toolbar_btn_back);
        toolbarTimeText = findViewById(R.id.toolbar_tv_time);
        settingButton = findViewById(R.id.toolbar_btn_setting);
        modeButton = findViewById(R.id.toolbar_btn_mode);
        learnButton = findViewById(R.id.toolbar_btn_learn);
        viewPager = findViewById(R.id.mViewPager);
        blackView = findViewById(R.id.blackview);
        gridView = findViewById(R.id.mRecyclerView);
        bottomBarBg = findViewById(R.id.bottom_layout_bar_bg);
        examOverButton = findViewById(R.id.bottom_btn_examover);
        rightCountText = findViewById(R.id.bottom_tv_right);
        errCountText = findViewById(R.id.bottom_tv_err);
        progressText = findViewById(R.id.bottom_tv_progress);
        leftButton = findViewById(R.id.bottom_btn_left);
        rightButton = findViewById(R.id.bottom_btn_right);
        bottomCollectButton = findViewById(R.id.bottom_btn_coll);
        progressBar = findViewById(R.id.learn_progress);
        micLayout = findViewById(R.id.layout_bottom_mic);
        micText = findViewById(R.id.tv_bottom_mic);
        micButton = findViewById(R.id.btn_bottom_mic);
        collectView = findViewById(R.id.mViewBtnCollect);
        skillGifLayout = findViewById(R.id.ll_bg_gif);
        gifImage = findViewById(R.id.iv_gif_skill);

        ytLayout = findViewById(R.id.rl_yt);
        jjLayout = findViewById(R.id.rl_jj);
        adLayout = findViewById(R.id.rl_ad);
        ytText = findViewById(R.id.tv_yt);
        jjText = findViewById(R.id.tv_jj);
        ytTab = findViewById(R.id.view_yt_tab);
        jjTab = findViewById(R.id.view_jj_tab);
        jjTopImage = findViewById(R.id.iv_jj_top);
        jqText = findViewById(R.id.tv_jq);
        // 监听
        backButton.setOnClickListener(this);
        blackView.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        learnButton.setOnClickListener(this);
        findViewById(R.id.bottom_layout_bar).setOnClickListener(this);
        examOverButton.setOnClickListener(this);
        micLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        bottomCollectButton.setOnClickListener(this);
        collectView.setOnClickListener(this);
        ytLayout.setOnClickListener(this);
        jjLayout.setOnClickListener(this);

        applyTheme();
        updateTipVisibility();
    }

    @Override
    public Object doInBackground(int code, String url) throws HttpException {
        switch (code) {
            // Reads answers saved under the combined classify key. When none exist and classifyId
            // is positive, it reads those saved under the model test id and moves them to the
            // combined key. Each record goes into the right or wrong map by its result; a later
            // record for the same question overwrites an earlier one.
            case CODE_LOCAL_RECORDS:
                if (!TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
                    List<LearnRecord> records = RoomCommon.getLearnRecordDao().findByClassify(VipLoginHelper.concatFirstTwo(classifyIds));
                    if (records.size() == 0 && classifyId > 0) {
                        records = RoomCommon.getLearnRecordDao().findByModelTest(classifyId);
                        RoomCommon.getLearnRecordDao().updateClassify(classifyId, VipLoginHelper.concatFirstTwo(classifyIds));
                    }
                    for (LearnRecord r : records) {
                        if (r.isRight()) {
                            correctMap.put(r.getQuestionId(), r.getItemPick());
                        } else {
                            wrongMap.put(r.getQuestionId(), r.getItemPick());
                        }
                    }
                }
                return 0;
            case CODE_SKILL:
                // After the skill result screen, the wrong answers come from the ApiClient
                // instance; otherwise every stored record refills both maps, whatever its
                // classify.
                if(skillResultFlag){
                    wrongMap = ApiClient.getInstance().getIdMap();
                }else{
                    List<LearnRecord> records2 = RoomCommon.getLearnRecordDao().findAll();
                    for (LearnRecord r : records2) {
                        if (r.isRight()) {
                            correctMap.put(r.getQuestionId(), r.getItemPick());
                        } else {
                            wrongMap.put(r.getQuestionId(), r.getItemPick());
                        }
                    }
                }
                return 0;
            case CODE_ANSWER_CACHE:
                // The exam answer cache comes back as the result, and onSuccess here does nothing
                // more with it.
                return RoomCommon.getLearnRecordDao().findAllExam();
            default:
                return super.doInBackground(code, url);
        }
    }

    @Override
    public void onPayRefresh() {
        super.onPayRefresh();
        adapter.refreshUserState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int code, Object result) {
        // Both answer reads end here. The wrong-only read-back then builds its list, from the
        // ApiClient instance after the skill result screen or from the intent's exam JSON filtered
        // to wrong answers; every other mode just refreshes with the new maps.
        if (code == CODE_LOCAL_RECORDS || code == CODE_SKILL) {
            if (learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
                if(skillResultFlag){
                    learnList.clear();
                    learnList = ApiClient.getInstance().getLearnBeans();
                    refreshBoard();
                }else{
                    String emaxData = getIntent().getStringExtra("emaxData");
                    List<LearnDto.RecordsDTO> list = JsonUtils.fromJsonList(emaxData, LearnDto.RecordsDTO.class);
                    if (list != null) {
                        fillEmaxList(list);
                    }
                }
            } else {
                gridAdapter.notifyDataSetChanged();
                updateProgressCounts();
                refreshBoard();
            }
        }
        super.onSuccess(code, result);
    }

/*
实现View.OnClickListener接口的  具体点击处理
 */

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.toolbar_btn_back) {
            // Leaving a mock exam goes through confirmExit instead of closing at once. NORMAL mode
            // sets RESULT_OK and may open the skill result screen before finishing.
            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                confirmExit(false);
            } else {
                if (learnType == EnumLearnType.TYPE_NORMAL) {
                    setResult(RESULT_OK);
                    launchSkillResult();
                }
                finish();
            }
        } else if (id == R.id.blackview) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (id == R.id.toolbar_btn_mode) {
            // Flips answer display for every page and swaps the button's colour and lamp icon to
            // match.
            answerShown = !answerShown;
            if (answerShown) {
                VipLoginHelper.reportSkillClick("看答案");
                modeButton.setTextColor(getResources().getColor(R.color.color_06A9F9));
                modeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_skill_lamp_blue, 0, 0);
            } else {
                modeButton.setTextColor(getResources().getColor(R.color.night_text_secondary_b));
                modeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_skill_lamp_grey, 0, 0);

            }
            adapter.setShowAnswer(answerShown);
            adapter.notifyDataSetChanged();
            AppLog.onEventV3("learn_look_answer");
        } else if (id == R.id.toolbar_btn_setting) {
            VipLoginHelper.reportSkillClick("设置");
            // The settings dialog gets two flags: exam-like for the mock exam and both read-back
            // modes, and error-like for the wrong read-back and the two error-book modes.
            boolean examLike = learnType == EnumLearnType.TYPE_EXAM_NOR || learnType == EnumLearnType.TYPE_READ_EXAM || learnType == EnumLearnType.TYPE_READ_EXAM_ERR;
            boolean errOrColl = learnType == EnumLearnType.TYPE_READ_EXAM_ERR || learnType == EnumLearnType.TYPE_ERROR || learnType == EnumLearnType.TYPE_COURSE_ERROR;
            LearnSettingDialog dialog = new LearnSettingDialog(this, examLike, errOrColl);
            dialog.setFontSizeChangeListener(this::notifyAdapter);
            dialog.setThemeChangeListener(this::refreshAfterSettings);
            dialog.show();
        } else if (id == R.id.toolbar_btn_learn) {
            VipLoginHelper.reportSkillClick("只看必学");
            // Switching to must-learn questions needs a membership; otherwise the pay dialog
            // opens.
            if (VipLoginHelper.hasAnyVip()) {
                toggleOnlyMustLearn();
                AppLog.onEventV3("learn_only_nessary");
            } else {
                VipLoginHelper.showPayDialog(this,"", payTip, 1);
            }
        } else if (id == R.id.bottom_layout_bar) {
            toggleBottomSheet();
            VipLoginHelper.reportSkillClick("题目列表按钮");
        } else if (id == R.id.bottom_btn_examover) {
            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                confirmExit(false);
            }

        } else if (id == R.id.bottom_btn_left) {
            VipLoginHelper.reportSkillClick("上一题按钮");
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            // Does nothing on the first page or an empty list.
            if (viewPager.getCurrentItem() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            currentIndex = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentIndex - 1);
        } else if (id == R.id.bottom_btn_right) {
            VipLoginHelper.reportSkillClick("下一题按钮");
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            if (viewPager.getCurrentItem() >= adapter.getItemCount()) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            // On the last page, Next shows the end dialog and sends the error queue instead of
            // moving.
            if (viewPager.getCurrentItem() == adapter.getItemCount() - 1) {
                //只走弹框逻辑不走下一题逻辑
                showFinishDialog();
                submitEcAdds();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            currentIndex = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentIndex + 1);
            //学习下一题
        } else if (id == R.id.layout_bottom_mic) {
            VipLoginHelper.reportSkillClick("技巧讲解");
            AppLog.onEventV3("learn_btn_skill", JsonUtils.buildIntJson("index", currentIndex + 1));
            //语音解析
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            // Same free-view gate as showExplanation, but without the empty-explanation check, and
            // every allowed tap opens the popup.
            if (learnType != EnumLearnType.TYPE_EXPERIENCE && !VipLoginHelper.hasAnyVip()
                    && learnType != EnumLearnType.TYPE_COURSE && learnType != EnumLearnType.TYPE_COURSE_ERROR
                    && learnType != EnumLearnType.TYPE_COURSE_COLLECT
                    && !LearnPreferences.isInFreeQuestionIds(learnList.get(currentIndex).getId())) {
                if (LearnPreferences.getLaveFreeCount() > 0 && classifyId != -1) {
                    ExplanationPlayActivity.showExplanationPopup(this, learnList.get(currentIndex), 0);
                    if (LearnPreferences.addFreeQuestionIds(learnList.get(currentIndex).getId())) {
                        adapter.notifyItemChanged(viewPager.getCurrentItem());
                    }
                } else {
                    VipLoginHelper.showPayDialog(this, "", payTip, 1);
                }
            } else {
                ExplanationPlayActivity.showExplanationPopup(this, learnList.get(currentIndex), 1);
            }

        } else if (id == R.id.mViewBtnCollect) {
            AppLog.onEventV3("learn_collection");
            // The local map and the icon change before the server call. An exception, such as a
            // missing current question before the first page loads, is logged and reported instead
            // of crashing.
            try {
                if (collectMap.get(currentLearn.getId()) != null) {
                    collectMap.remove(Integer.valueOf(currentLearn.getId()));
                    collectView.setCollect(false);
                    ApiClient.getInstance().removeEcCollect(currentLearn.getId(), 1, null);
                } else {
                    collectMap.put(currentLearn.getId(), true);
                    collectView.setCollect(true);
                    ApiClient.getInstance().addToCollection(1, currentLearn.getId() + "", currentLearn.getIdNew());
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logError("点击收藏报错", "Exception=" + e.getMessage());
                CrashReport.postCatchedException(e);
                if (currentLearn == null) {
                    LogUtil.logError("点击收藏报错", "beanLearnNow= null");
                }
            }
        } else if (id == R.id.rl_yt) {
            // The two tabs swap text colours and underline and set jjMode. The easy-mode tab also
            // saves the flag that hides the header tip for good; both refresh the board so the
            // adapter redraws in the chosen mode.
            ytText.setTextColor(getResources().getColor(R.color.color_06A9F9));
            ytTab.setVisibility(View.VISIBLE);
            jjText.setTextColor(getResources().getColor(R.color.ang_333333));
            jjTab.setVisibility(View.GONE);
            jjMode = false;
            updateTipVisibility();
            refreshBoard();
            AppLog.onEventV3("easy_learn_jj_click");
        } else if (id == R.id.rl_jj) {
            ytText.setTextColor(getResources().getColor(R.color.ang_333333));
            ytTab.setVisibility(View.GONE);
            jjText.setTextColor(getResources().getColor(R.color.color_06A9F9));
            jjTab.setVisibility(View.VISIBLE);
            jjMode = true;
            MmkvProvider.getMmkv().encode("key_mmkv_static_is_show_600_tip", true);
            updateTipVisibility();
            refreshBoard();
            AppLog.onEventV3("easy_learn_yt_click");
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so any view work the base class does
        // during its onCreate finds this layout.
        setContentView(R.layout.activity_learn_c);
        super.onCreate(savedInstanceState);
        CrashSceneTag.setSceneTag(this, 244248);
        answerRightAnim = findViewById(R.id.mViewAnswerRightAnim);
        executor = Executors.newCachedThreadPool();
        // The extras are read before the init calls, because initHeaderTips needs classifyId,
        // setupAdapter needs learnType and classifyId, and initTypeLoad needs all of them. The
        // original classify ids are also backed up for toggleOnlyMustLearn.
        learnType = (EnumLearnType) getIntent().getSerializableExtra("showType");
        classifyIds = getIntent().getStringArrayExtra("classify_ids");
        classifyId = getIntent().getIntExtra("classify_id", 0);
        txType = getIntent().getIntExtra("txType", 3);
        indexProgress = getIntent().getIntExtra("indexProgress", 0);
        entryType = getIntent().getIntExtra("normal_type", 0);
        skillResultFlag = getIntent().getBooleanExtra("skillResult", false);
        examMinutes = LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor ? 30 : 45;
        currentIndex = indexProgress;
        classifyIdsBackup = classifyIds;
        initHeaderTips();
        initBottomSheet();
        setupAdapter();
        updateBottomButtons();
        initTypeLoad();
        MmkvProvider.getMmkv().encode("key_mmkv_static_enter_skill",true);
    }

    @Override
    protected void onDestroy() {
        // releaseResources usually returns at once here, having already run from onPause while
        // finishing; the practice count for the chosen tab is reported either way.
        super.onDestroy();
        releaseResources();
        VipLoginHelper.reportPracticeCountOnce(jjMode);
    }

    @Override
    public void onFinish() {
        confirmExit(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first collapses an open question grid. It then follows the same exam and NORMAL
        // rules as the toolbar back button, and leaves other modes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }
            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                confirmExit(false);
                return true;
            } else if (learnType == EnumLearnType.TYPE_NORMAL) {
                setResult(RESULT_OK);
                launchSkillResult();
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEventPosting(ErrorCodeBase errorCodeBase) {
        // Event code 1002 closes the screen.
        if (errorCodeBase.getCode() == 1002) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // releaseResources acts only when the activity is finishing. In collect mode the current
        // question id is saved on every pause, as long as a loaded question is showing.
        releaseResources();

        if (learnType == EnumLearnType.TYPE_COLLECT) {
            if (learnList != null && learnList.size() > 0 && (learnList.get(currentIndex).getId() > 0)) {
                DevSettings.setCollectFlag(learnList.get(currentIndex).getId());
            }
        }
    }

    /**
     * Despite its name, this holds the time still remaining from the last countdown tick, and
     * submitExam subtracts it from the full length; it is 0 until the first tick.
     */
    private long elapsedMillis;
    private int practiceOnceCount = 0;

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick stores the remaining milliseconds and shows them as formatted seconds after
        // the countdown label.
        this.elapsedMillis = millisUntilFinished;
        int seconds = (int) (millisUntilFinished / 1000);
        String time = TimeFormatUtils.formatSeconds(seconds);
        toolbarTimeText.setText("倒计时 " + time);
    }

    /**
     * Sent as the question id list with both exam records; it stays empty within this class.
     */
    private String questionIdsText = "";
    /**
     * Answers given in this visit, passed to the skill result screen.
     */
    private int learnCount = 0;
    private List<BeanLearn> wrongList = new ArrayList<>();
    /**
     * The classify ids from the intent, restored when leaving must-learn mode.
     */
    private String[] classifyIdsBackup;
    /**
     * Start index from the "indexProgress" extra, copied into currentIndex in onCreate.
     */
    private int indexProgress;
    /**
     * classifyId -1 blocks free explanation views and changes the pay-dialog label. A positive
     * value allows the record fallback in doInBackground, and the value is sent as the model test
     * id.
     */
    private int classifyId;
    /**
     * The first two ids, joined by concatFirstTwo, form the key for local answer records and the
     * saved position; an empty result turns off saving, clearing and loading of those records.
     */
    private String[] classifyIds;

}
