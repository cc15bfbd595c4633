/*
 * Drives a swipeable question-practice screen: a ViewPager2 shows one question per page, a
 * bottom-sheet grid lists every question, and the toolbar toggles answer display, settings and a
 * must-learn filter. The learn type from the launching intent decides where questions come from:
 * paged server queries, error or collection lists, a timed exam, or a read-only review. loadByType
 * starts those loads, and their callbacks refill learnList and end in refreshUi. Each answer goes
 * through onAnswerClick, which updates the right/wrong maps shared by both adapters, persists a
 * record on a background executor, and then picks auto-advance, an end dialog, the pay dialog or
 * exam submission. Saved answers are read back through the base activity's request, doInBackground
 * and onSuccess task path, and saveOnExit flushes pending uploads once when the screen finishes.
 */
package com.jx885.lrjk.cg.learn;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.FrameLayout;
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

import learn.TopicNumAdapter;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.CircleImageView;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.library.storage.DevSettings;
import com.jx885.library.view.BottomSheetGridView;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.adapter.LearnAdapterB;
import com.jx885.lrjk.cg.learn.dialog.LearnSettingDialog;
import com.jx885.lrjk.cg.model.dto.AdInfoDto;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.ApiClient;
import async.AsyncRunner;
import callback.ApiCallback;
import callback.DialogCallback;
import channel.ChannelInfo;
import app.common.ActivityRegistry;
import app.common.DateFormatter;
import app.common.GlideImageLoader;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.SoundPlayer;
import app.common.StatusBarUtils;
import dialog.ConfirmDialog;
import s7.BrowserHelper;
import com.jx885.library.http.network.HttpException;
import app.helper.VipLoginHelper;
import app.learn.entity.LearnIndex;
import app.learn.entity.LearnIndex2;
import app.learn.entity.LearnRecord;
import app.storage.AppInfo;
import app.storage.CountDownHelper;
import app.storage.ErrorCodeBase;
import app.storage.Callback2;
import app.storage.Logger;
import app.storage.MmkvProvider;
import app.storage.TimeFormatUtils;
import app.storage.ToastUtils2;
import task.AsyncTask;
import app.track.CrashSceneTag;
import abtest.AbTestUtils;
import app.ui.NumberAnimator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all its state in fields because the paging, answering and exam flows read the same list
 * and index. The TimerListener callbacks onTick and onFinish only fire in exam mode, since a
 * CountDownHelper is only created for TYPE_EXAM_NOR and by that mode's retake button.
 */
@SuppressLint("UseSparseArrays")
public class LearnActivityB extends BasePayAndLoginActivity implements View.OnClickListener, CountDownHelper.TimerListener {

    private final String logTag = "LearnActivityTAGXX";

    /**
     * Question-bank scope sent with every server query. toggleOnlyNecessary swaps it, and the key
     * that VipLoginHelper.concatFirstTwo builds from it is the key used to store and look up
     * answer records and saved progress.
     */
    private String[] classifyIds;
    private EnumLearnType learnType = EnumLearnType.TYPE_NORMAL;
    private int txType;
    /**
     * Starts from the normal_type extra. TYPE_NORMAL forces it to 1000, and toggleOnlyNecessary
     * then flips between 1000, the original scope, and 500, the LearnUtil.getMustLearnIds scope.
     * Any other value leaves the toggle doing nothing except the reload.
     */
    private int learnMode;
    private int classifyId;
    /**
     * Passed to the adapter so pages show the correct option. Review modes set it to true, and the
     * toolbar mode button flips it.
     */
    private boolean showAnswer = false;

    private List<BeanLearn> learnList = new ArrayList<>();
    private List<QuestionBankIdsDto> bankIdList = new ArrayList<>();

    /**
     * Maps question id to the option index that was picked, for correct picks; wrongAnswers does
     * the same for wrong picks. Both adapters hold these objects by reference, so whenever a field
     * is replaced with a new SparseArray, setAnswerStates must run again. refreshUi does that.
     */
    private SparseArray<Integer> rightAnswers = new SparseArray<>();
    private SparseArray<Integer> wrongAnswers = new SparseArray<>();
    private SparseArray<Integer> wrongAnswersCopy = new SparseArray<>();

    /**
     * Wrong answers collected during the visit. saveErrorsOnExit sends them in one batch, except
     * in the error and course modes.
     */
    private List<CommonVo.ECAdd> ecAddList = new ArrayList<>();
    private SparseArray<Integer> pendingAnswers = new SparseArray<>();
    private Set<Integer> pendingIds = new HashSet<>();

    /**
     * Course-mode answers tagged with the course attempt number, uploaded in one batch by
     * saveOnExit. banksRecordList only collects answers from non-VIP users in TYPE_NORMAL for
     * positions below 100.
     */
    private List<CommonVo.KcRecord> kcRecordList = new ArrayList<>();
    private List<CommonVo.BanksRecordAll> banksRecordList = new ArrayList<>();


    /**
     * Cached thread pool for Room writes (answer records and the saved progress index), so
     * database work stays off the main thread.
     */
    private ExecutorService executor;
    private CountDownHelper countdownTimer;
    /**
     * Once false, exam mode stops showing the too-many-wrong dialog. It goes false when the user
     * picks continue in either exam dialog, and the retake button sets it back to true.
     */
    private boolean canContinueExam = true;
    /**
     * Set at the end of saveOnExit so the flush runs only once, although both onPause and
     * onDestroy call it.
     */
    private boolean destroyed = false;
    private boolean isExamMode = false;
    /**
     * Set only by onTick. submitExam subtracts it from the full duration to get the time used.
     */
    private long remainingMillis;
    /**
     * Exam length in minutes: 30 for the motor car type, 45 for every other type.
     */
    private long examMinutes;

    /**
     * Adapter position of the question on screen. It is also the restore point for refreshUi's
     * setCurrentItem and the value saved as progress.
     */
    private int currentIndex = 0;
    /**
     * Last free-question count shown, so updateFreeCount only redraws pages when the count
     * actually changes.
     */
    private int lastFreeCount;
    private String questionIds = "";
    /**
     * Total question count the server reported for the paged scope. refreshUi clamps currentIndex
     * against it once it is above 0.
     */
    private int totalCount = 0;
    /**
     * Raw JSON of the exam question set. submitExam forwards it to the result screen and only
     * opens that screen when it is present.
     */
    private String emaxDataString;

    /**
     * Task ids for the base activity's request mechanism. doInBackground and onSuccess branch on
     * D, F and G, and onFailure swallows failures of A.
     */
    private final int typeLevelA = 18;
    private final int typeLevelB = 78;
    private final int typeLevelC = 88;
    private final int typeLevelD = 68;
    private final int typeLevelE = 108;
    private final int typeLevelF = 118;
    private final int typeLevelG = 128;
    private final int typeLevelH = 138;
    /**
     * Questions per server page. Position p lives on page p / 30 + 1, so position 65 is on page 3
     * and position 29 is on page 1.
     */
    private final int pageSize = 30;

    /**
     * Holds the page number last requested for a placeholder in onPageSelectedAt.
     */
    private int pageSizeStep = 3;
    /**
     * Question ids from queryEcInfo entries of type 0.
     */
    private HashSet<Integer> skipSet = new HashSet<>();
    /**
     * Ids of collected questions. Only the presence of a key counts; stored values are always
     * true. The collect button and loadEcInfo keep it current.
     */
    private HashMap<Integer, Boolean> collectMap = new HashMap<>();
    /**
     * Course collection flags keyed by question id as a string, filled by loadCourseInfo and
     * handed to the adapter.
     */
    private HashMap<String, Boolean> collectKcMap = new HashMap<>();
    /**
     * Scope as launched, restored when leaving the must-learn filter.
     */
    private String[] originalClassifyIds;
    /**
     * Each filter mode remembers its own position, so toggling back returns to where the user left
     * that mode.
     */
    private int savedNormalIndex = 0;
    private int savedMustIndex = 0;
    private ViewAnswerRightAnim answerRightAnim;
    /**
     * Set when a correct answer removes the question from the error list. The next auto-advance
     * after right-answer feedback is then skipped once and the flag cleared.
     */
    private boolean suppressNextAdvance = false;
    /**
     * From the skillResult extra. In review mode it takes the question list and wrong picks from
     * ApiClient instead of the database or intent.
     */
    private boolean isSkillResult = false;
    /**
     * Question from the most recently selected page; the collect button acts on it.
     */
    private BeanLearn currentLearn;
    private TopicNumAdapter skillGridAdapter;
    private List<KCVideoList.CourseVideoListDTO> kcVideoList = new ArrayList<>();
    /**
     * Label passed to every pay dialog and free-limit prompt. initHeaderView rewrites it from
     * classifyId.
     */
    private String freeTipText = "技巧练题页面";

    /**
     * Loads the avatar path stored in MMKV with Glide, using the default avatar on error. It also
     * builds the clear-record prompt, whose tappable span opens the reset confirmation.
     */
    private void initHeaderView() {
        Glide.with(this).load(MmkvProvider.getMmkv().decodeString("key_sp_facepath")).apply(new RequestOptions().error(R.mipmap.ic_default_avatar)).into(headerImage);
        // A classifyId of -1 picks the alternate label. The same -1 check makes checkFreeOrExplain
        // and the skill button go straight to the pay dialog.
        freeTipText = classifyId == -1 ? "41新规" : "技巧练题页面";
        // A from extra of 1 shows the tip dialog on entry.
        if (getIntent().getIntExtra("from", 0) == 1) {
            new SkillTipDialog(this).show();
        }

        AppLog.onEventV3("lean_expose");

        SpannableWrap.setText("如果你需要重新练习，你可以")
                .textColor(Color.parseColor("#666666"))
                .append("清空做题记录")
                .onclick(v -> onClearRecordClick(v), true)
                .textColor(Color.parseColor("#EE5D30"))
                .into(clearProgressText);
    }

    /**
     * Connects the pager adapter's callbacks back into this activity. Stable ids let RecyclerView
     * keep item views across notifyDataSetChanged. The page callback registered here is
     * unregistered in saveOnExit.
     */
    private void initAnswerAdapter() {
        learnAdapter = new LearnAdapterB(mContext, learnType, classifyId);
        learnAdapter.setHasStableIds(true);
        learnAdapter.setAnswerSelectedListener((learn, selected, y, position) ->
                onAnswerSelected(learn, selected, y, position));
        learnAdapter.setSkillListener(new LearnAdapterB.SkillListener() {
            @Override
            public void onClick() {
                // The skill button counts as a click action, so a user who has run out of free
                // questions sees the pay dialog every time, not just once.
                checkFreeOrExplain(true, true);
            }
        });
        learnAdapter.setErrorReportListener((uniqId, kind) -> onCorrectionClick(uniqId, kind));
        viewPager.setAdapter(learnAdapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    private void showAdBanner(int type) {
    }

    /**
     * Reads the pager position when the Runnable runs, not when it is posted. A swipe made during
     * the delay is therefore advanced from the new page.
     */
    private void autoNextDelayed(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentIndex = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentIndex + 1);
            }
        }, delay);
    }

    /**
     * Runs on the executor. Each LearnRecord stores the question id, page position, correctness,
     * picked option, classifyId, the combined classify key and whether exam mode is on. The
     * typeLevelD task later reads these back by the combined key.
     */
    private void saveAnswerRecord(BeanLearn learn, int position, boolean isRight, int selectedIndex) {
        Logger.debug(logTag, "当前线程name:" + Thread.currentThread().getName());
        RoomCommon.saveQuestionCount(new LearnRecord(learn.getId(), position, isRight, selectedIndex, classifyId, VipLoginHelper.concatFirstTwo(classifyIds), isExamMode));
    }

    /**
     * Deletes every record under the combined classify key. resetPractice runs this on a plain new
     * Thread.
     */
    private void clearAnswerRecords() {
        Logger.debug(logTag, "清除classifyId:" + VipLoginHelper.concatFirstTwo(classifyIds) + "的做题记录");
        RoomCommon.getLearnRecordDao().deleteByClassify(VipLoginHelper.concatFirstTwo(classifyIds));
    }

    /**
     * Course mode: stores the index returned by queryQuestionCount, then loads the course
     * questions. That callback offers a restart or the course dialog when the index is above 0.
     */
    private void onRemoteIndexLoaded(int index) {
        currentIndex = index;
        loadSkillRecords(classifyIds);
    }

    /**
     * Custom mode resumes at the stored index by loading the page that holds it; index 65 loads
     * page 3.
     */
    private void onCustomIndexLoaded(int index) {
        currentIndex = index;
        newLoadBeans(index / pageSize + 1, classifyIds);
    }

    /**
     * Hides the swipe guide and saves the MMKV flag that initViewPagerAndSheet checks, so the
     * guide is not shown again.
     */
    private void onSkillGuideClick(View view) {
        Tracker.onClick(view);
        gifLayout.setVisibility(View.GONE);
        MmkvProvider.getMmkv().encode("key_mmkv_static_show_skill_left_right", true);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only clears after confirmation; resetPractice wipes both the stored records and the
     * in-memory maps.
     */
    private void onClearRecordClick(View view) {
        Tracker.onClick(view);
        new ConfirmDialog(mContext, "确定清空做题记录吗", () -> resetPractice()).show();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Adapter callback entry point; position is the adapter position of the answered page.
     */
    private void onAnswerSelected(BeanLearn learn, int selectedIndex, float y, int position) {
        onAnswerClick(learn, selectedIndex, y, position);
    }

    /**
     * Blocks correction when there is no user id or the id has the temp_ prefix. The explanation
     * sent comes from the question at currentIndex, not from uniqId. Any exception while reading
     * it, such as an index past the list, falls back to an empty explanation.
     */
    private void onCorrectionClick(String uniqId, int position) {
        String vipId = DevSettings.getUserId();
        if (TextUtils.isEmpty(vipId) || vipId.startsWith("temp_")) {
            ToastUtils2.showText("请先登录");
            return;
        }

        try {
            CorrectionActivity.startWithExplanation(LearnActivityB.this, learnList.get(currentIndex).getExplanation(), uniqId, position);
        } catch (Exception e) {
            CorrectionActivity.startWithExplanation(LearnActivityB.this, "", uniqId, position);
        }
    }

    /**
     * Font-size change hook from the settings dialog; a full rebind redraws every page at the new
     * size.
     */
    private void refreshAdapter() {
        learnAdapter.notifyDataSetChanged();
    }

    /**
     * Theme change hook; applyTheme already refreshes both adapters.
     */
    private void applyThemeAndRefresh() {
        applyTheme();
    }

    /**
     * Saves the combined classify key with currentIndex so a later visit can resume. It runs on
     * the executor from saveOnExit.
     */
    private void saveClassifyRecords() {
        Logger.debug(logTag, "当前线程name:" + Thread.currentThread().getName());
        RoomCommon.saveLearnRecord(new LearnIndex(VipLoginHelper.concatFirstTwo(classifyIds), currentIndex));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start the screen. carTypeId is stored
     * under the classify_id extra that onCreate reads into classifyId. normal_type is not set
     * here, so learnMode starts at 0 unless the type is TYPE_NORMAL.
     */
    public static void start2(Context context, EnumLearnType cls, String[] mIds, int carTypeId, int progress, int txType) {
        Intent intent = new Intent(context, LearnActivityB.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", cls);
        intent.putExtra("classify_ids", mIds);
        intent.putExtra("classify_id", carTypeId);
        intent.putExtra("indexProgress", progress);
        intent.putExtra("txType", txType);
        context.startActivity(intent);
    }

    /**
     * Called for every page change. Positions past the list end are ignored, which can happen
     * while a list is being replaced.
     */
    @SuppressLint("SetTextI18n")
    private void onPageSelectedAt(int position) {
        if (learnList.size() <= position) {
            return;
        }
        currentIndex = position;
        BeanLearn beanLearn = learnList.get(position);
        currentLearn = learnList.get(position);
        if (beanLearn.getId() <= 0) {
            // placeholder item: load the page that contains it
            int pageIndex = position / pageSize + 1;
            pageSizeStep = pageIndex;
            // Returning early skips the progress, grid and collect updates; newFillRecords ends in
            // refreshUi, which applies them once the page arrives. Swiping to position 61, for
            // instance, requests page 61 / 30 + 1 = 3.
            newLoadBeans(pageIndex, classifyIds);
            return;
        }

        // The list already holds one placeholder per server question, so the denominator is the
        // full total, not just the loaded pages.
        tvProgress.setText((position + 1) + "/" + learnList.size());
        gridView.smoothScrollToPosition(position);
        gridView.setSelection(position);
        skillGridAdapter.setSelectedPosition(position);
        skillGridAdapter.notifyDataSetChanged();

        // The collect star follows collectMap membership for the question now on screen.
        if (collectMap != null && collectMap.get(beanLearn.getId()) != null) {
            collectButton.setCollect(true);
        } else {
            collectButton.setCollect(false);
        }
    }

    /**
     * Only onPageSelected does work; the other overrides just call through.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            LearnActivityB.this.onPageSelectedAt(position);
            super.onPageSelected(position);
        }
    };

    /**
     * Decides whether to open the explanation popup, spend a free question, or show the pay
     * dialog. clickAction true comes from the skill button and shows the pay dialog every time.
     * The wrong-answer path passes false, false: the pay dialog then appears once per install
     * through an MMKV flag, and only the free-quota branch opens the explanation at all.
     */
    private void checkFreeOrExplain(boolean clickAction, boolean explainRequested) {
        if (learnList == null || learnList.size() <= 0) {
            return;
        }
        BeanLearn beanLearn = learnList.get(currentIndex);
        // Gate for users who are not VIP, outside experience mode, and on a question not yet
        // unlocked for free. Everyone else falls through to the unrestricted popup at the end.
        if (!(learnType == EnumLearnType.TYPE_EXPERIENCE) && !VipLoginHelper.hasAnyVip() && !LearnPreferences.isInFreeQuestionIds(beanLearn.getId())) {
            // Course modes show the explanation with mode 1 without spending the free quota, but
            // only when explicitly requested.
            if (learnType == EnumLearnType.TYPE_COURSE || learnType == EnumLearnType.TYPE_COURSE_ERROR || learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
                if (TextUtils.isEmpty(beanLearn.getExplanation())) {
                    return;
                }
                if (explainRequested) {
                    ExplanationPlayActivity.showExplanationPopup(LearnActivityB.this, beanLearn, 1);
                }
                return;
            }

            if (TextUtils.isEmpty(beanLearn.getExplanation())) {
                return;
            }

            // An exhausted quota, or a classifyId of -1, ends in the pay dialog and a VIP-source
            // report instead of an explanation.
            if (LearnPreferences.getLaveFreeCount() <= 0 || classifyId == -1) {
                if (clickAction) {
                    VipLoginHelper.showPayDialog(this, "", freeTipText, 1);
                } else  {
                    if (!MmkvProvider.getMmkv().decodeBool("mmkv_skill_is_show_pay_dialog"))  {
                        VipLoginHelper.showPayDialog(this, "", freeTipText, 1);
                        MmkvProvider.getMmkv().encode("mmkv_skill_is_show_pay_dialog", true);
                    }
                }
                VipLoginHelper.reportVipSource("技巧练题页面");
                return;
            }

            // Spends the quota even on the wrong-answer auto path. The page is only redrawn when
            // addFreeQuestionIds returns true.
            ExplanationPlayActivity.showExplanationPopup(LearnActivityB.this, beanLearn, 0);
            if (LearnPreferences.addFreeQuestionIds(beanLearn.getId())) {
                learnAdapter.notifyItemChanged(viewPager.getCurrentItem());
            }
            return;
        }

        // VIP users, experience mode and already-unlocked questions reach here. An explanation
        // opens only when the caller asked for one.
        if (TextUtils.isEmpty(beanLearn.getExplanation())) {
            return;
        }
        if (explainRequested) {
            ExplanationPlayActivity.showExplanationPopup(LearnActivityB.this, beanLearn, 1);
        }
    }

    /**
     * Pushes every shared piece of state (list, answer maps, collect maps) into both adapters and
     * the progress views. Every load callback and reset ends here.
     */
    @SuppressLint("SetTextI18n")
    private void refreshUi() {
        // Keeps the position inside the server total: with totalCount 30 and currentIndex 35 the
        // index becomes 29. A totalCount of 0 (not yet known) skips the clamp.
        if (totalCount > 0 && currentIndex + 1 > totalCount) {
            currentIndex = totalCount - 1;
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }

        // Max is the list size, and updateProgressCounts sets progress to the answered count, so a
        // full bar means every question has been answered.
        progressBar.setMax(learnList.size());
        learnAdapter.setDatas(learnList);
        learnAdapter.setAnswerStates(rightAnswers, wrongAnswers);
        learnAdapter.setCollectedStates(collectMap);
        learnAdapter.setCollectedNewStates(collectKcMap);
        learnAdapter.notifyDataSetChanged();

        tvProgress.setText("" + (currentIndex + 1) + "/" + learnList.size());
        updateProgressCounts();

        // Long lists, 42 items or more, get a grid as tall as the screen minus 168dp, so the sheet
        // does not grow past the toolbar area.
        if (learnList.size() >= 42) {
            gridView.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - AppInfo.dp2px(168);
        }

        gridView.smoothScrollToPosition(currentIndex);
        gridView.setSelection(currentIndex);
        // Jumps without animation. This also fires onPageSelected when the item changes, which can
        // request a placeholder's page.
        viewPager.setCurrentItem(currentIndex, false);

        // Normal and custom modes fill the grid from the bank id list, which covers the whole
        // scope including pages not yet fetched. Other modes use the loaded questions.
        if (learnType == EnumLearnType.TYPE_NORMAL || learnType == EnumLearnType.TYPE_CUSTOM) {
            skillGridAdapter.setQuestionBankIds(bankIdList);
        } else {
            skillGridAdapter.setBeans(learnList);
        }

        skillGridAdapter.setSelectedPosition(currentIndex);
        skillGridAdapter.setAnswerStates(rightAnswers, wrongAnswers);
        skillGridAdapter.notifyDataSetChanged();
        BrowserHelper.dismiss(this);
    }

    /**
     * Chooses colors by LearnPreferences.getLearnTheme: 1 and 2 select the two alternate palettes,
     * any other value the white one. Toolbar controls are dimmed to alpha 0.7, 0.5 or 1.0 to
     * match.
     */
    private void applyTheme() {
        int backgroundColor;
        int dividerColor;
        int listBackground;
        int secondaryText;
        Drawable progressDrawable;
        int bottomMenuIcon = R.mipmap.ic_bottom_menu;
        float alpha;

        int theme = LearnPreferences.getLearnTheme();
        if (theme == 1) {
            StatusBarUtils.setColor(LearnActivityB.this, ContextCompat.getColor(this, R.color.color_eye));
            backgroundColor = getResources().getColor(R.color.color_eye);
            dividerColor = getResources().getColor(R.color.color_eye);
            listBackground = getResources().getColor(R.color.color_eye);
            secondaryText = getResources().getColor(R.color.normal_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill);
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_eye));
            micButton.setBackgroundResource(R.drawable.btn_r64);
            alpha = 0.7F;
        } else if (theme == 2) {
            StatusBarUtils.setColor(LearnActivityB.this, ContextCompat.getColor(this, R.color.color_night));
            backgroundColor = getResources().getColor(R.color.color_night);
            dividerColor = getResources().getColor(R.color.color_night_2);
            listBackground = getResources().getColor(R.color.color_night_2);
            secondaryText = getResources().getColor(R.color.night_text_secondary_b);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill_night);
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_night));
            micButton.setBackgroundResource(R.drawable.btn_r64_night);
            bottomMenuIcon = R.mipmap.ic_bottom_menu_light;
            alpha = 0.5F;
        } else {
            StatusBarUtils.setColor(LearnActivityB.this, ContextCompat.getColor(this, R.color.white));
            backgroundColor = getResources().getColor(R.color.white);
            dividerColor = getResources().getColor(R.color.white);
            listBackground = getResources().getColor(R.color.normal_bottom_list);
            secondaryText = getResources().getColor(R.color.normal_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill);
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.white));
            micButton.setBackgroundResource(R.drawable.btn_r64);
            alpha = 1.0F;
        }

        // Applied the same way for every theme, using the values the branch picked.
        viewPager.setBackgroundColor(backgroundColor);
        btnBack.setImageResource(R.mipmap.icon_back_grey);
        tvTime.setAlpha(alpha);
        btnSetting.setAlpha(alpha);
        btnMode.setAlpha(alpha);
        btnLearn.setAlpha(alpha);
        progressBar.setProgressDrawable(progressDrawable);
        gridView.setBackgroundColor(listBackground);
        bottomBarBg.setBackgroundColor(dividerColor);
        bottomBtnExam.setTextColor(secondaryText);
        tvRight.setTextColor(secondaryText);
        tvErr.setTextColor(secondaryText);
        tvProgress.setTextColor(secondaryText);
        bottomBtnLeft.setTextColor(secondaryText);
        bottomBtnRight.setTextColor(secondaryText);
        bottomBtnColl.setTextColor(secondaryText);
        tvRight.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_skill_right, 0, 0, 0);
        tvErr.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_skill_wrong, 0, 0, 0);
        tvProgress.setCompoundDrawablesWithIntrinsicBounds(0, bottomMenuIcon, 0, 0);
        micText.setTextColor(secondaryText);
        tvCount1.setTextColor(secondaryText);
        tvCount2.setTextColor(secondaryText);
        btnMode.setTextColor(secondaryText);
        btnSetting.setTextColor(secondaryText);

        // initView calls applyTheme from the base onCreate, before initViewPagerAndSheet and
        // initAnswerAdapter create these adapters, so both may still be null.
        if (skillGridAdapter != null) {
            skillGridAdapter.reloadTheme();
        }

        if (learnAdapter != null) {
            learnAdapter.refreshTheme();
        }
    }

    /**
     * Runs from both onPause and onDestroy but acts only while the activity is finishing, and only
     * once because of the destroyed flag. A pause without finishing flushes nothing.
     */
    private void saveOnExit() {
        if (destroyed) {
            return;
        }
        if (isFinishing()) {
            // Course mode uploads the collected course answers in a single batch.
            if (learnType == EnumLearnType.TYPE_COURSE) {
                if (classifyIds.length > 0) {
                    if (kcRecordList.size() > 0) {
                        ApiClient.getInstance().uploadExercises(kcRecordList);
                    }
                }
            }
            saveErrorsOnExit();


            // Progress is saved only for paged or course modes that have a classify key and a
            // loaded question on screen. A placeholder id of 0 or less skips the save, so an
            // unloaded page is never stored as the resume point.
            if ((learnType == EnumLearnType.TYPE_NORMAL || learnType == EnumLearnType.TYPE_CUSTOM || learnType == EnumLearnType.TYPE_COURSE)
                    && !TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))
                    && learnList != null
                    && learnList.size() > 0
                    && learnList.get(currentIndex).getId() > 0
                    && currentIndex >= 0) {
                executor.execute(() -> saveClassifyRecords());
            }

            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            // Unregistered here so no page callback reaches onPageSelectedAt after teardown.
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            destroyed = true;
        }
    }

    /**
     * Wrong answers of this visit; onSkillResultExit hands both to SkillResultActivity through the
     * ApiClient singleton.
     */
    private List<BeanLearn> wrongBeans = new ArrayList<>();
    private SparseArray<Integer> wrongAnswerMap = new SparseArray<>();
    /**
     * Answers given this visit, passed to the result screen as learnCount.
     */
    private int practiceCount = 0;

    private RelativeLayout rankLayout;
    private int rankLevel;
    private String rankName;

    /**
     * One full 360-degree Y-axis turn of the rank badge over 1000 ms, played when a new rank tier
     * is reached.
     */
    private void rotateRankAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(rankLayout, "rotationY", 0.0f, 360.0f));
        animatorSet.setDuration(1000L).start();
    }

    /**
     * Keeps a per-bank answer count in MMKV as JSON and logs count-correctness into practiceJson.
     * The first answer for a bank stores 1. Later answers parse the map, add 1 to the stored count
     * (0 when missing) and write it back.
     */
    private void recordBankTimes(int bankId, int answerTrue) {
        BankTimesVo scores;
        HashMap<Integer, Integer> scoresMap;
        int totalScore = 1;
        String scoresJson = MmkvProvider.getMmkv().decodeString("mmkv_banks_times");
        if (!TextUtils.isEmpty(scoresJson)) {
            scores = JsonUtils.fromJson2(scoresJson, BankTimesVo.class);
            totalScore = scores.getHashMap().get(bankId) != null ? scores.getHashMap().get(bankId) : 0;
            totalScore += 1;
            scores.getHashMap().put(bankId, totalScore);
        } else {
            scoresMap = new HashMap<>();
            scoresMap.put(bankId, 1);
            scores = new BankTimesVo(scoresMap);
        }

        MmkvProvider.getMmkv().encode("mmkv_banks_times", JsonUtils.toJson2(scores));
        try {
            // Entries look like count-correct: the third answer to bank 42, answered correctly,
            // stores "3-1" under key "42".
            practiceJson.put(String.valueOf(bankId), totalScore + "-" + answerTrue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Highest level already shown; 0 until the first updateRankLevel call. The first call
     * therefore adopts the current level without any sound.
     */
    private int maxLevel = 0;

    /**
     * Shows a stored, locally grown crowd counter and then refreshes the rank. With init true,
     * which is used after each answer, the counter grows by a random 100 to 249. With false, as on
     * screen load, it only displays.
     */
    private void updatePeopleCount(boolean init) {
        if (tvCount == null) {
            return;
        }
        int addCount = 0;
        if (init) {
            addCount = new Random().nextInt(150) + 100;
        }

        int totalCount = MmkvProvider.getMmkv().decodeInt("mmkv_skill_count_people", 0);
        MmkvProvider.getMmkv().encode("mmkv_skill_count_people", totalCount + addCount);
        // The old total is shown first and NumberAnimator counts from it by addCount over 1000 ms.
        // The new total is saved before the animation starts.
        tvCount.setText("" + totalCount);
        NumberAnimator.animate(tvCount, totalCount, addCount, 1000);
        updateRankLevel();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateRankLevel() {
        int rightCount = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count_right", 0);
        int max = 40;
        int level;
        if (rightCount >= 900) {
            level = 31;
        } else if (rightCount >= 860) {
            level = 30;
        } else if (rightCount >= 820) {
            level = 29;
        } else if (rightCount >= 780) {
            level = 28;
        } else if (rightCount >= 740) {
            level = 27;
        } else if (rightCount >= 700) {
            level = 26;
        } else if (rightCount >= 660) {
            level = 25;
        } else if (rightCount >= 620) {
            level = 24;
        } else if (rightCount >= 580) {
            level = 23;
        } else if (rightCount >= 540) {
            level = 22;
        } else if (rightCount >= 500) {
            level = 21;
        } else if (rightCount >= 460) {
            level = 20;
        } else if (rightCount >= 420) {
            level = 19;
        } else if (rightCount >= 380) {
            level = 18;
        } else if (rightCount >= 340) {
            level = 17;
        } else if (rightCount >= 300) {
            level = 16;
        } else if (rightCount >= 280) {
            level = 15;
        } else if (rightCount >= 260) {
            level = 14;
        } else if (rightCount >= 240) {
            level = 13;
        } else if (rightCount >= 220) {
            level = 12;
        } else if (rightCount >= 200) {
            level = 11;
        } else if (rightCount >= 180) {
            level = 10;
        } else if (rightCount >= 160) {
            level = 9;
        } else if (rightCount >= 140) {
            level = 8;
        } else if (rightCount >= 120) {
            level = 7;
        } else if (rightCount >= 100) {
            level = 6;
        } else if (rightCount >= 80) {
            level = 5;
        } else if (rightCount >= 60) {
            level = 4;
        } else if (rightCount >= 40) {
            level = 3;
        } else if (rightCount >= 20) {
            level = 2;
        } else {
            level = 1;
        }

        // On the first call maxLevel adopts the level, so no sound plays on screen open.
        if (maxLevel == 0) {
            maxLevel = level;
        }
        int progress;
        switch (level) {
            case 1:
            case 2:
            case 3:
                // Progress inside the current level: 175 correct answers fall in level 9, giving
                // (175 - 160) % 20 = 15 of a 20-step level.
                progress = rightCount % 20;

                headerImage.setBorderColor(getResources().getColor(R.color.ang_color_base));
                tvTag.setBackground(getResources().getDrawable(R.drawable.bg_tag_blue));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue));
                tvTag.setText("童生");
                max = 20;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                progress = (rightCount - 60) % 20;

                headerImage.setBorderColor(getResources().getColor(R.color.color_00BCEB));
                tvTag.setBackground(getResources().getDrawable(R.drawable.bg_tag_blue_l));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue_l));
                tvTag.setText("秀才");
                max = 20;
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                progress = (rightCount - 160) % 20;

                headerImage.setBorderColor(getResources().getColor(R.color.color_06B984));
                tvTag.setBackground(getResources().getDrawable(R.drawable.bg_tag_green));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green));
                tvTag.setText("举人");
                max = 20;
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                progress = (rightCount - 300) % 40;

                headerImage.setBorderColor(getResources().getColor(R.color.color_83C122));
                tvTag.setBackground(getResources().getDrawable(R.drawable.bg_tag_green_l));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green_l));
                tvTag.setText("进士");
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                progress = (rightCount - 500) % 40;

                headerImage.setBorderColor(getResources().getColor(R.color.color_F6830D));
                tvTag.setBackground(getResources().getDrawable(R.drawable.bg_tag_orange));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_orange));
                tvTag.setText("探花");
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                progress = (rightCount - 700) % 40;

                headerImage.setBorderColor(getResources().getColor(R.color.color_FF3D7C));
                tvTag.setBackground(getResources().getDrawable(R.drawable.bg_tag_pink));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_pink));
                tvTag.setText("榜眼");
                break;
            case 31:
                progress = (rightCount - 900) % 40;

                headerImage.setBorderColor(getResources().getColor(R.color.color_F3131E));
                tvTag.setBackground(getResources().getDrawable(R.drawable.bg_tag_red));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_red));
                tvTag.setText("状元");
                break;
            default:
                progress = 0;
                break;
        }

        // Maps in-level progress onto 0..100 with a faster first half. For a 20-step level, 15
        // gives (15 - 10) * 4 + 60 = 80. For a 40-step level, 30 gives (30 - 20) * 2 + 60 = 80.
        int finalProgress;
        if (max == 20) {
            if (progress <= 10) {
                finalProgress = progress * 6;
            } else {
                finalProgress = (progress - 10) * 4;
                finalProgress += 60;
            }
        } else { // max == 40
            if (progress <= 20) {
                finalProgress = progress * 3;
            } else {
                finalProgress = (progress - 20) * 2;
                finalProgress += 60;
            }
        }
        rankProgress.setProgress(finalProgress);

        // Level 31 shows a full bar and is displayed and stored as 30.
        if (level > 30) {
            rankProgress.setProgress(100);
            level = 30;
        }
        rankName = tvTag.getText().toString();
        rankLevel = level;
        rankText.setText("Lv" + level);
        Log.e("nan", "---" + progress + "----" + max);
        // Level-ups at 4, 9, 16, 21, 26 and 30, the first level of each tier band, play the rank
        // sound with the badge spin. Other level-ups play the grade sound.
        if (level > maxLevel) {
            if (level == 4 || level == 9 || level == 16 || level == 21 || level == 26 || level == 30) {
                SoundPlayer.playSound(R.raw.rank);
                rotateRankAnim();
            } else {
                SoundPlayer.playSound(R.raw.grade);
            }
        }
        maxLevel = level;
    }

    /**
     * Left button wipes progress and restarts; the right button only closes the dialog.
     */
    private void showRestartDialog() {
        final CommandDialog dialog = new CommandDialog(LearnActivityB.this, "", "重新开始", "继续练题");
        dialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
                resetPractice();
            }

            @Override
            public void onRight() {

            }
        });
        dialog.show();
    }

    /**
     * Reached at the end of the list. Course mode shows the course dialog, course error and
     * collect modes only toast, and other modes offer a restart or a jump to the error and
     * collection screen.
     */
    private void onLastQuestion() {
        if (learnType == EnumLearnType.TYPE_COURSE) {
            showCourseDialog();
            return;
        }

        if (learnType == EnumLearnType.TYPE_COURSE_ERROR || learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
            ToastUtils.showShort("当前已是最后一题");
            return;
        }

        EndQuestionDialog dialog = new EndQuestionDialog(LearnActivityB.this);
        dialog.setCallback(new DialogCallback() {

            @Override
            public void onConfirm(String title) {
                resetPractice();
            }

            @Override
            public void cancel() {
                //查看错题
                startActivity(new Intent(LearnActivityB.this, ErrAndColActivity.class));
            }

        });
        dialog.show();
    }

    /**
     * Set by showCourseDialog; read by its button handlers when they are clicked. kcReturnState is
     * only ever set to 1, never back to 0, in this class.
     */
    int kcVipState = 0;
    int kcReturnState = 0;

    /**
     * Marks the course's first classify id as done in MMKV, then offers next steps. For a course
     * VIP the left button returns to the list by finishing and the right button plays the next
     * video. For everyone else the left button only dismisses and the right button opens the
     * course purchase screen.
     */
    private void showCourseDialog() {
        kcVideoList = (List<KCVideoList.CourseVideoListDTO>) getIntent().getSerializableExtra("kcVideoList");
        if (classifyIds.length > 0) {
            MmkvProvider.getMmkv().encode("kclt" + classifyIds[0], true);
        }
        String message;
        if (MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP")) {
            kcVipState = 0;
            message = "";
        } else {
            kcReturnState = 1;
            kcVipState = 1;
            message = "开通课程观看全部视频";
        }
        String leftText = kcReturnState == 0 ? "返回列表" : "继续学习";
        String rightText = kcVipState != 0 ? "开通课程" : "继续学习";
        final CommandDialog dialog = new CommandDialog(LearnActivityB.this, message, leftText, rightText);
        dialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
                if (kcReturnState == 0) {
                    finish();
                }
            }

            @Override
            public void onRight() {
                if (kcVipState == 1) {
                    startActivity(new Intent(LearnActivityB.this, OpenVipKcActivity.class));
                } else {
                    // The next video is looked up from the intent's kcVideoList. With none left a
                    // completion toast shows. Every right-button path then finishes this screen.
                    KCVideoList.CourseVideoListDTO.DetailsDTO nextVideoDetail = VipLoginHelper.getNextVideoDetail(classifyIds, kcVideoList);
                    if (nextVideoDetail != null) {
                        startActivity(new Intent(LearnActivityB.this, KcVideoPlayActivity.class)
                                .putExtra("videoUrl", nextVideoDetail.getUrl())
                                .putExtra("videoTitle", nextVideoDetail.getSubTitle())
                                .putExtra("courseId", nextVideoDetail.getId())
                                .putExtra("kcVideoList", (Serializable) kcVideoList));
                    } else {
                        ToastUtils.showShort("恭喜你完成全部课程");
                    }

                }
                finish();
            }
        });
        dialog.show();

    }

    /**
     * Expands from hidden or collapsed and collapses from any other state. The dimming view is
     * shown or hidden to match.
     */
    private void toggleBottomSheet() {
        int state = bottomSheet.getState();
        if (state == BottomSheetBehavior.STATE_HIDDEN || state == BottomSheetBehavior.STATE_COLLAPSED) {
            blackView.setVisibility(View.VISIBLE);
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            blackView.setVisibility(View.GONE);
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Saves the position of the mode being left and restores the other mode's position. Clearing
     * learnList makes newLoadBeans rebuild placeholders for the new total: a restored index of 65
     * reloads page 3 of the new scope.
     */
    private void toggleOnlyNecessary() {
        if (learnMode == 500) {
            savedMustIndex = currentIndex;
            learnMode = 1000;
            classifyIds = originalClassifyIds;
            learnList.clear();
            currentIndex = savedNormalIndex;
        } else if (learnMode == 1000) {
            savedNormalIndex = currentIndex;
            learnMode = 500;
            classifyIds = LearnUtil.getMustLearnIds();
            learnList.clear();
            currentIndex = savedMustIndex;
        }
        // The bank ids are refetched too, because the grid in normal mode is built from them.
        newLoadBeans(currentIndex / pageSize + 1, classifyIds);
        loadBankIds(classifyIds);
        updateSubmitButton();
    }

    /**
     * Keeps only questions whose id is in wrongAnswers. The error review after an exam therefore
     * lists just the missed questions from the exam JSON.
     */
    private void fillRecordsFromList(List<LearnDto.RecordsDTO> emaxData) {
        learnList.clear();
        if (emaxData != null && emaxData.size() > 0) {
            Logger.debug(logTag, "当前填充数据的:list.size():" + emaxData.size());
            for (int i = 0; i < emaxData.size(); i++) {
                LearnDto.RecordsDTO recordsBeanX = emaxData.get(i);
                if (recordsBeanX == null) {
                    continue;
                }
                // Ids can arrive with a ".0" suffix, so "1234.0" becomes 1234 before parsing.
                if (wrongAnswers.get(Integer.parseInt(recordsBeanX.getJkbdId().replace(".0", ""))) != null) {
                    BeanLearn beanLearn = buildBeanLearn(recordsBeanX);
                    learnList.add(beanLearn);
                }

            }
        }

        refreshUi();
    }

    /**
     * Only when the detailpage A/B value is 1: hands the visit's wrong questions and picks to
     * SkillResultActivity through ApiClient and finishes any open ReadyLearnActivity.
     */
    private void onSkillResultExit() {

        if (AbTestUtils.getValue("detailpage", 0).intValue() == 1) {
            ApiClient.getInstance().setLearnBeans(wrongBeans);
            ApiClient.getInstance().setIdMap(wrongAnswerMap);
            startActivity(new Intent(LearnActivityB.this, SkillResultActivity.class)
                    .putExtra("learnCount", practiceCount));
            ActivityRegistry.getInstance().finishActivitiesOf(ReadyLearnActivity.class);
        }
    }

    /**
     * Replaces the list with the given records in order, skipping null entries. Non-paged modes,
     * where the whole set arrives at once, use it.
     */
    private void fillRecords(List<LearnDto.RecordsDTO> mEmaxData) {
        learnList.clear();
        if (mEmaxData != null && mEmaxData.size() > 0) {
            Logger.debug(logTag, "当前填充数据的:list.size():" + mEmaxData.size());

            for (int i = 0; i < mEmaxData.size(); i++) {
                LearnDto.RecordsDTO recordsBeanX = mEmaxData.get(i);
                if (recordsBeanX == null) {
                    continue;
                }
                BeanLearn beanLearn = buildBeanLearn(recordsBeanX);
                learnList.add(beanLearn);
            }

        }

        refreshUi();
    }

    /**
     * Error and course modes skip the batch because their wrong answers are reported elsewhere or
     * already belong to the error list.
     */
    private void saveErrorsOnExit() {
        if (learnType != EnumLearnType.TYPE_ERROR && learnType != EnumLearnType.TYPE_COURSE_ERROR && learnType != EnumLearnType.TYPE_COURSE && learnType != EnumLearnType.TYPE_COURSE_COLLECT) {
            if (ecAddList != null && ecAddList.size() > 0) {
                ApiClient.getInstance().submitEcAdds(ecAddList);
            }
        }
    }

    /**
     * Writes one server page into its placeholder slots; it requires learnList to already hold
     * total entries, which newLoadBeans ensures for a fresh list. On page 3 of size 30, record 5
     * lands at (3 - 1) * 30 + 5 = 65. A slot at or past total ends the method before refreshUi.
     */
    private void newFillRecords(LearnDto mEmaxData) {
        int total = mEmaxData.getTotal();
        int current = mEmaxData.getCurrent();
        int size = mEmaxData.getSize();
        List<LearnDto.RecordsDTO> records = mEmaxData.getRecords();
        if (records != null && records.size() > 0) {
            Logger.debug(logTag, "当前填充数据的:list.size():" + records.size());

            for (int i = 0; i < records.size(); i++) {
                LearnDto.RecordsDTO recordsBeanX = records.get(i);
                if (recordsBeanX != null) {
                    BeanLearn beanLearn = buildBeanLearn(recordsBeanX);
                    int position = (current - 1) * size + i;
                    if (position >= total) {
                        return;
                    }
                    Logger.debug(logTag, "当前填充数据的:position" + position);
                    learnList.set(position, beanLearn);
                }
            }

        }

        refreshUi();
    }


    /**
     * Exam score: 1 point per correct answer in a 100-question exam, 2 points in a 50-question
     * exam, 0 for any other length, capped at 100. For example, 46 correct out of 50 scores 92.
     */
    private int computeScore() {
        int score = 0;
        if (learnList.size() == 100) {
            score = rightAnswers.size();
        } else if (learnList.size() == 50) {
            score = rightAnswers.size() * 2;
        }
        if (score > 100) {
            score = 100;
        }
        return score;
    }

    /**
     * Only the exam shows the timer and the submit button and hides the mode toggle and skill
     * panel. Every other mode shows the skill panel, and review modes also hide the mode toggle.
     */
    private void updateBottomButtons() {
        if (learnType == EnumLearnType.TYPE_ERROR || learnType == EnumLearnType.TYPE_COURSE_ERROR) {
            btnMode.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            bottomBtnExam.setVisibility(View.INVISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        } else if (learnType == EnumLearnType.TYPE_COLLECT) {
            btnMode.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            bottomBtnExam.setVisibility(View.INVISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        } else if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
            btnMode.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            bottomBtnExam.setVisibility(View.VISIBLE);
            micLayout.setVisibility(View.GONE);
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM || learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
            btnMode.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            bottomBtnExam.setVisibility(View.INVISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        } else {
            btnMode.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            bottomBtnExam.setVisibility(View.INVISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing id is set to "0". The image URL comes from getQImageUrl when getQimageUrl is
     * empty, and the answer is parsed as an int.
     */
    private BeanLearn buildBeanLearn(LearnDto.RecordsDTO recordsBeanX) {
        if (recordsBeanX.getId() == null) {
            recordsBeanX.setId("0");
        }
        BeanLearn result = new BeanLearn(recordsBeanX.getId(), Integer.parseInt(recordsBeanX.getJkbdId().replace(".0", "")), Prefs.getInt2("key_sp_car_subject", 1), recordsBeanX.getQuestionType(), TextUtils.isEmpty(recordsBeanX.getQimageUrl()) ? recordsBeanX.getQImageUrl() : recordsBeanX.getQimageUrl(), recordsBeanX.getTitle(), recordsBeanX.getOption1(), recordsBeanX.getOption2(), recordsBeanX.getOption3(), recordsBeanX.getOption4(), Integer.parseInt(recordsBeanX.getAnswer()), recordsBeanX.getQuestionKey(), recordsBeanX.getAnswerKey(), recordsBeanX.getSkillText(), recordsBeanX.getSkillImgUrl(), recordsBeanX.getOfficialExpl(), recordsBeanX.getAudioUrl(), recordsBeanX.getExamPoint(), recordsBeanX.getSkillVoice(), recordsBeanX.getNewRuleFlag(), recordsBeanX.getMediaType(), recordsBeanX.getSkillQuestionNum());
        return result;
    }

    /**
     * In error modes, a correct answer counts toward removing the question from the error list.
     * The Room counting runs in the background. With a removal threshold of 3, the first and
     * second correct answers store counts 1 and 2 and the third removes it. A threshold below 1
     * never removes, and a threshold of 1 removes on the first correct answer.
     */
    private void removeFromErrors(int id, String jkbdId, int rowNum) {
        if (learnType == EnumLearnType.TYPE_ERROR || learnType == EnumLearnType.TYPE_COURSE_ERROR) {
            AsyncRunner.run(new AsyncTask<String, Integer>("") {
                @Override
                public Integer doInBackground(String param) {
                    int removeErrorNumber = LearnPreferences.getRemoveErrorNumber();
                    if (removeErrorNumber < 1) {
                        return -1;
                    }

                    int count = RoomCommon.getLearnRecordDao().countErrorIndex(id);
                    if (count > 0) {
                        count = RoomCommon.getLearnRecordDao().getErrorCount(id);
                        count = count + 1;
                        if (count >= removeErrorNumber) {
                            RoomCommon.getLearnRecordDao().deleteErrorIndex(id);
                            return 1;
                        }
                        RoomCommon.saveLearnIndex(new LearnIndex2(id, count));
                    } else {
                        if (removeErrorNumber == 1) {
                            return 1;
                        }
                        RoomCommon.saveLearnIndex(new LearnIndex2(id, 1));
                    }

                    return -1;
                }

                @Override
                public void onResult(Integer result) {
                    // On removal the server entry is deleted (course or general error), the row
                    // leaves the list and the next auto-advance is suppressed.
                    if (result == 1) {
                        if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
                            ApiClient.getInstance().removeCourse(jkbdId, 0, null);
                        } else {
                            ApiClient.getInstance().removeEcCollect(id, 0, null);
                        }
                        learnList.remove(rowNum);
                        ToastUtils2.showInfo("已移除");
                        suppressNextAdvance = true;
                        refreshUi();
                    }
                }
            });
        }
    }

    /**
     * Wipes answers for the scope and starts again at question 1. In course mode the attempt
     * counter, starting from 1 (so the first reset stores 2), is increased, and later course
     * answers are tagged with it.
     */
    private void resetPractice() {
        if (learnType == EnumLearnType.TYPE_COURSE && classifyIds.length > 0) {
            int num = MmkvProvider.getMmkv().decodeInt("key_ltjl" + classifyIds[0], 1);
            MmkvProvider.getMmkv().encode("key_ltjl" + classifyIds[0], num + 1);
        }

        // Stored records are deleted only when a classify key exists. The in-memory maps are
        // replaced either way, and refreshUi re-binds them to the adapters.
        if (!TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
            new Thread(() -> LearnActivityB.this.clearAnswerRecords()).start();
        }
        rightAnswers = new SparseArray<>();
        wrongAnswers = new SparseArray<>();
        wrongAnswersCopy = new SparseArray<>();
        currentIndex = 0;
        refreshUi();
    }

    /**
     * Builds and saves the exam record, then opens the result screen when the question JSON is
     * known, and always finishes.
     */
    private void submitExam() {
        // Elapsed seconds: with 45 minutes (2,700,000 ms) and 2,400,000 ms left this gives 300.
        // Before the first tick remainingMillis is 0, so the full duration counts as used.
        int used = (int) (examMinutes * 60L * 1000L - remainingMillis) / 1000;
        int score = computeScore();
        BeanExamRecord record = new BeanExamRecord();
        record.setSubject(LearnPreferences.getLearnKMType());
        record.setCostTime(TimeFormatUtils.formatDuration(used));
        record.setQuestionIds(questionIds);
        record.setModeltestId("" + classifyId);
        record.setAnswerRight(rightAnswers.size());
        record.setAnswerError(wrongAnswers.size());
        record.setScore(score);
        record.setDataSize(learnList.size());

        // Wrong ids are joined with commas and the trailing comma cut, so keys 12 and 40 give
        // "12,40".
        String wrongIds = "";
        int count = wrongAnswers.size();
        if (count > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < count; i++) {
                builder.append(wrongAnswers.keyAt(i));
                builder.append(",");
            }
            wrongIds = builder.substring(0, builder.length() - 1);
        }
        record.setAnswerErrorIds(wrongIds);
        ApiClient.getInstance().saveExamRecord(record, 1);

        if (emaxDataString != null) {
            startActivity(new Intent(mContext, ExamResultActivity.class)
                    .putExtra("BeanExamRecord", record)
                    .putExtra("emaxData", emaxDataString));
        }
        finish();
    }

    /**
     * Exits without a record when nothing was answered, and submits directly when everything was
     * answered. Otherwise it asks first. From the timer, the left button has an empty label and
     * also submits. From a manual request, it keeps the exam going and stops the too-many-wrong
     * dialog.
     */
    private void confirmSubmit(final boolean fromTimer) {
        int right = rightAnswers.size();
        int wrong = wrongAnswers.size();
        int done = right + wrong;
        if (done == 0) {
            finish();
            return;
        }

        if (done < learnList.size()) {
            String message = (fromTimer ? "考试时间结束啦！\n" : "") + "您还有" + (learnList.size() - right - wrong) + "道题未做";
            ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.setContent("温馨提示", message, fromTimer ? "" : "继续答题", "交卷");
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftClick() {
                    if (fromTimer) {
                        submitExam();
                        return;
                    }
                    canContinueExam = false;
                }

                @Override
                public void onRightClick() {
                    submitExam();
                }
            });
            dialog.show();
            return;
        }

        submitExam();
    }

    /**
     * Fetches the exam question set. The raw JSON is kept in emaxDataString for the result screen.
     * Failures are ignored.
     */
    private void loadCollectList() {
        ApiClient.getInstance().loadExamQuestions(new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                List<LearnDto.RecordsDTO> emaxData = JsonUtils.fromJsonList(json, LearnDto.RecordsDTO.class);
                if (emaxData != null) {
                    emaxDataString = json;
                    fillRecords(emaxData);
                }

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * The bank id list drives the grid in normal and custom modes; it is applied through
     * refreshUi.
     */
    private void loadBankIds(String[] classifyIds) {
        ApiClient.getInstance().fetchBanksIds(classifyIds, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                bankIdList = JsonUtils.fromJsonList(json, QuestionBankIdsDto.class);
                refreshUi();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Requests one page of questions. On the first response for an empty list, it fills learnList
     * with placeholders for the full total, so the pager has every position at once. totalCount is
     * set after the fill, so that fill's refreshUi still sees the previous total.
     */
    private void newLoadBeans(int start, String[] classifyIds) {
        ApiClient.getInstance().loadQuestionPage(learnType, txType, start, pageSize, classifyIds, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                LearnDto emaxData = VipLoginHelper.parseResponseObject(json, LearnDto.class);
                if (emaxData != null) {
                    if (learnList == null || learnList.size() <= 0) {
                        for (int i = 0; i < emaxData.getTotal(); i++) {
                            learnList.add(new BeanLearn());
                        }
                    }
                    newFillRecords(emaxData);
                    totalCount = emaxData.getTotal();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Same fields as the record built in submitExam, minus cost time, error ids and data size; the
     * exam retake reports it.
     */
    private BeanExamRecord buildExamRecord() {
        BeanExamRecord beanExamRecord = new BeanExamRecord();
        beanExamRecord.setSubject(LearnPreferences.getLearnKMType());
        beanExamRecord.setQuestionIds(questionIds);
        beanExamRecord.setModeltestId("" + classifyId);
        beanExamRecord.setAnswerRight(rightAnswers.size());
        beanExamRecord.setAnswerError(wrongAnswers.size());
        beanExamRecord.setScore(computeScore());
        return beanExamRecord;
    }

    /**
     * Course questions arrive in one list. Resuming past question 1 asks a course VIP whether to
     * restart and shows others the course dialog.
     */
    private void loadSkillRecords(String[] classifyIds) {
        ApiClient.getInstance().queryCourse(classifyIds, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                List<LearnDto.RecordsDTO> recordsList = JsonUtils.fromJsonList(json, LearnDto.RecordsDTO.class);
                if (recordsList != null) {
                    fillRecords(recordsList);
                }

                if (learnType == EnumLearnType.TYPE_COURSE && currentIndex > 0) {
                    if (MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP")) {
                        showRestartDialog();
                    } else {
                        showCourseDialog();
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Central answer handler. It updates counters, analytics and records, puts the answer into the
     * right or wrong map, redraws both adapters, and then chooses exam submission, the exam
     * warning dialog, the end-of-list flow or auto-advance.
     */
    private void onAnswerClick(BeanLearn beanLearn, int selectedAnswer, float y, final int position) {
        // Lifetime answer count and this visit's count both go to MMKV. onCreate removes the
        // per-visit key, so each visit starts from zero.
        int enterSkillCount = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0);
        enterSkillCount++;
        MmkvProvider.getMmkv().encode("key_mmkv_static_question_count", enterSkillCount);
        practiceOnceCount++;
        MmkvProvider.getMmkv().encode("key_mmkv_static_question_count_once", practiceOnceCount);
        Log.e("practiceCount", ("practiceCount:" + enterSkillCount));
        practiceCount++;

        int rightAnswer = beanLearn.isAnswerTrue(selectedAnswer) ? 1 : 0;
        // Only the first 450 positions feed the per-bank counters and practiceJson.
        if (position < 450) {
            recordBankTimes(beanLearn.getId(), rightAnswer);
        }

        if (learnType == EnumLearnType.TYPE_NORMAL) {
            AppLog.onEventV3("exercise_questions", JsonUtils.buildPartialJson("qNum", position + 1 + "", "answer", rightAnswer != 0 ? "1" : "0", "subject", Prefs.getInt2("key_sp_car_subject", 1)));
        }
        // Course records carry the current attempt number from key_ltjl, defaulting to 1.
        if (learnType == EnumLearnType.TYPE_COURSE) {
            if (classifyIds.length > 0) {
                int num = MmkvProvider.getMmkv().decodeInt("key_ltjl" + classifyIds[0], 1);
                kcRecordList.add(new CommonVo.KcRecord(num, selectedAnswer, rightAnswer, classifyIds[0], beanLearn.getIdNew() + ""));
            }
        }
        // The Room write happens on the executor; the lambda captures the answer values so later
        // state changes do not alter them.
        executor.execute(() -> LearnActivityB.this.saveAnswerRecord(beanLearn, position, rightAnswer != 0, selectedAnswer));

        boolean inEmergencyMode = (learnType == EnumLearnType.TYPE_NORMAL);
        if (inEmergencyMode && !VipLoginHelper.hasAnyVip() && position < 100) {
            banksRecordList.add(new CommonVo.BanksRecordAll(beanLearn.getId() + "", selectedAnswer, rightAnswer));
        }

        // A correct answer can also remove the question from the error list, and it raises the
        // count that updateRankLevel turns into a level.
        if (rightAnswer != 0) {
            rightAnswers.put(beanLearn.getId(), selectedAnswer);
            removeFromErrors(beanLearn.getId(), beanLearn.getIdNew(), position);
            int levelProgress = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count_right", 0);
            levelProgress++;
            MmkvProvider.getMmkv().encode("key_mmkv_static_question_count_right", levelProgress);
        } else {
            wrongBeans.add(beanLearn);
            wrongAnswerMap.put(beanLearn.getId(), selectedAnswer);
            if (learnType != EnumLearnType.TYPE_ERROR && learnType != EnumLearnType.TYPE_COURSE_ERROR) {
                ToastUtils.showShort("错题已存入错题库");
            }

            // Course wrong answers go to the server here: course error mode sends kind 1, and
            // course and course-collect modes send kind 2, course mode also with the attempt
            // number and course id.
            if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
                ApiClient.getInstance().addCourseError(0, selectedAnswer + "", "", beanLearn.getIdNew(), 1);
            } else if (learnType == EnumLearnType.TYPE_COURSE) {
                if (classifyIds != null && classifyIds.length > 0) {
                    int num = MmkvProvider.getMmkv().decodeInt("key_ltjl" + classifyIds[0], 1);
                    ApiClient.getInstance().addCourseError(num, selectedAnswer + "", classifyIds[0], beanLearn.getIdNew(), 2);
                }
            } else if (learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
                ApiClient.getInstance().addCourseError(0, selectedAnswer + "", "", beanLearn.getIdNew(), 2);
            }
            wrongAnswers.put(beanLearn.getId(), selectedAnswer);
            wrongAnswersCopy.put(beanLearn.getId(), selectedAnswer);
            ecAddList.add(new CommonVo.ECAdd(Prefs.getInt2("key_sp_car_type", 1), Prefs.getInt2("key_sp_car_subject", 1), 0, selectedAnswer, beanLearn.getId() + "", beanLearn.getIdNew()));
        }

        // The answer maps were changed in place, so re-setting them and redrawing the current page
        // and the grid shows the new marks.
        learnAdapter.setAnswerStates(rightAnswers, wrongAnswers);
        learnAdapter.notifyItemChanged(viewPager.getCurrentItem());
        skillGridAdapter.setAnswerStates(rightAnswers, wrongAnswers);
        skillGridAdapter.notifyDataSetChanged();
        updateProgressCounts();
        // Course mode opens the course dialog as soon as every question has an answer.
        if (learnType == EnumLearnType.TYPE_COURSE && (wrongAnswers.size() + rightAnswers.size()) == learnList.size()) {
            showCourseDialog();
        }

        // check if in exam. submit if all questions done.
        boolean isExam = false;
        if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
            isExam = true;
        }

        if (!isExam) {
            ApiClient.getInstance().updateEmpty("技巧练题", 1);
        }

        // In the exam, the last answer submits. Before that, passing 10 wrong answers in a
        // 100-question exam, or 5 in any other length, opens a warning with continue, submit and
        // retake. The sixth wrong answer in a 50-question exam triggers it.
        if (isExam && (wrongAnswers.size() + rightAnswers.size()) == learnList.size()) {
            submitExam();
        } else if (isExam && canContinueExam && wrongAnswers.size() > (learnList.size() == 100 ? 10 : 5)) {
            // show submit dialog when too many wrong answers in exam
            ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.setContent("温馨提示", "您已错" + wrongAnswers.size() + "题，考试得分" + computeScore() + "分，是否继续答题？", "继续答题", "交卷");
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftClick() {
                    canContinueExam = false;
                    currentIndex = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(currentIndex + 1);
                }

                @Override
                public void onRightClick() {
                    submitExam();
                }
            });
            // Retake clears both maps, returns to question 1 and replaces the timer with a fresh
            // full-length CountDownHelper. The score report is built after the clear, so it
            // carries zero answers.
            dialog.setExtraButton("重考", new ConfirmDialog.ActionListener() {
                @Override
                public void onClick() {
                    canContinueExam = true;
                    rightAnswers.clear();
                    wrongAnswers.clear();
                    rightAnswers = new SparseArray<>();
                    wrongAnswers = new SparseArray<>();
                    currentIndex = 0;
                    viewPager.setCurrentItem(0, false);

                    countdownTimer.cancel();
                    countdownTimer = new CountDownHelper();
                    countdownTimer.setDuration(examMinutes * 60L * 1000L);
                    countdownTimer.setTimerListener(LearnActivityB.this);
                    VipLoginHelper.reportMockScore(buildExamRecord(), 1, true);
                }
            });
            dialog.show();
            return;
        }

        // At the last page outside the exam, course modes do nothing more. A VIP gets the end
        // dialog and the error batch, and a non-VIP gets the pay dialog.
        if (!isExam && learnAdapter.getItemCount() <= currentIndex + 1) {
            if (learnType != EnumLearnType.TYPE_COURSE && learnType != EnumLearnType.TYPE_COURSE_ERROR && learnType != EnumLearnType.TYPE_COURSE_COLLECT) {
                if (VipLoginHelper.hasAnyVip()) {
                    onLastQuestion();
                    saveErrorsOnExit();
                    return;
                }
                VipLoginHelper.showPayDialog(this, "", freeTipText, 1);
            }
        } else {
            // Correct-answer feedback: the check animation at the tap height, with the sound when
            // voice is supported. Auto-advance comes 250 ms after the sound ends, or after 650 ms
            // when feedback is off. A pending suppressNextAdvance consumes that advance.
            if (rightAnswer != 0) {
                if (LearnPreferences.isPlayVoice()) {
                    answerRightAnim.show(getResources().getDisplayMetrics().widthPixels / 2, y);
                    if (LearnPreferences.isSupportVoice()) {
                        final MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.answer_right);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Releasing in the completion callback frees each player once its
                                // sound has played.
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                }
                                mediaPlayer.release();

                                if (suppressNextAdvance) {
                                    suppressNextAdvance = false;
                                    return;
                                }
                                if (LearnPreferences.isAutoNext()) {
                                    autoNextDelayed(250);
                                }
                            }
                        });
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                    }
                } else {
                    if (suppressNextAdvance) {
                        suppressNextAdvance = false;
                    } else if (LearnPreferences.isAutoNext()) {
                        autoNextDelayed(650);
                    }
                }
            }

            // A wrong answer with the preference set can open the explanation or pay prompt for a
            // user on the free quota.
            if (rightAnswer == 0 && LearnPreferences.isAnswerErrPushAudio()) {
                checkFreeOrExplain(false, false);
            }
        }
        // Runs after every non-exam-dialog answer, so the free count and the crowd/rank header
        // stay current.
        updateFreeCount();
        updatePeopleCount(true);
    }

    /**
     * Starts the loads for the current learn type; every path ends in refreshUi through the
     * callbacks. List modes (error, course error, course collect, collect) always start at
     * question 1 with different record and tag flags.
     */
    private void loadByType() {
        if (learnType == EnumLearnType.TYPE_ERROR) {
            currentIndex = 0;
            loadErrorRecords(0, 0);
            loadEcInfo(0);
        } else if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
            currentIndex = 0;
            loadErrorRecords(1, 0);
            loadCourseInfo(1);
        } else if (learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
            currentIndex = 0;
            loadErrorRecords(1, 1);
            loadCourseInfo(1);
        } else if (learnType == EnumLearnType.TYPE_COLLECT) {
            currentIndex = 0;
            loadErrorRecords(0, 1);
            loadEcInfo(0);
        } else if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
            // The exam starts its timer, fetches the question set and collection state, shows the
            // exam background, and hides the clear-record prompt. The typeLevelF request fetches
            // Room data in the background; onSuccess does not act on it.
            isExamMode = true;
            currentIndex = 0;
            countdownTimer = new CountDownHelper();
            countdownTimer.setDuration(examMinutes * 60L * 1000L);
            countdownTimer.setTimerListener(this);
            loadCollectList();
            loadEcInfo(0);
            constraintBg.setVisibility(View.VISIBLE);
            request(typeLevelF);
            clearProgressText.setVisibility(View.GONE);
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM) {
            // Read-only review of an exam: the questions come from the emaxData extra, answers are
            // shown, and all stored answer records are loaded to mark them.
            currentIndex = 0;
            showAnswer = true;
            if (getIntent().hasExtra("emaxData")) {
                List<LearnDto.RecordsDTO> dataList = JsonUtils.fromJsonList(getIntent().getStringExtra("emaxData"), LearnDto.RecordsDTO.class);
                if (dataList != null) {
                    fillRecords(dataList);
                }
                resetExamAnswers();
            }
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
            currentIndex = 0;
            showAnswer = true;
            if (getIntent().hasExtra("emaxData") || isSkillResult) {
                resetExamAnswers();
            }
        } else if (learnType == EnumLearnType.TYPE_COURSE) {
            // Course mode resumes at the remotely stored index, reloads the saved answers for the
            // scope and loads course collection flags.
            VipLoginHelper.queryQuestionCount(classifyIds, index -> onRemoteIndexLoaded(index));
            resetAndLoadAnswers();
            loadCourseInfo(1);
        } else {
            if (learnType == EnumLearnType.TYPE_NORMAL) {
                learnMode = 1000;
            }

            // Custom mode first fetches its saved index and then loads the page holding it. Normal
            // mode loads the page for the launch index. Both also fetch bank ids, saved answers
            // and collection state.
            if (learnType == EnumLearnType.TYPE_CUSTOM) {
                VipLoginHelper.queryQuestionCount(classifyIds, index -> onCustomIndexLoaded(index));
            } else {
                newLoadBeans(currentIndex / pageSize + 1, classifyIds);
            }
            loadBankIds(classifyIds);
            resetAndLoadAnswers();
            loadEcInfo(0);
            updateSubmitButton();
            updatePeopleCount(false);
        }
    }

    /**
     * Splits queryEcInfo entries by type: type 0 ids go to skipSet, type 1 ids to collectMap. The
     * collect star is updated for the question on screen. The tagId argument is not sent.
     */
    private void loadEcInfo(int tagId) {
        ApiClient.getInstance().queryEcInfo(new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                List<ECInfodto> list = JsonUtils.fromJsonList(json, ECInfodto.class);
                if (list == null) {
                    return;
                }
                for (ECInfodto info : list) {
                    if (info.getType() == 0) {
                        skipSet.add(info.getQuestionId());
                        continue;
                    }
                    if (info.getType() == 1) {
                        collectMap.put(info.getQuestionId(), true);
                        if (collectMap != null && currentLearn != null && collectMap.get(currentLearn.getId()) != null) {
                            collectButton.setCollect(true);
                        } else {
                            collectButton.setCollect(false);
                        }
                    }
                }
                refreshUi();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Every returned course question id is flagged collected for the adapter.
     */
    private void loadCourseInfo(int tagId) {
        ApiClient.getInstance().fetchEcCount(tagId, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                List<ECInfoCoursedto> list = JsonUtils.fromJsonList(json, ECInfoCoursedto.class);
                if (list == null) {
                    return;
                }
                for (ECInfoCoursedto info : list) {
                    collectKcMap.put(info.getQuestionId(), true);
                }
                refreshUi();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Loads a full error or collection list. The flag pairs passed in are 0,0 for errors, 1,0 for
     * course errors, 1,1 for course collections and 0,1 for collections.
     */
    private void loadErrorRecords(int recordState, int tagId) {
        ApiClient.getInstance().fetchEcRecord(recordState, tagId, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                List<LearnDto.RecordsDTO> recordsList = JsonUtils.fromJsonList(json, LearnDto.RecordsDTO.class);
                if (recordsList != null) {
                    fillRecords(recordsList);
                }

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Fresh maps are created here, and the typeLevelD task fills them in the background; onSuccess
     * then re-binds them through refreshUi.
     */
    private void resetAndLoadAnswers() {
        rightAnswers = new SparseArray<>();
        wrongAnswers = new SparseArray<>();
        request(typeLevelD);
    }

    /**
     * Same as above through typeLevelG, which reads every stored record or takes the wrong picks
     * from ApiClient for a skill result.
     */
    private void resetExamAnswers() {
        rightAnswers = new SparseArray<>();
        wrongAnswers = new SparseArray<>();
        request(typeLevelG);
    }



    private BottomSheetBehavior<View> bottomSheet;
    private BottomSheetGridView gridView;

    /**
     * Sets up the question grid and the bottom sheet that holds it. A grid tap collapses the sheet
     * and jumps straight to that question.
     */
    private void initViewPagerAndSheet() {
        skillGridAdapter = new TopicNumAdapter(LearnActivityB.this);
        skillGridAdapter.setClickListener(new Callback2() {
            @Override
            public void invoke(Object... objects) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                currentIndex = (int) objects[0];
                viewPager.setCurrentItem(currentIndex, false);
            }
        });
        gridView.setAdapter(skillGridAdapter);

        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_layout));
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
                // The dim overlay fades in with the sheet's slide offset.
                blackView.setVisibility(View.VISIBLE);
                blackView.setAlpha(slideOffset);
            }

            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                VipLoginHelper.reportSkillClick("题目列表按钮");
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    blackView.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // A hidden sheet is snapped back to collapsed so the list bar stays reachable.
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        blackView.setBackgroundColor(Color.parseColor("#60000000"));
        blackView.setVisibility(View.GONE);

        LinearLayout micPanel = findViewById(R.id.layout_bottom_mic);
        // The swipe guide is shown until the user taps it once.
        if (!MmkvProvider.getMmkv().decodeBool("key_mmkv_static_show_skill_left_right")) {
            gifLayout.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance().loadImage(this, R.drawable.gif_left_right, gifView);
        }
        gifLayout.setOnClickListener(v -> onSkillGuideClick(v));
    }

    /**
     * The learn button stays hidden in every branch; its icon and label still follow the current
     * mode.
     */
    private void updateSubmitButton() {
        if (learnMode == 500) {
            btnLearn.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.mipmap.learn_check);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnLearn.setCompoundDrawables(null, drawable, null, null);
            btnLearn.setText("显示全部题目");
        } else if (learnMode == 1000) {
            btnLearn.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.mipmap.learn_un_check);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnLearn.setCompoundDrawables(null, drawable, null, null);
            btnLearn.setText("只看必学题");
        } else {
            btnLearn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int taskId, int action, final Object payload) {
        // Failures of the typeLevelA task skip the base class's failure handling.
        if (taskId == typeLevelA) {
            return;
        }
        super.onFailure(taskId, action, payload);
    }

    /**
     * Collects per-bank count-correctness pairs and, on destroy, the visit's answer count; the
     * whole object is sent as the skill_back event.
     */
    private JSONObject practiceJson = new JSONObject();
    private int practiceOnceCount = 0;

    private ViewBtnCollectB collectButton;
    private TextView rankText;
    private TextView tvCount;
    private TextView tvCount1;
    private TextView tvCount2;

    private CircleImageView headerImage;

    private TextView clearProgressText;
    private ConstraintLayout constraintBg;
    private TextView tvTag;
    private ProgressBar rankProgress;
    private Button bottomBtnColl;

    /**
     * Called from the base class's onCreate; the view lookups must stay here because applyTheme,
     * run at the end, needs them.
     */
    @Override
    public void initView() {
        super.initView();

        constraintBg = findViewById(R.id.learn_ConstraintBg0);

        clearProgressText = findViewById(R.id.Learn_clearProgress);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        btnBack = findViewById(R.id.toolbar_btn_back);
        tvTime = findViewById(R.id.toolbar_tv_time);
        btnSetting = findViewById(R.id.toolbar_btn_setting);
        btnMode = findViewById(R.id.toolbar_btn_mode);
        btnLearn = findViewById(R.id.toolbar_btn_learn);
        viewPager = findViewById(R.id.mViewPager);

        adFrame = findViewById(R.id.view_learn_ad);
        adLayout = findViewById(R.id.rl_ad);
        adCloseText = findViewById(R.id.tv_qad);
        rankText = findViewById(R.id.tv_rank);
        tvTag = findViewById(R.id.tv_tag);
        headerImage = findViewById(R.id.img_my_header);
        rankProgress = findViewById(R.id.progress_rank);
        rankLayout = findViewById(R.id.rl_rank);

        blackView = findViewById(R.id.blackview);
        gridView = findViewById(R.id.mRecyclerView);

        bottomBarBg = findViewById(R.id.bottom_layout_bar_bg);
        bottomBtnExam = findViewById(R.id.bottom_btn_examover);
        tvRight = findViewById(R.id.bottom_tv_right);
        tvErr = findViewById(R.id.bottom_tv_err);
        tvProgress = findViewById(R.id.bottom_tv_progress);
        bottomBtnLeft = findViewById(R.id.bottom_btn_left);
        bottomBtnRight = findViewById(R.id.bottom_btn_right);
        bottomBtnColl = findViewById(R.id.bottom_btn_coll);
        progressBar = findViewById(R.id.learn_progress);


        micLayout = findViewById(R.id.layout_bottom_mic);
        micText = findViewById(R.id.tv_bottom_mic);
        micButton = findViewById(R.id.btn_bottom_mic);
        collectButton = findViewById(R.id.mViewBtnCollect);

        tvCount = findViewById(R.id.tv_count);
        tvCount1 = findViewById(R.id.tv_count_1);
        tvCount2 = findViewById(R.id.tv_count_2);
        gifLayout = findViewById(R.id.ll_bg_gif);
        gifView = findViewById(R.id.iv_gif_skill);
        tvJq = findViewById(R.id.tv_jq);

        btnBack.setOnClickListener(this);
        blackView.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnMode.setOnClickListener(this);
        btnLearn.setOnClickListener(this);
        findViewById(R.id.bottom_layout_bar).setOnClickListener(this);
        bottomBtnExam.setOnClickListener(this);
        micLayout.setOnClickListener(this);
        bottomBtnLeft.setOnClickListener(this);
        bottomBtnRight.setOnClickListener(this);
        bottomBtnColl.setOnClickListener(this);
        adCloseText.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        applyTheme();
    }

    @Override
    public Object doInBackground(int taskId, String payload) throws HttpException {

        Integer result = 0;

        // Runs through the base activity's request task path, away from the main thread by the
        // look of the surrounding Room calls. The answer maps filled here are read in
        // onSuccess.
        if (taskId == typeLevelD) {
            // Records are looked up under the combined classify key. When none exist and
            // classifyId is positive, records stored under the numeric classifyId are used and
            // moved to the combined key, so later lookups find them directly.
            if (!TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
                List<LearnRecord> finish = RoomCommon.getLearnRecordDao().queryByClassify(VipLoginHelper.concatFirstTwo(classifyIds));
                if (finish.size() == 0 && classifyId > 0) {
                    finish = RoomCommon.getLearnRecordDao().queryByClassifyId(classifyId);
                    RoomCommon.getLearnRecordDao().updateClassify(classifyId, VipLoginHelper.concatFirstTwo(classifyIds));
                }
                // Each record's correctness decides which map receives question id to picked
                // option.
                for (LearnRecord headerRecord : finish) {
                    if (headerRecord.isRight()) {
                        rightAnswers.put(headerRecord.getQuestionId(), headerRecord.getItemPick());
                    } else {
                        wrongAnswers.put(headerRecord.getQuestionId(), headerRecord.getItemPick());
                    }
                }
            }
            return result;
        }

        if (taskId == typeLevelG) {
            // A normal review marks every stored record. A skill result replaces wrongAnswers with
            // ApiClient's map, the one onSkillResultExit stored.
            if (!isSkillResult) {
                List<LearnRecord> finish = RoomCommon.getLearnRecordDao().queryAll();
                for (LearnRecord headerRecord : finish) {
                    if (headerRecord.isRight()) {
                        rightAnswers.put(headerRecord.getQuestionId(), headerRecord.getItemPick());
                    } else {
                        wrongAnswers.put(headerRecord.getQuestionId(), headerRecord.getItemPick());
                    }
                }
            } else {
                wrongAnswers = ApiClient.getInstance().getIdMap();
            }

            return result;
        }
        // Returns the stored learn beans as the task result.
        if (taskId == typeLevelF) {
            return RoomCommon.getLearnRecordDao().queryLearnBeans();
        }

        return super.doInBackground(taskId, payload);
    }

    @Override
    public void onPayRefresh() {
        super.onPayRefresh();
        // After a purchase, the adapter re-reads the user state and redraws, so locked content
        // opens without leaving the screen.
        learnAdapter.refreshUserState();
        learnAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int taskId, Object payload) {

        // Runs on completion of the answer-loading tasks. Error review builds its list only now,
        // because fillRecordsFromList filters by the wrongAnswers just loaded.
        if (taskId == typeLevelD || taskId == typeLevelG) {
            if (learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
                if (isSkillResult) {
                    learnList.clear();
                    learnList = ApiClient.getInstance().getLearnBeans();
                    refreshUi();
                } else {
                    List<LearnDto.RecordsDTO> emaxData = JsonUtils.fromJsonList(getIntent().getStringExtra("emaxData"), LearnDto.RecordsDTO.class);
                    if (emaxData != null) {
                        fillRecordsFromList(emaxData);
                    }
                }

            } else {
                skillGridAdapter.notifyDataSetChanged();
                updateProgressCounts();
                refreshUi();
            }
        }

        super.onSuccess(taskId, payload);
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);

        int viewId = view.getId();
        // Back in the exam goes through submit confirmation. Normal mode returns RESULT_OK and may
        // open the skill result screen before finishing.
        if (viewId == R.id.toolbar_btn_back) {
            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                confirmSubmit(false);
            } else {
                if (learnType == EnumLearnType.TYPE_NORMAL) {
                    setResult(RESULT_OK);
                    onSkillResultExit();
                }
                finish();
            }
        } else if (viewId == R.id.blackview) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (viewId == R.id.toolbar_btn_mode) {
            // Toggles answer display for all pages and recolors the button to show the state.
            showAnswer = !showAnswer;
            if (showAnswer) {
                VipLoginHelper.reportSkillClick("看答案");
                btnMode.setTextColor(getResources().getColor(R.color.color_06A9F9));
                btnMode.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_skill_lamp_blue, 0, 0);
            } else {
                btnMode.setTextColor(getResources().getColor(R.color.night_text_secondary_b));
                btnMode.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_skill_lamp_grey, 0, 0);
            }
            learnAdapter.setShowAnswer(showAnswer);
            learnAdapter.notifyDataSetChanged();
            AppLog.onEventV3("learn_look_answer");
        } else if (viewId == R.id.toolbar_btn_learn) {
            VipLoginHelper.reportSkillClick("只看必学");
            // Only VIP users can switch the must-learn filter; others see the pay dialog.
            if (VipLoginHelper.hasAnyVip()) {
                toggleOnlyNecessary();
                AppLog.onEventV3("learn_only_nessary");
            } else {
                VipLoginHelper.showPayDialog(this, "", freeTipText, 1);
            }

        } else if (viewId == R.id.bottom_layout_bar) {
            toggleBottomSheet();
            VipLoginHelper.reportSkillClick("题目列表按钮");
        } else if (viewId == R.id.toolbar_btn_setting) {
            VipLoginHelper.reportSkillClick("设置");
            // The settings dialog hides the question player in exam and review modes, and the
            // payment option in error and error-review modes.
            boolean hideQuestionPlayer = learnType == EnumLearnType.TYPE_EXAM_NOR || learnType == EnumLearnType.TYPE_READ_EXAM || learnType == EnumLearnType.TYPE_READ_EXAM_ERR;
            boolean hidePaymentOption = learnType == EnumLearnType.TYPE_READ_EXAM_ERR || learnType == EnumLearnType.TYPE_ERROR || learnType == EnumLearnType.TYPE_COURSE_ERROR;
            LearnSettingDialog settingsDialog = new LearnSettingDialog(this, hideQuestionPlayer, hidePaymentOption);
            settingsDialog.setFontSizeChangeListener(() -> LearnActivityB.this.refreshAdapter());
            settingsDialog.setThemeChangeListener(() -> LearnActivityB.this.applyThemeAndRefresh());
            settingsDialog.show();
        } else if (viewId == R.id.bottom_btn_examover) {
            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                confirmSubmit(false);
            }
        } else if (viewId == R.id.bottom_btn_left) {
            VipLoginHelper.reportSkillClick("上一题按钮");
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }

            // At question 1 the previous button does nothing.
            if (viewPager.getCurrentItem() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }

            currentIndex = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentIndex - 1);
        } else if (viewId == R.id.bottom_btn_right) {
            VipLoginHelper.reportSkillClick("下一题按钮");
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }

            if (viewPager.getCurrentItem() >= learnAdapter.getItemCount()) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }

            // On the last question the next button opens the end flow and submits the error batch
            // instead of moving.
            if (viewPager.getCurrentItem() == learnAdapter.getItemCount() - 1) {
                onLastQuestion();
                saveErrorsOnExit();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            currentIndex = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentIndex + 1);
        } else if (viewId == R.id.layout_bottom_mic) {
            VipLoginHelper.reportSkillClick("技巧讲解");
            AppLog.onEventV3("learn_btn_skill", JsonUtils.buildIntJson("index", currentIndex + 1));
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }

            // Same free-quota rules as checkFreeOrExplain, except that the explanation opens even
            // when its text is empty, and course modes and already-unlocked questions open it with
            // mode 1.
            if (!(learnType == EnumLearnType.TYPE_EXPERIENCE) && !VipLoginHelper.hasAnyVip()) {
                if (learnType == EnumLearnType.TYPE_COURSE || learnType == EnumLearnType.TYPE_COURSE_ERROR || learnType == EnumLearnType.TYPE_COURSE_COLLECT || LearnPreferences.isInFreeQuestionIds(learnList.get(currentIndex).getId())) {
                    ExplanationPlayActivity.showExplanationPopup(LearnActivityB.this, learnList.get(currentIndex), 1);
                } else {
                    if (LearnPreferences.getLaveFreeCount() <= 0 || classifyId == -1) {
                        VipLoginHelper.showPayDialog(this, "", freeTipText, 1);
                    } else {
                        ExplanationPlayActivity.showExplanationPopup(LearnActivityB.this, learnList.get(currentIndex), 0);
                        if (LearnPreferences.addFreeQuestionIds(learnList.get(currentIndex).getId())) {
                            learnAdapter.notifyItemChanged(viewPager.getCurrentItem());
                        }
                    }
                }
            } else {
                ExplanationPlayActivity.showExplanationPopup(LearnActivityB.this, learnList.get(currentIndex), 1);
            }
        } else if (viewId == R.id.tv_qad) {
            // Hides the ad; a VIP user's close is remembered in MMKV and showAdIfNeeded checks it
            // on later visits.
            adLayout.setVisibility(View.GONE);
            if (VipLoginHelper.hasAnyVip()) {
                MmkvProvider.getMmkv().encode("key_mmkv_static_ad_vip_close", true);
            }
        } else if (viewId == R.id.mViewBtnCollect && currentLearn != null) {
            AppLog.onEventV3("learn_collection");
            // Toggles the collection state locally at once and sends the matching add or remove
            // request.
            if (collectMap.get(currentLearn.getId()) != null) {
                collectMap.remove(Integer.valueOf(currentLearn.getId()));
                collectButton.setCollect(false);
                ApiClient.getInstance().removeEcCollect(currentLearn.getId(), 1, null);
            } else {
                collectMap.put(currentLearn.getId(), true);
                collectButton.setCollect(true);
                ApiClient.getInstance().addToCollection(1, currentLearn.getId() + "", currentLearn.getIdNew());
            }
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    /**
     * Secondary progress draws the wrong share over the answered total: 30 answered with 6 wrong
     * gives progress 30 and secondary 6.
     */
    private void updateProgressCounts() {
        tvRight.setText(String.valueOf(rightAnswers.size()));
        tvErr.setText(String.valueOf(wrongAnswers.size()));
        progressBar.setProgress(rightAnswers.size() + wrongAnswers.size());
        progressBar.setSecondaryProgress(wrongAnswers.size());
    }

    private View micLayout;

    private View toolbarLayout;
    private View blackView;
    private View bottomBarBg;
    private FrameLayout adFrame;
    private RelativeLayout adLayout;
    private TextView adCloseText;
    protected ViewPager2 viewPager;

    private TextView tvTime;
    private TextView micText;
    private TextView tvJq;
    private ProgressBar progressBar;


    private ImageButton btnBack;
    private ImageButton micButton;
    private Button btnSetting;
    private Button btnMode;
    private Button btnLearn;
    private Button bottomBtnExam;
    private Button bottomBtnLeft;
    private Button bottomBtnRight;

    private LearnAdapterB learnAdapter;
    private TextView tvRight;
    private TextView tvErr;
    private TextView tvProgress;
    private LinearLayout gifLayout;
    private ImageView gifView;

    /**
     * Skips course modes, VIP users who closed the ad, and non-VIP users whose stored close date
     * equals today. Without stored ad settings it picks type 0. Otherwise type 1 is chosen with
     * probability advertFirst, so 0.3 picks it about 30% of the time.
     */
    private void showAdIfNeeded() {
        boolean isCourseContext =
                (learnType == EnumLearnType.TYPE_COURSE || learnType == EnumLearnType.TYPE_COURSE_ERROR || learnType == EnumLearnType.TYPE_COURSE_COLLECT);
        if (isCourseContext) {
            return;
        }

        if (VipLoginHelper.hasAnyVip() && MmkvProvider.getMmkv().decodeBool("key_mmkv_static_ad_vip_close")) {
            return;
        }

        if (DateFormatter.formatNow(DateFormatter.DATE_PATTERN).equals(MmkvProvider.getMmkv().decodeString("key_mmkv_static_ad_no_vip_close"))) {
            return;
        }

        String adJson = MmkvProvider.getMmkv().decodeString("key_mmkv_static_ad_setting");
        if (TextUtils.isEmpty(adJson)) {
            showAdBanner(0);
            return;
        }

        AdInfoDto info = JsonUtils.fromJsonStrict(adJson, AdInfoDto.class);
        if (info != null && info.getAdvertFirst() > Math.random()) {
            showAdBanner(1);
        } else {
            showAdBanner(0);
        }
    }

    /**
     * Only with both the channel and module free-count flags on: redraws the current page and its
     * neighbors when the remaining free count changes. A count that is 0 and was stored as 0 for
     * this user is skipped.
     */
    private void updateFreeCount() {
        if (ChannelInfo.isFreeCountEnabled()) {
            if (ModulePreferences.isOpenCountFree()) {
                int count = LearnPreferences.getLaveFreeCount();
                String userId = DevSettings.getUserId();
                if (count == 0 && LearnPreferences.getLastFreeCount(userId) == 0) {
                    return;
                }

                if (lastFreeCount == count) {
                    return;
                }

                lastFreeCount = count;
                LearnPreferences.setLastFreeCount(userId, count);

                learnAdapter.notifyItemChanged(currentIndex);
                if (currentIndex - 1 >= 0) {
                    learnAdapter.notifyItemChanged(currentIndex - 1);
                }
                if (learnList != null && learnList.size() > 0 && currentIndex + 1 <= learnList.size()) {
                    learnAdapter.notifyItemChanged(currentIndex + 1);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, because the base class's initView looks up
        // these views.
        setContentView(R.layout.activity_learn_b);
        super.onCreate(savedInstanceState);
        // The scene tag is set right after the base class's setup.
        CrashSceneTag.setSceneTag(this, 244246);
        answerRightAnim = findViewById(R.id.mViewAnswerRightAnim);
        executor = Executors.newCachedThreadPool();
        learnType = (EnumLearnType) getIntent().getSerializableExtra("showType");
        classifyIds = getIntent().getStringArrayExtra("classify_ids");
        classifyId = getIntent().getIntExtra("classify_id", 0);
        // Defaults: txType 3, start index 0, learnMode 0 and isSkillResult false when the launcher
        // sets no extra.
        txType = getIntent().getIntExtra("txType", 3);

        startIndex = getIntent().getIntExtra("indexProgress", 0);
        learnMode = getIntent().getIntExtra("normal_type", 0);
        isSkillResult = getIntent().getBooleanExtra("skillResult", false);
        examMinutes = LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor ? 30L : 45L;
        currentIndex = startIndex;

        //保存原始的题库范围
        originalClassifyIds = classifyIds;

        // Order matters: the grid adapter and bottom sheet must exist before initAnswerAdapter and
        // loadByType, because load callbacks call refreshUi, which uses both adapters.
        initHeaderView();
        initViewPagerAndSheet();
        initAnswerAdapter();
        updateBottomButtons();
        loadByType();
        showAdIfNeeded();
        // The per-visit answer count key is removed so practiceOnceCount and its stored copy start
        // from zero.
        MmkvProvider.getMmkv().encode("key_mmkv_static_enter_skill", true);
        MmkvProvider.getMmkv().remove("key_mmkv_static_question_count_once");
    }

    @Override
    protected void onDestroy() {
        // saveOnExit has usually run in onPause already, since finishing passes through onPause,
        // and its flag makes this call return early. The rank upload and the skill_back event
        // still run.
        super.onDestroy();
        saveOnExit();
        ApiClient.getInstance().uploadQuestionCount(rankName, rankLevel);
        VipLoginHelper.reportQuestionCount();

        try {
            practiceJson.put("practiceCount", practiceOnceCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLog.onEventV3("skill_back", practiceJson);
    }

    @Override
    public void onFinish() {
        // When the countdown ends, confirmSubmit(true) submits with whatever has been answered,
        // asking first when questions are left.
        confirmSubmit(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first collapses an expanded sheet. The exam asks before submitting, and normal mode
        // returns RESULT_OK through the same exit path as the toolbar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }

            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                confirmSubmit(false);
                return true;
            }

            if (learnType == EnumLearnType.TYPE_NORMAL) {
                setResult(RESULT_OK);
                onSkillResultExit();
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEventPosting(ErrorCodeBase pojo) {
        // An event with code 1002 closes this screen.
        if (pojo.getCode() == 1002) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In collect mode the question on screen is stored through DevSettings.setCollectFlag, as
        // long as it is loaded and not a placeholder.
        saveOnExit();
        if (learnType == EnumLearnType.TYPE_COLLECT) {
            if (learnList != null && learnList.size() > 0 && learnList.get(currentIndex).getId() > 0) {
                DevSettings.setCollectFlag(learnList.get(currentIndex).getId());
            }
        }
    }

    private int startIndex;

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        // Keeps the remaining time for submitExam and shows it as formatted whole seconds.
        remainingMillis = millisUntilFinished;
        tvTime.setText("倒计时 " + TimeFormatUtils.formatSeconds((int) (millisUntilFinished / 1000L)));
    }

}
