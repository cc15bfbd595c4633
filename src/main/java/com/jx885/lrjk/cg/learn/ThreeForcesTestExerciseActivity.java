/*
 * Runs a paged question-practice screen: questions are shown one per page in a ViewPager2, with a
 * bottom-sheet grid of question numbers, running right/wrong counters and, in exam mode, a
 * countdown and a score. onCreate reads the intent extras and builds the header, sheet and
 * adapters, then initData starts three loads: the saved question count, which picks a page to
 * fetch; the question-bank id list for the grid; and the answers saved in Room. loadPageFromServer
 * first fills learns with empty placeholders, one per question the server reports, and fillRecords
 * then writes each page into them by absolute index. Each answer arrives from LearnAdapter in
 * handleAnswer, which updates the shared rightAnswers/wrongAnswers maps, stores the answer in Room
 * and MMKV, and then advances, ends the course or submits the exam. currentPosition is shared
 * state: the pager, the grid, the scroll persistence and onDestroy all read it.
 */
package com.jx885.lrjk.cg.learn;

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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import learn.TopicNumAdapter;

import channel.ChannelInfo;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.group.TitleBar;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.library.storage.DevSettings;
import com.jx885.library.view.BottomSheetGridView;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.adapter.LearnAdapter;
import com.jx885.lrjk.cg.model.dto.BannerRecord;
import com.jx885.lrjk.cg.model.dto.KCVideoList;
import com.jx885.lrjk.cg.model.dto.LearnDto;
import com.jx885.lrjk.cg.model.dto.QuestionBankIdsDto;
import com.jx885.lrjk.cg.model.vo.BankTimesVo;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.lrjk.cg.ui.activity.KcVideoPlayActivity;
import com.jx885.lrjk.cg.ui.activity.OpenVipKcActivity;
import com.jx885.lrjk.cg.ui.activity.WebViewSelfAdActivity;
import com.jx885.lrjk.cg.ui.dialog.AdvertCloseDialog;
import com.jx885.lrjk.cg.ui.dialog.CommandDialog;
import com.jx885.lrjk.cg.ui.dialog.SkillTipDialog;
import com.jx885.lrjk.cg.ui.dialog.ThreeForcesExerciseEndDialog;
import com.jx885.lrjk.skit.beans.LastestTrailerBean;
import com.jx885.module.learn.common.EnumCarType;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.model.BeanExamRecord;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.learn.storage.ModulePreferences;
import com.jx885.module.learn.view.ViewAnswerRightAnim;
import com.jx885.module.loginandpay.BasePayAndLoginActivity;

import app.helper.VipLoginHelper;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.StatusBarUtils;
import app.api.ApiClient;
import com.jx885.library.http.network.HttpException;

import async.AsyncRunner;

import task.AsyncTask;

import app.learn.entity.LearnIndex;
import app.learn.entity.LearnIndex2;
import app.learn.entity.LearnRecord;

import app.track.CrashSceneTag;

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

import s7.BrowserHelper;
import dialog.ConfirmDialog;

import app.storage.AppInfo;
import app.storage.CountDownHelper;
import app.storage.ErrorCodeBase;
import app.storage.LogUtil;
import app.storage.MmkvProvider;
import app.storage.Logger;
import app.storage.TimeFormatUtils;
import app.storage.ToastUtils2;
import app.storage.Callback2;

import callback.AbCallback;
import callback.ApiCallback;
import callback.CallbackHelper;
import callback.DialogCallback;
import callback.ObjectCallback;

/**
 * Screen for skill practice and mock exams. The pay/login base class drives the
 * request/doInBackground/onSuccess event flow, and CountDownHelper calls onTick and onFinish for
 * the exam timer.
 */
@SuppressLint("UseSparseArrays")
public class ThreeForcesTestExerciseActivity extends BasePayAndLoginActivity
        implements View.OnClickListener, CountDownHelper.TimerListener {
    private static final String LOG_TAG = "ThreeForcesTestExerciseActivity";
    /**
     * A failed request with this code is dropped silently in onFailure instead of reaching the
     * base class's handler.
     */
    private static final int EVENT_SKIP = 18;
    /**
     * Request code for restoring saved answers from Room. doInBackground fills the answer maps and
     * onSuccess then redraws.
     */
    private static final int EVENT_LOAD_QUESTIONS = 68;
    /**
     * Request code whose background step returns every stored learn record.
     */
    private static final int EVENT_LOAD_RECORDS = 118;
    private static final int EVENT_UNUSED_128 = 128;

    /**
     * Question total from the last server page. refreshUi uses it to clamp currentPosition, and it
     * stays 0 until the first page arrives.
     */
    private int totalCount = 0;
    private EnumLearnType learnType = EnumLearnType.TYPE_THREE_FORCES_TEST;
    /**
     * Index into learns of the question on screen. The pager, the grid, scroll persistence and
     * onDestroy all read it.
     */
    private int currentPosition = 0;
    private int pageCounter = 0;
    private int skipCount = 0;
    private String questionIds = "";
    private int modelTestId;
    /**
     * submitExam opens the result screen only when this is non-null. Otherwise it just finishes.
     */
    private String emaxData;

    private CountDownHelper countDownTimer;
    /**
     * Exam length: 30 minutes for the motor car type, 45 otherwise. submitExam and the retake
     * timer both use it.
     */
    private long examMinutes;

    /**
     * Holds one entry per question on the server. Entries not yet loaded are empty BeanLearn
     * objects whose id is 0 or less, and selectPosition uses that to decide when to fetch a page.
     */
    private List<BeanLearn> learns = new ArrayList<>();
    private List<QuestionBankIdsDto> questionBankIds = new ArrayList<>();
    /**
     * Maps question id to the chosen option index for correct answers. handleAnswer removes the id
     * from wrongAnswers, so a question is in at most one of the two maps.
     */
    private SparseArray<Integer> rightAnswers = new SparseArray<>();
    /**
     * Maps question id to the chosen option index for wrong answers. The adapters and counters
     * read these two maps together.
     */
    private SparseArray<Integer> wrongAnswers = new SparseArray<>();
    private SparseArray<Integer> wrongAnswerBuffer = new SparseArray<>();
    private List<CommonVo.ECAdd> answerRecords = new ArrayList<>();
    private SparseArray<Integer> answerStatus = new SparseArray<>();
    private Set<Integer> collectedIds = new HashSet<>();
    private List<CommonVo.KcRecord> kcRecords = new ArrayList<>();
    private List<CommonVo.BanksRecordAll> banksRecords = new ArrayList<>();
    private List<CommonVo.BanksRecordAllUp> banksRecordsUpdate = new ArrayList<>();

    /**
     * In exam mode this gates the too-many-errors prompt. It is set to false once the user chooses
     * to keep answering, so the prompt does not come back on every later wrong answer.
     */
    private boolean canContinueAnswer = true;
    /**
     * Lets cleanup do its work only once when it is reached from both onPause and onDestroy.
     */
    private boolean pageCallbackRemoved = false;
    private boolean isSkillMode = false;
    /**
     * Cached thread pool created in onCreate. It runs the Room writes for scroll position and
     * answers off the main thread.
     */
    private ExecutorService executor;

    /**
     * Page n covers indexes (n-1)*30 through n*30-1 of learns. For example, page 3 covers 60 to
     * 89.
     */
    private final int PAGE_SIZE = 30;
    private int pageNumber = 3;
    private HashSet<Integer> freeQuestionIds = new HashSet<>();
    /**
     * Holds the last value passed to onTick. submitExam subtracts it from the full exam length, so
     * it is treated as the time remaining.
     */
    private long elapsedMillis;

    /**
     * Passed to LearnAdapter as its collect maps by refreshUi.
     */
    private HashMap<Integer, Boolean> answerFlags = new HashMap<>();
    private HashMap<String, Boolean> keyFlags = new HashMap<>();

    protected ViewPager2 viewPager;

    private LearnAdapter learnAdapter;
    /**
     * Set after a correct answer removes the question from the error list and redraws the list.
     * The next auto-advance is then skipped once, because the list has shifted under the pager.
     */
    private boolean removingWrong = false;
    private BottomSheetGridView gridView;

    private TopicNumAdapter gridAdapter;
    private TextView rightCountText;
    private TextView errorCountText;
    private TextView progressText;
    /**
     * Category ids from the intent. VipLoginHelper.concatFirstTwo of these is the key for saved
     * positions and answer records in Room.
     */
    private String[] classifyIds;
    private String[] initialClassifyIds;
    private Button leftButton;
    private Button rightButton;
    private ProgressBar progressBar;
    /**
     * Set by showCourseEndDialog. 1 means the user has no course VIP, and it picks the dialog
     * labels and what the right button does.
     */
    int vipFlag;
    int finishFlag;

    private View toolbarLayout;
    private ImageButton backButton;
    private TextView timeTextView;
    private RelativeLayout adLayout;
    private RelativeLayout lsLayout;
    private FrameLayout learnAdLayout;
    private FrameLayout selfAdLayout;
    private TextView adTextView;
    private View blackView;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private ViewAnswerRightAnim answerRightAnim;
    private int indexProgress;
    private boolean fromSkillResult = false;
    private List<KCVideoList.CourseVideoListDTO> kcVideoList = new ArrayList<>();

    /**
     * Last free-question count seen. updateFreeCountItems uses it to skip rebinding when the count
     * has not changed.
     */
    private int lastFreeCount;
    private String pageTitle = "技巧练题页面";
    /**
     * JSON keyed by question id with values "count-result". onDestroy sends it, with
     * practiceCount, as the skill_back event.
     */
    private JSONObject answerLog = new JSONObject();

    private boolean adClosed = false;
    private boolean adClosable;
    /**
     * Stays -1 until the "shortvideo" A/B test callback delivers an index.
     */
    private int abTestIndex = -1;
    private LastestTrailerBean latestTrailer;
    private LastestTrailerBean.ResultDTO trailerResult;
    public String trailerVideoUrl = "";
    public String trailerCoverUrl = "";
    private String trailerId;
    private String trailerSkitId;
    private int trailerAutoplay;
    private int trailerMute;
    private String trailerSkitName;
    private String trailerDescription;
    private boolean isFirstLoad = true;
    private String selfAdUrl;

    private View bottomRightErrorLayout;

    /**
     * Page callback registered in initAdapters and removed in cleanup once the activity is
     * finishing.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // persist the current position off the main thread
            executor.execute(() -> {
                // onPageScrolled fires on every scroll frame, so one save task is queued per
                // frame. Each task stores currentPosition, which onPageSelected updates, not the
                // position argument.
                Logger.debug(ThreeForcesTestExerciseActivity.LOG_TAG,
                        "当前线程name:" + Thread.currentThread().getName());
                RoomCommon.saveLearnIndex(new LearnIndex(
                        VipLoginHelper.concatFirstTwo(classifyIds), currentPosition));
            });
        }

        @Override
        public void onPageSelected(int position) {
            // Updates currentPosition and the bottom UI, or starts a page load, before the base
            // callback runs.
            selectPosition(position);
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    public ThreeForcesTestExerciseActivity() {
    }

    /**
     * Jumps to the saved question count and fetches its page. For example, 65 gives page 65/30+1 =
     * 3, which covers indexes 60 to 89. Setting currentPosition first lets refreshUi scroll there
     * once fillRecords finishes.
     */
    private void loadPageOf(int questionCount) {
        currentPosition = questionCount;
        int pageNo = questionCount / PAGE_SIZE + 1;
        loadPageFromServer(pageNo, classifyIds);
    }

    private void onBackClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onAnswerSelected(BeanLearn learn, int choiceIndex, float anchorY, int position) {
        handleAnswer(learn, choiceIndex, anchorY, position);
    }

    /**
     * Users with no id or a "temp_" id get a login toast. Everyone else opens CorrectionActivity
     * with the explanation of the question at currentPosition. If reading that explanation throws,
     * an empty explanation is sent instead.
     */
    private void openCorrection(String questionId, int position) {
        String currentUserId = DevSettings.getUserId();
        if (TextUtils.isEmpty(currentUserId) || currentUserId.startsWith("temp_")) {
            ToastUtils2.showText("请先登录");
        } else {
            try {
                CorrectionActivity.startWithExplanation(this, learns.get(currentPosition).getExplanation(),
                        questionId, position);
            } catch (Exception e) {
                CorrectionActivity.startWithExplanation(this, "", questionId, position);
            }
        }
    }

    /**
     * The extras written here are read back in onCreate. skillOnly arrives there as txType: 0, 1
     * or 2 fetch the bank ids by type, and a missing value defaults to 3, which fetches them by
     * category. NEW_TASK lets the call come from a non-activity context.
     */
    public static void start3(Context context, EnumLearnType type, String[] classifyIds,
            int txModelId, int progressIndexArg, int skillOnly) {
        Intent intent = new Intent(context, ThreeForcesTestExerciseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle params = new Bundle();
        params.putSerializable("showType", type);
        params.putStringArray("classify_ids", classifyIds);
        params.putInt("classify_id", txModelId);
        params.putInt("indexProgress", progressIndexArg);
        params.putInt("txType", skillOnly);
        intent.putExtras(params);
        context.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    private void selectPosition(int position) {
        // Positions past the end of learns are ignored, which covers the empty list before the
        // first page arrives.
        if (learns.size() <= position)
            return;

        currentPosition = position;
        // A placeholder slot means that page has not loaded yet, so its page is fetched instead of
        // updating the UI. For example, position 45 gives page 2. fillRecords then calls
        // refreshUi, which updates the progress text.
        if (learns.get(position).getId() <= 0) {
            pageNumber = position / PAGE_SIZE + 1;
            loadPageFromServer(pageNumber, classifyIds);
        } else {
            progressText.setText(position + 1 + "/" + learns.size());
            gridView.smoothScrollToPosition(position);
            gridView.setSelection(position);
            gridAdapter.setSelectedPosition(position);
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Performs the same bottom-UI update as selectPosition but with no placeholder check. The
     * adapter's item-removed callback calls it.
     */
    @SuppressLint("SetTextI18n")
    private void scrollToPosition(int position) {
        progressText.setText(position + 1 + "/" + learns.size());
        gridView.smoothScrollToPosition(position);
        gridView.setSelection(position);
        gridAdapter.setSelectedPosition(position);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Returns early when the current question has no explanation. While free questions remain and
     * modelTestId is not -1, the question id is recorded as used from the free allowance.
     * Otherwise, and only when showPayDialog is true, the VIP source is reported and the pay
     * dialog opens. This assumes currentPosition is a valid index.
     */
    private void showExplanation(boolean showPayDialog) {
        if (learns != null && learns.size() > 0) {
            BeanLearn mBeanLearn = learns.get(currentPosition);
            LogUtil.d("mBeanLearn0001",
                    mBeanLearn.getExplanation() + mBeanLearn.getKey_topic() + "，" + mBeanLearn.getKey_answer());
            if (TextUtils.isEmpty(mBeanLearn.getExplanation())) {
                return;
            }
            if (LearnPreferences.getLaveFreeCount() > 0 && modelTestId != -1) {
                LearnPreferences.addFreeQuestionIds(mBeanLearn.getId());
            } else if (showPayDialog) {
                VipLoginHelper.reportVipSource("技巧练题页面");
                VipLoginHelper.showPayDialog(this, "", pageTitle, 1);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshUi() {
        // Keeps currentPosition inside the loaded total. For example, with totalCount 50 and
        // currentPosition 60 it becomes 49. If totalCount is 0 the check is skipped.
        if (totalCount > 0) {
            if (currentPosition + 1 > totalCount) {
                currentPosition = totalCount - 1;
                if (currentPosition < 0) {
                    currentPosition = 0;
                }
            }
        }
        // The maximum is the full question count, so placeholders count toward it. updateCounters
        // sets the progress to the number answered.
        progressBar.setMax(learns.size());

        // Pushes every shared map into both adapters and redraws them fully, so any change to
        // learns or the answer maps shows up here.
        learnAdapter.setDatas(learns);
        learnAdapter.setChoiceMaps(rightAnswers, wrongAnswers);
        learnAdapter.setCollectMap(answerFlags);
        learnAdapter.setCollectIdMap(keyFlags);
        learnAdapter.notifyDataSetChanged();

        progressText.setText(currentPosition + 1 + "/" + learns.size());
        updateCounters();
        // From 42 questions up, the grid is capped at the screen height minus 168dp so the sheet
        // does not grow past the screen.
        if (learns.size() >= 42) {
            int maxHeight = getResources().getDisplayMetrics().heightPixels - AppInfo.dp2px(168);
            gridView.getLayoutParams().height = maxHeight;
        }
        gridView.smoothScrollToPosition(currentPosition);
        gridView.setSelection(currentPosition);
        // Moves without animation. This is how loadPageOf's jump and resetPractice's return to 0
        // take effect.
        viewPager.setCurrentItem(currentPosition, false);
        gridAdapter.setQuestionBankIds(questionBankIds);
        gridAdapter.setSelectedPosition(currentPosition);
        gridAdapter.setAnswerStates(rightAnswers, wrongAnswers);
        gridAdapter.notifyDataSetChanged();

        BrowserHelper.handle(this);
    }

    /**
     * Looks up theme colours and the progress drawable and applies them to the toolbar, pager,
     * back button and progress bar. It then has any adapters already created reload their theme.
     * The views must already be found, so initView calls it last.
     */
    private void applyTheme() {
        LearnPreferences.getLearnTheme();
        int bgColor = getResources().getColor(R.color.normal_default_bg);
        getResources().getColor(R.color.normal_bottom_list);
        Drawable progressDrawable = getResources().getDrawable(R.drawable.progress_skill);
        toolbarLayout.setBackgroundResource(R.drawable.bg_top_blue);
        viewPager.setBackgroundColor(bgColor);
        backButton.setImageResource(R.mipmap.ic_actionbar_back);
        timeTextView.setAlpha(1.0f);
        progressBar.setProgressDrawable(progressDrawable);
        if (gridAdapter != null) {
            gridAdapter.reloadTheme();
        }
        if (learnAdapter != null) {
            learnAdapter.reloadTheme();
        }
    }

    /**
     * Runs only while the activity is finishing, so an onPause that does not end the activity
     * leaves the timer and the callback in place. The flag makes a later call return at once.
     */
    private void cleanup() {
        if (pageCallbackRemoved) {
            return;
        }
        if (isFinishing()) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            pageCallbackRemoved = true;
        }
    }

    // counts how often each question was answered and logs it with the result
    private void recordBankTimes(int bankId, int isCorrect) {
        // Starts at 1 for a question with no stored count. For example, a stored map {12: 2}
        // becomes {12: 3} when question 12 is answered, and "3-1" is logged if that answer was
        // right.
        int answeredCount = 1;
        String bankTimesJson = MmkvProvider.getMmkv().decodeString("mmkv_banks_times");
        BankTimesVo bankTimesVo;
        if (!TextUtils.isEmpty(bankTimesJson)) {
            bankTimesVo = JsonUtils.fromJson2(bankTimesJson, BankTimesVo.class);
            answeredCount = (bankTimesVo.getHashMap().get(bankId) == null ? 0 : bankTimesVo.getHashMap().get(bankId)) + 1;
            bankTimesVo.getHashMap().put(bankId, answeredCount);
        } else {
            HashMap<Integer, Integer> map = new HashMap<>();
            map.put(bankId, 1);
            bankTimesVo = new BankTimesVo(map);
        }
        // The whole map is re-serialised and written back on every answer, and it keeps growing
        // across sessions.
        MmkvProvider.getMmkv().encode("mmkv_banks_times", JsonUtils.toJson2(bankTimesVo));

        try {
            answerLog.put(String.valueOf(bankId), answeredCount + "-" + isCorrect);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers to end the session. Cancelling resets the practice, and the confirm handler does
     * nothing.
     */
    private void showExitDialog() {

        ThreeForcesExerciseEndDialog endDialog = new ThreeForcesExerciseEndDialog(this);
        endDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(String url) {

            }

            @Override
            public void cancel() {
                resetPractice();
            }

        });
        endDialog.show();
    }

    @SuppressWarnings("unchecked")
    private void showCourseEndDialog() {
        // Reads the course video list from the intent and stores a completion flag, "kclt" plus
        // the first category id, for this course.
        kcVideoList = (List<KCVideoList.CourseVideoListDTO>) getIntent().getSerializableExtra("kcVideoList");
        if (classifyIds.length > 0) {
            MmkvProvider.getMmkv().encode("kclt" + classifyIds[0], true);
        }
        String labelT;
        // With course VIP the labels are "返回列表" and "继续学习", and finishFlag keeps its earlier
        // value. Without VIP both flags become 1, giving "继续学习" and "开通课程".
        if (MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP")) {
            vipFlag = 0;
            labelT = "";
        } else {
            labelT = "开通课程观看全部视频";
            finishFlag = 1;
            vipFlag = 1;
        }

        String labelB = finishFlag == 0 ? "返回列表" : "继续学习";
        String labelR = vipFlag != 0 ? "开通课程" : "继续学习";
        CommandDialog commandDialog = new CommandDialog(this, labelT, labelB, labelR);
        commandDialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
                // The left button closes the screen only when finishFlag is 0. Otherwise it just
                // dismisses.
                if (finishFlag == 0) {
                    finish();
                }
            }

            @Override
            public void onRight() {
                // Without VIP this opens the course purchase screen. With VIP it plays the next
                // video found from the category ids, or shows a completion toast when there is
                // none. The activity finishes in either case.
                if (vipFlag == 1) {
                    startActivity(new Intent(ThreeForcesTestExerciseActivity.this, OpenVipKcActivity.class));
                } else {
                    KCVideoList.CourseVideoListDTO.DetailsDTO nextVideoDetail = VipLoginHelper
                            .getNextVideoDetail(classifyIds, kcVideoList);
                    if (nextVideoDetail != null) {
                        startActivity(new Intent(ThreeForcesTestExerciseActivity.this, KcVideoPlayActivity.class)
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
        commandDialog.show();
    }

    /**
     * Opens the question grid from the collapsed or hidden state and collapses it otherwise,
     * showing the dimming view only while it is open.
     */
    private void toggleSheet() {
        int state = bottomSheetBehavior.getState();
        if (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_HIDDEN) {
            blackView.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            blackView.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateCounters() {
        // The primary progress counts every answered question and the secondary progress the wrong
        // ones, so the bar shows the error share inside the answered share.
        rightCountText.setText(String.valueOf(rightAnswers.size()));
        errorCountText.setText(String.valueOf(wrongAnswers.size()));
        progressBar.setProgress(rightAnswers.size() + wrongAnswers.size());
        progressBar.setSecondaryProgress(wrongAnswers.size());
    }

    /**
     * Works only when the channel is enabled and free counting is on. When the remaining free
     * count or the stored last count is non-zero and the count has changed, the new value is
     * stored and the current page and its neighbours are rebound, so their free or locked state is
     * redrawn.
     */
    private void updateFreeCountItems() {
        if (!ChannelInfo.isEnabled()) {
            return;
        }
        if (!ModulePreferences.isOpenCountFree())
            return;
        int freeCount = LearnPreferences.getLaveFreeCount();
        String userId = DevSettings.getUserId();
        if (freeCount != 0 || LearnPreferences.getLastFreeCount(userId) != 0) {
            if (this.lastFreeCount == freeCount)
                return;
            this.lastFreeCount = freeCount;
            LearnPreferences.setLastFreeCount(userId, freeCount);
            learnAdapter.notifyItemChanged(currentPosition);
            if (currentPosition - 1 >= 0) {
                learnAdapter.notifyItemChanged(currentPosition - 1);
            }
            if (learns != null && learns.size() > 0 && currentPosition + 1 <= learns.size()) {
                learnAdapter.notifyItemChanged(currentPosition + 1);
            }
        }
    }

    private void showErrorPanel() {
        timeTextView.setVisibility(View.GONE);
        bottomRightErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the error-list modes take part. A background task counts correct answers for the
     * question and, once the count reaches the removal threshold, deletes the local error record.
     * onResult then removes the question from the server, from learns and from the screen.
     */
    private void removeErrorQuestion(int questionId, String classifyId, int position) {
        if (learnType != EnumLearnType.TYPE_ERROR && learnType != EnumLearnType.TYPE_COURSE_ERROR)
            return;

        AsyncRunner.execute(new AsyncTask<String, Integer>("") {
            @Override
            public Integer doInBackground(String param) {
                // A threshold below 1 turns removal off.
                int threshold = LearnPreferences.getRemoveErrorNumber();
                if (threshold < 1) {
                    return -1;
                }

                if (RoomCommon.getLearnRecordDao().countErrorRecords(questionId) > 0) {
                    // For example, with a threshold of 3 and 2 stored right answers, this answer
                    // makes 3 and the record is deleted. With 1 stored it makes 2, which is saved
                    // instead.
                    int current = RoomCommon.getLearnRecordDao().getRightTimes(questionId);
                    current += 1;
                    if (current >= threshold) {
                        RoomCommon.getLearnRecordDao().deleteErrorRecord(questionId);
                        return 1;
                    }
                    LearnIndex2 learnIndex2 = new LearnIndex2(questionId, current);
                    RoomCommon.saveRightTimes(learnIndex2);
                } else {
                    // The question has no local error record yet. With a threshold of 1 it is
                    // removed right away; otherwise the count starts at 1.
                    if (threshold == 1) {
                        return 1;
                    } else {
                        LearnIndex2 learnIndex2 = new LearnIndex2(questionId, 1);
                        RoomCommon.saveRightTimes(learnIndex2);
                    }
                }
                return -1;
            }

            @Override
            public void onResult(Integer ret) {
                // A course error removes the course by category id, and any other error removes
                // the question by id. Removing the item at position from learns shifts later
                // questions down one.
                if (ret == 1) {
                    if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
                        ApiClient.getInstance().removeCourse(classifyId, 0, null);
                    } else {
                        ApiClient.getInstance().removeEcCollect(questionId, 0, null);
                    }
                    learns.remove(position);
                    ToastUtils2.showInfo("已移除");
                    // Tells handleAnswer's auto-advance to skip once, because the list has just
                    // shrunk.
                    removingWrong = true;
                    refreshUi();
                }
            }
        });
    }

    /**
     * Writes one server page into the placeholders by absolute index, then redraws. learns must
     * already hold total entries, which loadPageFromServer ensures.
     */
    private void fillRecords(LearnDto responseDto) {
        int total = responseDto.getTotal();
        int current = responseDto.getCurrent();
        int pageSize = responseDto.getSize();
        List<LearnDto.RecordsDTO> records = responseDto.getRecords();
        if (records != null && records.size() > 0) {
            Logger.debug(ThreeForcesTestExerciseActivity.LOG_TAG,
                    "当前填充数据的:list.size():" + records.size());
            for (int i = 0; i < records.size(); ++i) {
                LearnDto.RecordsDTO recordsDTO = records.get(i);
                if (recordsDTO != null) {
                    BeanLearn learn = toBeanLearn(recordsDTO);
                    // For example, page 2 with size 30 and i = 5 gives index 35. Once an index
                    // reaches total the loop stops, which also skips the final refreshUi.
                    int nIndex = (current - 1) * pageSize + i;
                    if (nIndex >= total)
                        return;
                    Logger.debug(ThreeForcesTestExerciseActivity.LOG_TAG,
                            "当前填充数据的:position" + nIndex);
                    learns.set(nIndex, learn);
                }
            }
        }
        refreshUi();
    }

    /**
     * A 100-question paper scores 1 point per right answer and a 50-question paper 2 points; any
     * other size scores 0. The result is capped at 100. For example, 43 right out of 50 gives 86.
     */
    private int calcScore() {
        int size = learns.size();
        int score = 0;
        if (size == 100) {
            score = rightAnswers.size();
        } else if (size == 50) {
            score = rightAnswers.size() * 2;
        }
        return Math.min(score, 100);
    }

    private BeanLearn toBeanLearn(LearnDto.RecordsDTO recordsDTO) {
        // A missing id becomes "0", and the loaded question then keeps the placeholder's "not
        // loaded" id.
        if (recordsDTO.getId() == null) {
            recordsDTO.setId("0");
        }
        Log.e("nan", recordsDTO.getJkbdId() + "");

        // The jkbd id is parsed after removing ".0", so "1234.0" becomes 1234. The answer is
        // parsed as an int as well, and a NumberFormatException from either reaches the catch in
        // loadPageFromServer. When the lowercase image URL is empty, the other image getter is
        // used.
        return new BeanLearn(
                recordsDTO.getId(),
                Integer.parseInt(recordsDTO.getJkbdId().replace(".0", "")),
                Prefs.getInt2("key_sp_car_subject", 1),
                recordsDTO.getQuestionType(),
                TextUtils.isEmpty(recordsDTO.getQimageUrl()) ? recordsDTO.getQImageUrl()
                        : recordsDTO.getQimageUrl(),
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
                recordsDTO.getNewRuleFlag(),
                recordsDTO.getMediaType(),
                recordsDTO.getSkillQuestionNum());
    }

    /**
     * Deletes the saved answers for this category on a separate thread when the key is non-empty.
     * It then empties the answer maps and redraws from the first question, without waiting for the
     * delete.
     */
    private void resetPractice() {
        if (!TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
            new Thread(() -> clearAnswerRecords()).start();
        }

        rightAnswers = new SparseArray<>();
        wrongAnswers = new SparseArray<>();
        wrongAnswerBuffer = new SparseArray<>();

        currentPosition = 0;
        refreshUi();
    }

    private void submitExam() {
        // The cast covers the millisecond difference, and the division then turns it into seconds.
        // For example, a 45-minute exam with 1,500,000 ms left gives (2,700,000 − 1,500,000) /
        // 1000 = 1200 s.
        int timeSpent = (int) (examMinutes * 60 * 1000 - elapsedMillis) / 1000;
        int score = calcScore();
        BeanExamRecord record = new BeanExamRecord();
        record.setSubject(LearnPreferences.getLearnKMType());
        record.setCostTime(TimeFormatUtils.formatDuration(timeSpent));
        record.setQuestionIds(questionIds);
        record.setModeltestId(modelTestId + "");
        record.setAnswerRight(rightAnswers.size());
        record.setAnswerError(wrongAnswers.size());
        record.setScore(score);
        record.setDataSize(learns.size());

        // Joins the wrong question ids with commas and drops the trailing one. For example, keys 5
        // and 9 give "5,9", and no wrong answers gives "".
        int size = wrongAnswers.size();
        String errorIds = "";
        if (size > 0) {
            StringBuilder idsBuilder = new StringBuilder();
            for (int i = 0; i < size; ++i) {
                idsBuilder.append(wrongAnswers.keyAt(i)).append(",");
            }
            errorIds = idsBuilder.substring(0, idsBuilder.length() - 1);
        }
        record.setAnswerErrorIds(errorIds);

        // The record is sent to the server before the optional result screen opens, and the
        // activity finishes whether or not that screen opens.
        ApiClient.getInstance().saveExamRecord(record, 1);
        if (emaxData != null) {
            startActivity(new Intent(mContext, ExamResultActivity.class)
                    .putExtra("BeanExamRecord", record)
                    .putExtra("emaxData", emaxData));
        }
        finish();
    }

    /**
     * wrongLearns and wrongChoices gain an entry on every wrong answer. answeredCount counts every
     * answer, and practiceCount is logged on destroy.
     */
    private List<BeanLearn> wrongLearns = new ArrayList<>();
    private SparseArray<Integer> wrongChoices = new SparseArray<>();
    private int answeredCount = 0;
    private int practiceCount = 0;

    /**
     * Called from LearnAdapter when an option is picked. It records the answer, moves the question
     * between the right and wrong maps, redraws the adapters, and then either ends a course,
     * submits or warns in exam mode, or shows the right-answer feedback and auto-advances.
     */
    private void handleAnswer(BeanLearn learn, int selectedIndex, float anchorY, int position) {
        answeredCount++;
        boolean isCorrect = learn.isAnswerTrue(selectedIndex);
        int answerResult = isCorrect ? 1 : 0;
        // Only pages before 450 update the MMKV answer counts and answerLog.
        if (position < 450) {
            recordBankTimes(learn.getId(), answerResult);
        }

        // The executor stores the answer in Room without blocking the UI.
        executor.execute(() -> saveAnswerRecord(learn, position, isCorrect, selectedIndex));

        if (isCorrect) {
            if (wrongAnswers.get(learn.getId()) != null) {
                wrongAnswers.remove(learn.getId());
            }
            rightAnswers.put(learn.getId(), selectedIndex);
            removeErrorQuestion(learn.getId(), learn.getIdNew(), position);
        } else {
            wrongLearns.add(learn);
            wrongChoices.put(learn.getId(), selectedIndex);
            if (rightAnswers.get(learn.getId()) != null) {
                rightAnswers.remove(learn.getId());
            }
            wrongAnswers.put(learn.getId(), selectedIndex);
            wrongAnswerBuffer.put(learn.getId(), selectedIndex);
            // A wrong answer is also queued as an error-collection entry with the current car type
            // and subject.
            answerRecords.add(new CommonVo.ECAdd(Prefs.getInt2("key_sp_car_type", 1),
                    Prefs.getInt2("key_sp_car_subject", 1), 0, selectedIndex, learn.getId() + "",
                    learn.getIdNew()));
        }

        learnAdapter.setChoiceMaps(rightAnswers, wrongAnswers);
        learnAdapter.notifyItemChanged(viewPager.getCurrentItem());
        gridAdapter.setAnswerStates(rightAnswers, wrongAnswers);
        gridAdapter.notifyDataSetChanged();
        updateCounters();

        // In course mode, once every question has an answer, the course-end dialog is shown.
        if (learnType == EnumLearnType.TYPE_COURSE && (wrongAnswers.size() + rightAnswers.size()) == learns.size()) {
            showCourseEndDialog();
        }

        boolean isExamMode = learnType == EnumLearnType.TYPE_EXAM_NOR;
        if (!isExamMode) {
            ApiClient.getInstance().updateEmpty("技巧练题", 1);
        }

        // An exam with every question answered is submitted at once.
        if (isExamMode && (wrongAnswers.size() + rightAnswers.size()) == learns.size()) {
            submitExam();
        } else if (isExamMode && canContinueAnswer) {
            // A 100-question paper allows 10 wrong answers before the warning, and any other size
            // allows 5. The warning appears from the next wrong answer on.
            int maxErrors = learns.size() == 100 ? 10 : 5;
            if (wrongAnswers.size() > maxErrors) {
                ConfirmDialog dialog = new ConfirmDialog(mContext);
                dialog.setContent("温馨提示",
                        "您已错" + wrongAnswers.size() + "题，考试得分" + calcScore() + "分，是否继续答题？",
                        "继续答题", "交卷");
                dialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onLeft() {
                        // Continuing turns the warning off for the rest of this paper and moves to
                        // the next question.
                        canContinueAnswer = false;
                        currentPosition = viewPager.getCurrentItem();
                        viewPager.setCurrentItem(currentPosition + 1);
                    }

                    @Override
                    public void onRight() {
                        submitExam();
                    }
                });
                dialog.setExtraButton("重考", new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        // Retake clears the answers, returns to the first question and replaces
                        // the timer with a new full-length one. It then reports the abandoned
                        // attempt's score.
                        canContinueAnswer = true;
                        rightAnswers.clear();
                        wrongAnswers.clear();
                        rightAnswers = new SparseArray<>();
                        wrongAnswers = new SparseArray<>();
                        currentPosition = 0;
                        viewPager.setCurrentItem(0, false);
                        countDownTimer.cancel();
                        countDownTimer = new CountDownHelper();
                        countDownTimer.setDuration(examMinutes * 60 * 1000);
                        countDownTimer.setTimerListener(ThreeForcesTestExerciseActivity.this);

                        BeanExamRecord examRecord = buildExamRecord();
                        VipLoginHelper.reportMockScore(examRecord, 1, true);
                    }
                });
                dialog.show();
                // Returning here skips the feedback and auto-advance below while the dialog is
                // open.
                return;
            }
        }

        // Outside exam mode, an answer on the last page offers to end the session, except in the
        // three course modes.
        if (!isExamMode && learnAdapter.getItemCount() <= currentPosition + 1) {
            EnumLearnType t = learnType;
            if (t != EnumLearnType.TYPE_COURSE && t != EnumLearnType.TYPE_COURSE_ERROR
                    && t != EnumLearnType.TYPE_COURSE_COLLECT) {
                showExitDialog();
            }
        } else {
            if (isCorrect) {
                if (LearnPreferences.isPlayVoice()) {
                    // The right-answer animation is anchored at the horizontal centre of the
                    // screen and the tapped option's y position.
                    answerRightAnim.show(getResources().getDisplayMetrics().widthPixels / 2, anchorY);
                    if (LearnPreferences.isSupportVoice()) {
                        // The sound is created in the background. When it completes, the player is
                        // released and, unless a removal has just happened, the pager moves on
                        // after 250 ms. With the animation on and sound off, no auto-advance
                        // happens.
                        AsyncRunner.execute(new AsyncTask<String, MediaPlayer>("") {
                            @Override
                            public MediaPlayer doInBackground(String param) {
                                LogUtil.print("MediaPlayer_信息打印", "create");
                                return MediaPlayer.create(mContext, R.raw.answer_right);
                            }

                            @Override
                            public void onResult(MediaPlayer mediaPlayer) {
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        LogUtil.print("MediaPlayer_信息打印", "onCompletion");
                                        if (mediaPlayer.isPlaying()) {
                                            LogUtil.print("MediaPlayer_信息打印", "stop");
                                            mediaPlayer.stop();
                                        }
                                        mediaPlayer.release();
                                        // Consumes the one-time skip set by removeErrorQuestion,
                                        // so the pager does not jump past the question that has
                                        // shifted into this page.
                                        if (removingWrong) {
                                            LogUtil.print("MediaPlayer_信息打印", "removeWrong");
                                            removingWrong = false;
                                            return;
                                        } else {
                                            LogUtil.print("MediaPlayer_信息打印", "removeWrong0");
                                            if (LearnPreferences.isAutoNext()) {
                                                autoNextDelayed(250);
                                            }
                                        }
                                    }
                                });
                                if (!mediaPlayer.isPlaying()) {
                                    LogUtil.print("MediaPlayer_信息打印", "start");
                                    mediaPlayer.start();
                                }
                            }
                        });
                    }
                } else if (removingWrong) {
                    removingWrong = false;
                } else if (LearnPreferences.isAutoNext()) {
                    // Without the animation, auto-advance waits 650 ms instead.
                    autoNextDelayed(650);
                }
            }

            // A wrong answer can show the explanation without the pay dialog.
            if (!isCorrect && LearnPreferences.isAnswerErrPushAudio()) {
                showExplanation(false);
            }
        }
        updateFreeCountItems();
    }

    /**
     * Called by the timer's onFinish with true. With nothing answered it just closes. With some
     * unanswered it asks first. With everything answered it submits.
     */
    private void confirmSubmit(boolean isTimeout) {
        int right = rightAnswers.size();
        int wrong = wrongAnswers.size();
        int answered = right + wrong;
        if (answered == 0) {
            finish();
            return;
        }

        if (answered < learns.size()) {
            String message = (isTimeout ? "考试时间结束啦！\n" : "") + "您还有"
                    + (learns.size() - right - wrong) + "道题未做";
            ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.setContent("温馨提示", message,
                    isTimeout ? "" : "继续答题", "交卷");
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeft() {
                    if (isTimeout) {
                        submitExam();
                    } else {
                        canContinueAnswer = false;
                    }
                }

                @Override
                public void onRight() {
                    submitExam();
                }
            });
            // The dialog is not shown if the activity is already finishing.
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            submitExam();
        }
    }

    /**
     * Replaces the grid's question-bank id list with the server result and redraws. It is used
     * when txType is not 0, 1 or 2.
     */
    private void loadQuestionBankIds(String[] classification) {
        ApiClient.getInstance().fetchBanksIds(classification, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.handleStart(this);
            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.handleError(this, code, message);
            }

            @Override
            public void onSuccess(String data) {
                questionBankIds = JsonUtils.fromJsonList(data, QuestionBankIdsDto.class);
                Logger.debug("选题数量", questionBankIds.size());
                refreshUi();
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Does the same as loadQuestionBankIds but filters the ids by txType 0, 1 or 2.
     */
    private void loadQuestionsByType(String[] classification, int txType) {
        ApiClient.getInstance().fetchBanksIdsByType(classification, txType, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.handleStart(this);
            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.handleError(this, code, message);
            }

            @Override
            public void onSuccess(String data) {
                questionBankIds = JsonUtils.fromJsonList(data, QuestionBankIdsDto.class);
                Logger.debug("选题数量", questionBankIds.size());
                refreshUi();
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Fetches one page of PAGE_SIZE questions for the current mode and category. Any parse or fill
     * error is logged and the list is left as it was.
     */
    private void loadPageFromServer(int nPage, String[] classification) {
        ApiClient.getInstance().fetchQuestions(learnType, txType, nPage, PAGE_SIZE,
                classification,
                new ApiCallback() {
                    @Override
                    public void onStart() {
                        CallbackHelper.handleStart(this);
                    }

                    @Override
                    public void onError(int code, String message) {
                        CallbackHelper.handleError(this, code, message);
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            LearnDto responseDto = VipLoginHelper
                                    .parseResponseObject(data, LearnDto.class);
                            if (responseDto != null) {
                                // fill the list with placeholders on the first page load
                                if (learns == null || learns.size() <= 0) {
                                    // Sizing the list to the server total lets fillRecords write
                                    // any page by absolute index with learns.set.
                                    for (int i = 0; i < responseDto.getTotal(); ++i) {
                                        learns.add(new BeanLearn());
                                    }
                                }
                                fillRecords(responseDto);
                                // totalCount is set only after fillRecords, so the refreshUi
                                // inside it still sees the previous total. On the first load that
                                // is 0, and the clamp is skipped.
                                totalCount = responseDto.getTotal();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("获取题目异常", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
    }

    /**
     * Builds the same summary as submitExam minus the time, error ids and size. The retake path
     * uses it to report the abandoned score.
     */
    private BeanExamRecord buildExamRecord() {
        BeanExamRecord record = new BeanExamRecord();
        record.setSubject(LearnPreferences.getLearnKMType());
        record.setQuestionIds(questionIds);
        record.setModeltestId(modelTestId + "");
        record.setAnswerRight(rightAnswers.size());
        record.setAnswerError(wrongAnswers.size());
        record.setScore(calcScore());
        return record;
    }

    private void initData() {
        // When the saved count arrives, loadPageOf fetches the page that contains it and sets the
        // pager to resume there.
        VipLoginHelper.queryQuestionCount(classifyIds,
                questionCount -> loadPageOf(questionCount));
        if (txType == 0 || txType == 1 || txType == 2) {
            loadQuestionsByType(classifyIds, txType);
        } else {
            loadQuestionBankIds(classifyIds);
        }
        // resetAnswers starts the background load of saved answers. Its result is handled in
        // onSuccess.
        resetAnswers();
        if (!VipLoginHelper.hasAnyVip()) {
            VipLoginHelper.showExpiryPopup(this, "skills");
        }
    }

    private void resetAnswers() {
        // Fresh maps are made before the request so doInBackground fills empty ones.
        rightAnswers = new SparseArray<>();
        wrongAnswers = new SparseArray<>();
        request(EVENT_LOAD_QUESTIONS);
    }

    /**
     * Copies the latest trailer's video, cover and metadata into fields. A cast or null error is
     * caught, logged and shown as a toast.
     */
    private void loadLatestTrailer() {
        ApiClient.getInstance().fetchLatestTrailer(new ObjectCallback() {
            @Override
            public void onError(String message) {
                Logger.error("请求getLatestTrailer接口异常", message);
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    Logger.error("lastestTrailerBean预告片1", object.toString());
                    latestTrailer = (LastestTrailerBean) object;
                    Logger.error("lastestTrailerBean预告片2", latestTrailer.toString());
                    trailerResult = latestTrailer.getResult();
                    trailerVideoUrl = (String) trailerResult.getVideo();
                    trailerCoverUrl = (String) trailerResult.getVideoCover();
                    trailerId = trailerResult.getId();
                    trailerSkitId = trailerResult.getSkitId();
                    trailerAutoplay = trailerResult.getAutoplay();
                    trailerMute = trailerResult.getMute();
                    trailerSkitName = trailerResult.getSkitName();
                    trailerDescription = trailerResult.getDescription();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("异常预告片", e.getMessage());
                    Toast.makeText(ThreeForcesTestExerciseActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initBottomSheet() {
        gridAdapter = new TopicNumAdapter(this);
        // Tapping a grid cell collapses the sheet and jumps the pager to that index without
        // animation.
        gridAdapter.setClickListener(new Callback2() {
            @Override
            public void invoke(Object... objects) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                currentPosition = (int) objects[0];
                viewPager.setCurrentItem(currentPosition, false);
            }
        });
        gridView.setAdapter(gridAdapter);

        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_layout));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                blackView.setVisibility(View.VISIBLE);
                // The dimming view's opacity follows the sheet's slide offset.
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
    }

    private void initHeader() {
        // pageTitle is used as the pay dialog's page label. modelTestId -1 gives "41新规".
        pageTitle = modelTestId == -1 ? "41新规" : "技巧练题页面";
        if (getIntent().getIntExtra("from", 0) == 1) {
            new SkillTipDialog(this).show();
        }
        ApiClient.getInstance().getAbTest("shortvideo", new AbCallback() {
            @Override
            public void onSuccess(int nIndex) {
                abTestIndex = nIndex;
                Log.d("ABTestIndex6", abTestIndex + "");
            }
        });

        loadLatestTrailer();
    }

    private void initAdapters() {
        learnAdapter = new LearnAdapter(mContext, learnType, modelTestId);
        // Stable ids let the pager keep pages apart when learns shrinks after an error question is
        // removed.
        learnAdapter.setHasStableIds(true);
        learnAdapter.setAnswerListener(
                (learn, choiceIndex, anchorY, position) -> onAnswerSelected(learn, choiceIndex, anchorY, position));
        learnAdapter.setSkillListener(new LearnAdapter.OnSkillClickListener() {
            @Override
            public void onClick() {
                showExplanation(true);
            }
        });
        learnAdapter.setErrorListener((questionId, position) -> openCorrection(questionId, position));
        learnAdapter.setRemoveListener(new LearnAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(int position) {
                scrollToPosition(position);
            }
        });
        viewPager.setAdapter(learnAdapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * The current item is read when the delay ends, so a page change made by the user during the
     * wait is counted from.
     */
    private void autoNextDelayed(int millis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPosition = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentPosition + 1);
            }
        }, millis);
    }

    /**
     * Runs on the executor. The currentPosition parameter hides the field, so the page index
     * passed from handleAnswer is what gets stored.
     */
    private void saveAnswerRecord(BeanLearn data, int currentPosition, boolean isRight, int choice) {
        Logger.debug(LOG_TAG,
                "当前线程name:" + Thread.currentThread().getName());
        LogUtil.print("更新做题记录", "JKBDID=" + data.getId());
        LearnRecord learnRecord = new LearnRecord(data.getId(), currentPosition, isRight,
                choice, modelTestId, VipLoginHelper.concatFirstTwo(classifyIds), isSkillMode);
        RoomCommon.saveLearnRecord(learnRecord);
    }

    private void clearAnswerRecords() {
        Logger.debug(LOG_TAG,
                "清除classifyId:" + VipLoginHelper.concatFirstTwo(classifyIds) + "的做题记录");
        // Deletes every stored answer under this category key. resetPractice runs it on a separate
        // thread.
        RoomCommon.getLearnRecordDao().deleteRecordsByClassify(VipLoginHelper.concatFirstTwo(classifyIds));
    }

    @Override
    public void onFailure(int what, int httpCode, Object errMsg) {
        if (what == EVENT_SKIP) {
            return;
        }
        super.onFailure(what, httpCode, errMsg);
    }

    protected void setStatusBarColor() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.black), 0);
    }

    @Override
    public void initView() {
        super.initView();
        // From API 19 the toolbar spacer is made as tall as the status bar, which fits the
        // translucent status bar set in onCreate.
        if (AppInfo.isSdkAtLeast(19)) {
            View toolbarStatusBar = findViewById(R.id.toolbar_statusbar);
            toolbarStatusBar.getLayoutParams().height = AppInfo.getStatusBarHeight();
        }
        toolbarLayout = findViewById(R.id.toolbar_layout);
        backButton = findViewById(R.id.toolbar_btn_back);
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(v -> onBackClick(v));
        timeTextView = findViewById(R.id.toolbar_tv_time);
        viewPager = findViewById(R.id.mViewPager);
        learnAdLayout = findViewById(R.id.view_learn_ad);
        selfAdLayout = findViewById(R.id.view_learn_ad_self);
        adLayout = findViewById(R.id.rl_ad);
        adTextView = findViewById(R.id.tv_qad);
        lsLayout = findViewById(R.id.rl_ls);
        blackView = findViewById(R.id.blackview);
        gridView = findViewById(R.id.mRecyclerView);
        rightCountText = findViewById(R.id.bottom_tv_right);
        errorCountText = findViewById(R.id.bottom_tv_err);
        progressText = findViewById(R.id.bottom_tv_progress);
        leftButton = findViewById(R.id.bottom_btn_left);
        rightButton = findViewById(R.id.bottom_btn_right);
        progressBar = findViewById(R.id.learn_progress);
        bottomRightErrorLayout = findViewById(R.id.layout_bottom_right_error);
        backButton.setOnClickListener(this);
        findViewById(R.id.bottom_layout_bar).setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        selfAdLayout.setOnClickListener(this);
        adTextView.setOnClickListener(this);
        blackView.setOnClickListener(this);
        // Theme and status bar colours are applied last because applyTheme needs the views found
        // above.
        applyTheme();
        setStatusBarColor();
    }

    @Override
    public Object doInBackground(int what, String url) throws HttpException {
        // Runs on a worker thread. It reads the saved answers for the category key into the answer
        // maps, and onSuccess then redraws. When none exist and modelTestId is positive, the
        // records saved under the model id are used and moved to the category key.
        if (what == EVENT_LOAD_QUESTIONS) {
            if (!TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
                List<LearnRecord> records = RoomCommon.getLearnRecordDao()
                        .getRecordsByClassify(VipLoginHelper.concatFirstTwo(classifyIds));
                if (records.size() == 0 && modelTestId > 0) {
                    records = RoomCommon.getLearnRecordDao().getRecordsByModelId(modelTestId);
                    RoomCommon.getLearnRecordDao().moveRecordsToClassify(modelTestId,
                            VipLoginHelper.concatFirstTwo(classifyIds));
                }
                for (LearnRecord record : records) {
                    if (record.isRight()) {
                        rightAnswers.put(record.getQuestionId(), record.getItemPick());
                    } else {
                        wrongAnswers.put(record.getQuestionId(), record.getItemPick());
                    }
                }
            }
            return 0;
        }
        if (what == EVENT_LOAD_RECORDS) {
            return RoomCommon.getLearnRecordDao().getAllRecords();
        }
        return super.doInBackground(what, url);
    }

    /**
     * After a purchase the adapter refreshes its VIP state and redraws every page.
     */
    @Override
    public void onPayRefresh() {
        super.onPayRefresh();
        learnAdapter.refreshVipState();
        learnAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int what, Object result) {
        if (what == EVENT_LOAD_QUESTIONS) {
            refreshUi();
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        // Previous stops at the first item, and next at the last item, where it offers to end the
        // session instead. Each path, including the early returns, ends with the click tracking
        // call.
        if (id == R.id.toolbar_btn_back) {
            finish();
        } else if (id == R.id.bottom_btn_left) {
            VipLoginHelper.reportSkillClick("上一题按钮");
            if (learns == null || learns.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            if (viewPager.getCurrentItem() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            currentPosition = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentPosition - 1);
        } else if (id == R.id.bottom_btn_right) {
            VipLoginHelper.reportSkillClick("下一题按钮");
            if (learns == null || learns.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            if (viewPager.getCurrentItem() >= learnAdapter.getItemCount()) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            if (viewPager.getCurrentItem() == learnAdapter.getItemCount() - 1) {
                showExitDialog();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }

            currentPosition = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentPosition + 1);
        } else if (id == R.id.tv_qad) {
            // VIP users close the ad and store a flag so it stays closed. Non-VIP users close it
            // directly when adClosable is false, or through a dialog that also offers VIP.
            if (VipLoginHelper.hasAnyVip()) {
                adLayout.setVisibility(View.GONE);
                MmkvProvider.getMmkv().encode("key_mmkv_static_ad_vip_close", true);
                adClosed = true;
            } else if (!adClosable) {
                adLayout.setVisibility(View.GONE);
                adClosed = true;
            } else {
                new AdvertCloseDialog("", this, new AdvertCloseDialog.CloseAdvertCallback() {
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
                        VipLoginHelper.openVipPage(ThreeForcesTestExerciseActivity.this, false, "精简600首页", 0);
                    }
                }).show();
            }
        } else if (id == R.id.view_learn_ad_self) {
            // A missing landing URL is only logged. Otherwise the page opens and a banner click is
            // reported.
            if (this.selfAdUrl == null) {
                Logger.error("自家落地页广告链接", "自家广告落地页链接为空");
            } else {
                WebViewSelfAdActivity.start(this, this.selfAdUrl, "易行学车");
                BannerRecord record = new BannerRecord(1L, DevSettings.getUserId(), 1, 0);
                ApiClient.getInstance().reportBanner(record);
            }
        } else if (id == R.id.bottom_layout_bar) {
            toggleSheet();
            VipLoginHelper.reportSkillClick("题目列表按钮");
        } else if (id == R.id.blackview) {
            // Tapping the dimmed area collapses the grid sheet.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so views exist when the base class sets up.
        setContentView(R.layout.activity_three_forces_test_exercise);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        CrashSceneTag.setSceneTag(this, 244245);

        answerRightAnim = (ViewAnswerRightAnim) findViewById(R.id.mViewAnswerRightAnim);
        executor = Executors.newCachedThreadPool();

        classifyIds = getIntent().getStringArrayExtra("classify_ids");
        // modelTestId must be read before initHeader, which chooses the title from it.
        // initAdapters must run before initData, because the loads redraw the adapters.
        modelTestId = getIntent().getIntExtra("classify_id", 0);
        txType = getIntent().getIntExtra("txType", 3);
        indexProgress = getIntent().getIntExtra("indexProgress", 0);
        normalType = getIntent().getIntExtra("normal_type", 0);
        fromSkillResult = getIntent().getBooleanExtra("skillResult", false);
        if (LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor) {
            examMinutes = 30;
        } else {
            examMinutes = 45;
        }
        initialClassifyIds = classifyIds;
        initHeader();
        initBottomSheet();
        initAdapters();
        showErrorPanel();
        initData();

        MmkvProvider.getMmkv().encode("key_mmkv_static_enter_skill", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores the last question index under a fixed key, then unregisters the page callback if
        // the activity is finishing and sends the answer log.
        MmkvProvider.getMmkv().encode("key_three_forces_progress", currentPosition);
        cleanup();
        VipLoginHelper.reportQuestionCount();

        try {
            answerLog.put("practiceCount", practiceCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("skill_back", answerLog);
    }

    private int normalType;
    /**
     * Read from the intent. 0, 1 or 2 choose the typed bank-id fetch, and it is passed to every
     * page fetch.
     */
    private int txType;
    private int ignoredCount = 0;

    @Override
    public void onFinish() {
        confirmSubmit(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back collapses an expanded grid sheet before it can leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEventPosting(ErrorCodeBase errorCodeBase) {
        // Event code 1002 closes this screen.
        if (errorCodeBase.getCode() == 1002) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cleanup();

        // In collect mode, the id of the question on screen is saved when the screen is paused,
        // provided it is not a placeholder.
        if (learnType == EnumLearnType.TYPE_COLLECT && learns != null && learns.size() > 0
                && learns.get(currentPosition).getId() > 0) {
            DevSettings.setCollectFlag(learns.get(currentPosition).getId());
        }
    }

    private boolean pendingFinish = false;

    @Override
    @SuppressLint("SetTextI18n")
    public void onTick(long millis) {
        elapsedMillis = millis;
        timeTextView.setText("倒计时 " + TimeFormatUtils.formatSeconds((int) (millis / 1000)));
    }
}
