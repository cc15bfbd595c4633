/*
 * Runs the question-practice screen. Each question is a page in a ViewPager2, and a bottom sheet
 * holds a grid of question numbers. onCreate reads the intent extras, builds the bottom sheet and
 * the pager adapter, and then initByType picks the loaders for the chosen EnumLearnType. Those
 * loaders fill learnList, either whole or as placeholder slots that are later filled one page at a
 * time, and then call refreshLearnViews. Answers come back from the adapter into saveAnswer, which
 * updates the shared right and wrong maps, both adapters, Room and the server. Leaving the screen
 * goes through the back handlers or confirmSubmitExam, and releaseOnFinish uploads pending records
 * once the activity is finishing.
 */
package com.jx885.lrjk.cg.learn;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import learn.TopicNumV3Adapter;

import channel.ChannelInfo;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.splashad.api.ATSplashAd;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.library.BaseApp;
import com.jx885.lrjk.storage.UserPreferences;
import com.jx885.library.view.BottomSheetGridView;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.adapter.LearnAdapter;
import com.jx885.lrjk.cg.learn.dialog.LearnSetting2Dialog;
import com.jx885.lrjk.cg.model.LearnEndBean;
import com.jx885.lrjk.cg.model.dto.BannerAdvertInfo;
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
import com.jx885.lrjk.cg.ui.activity.LearnEndActivity;
import com.jx885.lrjk.cg.ui.activity.OpenVipKcActivity;
import com.jx885.lrjk.cg.ui.activity.SkillResultActivity;
import com.jx885.lrjk.cg.ui.activity.SkillResultActivityB;
import com.jx885.lrjk.cg.ui.activity.SmartCardActivity;
import com.jx885.lrjk.cg.ui.activity.WebViewSelfAdActivity;
import com.jx885.lrjk.cg.ui.dialog.ClearLearnHistoryDialog;
import com.jx885.lrjk.cg.ui.dialog.LearnBackFreeTipDialog;
import com.jx885.lrjk.cg.ui.dialog.LearnBackSmartCardTipDialog;
import com.jx885.lrjk.cg.ui.dialog.AdvertCloseDialog;
import com.jx885.lrjk.cg.ui.dialog.EndQuestionDialog;
import com.jx885.lrjk.cg.ui.dialog.CommandDialog;
import com.jx885.lrjk.cg.ui.dialog.SkillTipDialog;
import com.jx885.lrjk.model.HadDoneQuestionBean;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.model.kv.SkillPopFrequencyController;
import com.jx885.lrjk.model.kv.TestAbKv;
import com.jx885.lrjk.skit.beans.LastestTrailerBean;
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
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.JsonUtils;
import app.common.Prefs;
import app.common.HttpRequest;
import app.common.StatusBarUtils;

import ad.AdConfigManager;

import app.ad.AdnConfig;
import app.ad.AdPlacement;
import app.ad.ThirdPartyAdBean;
import app.ad.AdResponseError;

import app.api.ApiClient;

import app.helper.VipLoginHelper;

import app.track.CrashSceneTag;
import app.track.GravityTrackUtil;

import app.common.LoginChecker;

import com.jx885.library.http.network.HttpException;

import app.storage.AppInfo;
import app.storage.CountDownHelper;
import app.storage.Callback2;
import app.storage.LogUtil;
import app.storage.MmkvProvider;
import app.storage.Logger;
import app.storage.TimeFormatUtils;
import app.storage.ToastUtils2;
import app.storage.ErrorCodeBase;

import app.learn.entity.LearnIndex;
import app.learn.entity.LearnRecord;
import app.learn.entity.LearnIndex2;

import dialog.DialogFactory;

import async.AsyncRunner;

import task.AsyncTask;

import ui.ViewRecycler;
import abtest.AbTestUtils;

import dialog.ConfirmDialog;
import s7.BrowserHelper;

import callback.AbCallback;
import callback.ApiCallback;
import callback.CallbackHelper;
import callback.DialogCallback;
import callback.ObjectCallback;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Practice activity that is also the click listener for every toolbar and bottom-bar view and the
 * countdown listener for exam mode. Pager positions are used directly as learnList indexes
 * throughout. The answer maps are keyed by question id, not by position, so the same maps stay
 * valid across paging, removal and mode switches.
 */
@SuppressLint("UseSparseArrays")
public class LearnActivity extends BasePayAndLoginActivity implements View.OnClickListener, CountDownHelper.TimerListener {
    private final String TAG = "LearnActivityTAGXX";

    /**
     * Request id whose failures onFailure swallows, so the base class never reports them.
     */
    private final int msgCodeSkipAd = 18;

    /**
     * Request ids handed to the base class request(); doInBackground and onSuccess branch on the
     * load-third, exam-data and read-exam values to decide what to read and what to refresh.
     */
    private final int msgCodeLoadFirst = 78;
    private final int msgCodeLoadSecond = 88;
    private final int msgCodeLoadThird = 68;
    private final int msgCodeLoadFourth = 108;
    private final int msgCodeLoadReadExam = 118;
    private final int msgCodeLoadExamData = 128;
    private final int msgCodeLoadLast = 138;

    /**
     * One page per entry in learnAdapter. Its current item is read back by the prev/next buttons,
     * auto-advance and showExplanation, so it is the source of truth for which question is on
     * screen.
     */
    protected ViewPager2 viewPager;

    /**
     * Cached feed-ad loader. loadNativeAd reuses it when its status is already ready and replaces
     * it with a new request otherwise.
     */
    private ATNative nativeAd;

    private ProgressBar progressBar;

    private TextView clearProgressText;//重新开始
    private TextView countdownTimer;//倒计时

    private View blackView;                  //背景

    private BottomSheetGridView gridView;

    private View toolbar;                  //toolbar层
    private ImageButton btnBack;           //toolbar —— 左侧返回按钮
    private Button btnSetting;     //toolbar —— 右侧设置按钮
    private TextView btnMode;
    private ImageView iv_btnModeIcon;
    private ImageView iv_btnTitleIcon;
    private TextView tvTitle;
    private ImageView btnLearn;

    private Button btnExamover;
    private View bottomMicLayout;          //话筒(看视频)布局

    private TextView bottomMicText;        //看视频文字提示
    private ConstraintLayout constraintBg;
    private RelativeLayout rl_ad;

    private ImageButton btnBottomMic;      //话筒(看视频)

    private ImageView gifImageView;             //加载等待
    private RelativeLayout rl_ls;             //加载等待

    private ShadowLayout ll_bottom;

    private TextView rightCountText;
    private TextView errorCountText;
    private TextView progressText;
    private TextView bottomLeftButton;
    private TextView bottomRightButton;

    private LearnAdapter learnAdapter;

    /**
     * Total question count reported by the last paged or list load; refreshLearnViews clamps
     * currentIndex below it.
     */
    private int totalCount = 0;

    //模式
    private EnumLearnType learnType = EnumLearnType.TYPE_NORMAL;

    /**
     * Position of the current question. It is set from the indexProgress extra in onCreate, then
     * moved by page selection, the buttons and the grid, and it is the index saved to Room on
     * every scroll.
     */
    private int currentIndex = 0;           //当前题目的索引下标

    /**
     * Positions remembered per mode by toggleMustLearnMode, so switching from all-questions to
     * must-learn and back returns the user to where they left each list.
     */
    private int normalSavedIndex = 0;
    private int mustSavedIndex = 0;
    private int classifyId;
    /**
     * Starting position passed by startLearnActivity; onCreate copies it into currentIndex.
     */
    private int indexProgress;
    /**
     * Free count seen at the last refresh, so notifyFreeCountChanged rebinds pages only when the
     * remaining free count actually changes.
     */
    private int lastFreeCount;

    /**
     * Question id string passed to the wrong-question page loader for the classic today-error
     * mode.
     */
    private String questionIds;          //错题合集接口
    /**
     * Trailer data filled by loadLatestTrailer. These fields stay empty until that response
     * arrives, and openResultPage forwards them to the variant-B result page.
     */
    public String videoTrailerUrl = "";
    public String videoCoverTrailerUrl = "";
    private LastestTrailerBean lastestTrailerBean;
    private LastestTrailerBean.ResultDTO trailerResult;
    private String realDramaId;
    private String skitId;
    private String skitName;
    private String skitDesc;
    private int trailerAutoPlay;
    private int trailerMute;
    /**
     * Copied into the exam record by both submitExam and buildExamRecord.
     */
    private String examQuestionIds = "";
    private String skillText = "";
    /**
     * Classify ids that every loader and Room key uses. toggleMustLearnMode swaps this between
     * originalClassifyIds and the must-learn ids, so the original array is kept separately to
     * switch back to.
     */
    private String[] classifyIds;                   //科目分类id
    private String[] originalClassifyIds;
    /**
     * Questions in pager order. Paged loaders first fill it with empty BeanLearn placeholders (id
     * <= 0) up to the server total, then overwrite one page of slots at a time; scrollToPosition
     * treats an id <= 0 as "page not loaded yet".
     */
    private List<BeanLearn> learnList = new ArrayList<>();

    /**
     * Bank id list shown by the grid in normal and custom modes instead of learnList.
     */
    private List<QuestionBankIdsDto> questionBankIds = new ArrayList<>();

    /**
     * rightAnswers and wrongAnswers map a question id to the chosen option. saveAnswer removes an
     * id from one map before putting it in the other, so an answer given this session leaves that
     * question in a single map; their sizes drive the counters, scores and progress bar.
     */
    private SparseArray<Integer> rightAnswers = new SparseArray<>();
    private SparseArray<Integer> wrongAnswers = new SparseArray<>();    //key:题目id      value:所选择答案面板的下标
    /**
     * Separate copies handed to learnAdapter so pages can show previous choices. resetRecords
     * replaces the main maps but leaves these, while resetPracticeState clears both.
     */
    private SparseArray<Integer> rightAnswersCache = new SparseArray<>();
    private SparseArray<Integer> wrongAnswersCache = new SparseArray<>();
    /**
     * Every wrong answer given this session; only resetPracticeState empties it.
     */
    private SparseArray<Integer> wrongAnswersHistory = new SparseArray<>();

    /**
     * Appended with one ECAdd for each wrong answer in saveAnswer.
     */
    private List<CommonVo.ECAdd> ecAddList = new ArrayList<>();           //错题和收藏列表

    private SparseArray<Integer> sparseCache = new SparseArray<>();

    private Set<Integer> seenIds = new HashSet<>();
    /**
     * Course-mode answer records, uploaded in one call by releaseOnFinish when the activity
     * finishes.
     */
    private List<CommonVo.KcRecord> kcRecords = new ArrayList<>();
    /**
     * Answers of non-VIP users to the first 100 questions in normal mode.
     */
    private List<CommonVo.BanksRecordAll> banksRecords = new ArrayList<>();

    /**
     * One entry per answer in normal mode. uploadBankRecords sends the list and then clears it, so
     * a second call sends nothing twice.
     */
    private List<CommonVo.BanksRecordAllUp> banksRecordsUp = new ArrayList<>();

    private TopicNumV3Adapter gridAdapter;

    /**
     * Controls the question-number sheet. Its callback turns HIDDEN back into COLLAPSED, so the
     * sheet can only be collapsed or expanded.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;

    private boolean answerMode = false;    //答案模式   false:练题模式  true:看答案

    /**
     * Set to false by either "继续答题" choice so the wrong-count warning in saveAnswer is not shown
     * again; a retake sets it back to true.
     */
    private boolean continueExam = true; //用户选择继续答题后不再弹出错题提示
    /**
     * Guard so releaseOnFinish performs its uploads and teardown once, even though both onPause
     * and onDestroy call it.
     */
    private boolean finishHandled = false;
    /**
     * True only in TYPE_EXAM_NOR; written into every LearnRecord so exam answers can be queried
     * apart from practice ones.
     */
    private boolean isExamMode = false;
    /**
     * Page size for every paged request. Pages are 1-based, so index i is on page i / 30 + 1;
     * index 65 is on page 3.
     */
    private final int pageSize = 30;
    /**
     * Last page number requested by scrollToPosition.
     */
    private int pageNumber = 3;

    /**
     * Created only in exam mode. It is cancelled when the activity finishes and replaced on a
     * retake.
     */
    private CountDownHelper countdownTimerHelper;

    /**
     * Ids the EC info response marks with type 0; type 1 ids go into collectedMap, which is handed
     * to the adapter.
     */
    private HashSet<Integer> markedIds = new HashSet<>();
    private HashMap<Integer, Boolean> collectedMap = new HashMap<>();
    /**
     * Question ids, as strings, from the course EC list; the adapter receives it through
     * setCollectIdMap.
     */
    private HashMap<String, Boolean> courseFlags = new HashMap<>();
    /**
     * Set when removeWrongQuestion takes the answered question out of the list. The next
     * right-answer handling consumes the flag and skips auto-advance, because the list has already
     * shifted the following question into place.
     */
    private boolean wrongRemoved = false;
    /**
     * When true, read-exam-error data comes from the beans and id map stored in ApiClient instead
     * of the intent JSON and Room.
     */
    private boolean fromSkillResult = false;
    /**
     * Gates the feed-ad logic in selectPosition. initPageData sets it false, and onPayRefresh sets
     * it true only for users without VIP level 1 in normal mode.
     */
    private boolean useAdFeed = false;
    private List<KCVideoList.CourseVideoListDTO> courseVideoList = new ArrayList<>();

    /**
     * Source label passed to the pay dialog; initPageData uses "41新规" when classifyId is -1.
     */
    private String skillTitle = "技巧练题页面";

    /**
     * Per-question "times-right" strings from recordBankTimes plus practiceCount, sent as the
     * skill_back event in onDestroy.
     */
    private JSONObject recordJson = new JSONObject();

    private boolean adClosed = false;
    /**
     * Distinct positions visited while feed ads are on; its size decides when selectPosition
     * inserts an ad page.
     */
    private Set<Integer> feedPositions = new HashSet<>();
    /**
     * Set from the feed-ad failure code in loadFeedAd; while true, selectPosition skips all ad
     * handling.
     */
    private boolean adBlocked = false;

    /**
     * -1 until the "shortvideo" A/B callback arrives; a value of 1 makes openResultPage open
     * SkillResultActivityB.
     */
    private int abTestIndex = -1;

    private ViewAnswerRightAnim answerRightAnim;
    /**
     * Cached thread pool that keeps the Room writes for answers, positions and exit logging off
     * the UI thread.
     */
    private ExecutorService executor;

    /**
     * 30 for motorcycles and 45 otherwise. The countdown runs for examMinutes * 60 * 1000 ms, so
     * 45 gives 2,700,000 ms.
     */
    private long examMinutes;
    /**
     * Last value from onTick; submitExam subtracts it from the full exam duration to get the time
     * spent.
     */
    private long remainingMillis;
    /**
     * Wrongly answered questions and their choices, handed to ApiClient by openResultPage for the
     * result screens. The list gains one entry for each wrong answer, while the map keeps one
     * entry per id.
     */
    private List<BeanLearn> pendingWrongLearns = new ArrayList<>();
    private SparseArray<Integer> pendingWrongAnswers = new SparseArray<>();
    /**
     * practicedCount counts the answers given in this session for the result pages. practicedOnce
     * is also stored in MMKV and sent as practiceCount when the activity is destroyed.
     */
    private int practicedCount = 0;
    private int practicedOnce = 0;

    /**
     * Holds the raw JSON from loadExamRecords; submitExam opens the result page only when it is
     * non-null.
     */
    private String examData;       //后台需要的模拟考试的json数据

    /**
     * Set by showCourseEndDialog to pick the button labels and actions. kcVipFlag is cleared to 0
     * for course VIPs, but once kcContinueFlag becomes 1 nothing shown sets it back.
     */
    int kcVipFlag = 0;
    int kcContinueFlag = 0;

    /**
     * Each starter adds FLAG_ACTIVITY_NEW_TASK so a non-activity context can launch it. The extra
     * keys used here are the ones onCreate reads back.
     */
    public static void startWithType(Context context, EnumLearnType learnType) {
        Intent intent = new Intent(context, LearnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", learnType);

        context.startActivity(intent);
    }

    /**
     * Starts with explicit classify ids and the question id string used by the wrong-question
     * loader.
     */
    public static void startWithQuestionIds(Context context, EnumLearnType learnType, String[] classifyIds, String questionIds) {
        Intent intent = new Intent(context, LearnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", learnType);
        intent.putExtra("classify_ids", classifyIds);
        intent.putExtra("questionIds", questionIds);
        context.startActivity(intent);
    }

    /**
     * The emaxData extra is a JSON list of question records; the read-exam modes parse it in
     * initByType and loadHadDoneQuestions.
     */
    public static void startWithEmaxData(Context context, EnumLearnType learnType, String jkbdIds, String emaxData) {
        Intent intent = new Intent(context, LearnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", learnType);
        intent.putExtra("jkbd_ids", jkbdIds);
        intent.putExtra("emaxData", emaxData);
        context.startActivity(intent);
    }

    /**
     * Defaults to 3 when the extra is absent. Values 0, 1 and 2 make initByType load bank ids by
     * type; any other value loads them by classify ids only.
     */
    private int txType;

    /**
     * The indexProgress extra becomes the starting currentIndex, and classify_id is the numeric id
     * used for Room fallbacks and the skill title.
     */
    public static void startLearnActivity(Context context, EnumLearnType learnType, String[] classifyIds, int classifyId, int indexProgress, int txType) {
        Intent intent = new Intent(context, LearnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", learnType);
        intent.putExtra("classify_ids", classifyIds);
        intent.putExtra("classify_id", classifyId);
        intent.putExtra("indexProgress", indexProgress);
        intent.putExtra("txType", txType);
        context.startActivity(intent);
    }

    /**
     * The video list travels as a Serializable extra; showCourseEndDialog reads it back to find
     * the next video.
     */
    public static void startKcLearnActivity(Context context, EnumLearnType learnType, String[] classifyIds, List<KCVideoList.CourseVideoListDTO> courseVideoList, int txType) {
        Intent intent = new Intent(context, LearnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", learnType);
        intent.putExtra("classify_ids", classifyIds);
        intent.putExtra("txType", txType);
        intent.putExtra("kcVideoList", (Serializable) courseVideoList);
        context.startActivity(intent);
    }

    /**
     * 1000 means all questions and 500 means must-learn only; normal mode forces 1000, and any
     * other value hides the toggle button.
     */
    private int normalType;

    private boolean initialized = true;

    /**
     * loadBannerAd does nothing when this view is not bound.
     */
    private FrameLayout adFL;

    private TextView adLabel;

    private ATBannerView bannerView;

    /**
     * The self-ad click handler reads this and returns early when it is null.
     */
    protected BannerAdvertInfo bannerAdvertInfo;

    /**
     * When false, tapping the ad label hides the banner at once instead of showing the close
     * dialog.
     */
    private boolean adRequested;

    private TextView jqText;

    /**
     * Used both as the H5 address and as the mini program path, depending on the banner's jump
     * type.
     */
    private String miniProgramPath;


    /**
     * 精简模式
     */
    private void toggleMustLearnMode() {

        // Ignores rapid repeat taps. It shows a loading view and swaps modes after 1000 ms on the
        // main looper, so the loader appears before the list is cleared.
        if (LoginChecker.isFastClick())
            return;

        BrowserHelper.show(this);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                BrowserHelper.hide(LearnActivity.this);

                // Saves the current position into the slot of the mode being left and restores the
                // other mode's slot. If the user is at 120 in all-questions mode, normalSavedIndex
                // becomes 120 and currentIndex becomes mustSavedIndex. learnList is cleared so the
                // next load rebuilds the placeholders for the new total.
                if (normalType == 500) {
                    mustSavedIndex = currentIndex;
                    normalType = 1000;
                    classifyIds = originalClassifyIds;
                    learnList.clear();
                    currentIndex = normalSavedIndex;
                } else if (normalType == 1000) {
                    normalSavedIndex = currentIndex;
                    normalType = 500;
                    classifyIds = LearnUtil.getMustLearnIds();
                    learnList.clear();
                    currentIndex = mustSavedIndex;

                }
                // Requests the page that contains the restored position, so 120 requests page 5,
                // then reloads bank ids and the toggle icon for the new mode.
                loadLearnPage(currentIndex / pageSize + 1, classifyIds);
                loadQuestionBanks(classifyIds);
                updateModeIcon();
            }
        }, 1000);

    }


    /**
     * The icon shows the mode a tap would switch to, so must-learn mode displays the all-learn
     * icon and the reverse.
     */
    private void updateModeIcon() {
        if (normalType == 500) {
            // 必学模式
            btnLearn.setVisibility(View.VISIBLE);
            btnLearn.setImageResource(R.drawable.ic_all_learn);
        } else if (normalType == 1000) {
            // 全部模式
            btnLearn.setVisibility(View.VISIBLE);
            btnLearn.setImageResource(R.drawable.ic_must_learn);
        } else {
            btnLearn.setVisibility(View.GONE);
        }
    }


    /**
     * Handles a page selection. With feed ads on, it counts distinct visited positions and inserts
     * an ad page on the 11th, 21st, 31st and so on (count % 10 == 1, excluding 1). While an ad
     * page exists it redirects the pager around it or back to it. Every early return leaves
     * currentIndex unchanged; only the plain path at the end records the new position.
     */
    @SuppressLint("SetTextI18n")
    private void selectPosition(int position) {
        // A selection past the end of learnList, such as an inserted ad page beyond it, is
        // ignored.
        if (learnList.size() <= position) return;
        BeanLearn item = learnList.get(position);
        if (useAdFeed && !adBlocked) {
            // Landing on the ad page itself is neither counted nor tracked.
            if (item.isFeedAd()) {
                return;
            }
            // The set size before and after the add shows whether this position is new: an
            // unchanged size means a revisit.
            int size = feedPositions.size();
            feedPositions.add(position);

            int newSize = feedPositions.size();

            int size2 = feedPositions.size();
            // 每浏览10道新题插入一次信息流广告
            if (size2 != 1 && size2 % 10 == 1) {

                // A new position at a multiple-of-ten boundary clears the old ad from the adapter
                // and inserts an ad page. At position 0 the ad goes to slot 1 and the pager moves
                // there, so the first question is not replaced.
                if (newSize != size) {
                    learnAdapter.setNativeAd(null);
                    if (position == 0) {
                        learnAdapter.addFeedAd(1);
                        viewPager.setCurrentItem(1, false);
                    } else {
                        learnAdapter.addFeedAd(position);
                    }
                    loadNativeAd();
                    return;
                }

                // Revisiting at a boundary count: when the user moved past the ad, they go back to
                // 0 if the ad is at 1, step to the page after the ad if currentIndex already
                // equals this position, or otherwise return to the ad. Moving backward with the ad
                // at 1 also goes to 0.
                int i = learnAdapter.getFeedAdPosition();
                if (i >= 0) {
                    boolean scrollDown = position > i;
                    if (scrollDown) {
                        if (i == 1) {
                            viewPager.setCurrentItem(0, false);
                            scrollToPosition(0);
                        } else if (currentIndex == position) {
                            viewPager.setCurrentItem(i + 1, false);
                            scrollToPosition(i + 1);
                        } else {
                            viewPager.setCurrentItem(i, false);
                        }
                        return;
                    }
                    if (i == 1) {
                        viewPager.setCurrentItem(0, false);
                        scrollToPosition(0);
                        return;
                    }
                }
            } else {
                // Off a boundary, any selection while an ad page exists snaps the pager back to
                // that ad page.
                int index = learnAdapter.getFeedAdPosition();
                if (index >= 0) {
                    viewPager.setCurrentItem(index, false);
                    return;
                }
            }
        }

        this.currentIndex = position;
        scrollToPosition(position);
    }


    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        // Last position reported by onPageScrolled; nothing else reads it.
        int lastPosition = -1;

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            lastPosition = position;

            // Runs on every scroll callback, so many Room writes are queued per swipe, each keyed
            // by the first two classify ids.
            executor.execute(this::saveIndexAsync);
        }

        @Override
        public void onPageSelected(int position) {
            selectPosition(position);
            super.onPageSelected(position);
        }

        // Reads currentIndex when it runs on the executor, not when it was queued, so it saves
        // whatever position is current by then.
        private void saveIndexAsync() {
            Logger.debug(TAG, "当前线程name:" + Thread.currentThread().getName());
            RoomCommon.saveLearnRecord(new LearnIndex(VipLoginHelper.concatFirstTwo(classifyIds), currentIndex));
        }
    };


    /**
     * Like scrollToPosition, but it also moves the pager and does not check whether the page is
     * loaded; the removal listener uses it after an item is deleted.
     */
    @SuppressLint("SetTextI18n")
    private void jumpToPosition(int position) {
        progressText.setText(position + 1 + "/" + learnList.size());
        gridView.smoothScrollToPosition(position);
        gridView.setSelection(position);
        gridAdapter.setSelectedPosition(position);
        gridAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(position, false);
    }

    /**
     * Syncs the progress text and grid selection for a loaded question. For a placeholder (id <=
     * 0) it only requests that page, for example page 3 for position 65, and leaves the view
     * updates to refreshLearnViews when the response arrives.
     */
    @SuppressLint("SetTextI18n")
    private void scrollToPosition(int position) {
        if (learnList.size() <= position) return;
        if (learnList.get(position).getId() <= 0) {
            // 该页题目尚未加载
            pageNumber = position / pageSize + 1;
            loadLearnPage(pageNumber, classifyIds);
        } else {
            progressText.setText(position + 1 + "/" + learnList.size());
            gridView.smoothScrollToPosition(position);
            gridView.setSelection(position);
            gridAdapter.setSelectedPosition(position);
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Back handling for normal mode. The end-of-practice dialog is shown only when the A/B flag is
     * on, the user lacks VIP level 1 and the last-shown-time check passes; otherwise the result
     * page opens and the activity finishes.
     */
    private void handleBackPressed() {
        boolean needSkillEndPopDialog = TestAbKv.isShowSkillEndPopDialog() && !VipLoginHelper.hasVipLevel(1) && TestAbKv.isShowSkillEndPopDialogLastTime();

        if (!needSkillEndPopDialog) {
            setResult(RESULT_OK);
            openResultPage();
            finish();
            return;
        }

        int size = wrongAnswers.size();
        int size1 = rightAnswers.size();
        // The wrong ratio uses doubles, so with nothing answered 0/0 gives NaN instead of
        // throwing. The explicit zero-sum test sends that case to the smart-card dialog; for
        // example, 2 wrong and 28 right gives about 0.067, which is below 0.1 and also goes there.
        double v = (double) size / (size1 + size);

        if (size + size1 == 0 || v < 0.1f) {
            LearnBackSmartCardTipDialog learnBackSmartCardTipDialog = new LearnBackSmartCardTipDialog(this);
            learnBackSmartCardTipDialog.setDialogInter(operation -> handleSmartCardDialog(operation));
            new DialogFactory.DialogBuilder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(learnBackSmartCardTipDialog)
                    .show();
            // Stores when the dialog was shown; the last-time check above reads that setting.
            TestAbKv.setLastTimeShowSkillEndPopDialog(System.currentTimeMillis());
            return;
        }

        LearnBackFreeTipDialog dialog = new LearnBackFreeTipDialog(this);
        dialog.setDialogInter(operation -> handleFreeDialog(operation));
        new DialogFactory.DialogBuilder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(dialog)
                .show();
        TestAbKv.setLastTimeShowSkillEndPopDialog(System.currentTimeMillis());
    }

    /**
     * "close" ends with the result page. "get" reports the tap and opens the smart-card page, then
     * finishes without the result page.
     */
    private void handleSmartCardDialog(String operation) {
        if ("close".equals(operation)) {
            setResult(RESULT_OK);
            openResultPage();
            finish();
        }

        if ("get".equals(operation)) {
            VipLoginHelper.reportEventThrottled("SkillEndDialogButton", null, "JQLTJSTC202503");
            SmartCardActivity.start(this, SmartCardActivity.DEFAULT_TYPE);
            finish();
        }
    }

    /**
     * Unlike the smart-card handler, "get" opens the VIP page and keeps this activity open.
     */
    private void handleFreeDialog(String operation) {
        if ("close".equals(operation)) {
            setResult(RESULT_OK);
            openResultPage();
            finish();
        }

        if ("get".equals(operation)) {
            VipLoginHelper.reportEventThrottled("SkillEndDialogButton", null, "JQLTJSTC202503");
            VipLoginHelper.openVipPage(this, false, "领取口诀", 13);
        }
    }

    /**
     * Does anything only when the "detailpage" A/B value is 1. It hands the pending wrong answers
     * to ApiClient and then chooses a screen: the classic result page if the trailer was closed,
     * variant B with trailer extras when abTestIndex is 1, or the new end page or classic page
     * depending on TestAbKv.
     */
    private void openResultPage() {
        boolean is = MmkvProvider.get().decodeBool("close_trailer", false);
        int detailPage = AbTestUtils.getValue("detailpage", 0).intValue();
        if (detailPage == 1) {
            ApiClient.getInstance().setLearnBeans(pendingWrongLearns);
            ApiClient.getInstance().setIdMap(pendingWrongAnswers);
            if (is) {
                startActivity(new Intent(LearnActivity.this, SkillResultActivity.class)
                        .putExtra("learnCount", practicedCount));

            } else {
                ApiClient.getInstance().setLearnBeans(pendingWrongLearns);
                ApiClient.getInstance().setIdMap(pendingWrongAnswers);
                if (abTestIndex == 1) {
                    startActivity(new Intent(LearnActivity.this, SkillResultActivityB.class)
                            .putExtra("learnCount", practicedCount)
                            .putExtra("videoTrailerUrl", videoTrailerUrl)
                            .putExtra("videoCoverTrailerUrl", videoCoverTrailerUrl)
                            .putExtra("skitId", skitId)
                            .putExtra("realDramaId", realDramaId)
                            .putExtra("autoPlay", trailerAutoPlay)
                            .putExtra("mute", trailerMute)
                            .putExtra("skitName", skitName)
                            .putExtra("skitDesc", skitDesc)
                    );
                } else {
                    if (TestAbKv.isShowSkillEndNewPage()) {
                        VipLoginHelper.reportEventThrottled("SkillEndPage", null, "JQLTJSY202503");
                        int trueSize = rightAnswers.size();
                        int falseSize = wrongAnswers.size();
                        // learnList.size() counts placeholder slots too. For example, 600 slots
                        // with 40 right and 10 wrong gives learned 50 and unlearned 550.
                        int size = learnList.size();
                        LearnEndBean learnEndBean = new LearnEndBean();
                        learnEndBean.setAll(learnList.size());
                        learnEndBean.setCurrent(currentIndex);
                        learnEndBean.setLearnCountThis(practicedCount);
                        learnEndBean.setUnLearnedCount(size - trueSize - falseSize);
                        learnEndBean.setLearnedCount(trueSize + falseSize);
                        LearnEndActivity.launch(this, learnEndBean);
                    } else {
                        startActivity(new Intent(LearnActivity.this, SkillResultActivity.class)
                                .putExtra("learnCount", practicedCount)
                        );
                    }
                }
            }
        }
    }

    /**
     * Callback for the saved course progress: it stores the position first, because the
     * course-record response shows the restart or end dialog only when currentIndex > 0.
     */
    private void loadBatchAtIndex(int currentNum) {
        this.currentIndex = currentNum;
        loadCourseRecords(classifyIds);
    }

    private View bottomRightErrorLayout;
    private FrameLayout selfAdContainer;
    private View bottomBarLine;

    /**
     * Theme 2 gets light-grey toolbar tints and the other themes black. The active tab (question
     * or answer) gets bold text at the larger size. Unlike switchTitleMode, it leaves answerMode
     * and the selection marks unchanged.
     */
    private void applyTitleStyle() {
        btnBack.setImageResource(R.mipmap.icon_back_gray);
        int learnTheme = LearnPreferences.getLearnTheme();
        // getDimension returns pixels, so setTextSize is called with COMPLEX_UNIT_PX to avoid
        // scaling the size a second time.
        float textSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_16);
        float textSize2 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_20);

        if (learnTheme == 2) {
            btnSetting.setTextColor(ColorUtils.getColor(R.color.color_C9C4C4));
            TextViewCompat.setCompoundDrawableTintList(btnSetting, AppCompatResources.getColorStateList(this, R.color.color_C9C4C4));
            ImageViewCompat.setImageTintList(btnBack, AppCompatResources.getColorStateList(this, R.color.white));
        } else {
            btnSetting.setTextColor(ColorUtils.getColor(R.color.black));
            TextViewCompat.setCompoundDrawableTintList(btnSetting, AppCompatResources.getColorStateList(this, R.color.black));
            ImageViewCompat.setImageTintList(btnBack, AppCompatResources.getColorStateList(this, R.color.black));
        }

        if (!answerMode) {
            if (learnTheme == 2) {
                tvTitle.setTextColor(Color.parseColor("#C9C4C4"));
                btnMode.setTextColor(Color.parseColor("#9D9FAB"));
            } else {
                tvTitle.setTextColor(Color.parseColor("#333333"));
                btnMode.setTextColor(Color.parseColor("#9D9FAB"));
            }

            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            btnMode.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
            btnMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            if (learnTheme == 2) {
                tvTitle.setTextColor(Color.parseColor("#9D9FAB"));
                btnMode.setTextColor(Color.parseColor("#C9C4C4"));
            } else {
                tvTitle.setTextColor(Color.parseColor("#9D9FAB"));
                btnMode.setTextColor(Color.parseColor("#333333"));
            }
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            btnMode.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            btnMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        }
    }


    /**
     * Rebinds every page so the adapter applies the newly chosen font size.
     */
    private void refreshFontSize() {
        learnAdapter.notifyDataSetChanged();
    }

    /**
     * Called from the settings dialog's theme listener.
     */
    private void refreshTheme() {
        applyThemeColors();
    }

    /**
     * Only for a non-empty user id without the "temp_" prefix. The explanation comes from
     * learnList at currentIndex; if that lookup throws, for example when the index is out of
     * range, the correction page opens with an empty explanation.
     */
    private void openCorrection(String questionId, int position) {
        String userId = UserPreferences.getUserId();
        if (!TextUtils.isEmpty(userId) && !userId.startsWith("temp_")) {
            try {
                CorrectionActivity.startWithExplanation(LearnActivity.this, learnList.get(currentIndex).getExplanation(), questionId, position);
            } catch (Exception e) {
                CorrectionActivity.startWithExplanation(this, "", questionId, position);
            }
            return;
        }
        ToastUtils2.show("请先登录");
    }

    private void recordPractice(BeanLearn item, int answer, float touchY, int index) {
        saveAnswer(item, answer, touchY, index);
    }

    /**
     * Must run before initByType, because every loader's callback passes data to learnAdapter.
     * Stable ids are enabled, and the removal listener finishes the activity once the adapter has
     * no items left.
     */
    private void initAdapter() {
        learnAdapter = new LearnAdapter(mContext, learnType, classifyId);
        learnAdapter.setHasStableIds(true);
        learnAdapter.setAnswerListener((item, answer, touchY, index) -> recordPractice(item, answer, touchY, index));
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
                jumpToPosition(position);
                // 如果删除后列表为空，关闭页面
                if (learnAdapter.getItemCount() == 0) {
                    finish();
                }
            }
        });
        viewPager.setAdapter(learnAdapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Banner ads are shown only in normal mode.
     */
    private void checkLoadBanner() {
        if (learnType != EnumLearnType.TYPE_NORMAL) {
            return;
        }
        loadBannerAd();
    }

    /**
     * Returns early when there is no ad container, the user has VIP level 1, or ads are switched
     * off. The AdnConfig bean is used only for reporting: request, response, show and click are
     * reported against it, and the banner is as wide as the screen.
     */
    private void loadBannerAd() {
        if (adFL == null) {
            return;
        }
        if (VipLoginHelper.hasVipLevel(1)) {
            return;
        }
        if (!AppKv.isShowAd()) {
            return;
        }
        String adId = AdConfigManager.getSplashAdId();
        AdPlacement.init(this, AdPlacement.DEFAULT);

        AdnConfig bean = new AdnConfig(
                "TAKU",
                AdPlacement.DEFAULT,
                adId, 1,
                "通跑",
                "0", 0, "0");
        ThirdPartyAdBean thirdPartyAdBean = new ThirdPartyAdBean(bean, AdConfigManager.randomId(), AdConfigManager.randomId(), null);


        bannerView = new ATBannerView(this);
        bannerView.setPlacementId(adId);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                // Reports a successful load with fixed source codes, then moves the banner into
                // rl_ad at rl_ad's own layout height and reveals the container.
                Map<String, String> params = new HashMap<>();
                params.put("adSource", "6");
                params.put("requestSource", "1");
                params.put("successOrFail", "1");
                VipLoginHelper.reportEventThrottled("AddRequestSuccess", params, null);

                ATSplashAd.entryAdScenario(adId, "");
                ApiClient.getInstance().showPromptStrict(thirdPartyAdBean, "response", "", "", true);
                rl_ad.removeAllViews();
                rl_ad.addView(bannerView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        rl_ad.getLayoutParams().height
                ));
                if (rl_ad.getVisibility() == View.GONE) {
                    rl_ad.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Map<String, String> params = new HashMap<>();
                params.put("adSource", "6");
                params.put("requestSource", "1");
                params.put("successOrFail", "2");
                VipLoginHelper.reportEventThrottled("AddRequestSuccess", params, null);
                if (rl_ad.getVisibility() == View.VISIBLE) {
                    rl_ad.setVisibility(View.GONE);
                }

                // Ad error codes arrive as strings; a non-numeric code is reported as 0.
                int code;
                try {
                    code = Integer.parseInt(adError.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                    code = 0;
                }

                AdResponseError adResponseError = new AdResponseError(code, adError.getFullErrorInfo());

                ApiClient.getInstance().showPromptStrict(thirdPartyAdBean, "response", "", adResponseError, false);
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {

                // Adds a one-shot focus listener: when the window regains focus after the ad
                // click, it reports the return using the stored last-clicked source, clears that
                // source and removes itself.
                View root = getWindow().getDecorView().getRootView();
                root.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        if (hasFocus) {
                            root.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                            // 窗口已重新获得焦点
                            String lastClickAdSpace = AppKv.getLastClckAd();
                            if (!TextUtils.isEmpty(lastClickAdSpace)) {
                                Map<String, String> params = new HashMap<>();
                                params.put("adSource", lastClickAdSpace);
                                VipLoginHelper.reportEventThrottled("ClickAdGoAndBack", params, null);
                                AppKv.setLastClckAd("");
                            }
                        }
                        LogUtil.error("==========================hasFocus:" + hasFocus);
                    }
                });

                ApiClient.getInstance().showPrompt(thirdPartyAdBean, "click", "", "");

                Map<String, String> params = new HashMap<>();
                params.put("adSource", "6");
                VipLoginHelper.reportEventThrottled("ClickAd", params, null);
                // Stores this banner as the last-clicked source so the focus listener above can
                // report the return.
                AppKv.setLastClckAd("6");
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                // 展示广告埋点
                ApiClient.getInstance().showPrompt(thirdPartyAdBean, "show", "", "");
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {

                if (rl_ad.getVisibility() == View.VISIBLE) {
                    rl_ad.setVisibility(View.GONE);
                }
            }


            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
            }
        });

        bannerView.loadAd();

        ApiClient.getInstance().showPromptQuiet(thirdPartyAdBean, "request", "", "");
    }


    /**
     * Creates the grid adapter before initAdapter and initByType, because refreshLearnViews and
     * jumpToPosition both use it. A grid tap collapses the sheet and moves the pager, and the page
     * callback then runs selectPosition.
     */
    private void initBottomSheet() {
        gridAdapter = new TopicNumV3Adapter(LearnActivity.this);
        gridAdapter.setClickListener(new Callback2() {
            @Override
            public void invoke(Object... args) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                currentIndex = (Integer) args[0];
                viewPager.setCurrentItem(currentIndex, false);
            }
        });
        gridView.setAdapter(gridAdapter);

        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_layout));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // COLLAPSED hides the dim layer, HIDDEN is turned back into COLLAPSED, and
                // EXPANDED hides the bar divider.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    blackView.setVisibility(View.GONE);
                    bottomBarLine.setVisibility(View.VISIBLE);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomBarLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // While dragging, the dim layer's alpha follows slideOffset, from 0 when collapsed
                // to 1 when expanded.
                blackView.setVisibility(View.VISIBLE);
                blackView.setAlpha(slideOffset);

                bottomBarLine.setVisibility(View.GONE);
            }
        });

        blackView.setBackgroundColor(Color.parseColor("#60000000"));
        blackView.setVisibility(View.GONE);

        LinearLayout tv_bottom_mic = findViewById(R.id.layout_bottom_mic);
        // One-time tap-target hint on the skill button in normal mode; any state change of the
        // prompt marks the hint as shown.
        if (LearnPreferences.isShowSkillHint() && learnType == EnumLearnType.TYPE_NORMAL) {
            new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(tv_bottom_mic)
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setSecondaryText("不会做的，点击看速成技巧")
                    .setBackgroundColour(getResources().getColor(R.color.colorPrimary))
                    .setPromptStateChangeListener((prompt, state) -> markSkillHintShown(prompt, state))
                    .show();
        }
    }

    private static void markSkillHintShown(MaterialTapTargetPrompt prompt, int state) {
        LearnPreferences.setShowSkillHint();
    }


    /**
     * Failures are ignored. On the first success, when learnList is empty, it creates one
     * placeholder per server total with its position set (a total of 45 gives 45 slots), and then
     * fillPagedRecords overwrites the returned page's slots.
     */
    private void loadWrongPage(int page, String[] classifyIds, String questionIds) {
        ApiClient.getInstance().fetchWrongQuestions(page, classifyIds, questionIds, new HttpRequest.HttpCallback() {
            @Override
            public void onFail(String error) {

            }

            @Override
            public void onSuccess(String json) {
                try {
                    LearnDto dto = VipLoginHelper.parseResponseObject(json, LearnDto.class);
                    if (dto != null) {
                        if (learnList == null || learnList.size() <= 0) {
                            for (int i = 0; i < dto.getTotal(); i++) {
                                BeanLearn beanLearn = new BeanLearn();
                                beanLearn.setPosition(i);
                                learnList.add(beanLearn);
                            }
                        }

                        fillPagedRecords(dto);
                        totalCount = dto.getTotal();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("获取题目异常", e.getMessage());
                }
            }

        });
    }

    /**
     * Replaces the whole list with the returned records. In course mode with saved progress,
     * course VIPs get the restart dialog and everyone else gets the course-end dialog.
     */
    private void loadCourseRecords(String[] classIds) {
        ApiClient.getInstance().queryCourse(classIds, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onSuccess(String json) {
                List<LearnDto.RecordsDTO> list = JsonUtils.parseList(json, LearnDto.RecordsDTO.class);
                if (list != null) {
                    fillLearnList(list);
                }

                if (learnType == EnumLearnType.TYPE_COURSE && currentIndex > 0) {
                    if (MmkvProvider.get().decodeBool("key_mmkv_vip_list_KCVIP")) {
                        showRestartDialog();
                    } else {
                        showCourseEndDialog();
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.onError(this, code, message);
            }

        });
    }


    /**
     * Loads every same-skill question as one page: current is 1 and size is 1, so fillPagedRecords
     * maps record i to slot i. Seven records fill slots 0 to 6 of the seven placeholders created
     * here.
     */
    private void loadSkillMoreSame(String skillText) {
        ApiClient.getInstance().searchBySkill(skillText, new HttpRequest.HttpCallback() {
            @Override
            public void onFail(String error) {

                Log.e("getSkillMoreSameList", error);
            }

            @Override
            public void onSuccess(String json) {
                String body = VipLoginHelper.parseResponseString(json);
                if (body != null) {
                    try {
                        List<LearnDto.RecordsDTO> list = JsonUtils.parseList(body, LearnDto.RecordsDTO.class);
                        LearnDto learnDto = new LearnDto();
                        learnDto.setTotal(list.size());
                        learnDto.setCurrent(1);
                        learnDto.setSize(1);
                        learnDto.setRecords(list);
                        totalCount = list.size();

                        if (learnList == null || learnList.size() <= 0) {
                            for (int i = 0; i < learnDto.getTotal(); i++) {
                                learnList.add(new BeanLearn());
                            }
                        }
                        fillPagedRecords(learnDto);

                    } catch (Exception e) {
                        Log.e("获取题目异常", e.getMessage());
                    }
                }
            }

        });
    }

    /**
     * Replaces the bank id list shown by the grid and redraws; used when txType is 0, 1 or 2.
     */
    private void loadQuestionBanksByType(String[] classifyIds, int txType) {
        ApiClient.getInstance().fetchBanksIdsByType(classifyIds, txType, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onSuccess(String json) {
                questionBankIds = JsonUtils.parseList(json, QuestionBankIdsDto.class);
                Logger.debug("选题数量", questionBankIds.size());
                refreshLearnViews();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.onError(this, code, message);
            }
        });
    }

    /**
     * initByType calls this with (0,0) for errors, (0,1) for collected questions, (1,0) for course
     * errors and (1,1) for course collections; the response replaces learnList.
     */
    private void loadCollectRecords(int type, int zt) {
        ApiClient.getInstance().fetchEcRecord(type, zt, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onSuccess(String json) {
                List<LearnDto.RecordsDTO> list = JsonUtils.parseList(json, LearnDto.RecordsDTO.class);
                if (list != null) {
                    fillLearnList(list);
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.onError(this, code, message);
            }
        });
    }

    /**
     * Marks the first classify id's course as practised in MMKV. Course VIPs get an empty left
     * text and the "返回列表" / "继续学习" buttons. Non-VIPs get the upgrade text, and both flags set to 1
     * give "继续学习" / "开通课程". onLeft finishes only while kcContinueFlag is 0; onRight always
     * finishes after opening the purchase page, the next video or a completion toast.
     */
    private void showCourseEndDialog() {
        courseVideoList = (List<KCVideoList.CourseVideoListDTO>) getIntent().getSerializableExtra("kcVideoList");
        if (classifyIds.length > 0) {
            MmkvProvider.get().encode("kclt" + classifyIds[0], true);
        }
        String leftText;

        if (MmkvProvider.get().decodeBool("key_mmkv_vip_list_KCVIP")) {
            kcVipFlag = 0;
            leftText = "";
        } else {
            kcContinueFlag = 1;
            kcVipFlag = 1;
            leftText = "开通课程观看全部视频";
        }

        // The left and right button labels follow the two flags set just above.
        CommandDialog commandDialog = new CommandDialog(this, leftText, kcContinueFlag == 0 ? "返回列表" : "继续学习",
                kcVipFlag != 0 ? "开通课程" : "继续学习");
        commandDialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
                if (kcContinueFlag == 0) {
                    finish();
                }
            }

            @Override
            public void onRight() {
                if (kcVipFlag == 1) {
                    startActivity(new Intent(LearnActivity.this, OpenVipKcActivity.class));
                } else {
                    KCVideoList.CourseVideoListDTO.DetailsDTO course = VipLoginHelper.getNextVideoDetail(classifyIds, courseVideoList);
                    if (course != null) {
                        startActivity(new Intent(LearnActivity.this, KcVideoPlayActivity.class)
                                .putExtra("videoUrl", course.getUrl())
                                .putExtra("videoTitle", course.getSubTitle())
                                .putExtra("courseId", course.getId())
                                .putExtra("kcVideoList", (Serializable) courseVideoList)
                        );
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
     * Same as loadQuestionBanksByType without a type filter; used when txType is outside 0 to 2
     * and after a mode switch.
     */
    private void loadQuestionBanks(String[] classifyIds) {
        ApiClient.getInstance().fetchBanksIds(classifyIds, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onSuccess(String json) {
                questionBankIds = JsonUtils.parseList(json, QuestionBankIdsDto.class);
                Logger.debug("选题数量", questionBankIds.size());
                refreshLearnViews();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.onError(this, code, message);
            }
        });
    }

    /**
     * The classic today-error type always pages through loadWrongPage with the field classifyIds
     * and questionIds, not the argument. Every other type requests page `page` of 30 records. The
     * first response sizes learnList with positioned placeholders before the page is written into
     * it.
     */
    private void loadLearnPage(int page, String[] classifyIds) {
        if (learnType == EnumLearnType.TYPE_TODAY_ERR_QUESTION_CLASSIC) {
            loadWrongPage(page, this.classifyIds, questionIds);
            return;
        }

        ApiClient.getInstance().fetchQuestions(learnType, txType, page, pageSize, classifyIds, new ApiCallback() {
                    @Override
                    public void onStart() {
                        CallbackHelper.onStart(this);
                    }

                    @Override
                    public void onSuccess(String json) {
                        try {
                            LearnDto dto = VipLoginHelper.parseResponseObject(json, LearnDto.class);
                            if (dto != null) {
                                if (learnList == null || learnList.size() <= 0) {
                                    for (int i = 0; i < dto.getTotal(); i++) {
                                        BeanLearn beanLearn = new BeanLearn();
                                        beanLearn.setPosition(i);
                                        learnList.add(beanLearn);
                                    }
                                }

                                fillPagedRecords(dto);
                                totalCount = dto.getTotal();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("获取题目异常", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        CallbackHelper.onError(this, code, message);
                    }
                }
        );
    }

    /**
     * Disables swiping until the ad is shown or fails, so the user can't skip the empty ad page. A
     * cached ad that is already ready is shown at once; otherwise a new loader is created and
     * requested.
     */
    private void loadNativeAd() {
        viewPager.setUserInputEnabled(false);
        AdnConfig config = new AdnConfig("TAKU", AdPlacement.DEFAULT, AdConfigManager.getFeedAdId(), 1, "通跑", "0", 0, "0");
        ThirdPartyAdBean adBean = new ThirdPartyAdBean(config, AdConfigManager.randomId(), AdConfigManager.randomId(), null);
        ApiClient.getInstance().showPrompt(adBean, "request", "", "");
        ATNative atNative = nativeAd;
        if (atNative != null && atNative.checkAdStatus().isReady()) {
            ApiClient.getInstance().showPromptStrict(adBean, "response", "", "", true);
            showNativeAd(adBean);
        } else {
            nativeAd = new ATNative(this, AdConfigManager.getFeedAdId(), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    try {
                        int code = Integer.parseInt(adError.getCode());
                        adBean.setResponseError(new AdResponseError(code, adError.getDesc()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ApiClient.getInstance().showPromptStrict(adBean, "response", "", adBean.getResponseError(), false);
                    // On failure, the pager moves to the inserted ad slot, which makes it the
                    // current index, and swiping is enabled again.
                    int adPosition = learnAdapter.getFeedAdPosition();
                    if (adPosition >= 0) {
                        viewPager.setCurrentItem(adPosition, false);
                        currentIndex = adPosition;
                        scrollToPosition(adPosition);
                    }
                    viewPager.setUserInputEnabled(true);
                }

                @Override
                public void onNativeAdLoaded() {
                    ApiClient.getInstance().showPromptStrict(adBean, "response", "", "", true);
                    showNativeAd(adBean);
                }
            });
            Map<String, Object> localParams = new HashMap<>();
            // Requests the ad at the full screen width and 75% of the screen height; on a 2400 px
            // screen that is 1800.0.
            localParams.put("key_width", ViewRecycler.getScreenWidth(this));
            localParams.put("key_height", ViewRecycler.getScreenHeight(this) * 0.75);
            nativeAd.setLocalExtra(localParams);
            nativeAd.makeAdRequest();
        }
    }

    /**
     * When the ad is ready, attaches click, video, close and revenue listeners, gives the ad to
     * the adapter and re-enables swiping after the configured number of seconds (3 gives 3000 ms).
     * Otherwise it only starts a preload.
     */
    private void showNativeAd(ThirdPartyAdBean adBean) {
        ATNative atNative = nativeAd;
        if (atNative != null && atNative.checkAdStatus().isReady()) {
            ApiClient.getInstance().showPromptStrict(adBean, "response", null, "", true);
            NativeAd ad = nativeAd.getNativeAd();
            ad.setNativeEventListener(new ATNativeEventExListener() {
                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo info) {
                    ApiClient.getInstance().showPrompt(adBean, "click", "", "");
                }

                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo info) {
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                }

                // Reports the show when the ad video starts and preloads another ad.
                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    ApiClient.getInstance().showPrompt(adBean, "show", "", "");
                    loadFeedAd();
                }

                @Override
                public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo info, boolean success) {
                }
            });
            ad.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info) {
                    // Closing the ad makes its slot current and enables swiping at once, without
                    // waiting for the timed unlock.
                    int adPosition = learnAdapter.getFeedAdPosition();
                    viewPager.setUserInputEnabled(true);
                    if (adPosition >= 0) {
                        viewPager.setCurrentItem(adPosition, false);
                        currentIndex = adPosition;
                        scrollToPosition(adPosition);
                    }
                }
            });
            ad.setAdRevenueListener(new ATAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(ATAdInfo info) {
                    AdnConfig config = adBean.getAdShowData();
                    GravityTrackUtil.trackAdImpression("topon", config.getQnmAdSpaceId(), config.getAdnAdSpaceId(), "native", info);
                }
            });
            learnAdapter.setNativeAd(ad);
            learnAdapter.refreshAdItem();
            // 广告展示后的一段时间内禁止滑动
            long delay = AppKv.getFeedAdStopTouchTime() * 1000L;
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setUserInputEnabled(true);
                }
            }, delay);
        } else {
            loadFeedAd();
        }
    }

    /**
     * Requests a feed ad with a new ATNative that is not kept in nativeAd. Its load callbacks only
     * log, except that the failure code listed sets adBlocked, which turns off ad insertion in
     * selectPosition.
     */
    private void loadFeedAd() {
        ATNative atNative = new ATNative(LearnActivity.this, AdConfigManager.getFeedAdId(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogUtil.error("onNativeAdLoadFail:" + adError);

                adBlocked = "4003".equals(adError.getCode());
            }

            @Override
            public void onNativeAdLoaded() {

                LogUtil.info("onNativeAdLoaded");
            }
        });
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", ViewRecycler.getScreenWidth(this));
        localParams.put("key_height", ViewRecycler.getScreenHeight(this) * 0.75);
        atNative.setLocalExtra(localParams);
        atNative.makeAdRequest();
    }

    /**
     * Rebuilds learnList with only the records whose id is already in wrongAnswers. The ".0"
     * suffix is removed before parsing, so "1234.0" matches key 1234.
     */
    private void fillFilteredRecords(List<LearnDto.RecordsDTO> list) {
        learnList.clear();
        if (list != null && list.size() > 0) {
            Logger.debug(TAG, "当前填充数据的:list.size():" + list.size());
            for (int i = 0; i < list.size(); i++) {
                LearnDto.RecordsDTO item = list.get(i);
                if (item == null)
                    continue;

                if (wrongAnswers.get(Integer.parseInt(item.getJkbdId().replace(".0", ""))) == null) {
                    continue;
                }

                BeanLearn bean = toBeanLearn(item);
                learnList.add(bean);
            }
        }
        refreshLearnViews();
    }

    /**
     * Replaces learnList with every non-null record in response order, then redraws.
     */
    private void fillLearnList(List<LearnDto.RecordsDTO> list) {
        learnList.clear();
        if (list != null && list.size() > 0) {
            Logger.debug(TAG, "当前填充数据的:list.size():" + list.size());
            for (int i = 0; i < list.size(); i++) {
                LearnDto.RecordsDTO item = list.get(i);
                if (item == null)
                    continue;

                BeanLearn bean = toBeanLearn(item);
                learnList.add(bean);
            }
        }
        refreshLearnViews();
    }

    /**
     * Pushes learnList, the choice caches and the collect maps to both adapters, then moves the
     * pager and grid to currentIndex. When a total is known and currentIndex is past it, the index
     * is clamped: total 50 with index 60 becomes 49. It also hides the loading view opened by
     * toggleMustLearnMode.
     */
    @SuppressLint("SetTextI18n")
    private void refreshLearnViews() {
        if (totalCount > 0 && currentIndex + 1 > totalCount) {
            currentIndex = totalCount - 1;
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }
        progressBar.setMax(learnList.size());
        learnAdapter.setDatas(learnList);
        learnAdapter.setChoiceMaps(rightAnswersCache, wrongAnswersCache);
        learnAdapter.setCollectMap(collectedMap);
        learnAdapter.setCollectIdMap(courseFlags);
        learnAdapter.notifyDataSetChanged();

        progressText.setText(currentIndex + 1 + "/" + learnList.size());
        updateCounters();
        // With 42 or more questions, the grid's height becomes the screen height minus 168 dp.
        if (learnList.size() >= 42) {
            gridView.getLayoutParams().height = (getResources().getDisplayMetrics().heightPixels - AppInfo.dp2px(168));
        }

        gridView.smoothScrollToPosition(currentIndex);
        gridView.setSelection(currentIndex);
        viewPager.setCurrentItem(currentIndex, false);

        // Normal and custom modes show bank ids in the grid; every other mode shows learnList
        // itself.
        if (learnType != EnumLearnType.TYPE_NORMAL && learnType != EnumLearnType.TYPE_CUSTOM) {
            gridAdapter.setBeans(learnList);
        } else {
            gridAdapter.setQuestionBankIds(questionBankIds);
        }

        gridAdapter.setSelectedPosition(currentIndex);
        gridAdapter.setAnswerStates(rightAnswers, wrongAnswers);
        gridAdapter.notifyDataSetChanged();
        BrowserHelper.hide(LearnActivity.this);
    }

    /**
     * Merges server answer history into both the main maps and the caches without clearing them,
     * with later entries overwriting the same id. It then rebuilds the filtered list for
     * read-exam-error mode or simply redraws.
     */
    private void loadHadDoneQuestions() {

        ApiClient.getInstance().requestClassifyIds(classifyIds, new HttpRequest.HttpCallback() {
            @Override
            public void onFail(String error) {

            }

            @Override
            public void onSuccess(String json) {
                List<HadDoneQuestionBean> beans = JsonUtils.parseList(VipLoginHelper.parseResponseString(json), HadDoneQuestionBean.class);
                if (beans != null && beans.size() > 0) {
                    for (int i = 0; i < beans.size(); i++) {
                        HadDoneQuestionBean bean = beans.get(i);
                        if (bean.getIsRight() == 1) {
                            rightAnswers.put(bean.getQuestionId(), bean.getItemPick());
                            rightAnswersCache.put(bean.getQuestionId(), bean.getItemPick());
                        } else {
                            wrongAnswers.put(bean.getQuestionId(), bean.getItemPick());
                            wrongAnswersCache.put(bean.getQuestionId(), bean.getItemPick());
                        }
                    }
                }

                if (learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
                    if (fromSkillResult) {
                        learnList.clear();
                        learnList = ApiClient.getInstance().getLearnBeans();
                        refreshLearnViews();
                    } else {
                        List<LearnDto.RecordsDTO> list = JsonUtils.parseList(getIntent().getStringExtra("emaxData"), LearnDto.RecordsDTO.class);
                        if (list != null) {
                            fillFilteredRecords(list);
                        }
                    }
                } else {
                    gridAdapter.notifyDataSetChanged();
                    updateCounters();
                    refreshLearnViews();
                }
            }
        });
    }

    /**
     * Type 0 entries go to markedIds and type 1 entries to collectedMap; an unparseable response
     * leaves both as they are.
     */
    private void loadMarkedStatus(int complete) {
        ApiClient.getInstance().queryEcInfo(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onSuccess(String json) {
                List<ECInfodto> dtos = JsonUtils.parseList(json, ECInfodto.class);
                if (dtos == null)
                    return;

                for (ECInfodto item : dtos) {
                    if (item.getType() == 0) {
                        markedIds.add(item.getQuestionId());
                    } else if (item.getType() == 1) {
                        collectedMap.put(item.getQuestionId(), true);
                    }
                }

                refreshLearnViews();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.onError(this, code, msg);
            }
        });
    }

    /**
     * Each returned question id is flagged in courseFlags before the redraw.
     */
    private void loadCourseStatus(int type) {
        ApiClient.getInstance().fetchEcCount(type, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onSuccess(String json) {
                List<ECInfoCoursedto> dtos = JsonUtils.parseList(json, ECInfoCoursedto.class);
                if (dtos == null)
                    return;
                for (ECInfoCoursedto itemd : dtos) {
                    courseFlags.put(itemd.getQuestionId(), true);
                }

                refreshLearnViews();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.onError(this, code, msg);
            }
        });
    }

    /**
     * A missing id becomes "0" and the jkbd id loses its ".0" suffix before parsing. The image
     * comes from getQimageUrl unless that is empty, in which case getQImageUrl is used, and the
     * subject comes from the stored car subject, defaulting to 1.
     */
    private BeanLearn toBeanLearn(LearnDto.RecordsDTO item) {
        if (item.getId() == null) {
            item.setId("0");
        }
        Log.e("nan", "" + item.getJkbdId());

        BeanLearn bt = new BeanLearn(
                item.getId(), Integer.parseInt(item.getJkbdId().replace(".0", "")), Prefs.getInt2("key_sp_car_subject", 1),
                item.getQuestionType(),
                TextUtils.isEmpty(item.getQimageUrl()) ? item.getQImageUrl() : item.getQimageUrl(),
                item.getTitle(),
                item.getOption1(), item.getOption2(), item.getOption3(), item.getOption4(),
                Integer.parseInt(item.getAnswer()),
                item.getQuestionKey(),
                item.getAnswerKey(),
                item.getSkillText(),
                item.getSkillImgUrl(),
                item.getOfficialExpl(),
                item.getAudioUrl(),
                item.getExamPoint(),
                item.getSkillVoice(),
                item.getNewRuleFlag(),
                item.getMediaType(),
                item.getSkillQuestionNum()
        );
        bt.setKey_skill(item.getSkillKey());
        return bt;
    }


    /**
     * Starts with feed ads off and picks the pay-dialog source label. The A/B value and the
     * trailer are fetched asynchronously, so the result page may run before either arrives and
     * then uses -1 or empty strings.
     */
    private void initPageData() {

        useAdFeed = false;
        skillTitle = classifyId == -1 ? "41新规" : "技巧练题页面";

        if (getIntent().getIntExtra("from", 0) == 1) {
            new SkillTipDialog(this).show();
        }

        ApiClient.getInstance().getAbTest("shortvideo", new AbCallback() {
            @Override
            public void onSuccess(int sta) {
                abTestIndex = sta;

                Log.d("ABTestIndex6", "" + abTestIndex);
            }
        });

        loadLatestTrailer();

        VipLoginHelper.refreshVipIfNotVip();
    }

    /**
     * Reads the page shown by the pager and does nothing on ad pages or empty explanations. VIPs,
     * experience mode, course modes and ids that are already free open popup mode 1. Otherwise a
     * remaining free count with classifyId != -1 consumes a free slot and opens mode 0. Any other
     * remaining free count opens mode 10, and with no free count the pay dialog opens; from an
     * answer (audio false) it opens only when the frequency controller allows.
     */
    private void showExplanation(boolean audio) {
        if (learnList != null && learnList.size() > 0) {

            BeanLearn beanLearn = learnAdapter.getLearnItem(viewPager.getCurrentItem());
            if (beanLearn.isFeedAd()) {
                return;
            }

            LogUtil.verbose("mBeanLearn0001", beanLearn.getExplanation() + beanLearn.getKey_topic() + "，" + beanLearn.getKey_answer());
            if (learnType == EnumLearnType.TYPE_EXPERIENCE || VipLoginHelper.hasAnyVip() || LearnPreferences.isInFreeQuestionIds(beanLearn.getId())
                    || learnType == EnumLearnType.TYPE_COURSE || learnType == EnumLearnType.TYPE_COURSE_ERROR || learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
                if (!TextUtils.isEmpty(beanLearn.getExplanation())) {
                    ExplanationPlayActivity.showExplanationPopup(this, beanLearn, 1);
                }
            } else {
                // 免费题
                if (!TextUtils.isEmpty(beanLearn.getExplanation())) {
                    // addFreeQuestionIds reports whether the id was newly added; only then is the
                    // page rebound so it shows as unlocked.
                    if (LearnPreferences.getLaveFreeCount() > 0 && classifyId != -1) {
                        ApiClient.getInstance().updateEmpty("技巧体验", 1);
                        if (LearnPreferences.addFreeQuestionIds(beanLearn.getId())) {
                            learnAdapter.notifyItemChanged(viewPager.getCurrentItem());
                        }
                        ExplanationPlayActivity.showExplanationPopup(this, beanLearn, 0);
                    } else {
                        if (!audio) {
                            if (LearnPreferences.getLaveFreeCount() > 0) {
                                VipLoginHelper.reportVipSource("技巧练题页面");
                                VipLoginHelper.reportEventThrottled("SkillOpenVip", null, null);
                                if (LearnPreferences.addFreeQuestionIds(learnList.get(currentIndex).getId())) {
                                    learnAdapter.notifyItemChanged(viewPager.getCurrentItem());
                                }
                                ExplanationPlayActivity.showExplanationPopup(this, learnList.get(currentIndex), 10);

                            } else {
                                //没有免费次数
                                if (SkillPopFrequencyController.shouldShowPopup()) {
                                    VipLoginHelper.reportVipSource("技巧练题页面");
                                    VipLoginHelper.reportEventThrottled("SkillOpenVip", null, null);
                                    VipLoginHelper.showPayDialog(LearnActivity.this, "", skillTitle, 1);
                                }
                            }
                        } else {
                            //点击听技巧按钮
                            if (LearnPreferences.getLaveFreeCount() > 0) {
                                VipLoginHelper.reportVipSource("技巧练题页面");
                                VipLoginHelper.reportEventThrottled("SkillOpenVip", null, null);
                                if (LearnPreferences.addFreeQuestionIds(learnList.get(currentIndex).getId())) {
                                    learnAdapter.notifyItemChanged(viewPager.getCurrentItem());
                                }
                                ExplanationPlayActivity.showExplanationPopup(this, learnList.get(currentIndex), 10);

                            } else {
                                VipLoginHelper.showPayDialog(LearnActivity.this, "", skillTitle, 1);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Exam mode shows the timer and the submit button and hides the mode toggle and the mic
     * button. The read-exam modes hide the title tabs, and every other group keeps the mic and
     * error areas visible.
     */
    private void updateBottomBarVisibility() {
        // 设置初始Visibility
        if (learnType == EnumLearnType.TYPE_ERROR
                || learnType == EnumLearnType.TYPE_COURSE_ERROR
                || learnType == EnumLearnType.TYPE_TODAY_ERR_QUESTION
                || learnType == EnumLearnType.TYPE_TODAY_ERR_QUESTION_CLASSIC) {
            btnMode.setVisibility(View.VISIBLE);
            countdownTimer.setVisibility(View.GONE);
            btnExamover.setVisibility(View.INVISIBLE);
            bottomRightErrorLayout.setVisibility(View.VISIBLE);
            bottomMicLayout.setVisibility(View.VISIBLE);
        } else if (learnType == EnumLearnType.TYPE_COLLECT
                || learnType == EnumLearnType.TYPE_TODAY_COL_QUESTION
                || learnType == EnumLearnType.TYPE_TODAY_COL_QUESTION_CLASSIC) {
            btnMode.setVisibility(View.VISIBLE);
            countdownTimer.setVisibility(View.GONE);
            btnExamover.setVisibility(View.INVISIBLE);
            bottomRightErrorLayout.setVisibility(View.VISIBLE);
            bottomMicLayout.setVisibility(View.VISIBLE);
        } else if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
            btnMode.setVisibility(View.GONE);
            countdownTimer.setVisibility(View.VISIBLE);
            btnExamover.setVisibility(View.VISIBLE);
            bottomRightErrorLayout.setVisibility(View.VISIBLE);
            bottomMicLayout.setVisibility(View.GONE);
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM || learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
            tvTitle.setVisibility(View.GONE);
            btnMode.setVisibility(View.GONE);
            iv_btnTitleIcon.setVisibility(View.INVISIBLE);
            iv_btnModeIcon.setVisibility(View.INVISIBLE);
            countdownTimer.setVisibility(View.GONE);
            btnExamover.setVisibility(View.INVISIBLE);
            bottomRightErrorLayout.setVisibility(View.VISIBLE);
            bottomMicLayout.setVisibility(View.VISIBLE);
        } else if (learnType == EnumLearnType.TYPE_SKILL_MORE_SAME) {
            btnMode.setVisibility(View.VISIBLE);
            countdownTimer.setVisibility(View.VISIBLE);
            btnExamover.setVisibility(View.INVISIBLE);
            bottomRightErrorLayout.setVisibility(View.VISIBLE);
            bottomMicLayout.setVisibility(View.VISIBLE);
        } else {
            btnMode.setVisibility(View.VISIBLE);
            countdownTimer.setVisibility(View.GONE);
            btnExamover.setVisibility(View.INVISIBLE);
            bottomRightErrorLayout.setVisibility(View.VISIBLE);
            bottomMicLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches the first loads for each learn type; most review modes start at 0 and also load
     * the marked or course flags. Exam mode starts the countdown, loads the fixed question list
     * and reads all local records through request. Course and custom modes ask for the saved
     * position first and load from there.
     */
    private void initByType() {
        if (learnType == EnumLearnType.TYPE_ERROR) {
            currentIndex = 0;
            loadCollectRecords(0, 0);
            loadMarkedStatus(0);
        } else if (learnType == EnumLearnType.TYPE_TODAY_ERR_QUESTION) {
            currentIndex = 0;
            loadTodayErrors(0);
            loadMarkedStatus(0);
        } else if (learnType == EnumLearnType.TYPE_TODAY_ERR_QUESTION_CLASSIC) {
            currentIndex = 0;
            loadWrongPage(0, classifyIds, questionIds);
            loadMarkedStatus(0);
        } else if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
            currentIndex = 0;
            loadCollectRecords(1, 0);
            loadCourseStatus(1);
        } else if (learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
            currentIndex = 0;
            loadCollectRecords(1, 1);
            loadCourseStatus(1);
        } else if (learnType == EnumLearnType.TYPE_SKILL_MORE_SAME) {
            countdownTimer.setText("速记技巧");
            loadSkillMoreSame(skillText);
        } else if (learnType == EnumLearnType.TYPE_COLLECT) {
            currentIndex = 0;
            loadCollectRecords(0, 1);
            loadMarkedStatus(0);
        } else if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
            isExamMode = true;
            currentIndex = 0;
            countdownTimerHelper = new CountDownHelper();
            // The duration is exam minutes converted to ms; onTick and onFinish reach this
            // activity through the listener set next.
            countdownTimerHelper.start(examMinutes * 60L * 1000L);
            countdownTimerHelper.setListener(LearnActivity.this);
            loadExamRecords();
            loadMarkedStatus(0);
            constraintBg.setVisibility(View.VISIBLE);
            request(msgCodeLoadReadExam);
            clearProgressText.setVisibility(View.GONE);
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM) {
            currentIndex = 0;
            answerMode = true;
            if (getIntent().hasExtra("emaxData")) {
                List<LearnDto.RecordsDTO> list = JsonUtils.parseList(getIntent().getStringExtra("emaxData"), LearnDto.RecordsDTO.class);
                if (list != null) {
                    fillLearnList(list);
                }
                startReadExam();
            }
        } else if (learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
            currentIndex = 0;
            answerMode = true;
            if (getIntent().hasExtra("emaxData") || fromSkillResult) {
                startReadExam();
            }
        } else if (learnType == EnumLearnType.TYPE_COURSE) {
            VipLoginHelper.queryQuestionCount(classifyIds, value -> loadBatchAtIndex(value));
            resetRecords();
            loadCourseStatus(1);
        } else if (learnType == EnumLearnType.TYPE_TODAY_COL_QUESTION) {
            currentIndex = 0;
            loadTodayErrors(1);
            loadMarkedStatus(0);
        } else if (learnType == EnumLearnType.TYPE_TODAY_COL_QUESTION_CLASSIC) {
            currentIndex = 0;
            loadWrongPage(0, classifyIds, questionIds);
            loadMarkedStatus(0);
        } else {
            if (learnType == EnumLearnType.TYPE_NORMAL) {
                normalType = 1000;//全部模式
            }
            if (learnType == EnumLearnType.TYPE_CUSTOM) {
                VipLoginHelper.queryQuestionCount(classifyIds, value -> loadPageOfIndex(value));
            } else {
                loadLearnPage(currentIndex / pageSize + 1, classifyIds);
            }

            // Only txType 0, 1 or 2 loads bank ids by type; the default extra value 3 uses the
            // untyped call.
            if (txType == 0 || txType == 1 || txType == 2) {
                loadQuestionBanksByType(classifyIds, txType);
            } else {
                loadQuestionBanks(classifyIds);
            }

            resetRecords();
            loadMarkedStatus(0);

            updateModeIcon();

            // Users without any VIP see the expiry popup for the skills feature on entering normal
            // or custom practice.
            if (!VipLoginHelper.hasAnyVip()) {
                VipLoginHelper.showExpiryPopup(this, "skills");
            }
        }
    }

    /**
     * Hard-coded 30 matches pageSize, so a saved position of 95 loads page 4.
     */
    private void loadPageOfIndex(int currentNum) {
        this.currentIndex = currentNum;
        loadLearnPage(currentNum / 30 + 1, classifyIds);
    }

    /**
     * Acts only while the activity is finishing, and finishHandled makes it run once. Because
     * onPause calls it too, the uploads start before onDestroy. It uploads bank records and course
     * records, then cancels the timer and detaches the page callback and adapter.
     */
    private void releaseOnFinish() {
        if (finishHandled)
            return;

        if (isFinishing()) {
            uploadBankRecords();
            if (learnType == EnumLearnType.TYPE_COURSE && classifyIds.length > 0 && kcRecords.size() > 0) {
                ApiClient.getInstance().uploadExercises(kcRecords);
            }
            checkEcAddList();
            if ((learnType == EnumLearnType.TYPE_NORMAL || learnType == EnumLearnType.TYPE_CUSTOM || learnType == EnumLearnType.TYPE_COURSE)
                    && !TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
                if (learnList != null && learnList.size() > 0 &&
                        learnList.get(currentIndex).getId() > 0 && currentIndex >= 0) {
                    executor.execute(LearnActivity.this::logCurrentThread);
                }
            }

            if (countdownTimerHelper != null) {
                countdownTimerHelper.cancel();
            }
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            viewPager.setAdapter(null);

            finishHandled = true;
        }
    }


    private void logCurrentThread() {
        Logger.debug(TAG, "当前线程name:" + Thread.currentThread().getName());
    }

    /**
     * Deletes this classify key's Room records; resetPracticeState calls it on a new thread.
     */
    private void clearPracticeRecords() {
        Logger.debug(TAG, "清除classifyId:" + VipLoginHelper.concatFirstTwo(classifyIds) + "的做题记录");
        RoomCommon.getLearnRecordDao().deleteByClassify(VipLoginHelper.concatFirstTwo(classifyIds));
    }

    private void checkEcAddList() {
        if (learnType != EnumLearnType.TYPE_ERROR
                && learnType != EnumLearnType.TYPE_TODAY_ERR_QUESTION
                && learnType != EnumLearnType.TYPE_TODAY_ERR_QUESTION_CLASSIC
                && learnType != EnumLearnType.TYPE_TODAY_COL_QUESTION
                && learnType != EnumLearnType.TYPE_TODAY_COL_QUESTION_CLASSIC
                && learnType != EnumLearnType.TYPE_COURSE_ERROR && learnType != EnumLearnType.TYPE_COURSE && learnType != EnumLearnType.TYPE_COURSE_COLLECT) {
            List<CommonVo.ECAdd> list = ecAddList;
            if (list != null) {
                list.size();
            }
        }
    }

    /**
     * Clears the list after the upload call so later calls don't send the same records again.
     */
    private void uploadBankRecords() {
        if (banksRecordsUp != null && banksRecordsUp.size() > 0) {
            ApiClient.getInstance().uploadBanksRecords(banksRecordsUp);
            banksRecordsUp.clear();
        }
    }

    /**
     * Keeps a per-question attempt count as JSON in MMKV and appends "times-right" to recordJson.
     * If id 17 was stored with 2, a right answer stores 3 and writes "3-1"; with no stored JSON,
     * the map starts as {id: 1}.
     */
    private void recordBankTimes(int questionId, int right) {
        String json = MmkvProvider.get().decodeString("mmkv_banks_times");
        int times = 1;
        BankTimesVo vo;
        if (!TextUtils.isEmpty(json)) {
            vo = JsonUtils.fromJson(json, BankTimesVo.class);
            times = 1 + (vo.getHashMap().get(questionId) != null
                    ? vo.getHashMap().get(questionId).intValue() : 0);
            vo.getHashMap().put(questionId, times);
        } else {
            HashMap<Integer, Integer> map = new HashMap<>();
            map.put(questionId, 1);
            vo = new BankTimesVo(map);
        }
        MmkvProvider.get().encode("mmkv_banks_times", JsonUtils.toJson(vo));
        try {
            recordJson.put(String.valueOf(questionId), times + "-" + right);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A 100-question exam scores 1 point per right answer and a 50-question exam 2 points; any
     * other size scores 0. The result is capped at 100, so 45 right out of 50 gives 90.
     */
    private int countScore() {
        int totalSize = this.learnList.size();
        int score = 0;
        if (totalSize == 100) {
            score = rightAnswers.size();
        } else if (totalSize == 50) {
            //新规考试50道题
            score = 2 * rightAnswers.size();
        }
        if (score > 100)
            score = 100;
        return score;
    }

    /**
     * Elapsed seconds are the full duration minus the last tick: 45 minutes with 600,000 ms left
     * gives 2,100 s. Wrong ids are joined with commas and the trailing comma is removed (keys 5
     * and 9 give "5,9"). The result page opens only when exam JSON was loaded, and the activity
     * always finishes.
     */
    private void submitExam() {
        int costTime = (int) (examMinutes * 60L * 1000L - remainingMillis) / 1000;     //考试耗时
        int score = countScore();
        BeanExamRecord record = new BeanExamRecord();
        record.setSubject(LearnPreferences.getLearnKMType());
        record.setCostTime(TimeFormatUtils.formatDuration(costTime));
        record.setQuestionIds(examQuestionIds);
        record.setModeltestId("" + classifyId);
        record.setAnswerRight(rightAnswers.size());
        record.setAnswerError(wrongAnswers.size());
        record.setScore(score);
        record.setDataSize(learnList.size());
        int wrongSize = wrongAnswers.size();
        String wrongIds = "";
        if (wrongSize > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < wrongSize; i++) {
                sb.append(wrongAnswers.keyAt(i)).append(",");
            }
            wrongIds = sb.substring(0, sb.length() - 1);
        }
        record.setAnswerErrorIds(wrongIds);
        ApiClient.getInstance().saveExamRecord(record, 1);

        if (examData != null) {
            startActivity(new Intent(mContext, ExamResultActivity.class)
                    .putExtra("BeanExamRecord", record)
                    .putExtra("emaxData", examData)
            );
        }
        finish();
    }

    /**
     * The left button starts over; the right button keeps the current progress.
     */
    private void showRestartDialog() {
        CommandDialog dialog = new CommandDialog(this, "", "重新开始", "继续练题");
        dialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
                resetPracticeState();
            }

            @Override
            public void onRight() {
            }
        });
        dialog.show();
    }

    /**
     * In course mode it increments the practice-round counter (the first reset stores 2, since the
     * default is 1). It then sends every answered id to the server, deletes local Room records on
     * a new thread, replaces or clears all answer maps and returns to the first question.
     */
    private void resetPracticeState() {
        if (learnType == EnumLearnType.TYPE_COURSE && classifyIds.length > 0) {
            int courseRecordId = MmkvProvider.get().decodeInt("key_ltjl" + classifyIds[0], 1);
            MmkvProvider.get().encode("key_ltjl" + classifyIds[0], courseRecordId + 1);
        }
        List<String> questionIds = new ArrayList<>();
        int rightAnswersSize = rightAnswers.size();
        for (int i = 0; i < rightAnswersSize; i++) {
            questionIds.add("" + rightAnswers.keyAt(i));
        }

        int wrongAnswersSize = wrongAnswers.size();
        for (int i = 0; i < wrongAnswersSize; i++) {
            questionIds.add("" + wrongAnswers.keyAt(i));
        }

        ApiClient.getInstance().submitIdList(questionIds, null);

        if (!TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
            new Thread(() -> {
                clearPracticeRecords();
            }).start();
        }

        rightAnswers = new SparseArray<>();
        wrongAnswers = new SparseArray<>();

        rightAnswersCache.clear();
        wrongAnswersCache.clear();

        wrongAnswersHistory = new SparseArray<>();

        currentIndex = 0;
        refreshLearnViews();
    }

    /**
     * Writes each record at slot (current - 1) * size + i, so page 3 of 30 puts record 5 at slot
     * 65. It stops at the server total. learnList must already contain placeholders up to that
     * slot, and each new bean keeps the placeholder's position value.
     */
    private void fillPagedRecords(LearnDto dto) {

        int total = dto.getTotal();
        int current = dto.getCurrent();
        int size = dto.getSize();

        List<LearnDto.RecordsDTO> list = dto.getRecords();
        if (list != null && list.size() > 0) {
            Logger.debug(TAG, "当前填充数据的:list.size():" + list.size());
            for (int i = 0; i < list.size(); i++) {
                LearnDto.RecordsDTO item = list.get(i);
                if (item == null)
                    continue;

                BeanLearn bean = toBeanLearn(item);
                int position = (current - 1) * size + i;

                if (position >= total) {
                    return;
                }
                bean.setPosition(learnList.get(position).getPosition());
                learnAdapter.refreshAdItem();

                Logger.debug(TAG, "当前填充数据的:position" + position);

                learnList.set(position, bean);

            }
        }
        refreshLearnViews();
    }

    /**
     * The primary progress is the number of answered questions and the secondary progress the
     * number of wrong ones, against the list size set as the max in refreshLearnViews.
     */
    private void updateCounters() {
        rightCountText.setText(String.valueOf(rightAnswers.size()));
        errorCountText.setText(String.valueOf(wrongAnswers.size()));
        progressBar.setProgress(rightAnswers.size() + wrongAnswers.size());
        progressBar.setSecondaryProgress(wrongAnswers.size());
    }

    /**
     * Starts with new maps so only the history loaded afterwards fills them.
     */
    private void resetRecords() {
        rightAnswers = new SparseArray<>();
        wrongAnswers = new SparseArray<>();
        loadHadDoneQuestions();
    }

    /**
     * Runs only when both the channel and the module free-count switches are on. It skips the
     * update when both the current and the stored last count are 0, or when the count hasn't
     * changed. Otherwise it stores the new count and rebinds the current page and its neighbours:
     * a drop from 3 to 2 at index 10 refreshes pages 9 to 11.
     */
    private void notifyFreeCountChanged() {
        if (ChannelInfo.isCountFreeEnabled() && ModulePreferences.isOpenCountFree()) {
            int laveFreeCount = LearnPreferences.getLaveFreeCount();
            String userId = UserPreferences.getUserId();
            if (laveFreeCount != 0 || LearnPreferences.getLastFreeCount(userId) != 0) {
                if (lastFreeCount == laveFreeCount) {
                    return;
                }
                lastFreeCount = laveFreeCount;
                LearnPreferences.setLastFreeCount(userId, laveFreeCount);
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

    /**
     * Called with 0 for today's errors and 1 for today's collections; the response replaces
     * learnList.
     */
    private void loadTodayErrors(int collection) {
        ApiClient.getInstance().queryCurrentQuestion(collection, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onSuccess(String json) {
                List<LearnDto.RecordsDTO> list = JsonUtils.parseList(json, LearnDto.RecordsDTO.class);
                if (list != null) {
                    fillLearnList(list);
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.onError(this, code, msg);
            }
        });
    }


    /**
     * Runs at the last question: course mode shows the course-end dialog, wrong-question modes
     * show a "last question" toast, and every other mode offers a restart or the error and
     * collection page.
     */
    private void goNextOrFinish() {
        if (learnType == EnumLearnType.TYPE_COURSE) {
            showCourseEndDialog();
        } else if (learnType != EnumLearnType.TYPE_COURSE_ERROR && learnType != EnumLearnType.TYPE_COURSE_COLLECT && learnType != EnumLearnType.TYPE_ERROR
                && learnType != EnumLearnType.TYPE_TODAY_ERR_QUESTION && learnType != EnumLearnType.TYPE_TODAY_ERR_QUESTION_CLASSIC) {
            EndQuestionDialog endQuestionDialog = new EndQuestionDialog(this);
            endQuestionDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm(String s) {
                    resetPracticeState();
                }

                @Override
                public void cancel() {
                    startActivity(new Intent(LearnActivity.this, ErrAndColActivity.class));
                }
            });
            endQuestionDialog.show();
        } else {
            ToastUtils.showShort("当前已是最后一题");
        }
    }


    /**
     * With nothing answered it finishes without a record. With questions left it shows how many
     * remain (100 questions and 80 answered gives 20) and offers to continue or submit. When the
     * timer expired (showTip) the left label is empty and that button also submits. When every
     * question is answered it submits directly.
     */
    private void confirmSubmitExam(boolean showTip) {
        int n = rightAnswers.size();
        int m = wrongAnswers.size();
        if (n + m == 0) {
            finish();
            return;
        }
        if (n + m < learnList.size()) {
            String s = (showTip ? "考试时间结束啦！\n" : "") + "您还有" + (learnList.size() - n - m) + "道题未做";
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
            confirmDialog.setContent("温馨提示", s, !showTip ? "继续答题" : "", "交卷");
            confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftClick() {
                    if (showTip) {
                        submitExam();
                    } else {
                        continueExam = false;
                    }
                }

                @Override
                public void onRightClick() {
                    submitExam();
                }
            });
            if (!isFinishing()) {
                confirmDialog.show();
            }
        } else {
            submitExam();
        }
    }

    /**
     * Binds every view and click listener. The grid is capped at 60% of the app screen height, and
     * applyThemeColors runs before the adapters exist, so it skips their theme reload here.
     */
    @Override
    public void initView() {
        super.initView();

        constraintBg = findViewById(R.id.learn_ConstraintBg0);
        clearProgressText = findViewById(R.id.Learn_clearProgress);
        toolbar = findViewById(R.id.toolbar_layout);

        btnBack = findViewById(R.id.toolbar_btn_back);
        countdownTimer = findViewById(R.id.toolbar_tv_time);

        btnSetting = findViewById(R.id.toolbar_btn_setting);
        btnMode = findViewById(R.id.toolbar_btn_mode);
        tvTitle = findViewById(R.id.toolbar_tv_title);

        btnLearn = findViewById(R.id.toolbar_btn_learn);
        viewPager = findViewById(R.id.mViewPager);
        adFL = findViewById(R.id.view_learn_ad);
        selfAdContainer = findViewById(R.id.view_learn_ad_self);
        rl_ad = findViewById(R.id.rl_ad);
        adLabel = findViewById(R.id.tv_qad);

        gifImageView = findViewById(R.id.iv_gif_ls);

        rl_ls = findViewById(R.id.rl_ls);

        iv_btnModeIcon = findViewById(R.id.iv_mode_select);
        iv_btnTitleIcon = findViewById(R.id.iv_title_select);

        blackView = findViewById(R.id.blackview);
        bottomBarLine = findViewById(R.id.bottom_layout_bar_line);
        gridView = findViewById(R.id.mRecyclerView);
        gridView.setMaxHeight((int) (ScreenUtils.getAppScreenHeight() * 0.6));

        ll_bottom = findViewById(R.id.bottom_layout_bar_bg);
        btnExamover = findViewById(R.id.bottom_btn_examover);
        rightCountText = findViewById(R.id.bottom_tv_right);
        errorCountText = findViewById(R.id.bottom_tv_err);
        progressText = findViewById(R.id.bottom_tv_progress);

        bottomLeftButton = findViewById(R.id.bottom_btn_left);
        bottomRightButton = findViewById(R.id.bottom_btn_right);
        progressBar = findViewById(R.id.learn_progress);

        bottomRightErrorLayout = findViewById(R.id.layout_bottom_right_error);
        bottomMicLayout = findViewById(R.id.layout_bottom_mic);
        bottomMicText = findViewById(R.id.tv_bottom_mic);
        btnBottomMic = findViewById(R.id.btn_bottom_mic);

        jqText = findViewById(R.id.tv_jq);

        btnBack.setOnClickListener(this);
        blackView.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        btnMode.setOnClickListener(this);
        btnLearn.setOnClickListener(this);
        clearProgressText.setOnClickListener(this);
        findViewById(R.id.bottom_layout_bar).setOnClickListener(this);
        btnExamover.setOnClickListener(this);
        bottomMicLayout.setOnClickListener(this);
        bottomLeftButton.setOnClickListener(this);
        bottomRightButton.setOnClickListener(this);
        selfAdContainer.setOnClickListener(this);
        adLabel.setOnClickListener(this);

        applyThemeColors();
        startPulseAnimation(btnBottomMic);
    }

    /**
     * Pulses the button between scale 1.0 and 1.1 and alpha 1.0 and 0.9, 1500 ms per leg,
     * repeating forever in reverse mode. It cancels the set when this activity is destroyed.
     */
    private void startPulseAnimation(View button) {
        // 创建一个缩放和透明度动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(button, "scaleX", 1.0f, 1.1f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(button, "scaleY", 1.0f, 1.1f, 1.0f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(button, "alpha", 1.0f, 0.9f, 1.0f);

        scaleXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleXAnimator.setRepeatCount(-1);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);

        scaleYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYAnimator.setRepeatCount(-1);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);

        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setRepeatCount(-1);
        alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);

        // 设置动画的时长
        scaleXAnimator.setDuration(1500);
        scaleYAnimator.setDuration(1500);
        alphaAnimator.setDuration(1500);

        // 启动动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.start();
        // 页面销毁时停止动画
        com.blankj.utilcode.util.ActivityUtils.addActivityLifecycleCallbacks(this, new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                animatorSet.cancel();
            }
        });
    }


    /**
     * After the Room read for load-third or exam-data, it rebuilds the filtered list in
     * read-exam-error mode or otherwise redraws with the maps filled in the background.
     */
    @Override
    public void onSuccess(int requestId, Object result) {
        if (requestId == msgCodeLoadThird || requestId == msgCodeLoadExamData) {

            if (learnType == EnumLearnType.TYPE_READ_EXAM_ERR) {
                if (fromSkillResult) {
                    learnList.clear();
                    learnList = ApiClient.getInstance().getLearnBeans();
                    refreshLearnViews();
                } else {
                    List<LearnDto.RecordsDTO> list = JsonUtils.parseList(getIntent().getStringExtra("emaxData"), LearnDto.RecordsDTO.class);
                    if (list != null) {
                        fillFilteredRecords(list);
                    }
                }
            } else {
                gridAdapter.notifyDataSetChanged();
                updateCounters();
                refreshLearnViews();
            }
        }
        super.onSuccess(requestId, result);
    }

    @Override
    public void onFailure(int requestId, int resultCode, Object data) {
        if (requestId == msgCodeSkipAd) {
            return;
        }
        super.onFailure(requestId, resultCode, data);
    }

    /**
     * Load-third reads records by the concatenated classify key. When none exist and classifyId >
     * 0, it reads the records stored under the numeric id and moves them to the new key.
     * Load-exam-data takes the wrong map from ApiClient when coming from the skill result, and
     * otherwise reads the exam records. Each record goes into the right or wrong map according to
     * isRight.
     */
    @Override
    public Object doInBackground(int requestId, String params) throws HttpException {
        Integer result = 0;
        if (requestId == msgCodeLoadThird) {
            if (!TextUtils.isEmpty(VipLoginHelper.concatFirstTwo(classifyIds))) {
                List<LearnRecord> dtos = RoomCommon.getLearnRecordDao().queryByClassify(VipLoginHelper.concatFirstTwo(classifyIds));
                if (dtos.size() == 0 && classifyId > 0) {
                    dtos = RoomCommon.getLearnRecordDao().queryByClassifyId(classifyId);
                    RoomCommon.getLearnRecordDao().updateClassify(classifyId, VipLoginHelper.concatFirstTwo(classifyIds));
                }
                for (LearnRecord dto : dtos) {
                    if (dto.isRight()) {
                        rightAnswers.put(dto.getQuestionId(), dto.getItemPick());
                        continue;
                    }
                    wrongAnswers.put(dto.getQuestionId(), dto.getItemPick());
                }
            }
            return result;
        }
        if (requestId == msgCodeLoadExamData) {
            if (fromSkillResult) {
                wrongAnswers = ApiClient.getInstance().getIdMap();
            } else {
                for (LearnRecord dto : RoomCommon.getLearnRecordDao().queryExamRecords()) {
                    if (dto.isRight()) {
                        rightAnswers.put(dto.getQuestionId(), dto.getItemPick());
                        continue;
                    }
                    wrongAnswers.put(dto.getQuestionId(), dto.getItemPick());
                }
            }
            return result;
        }
        if (requestId == msgCodeLoadReadExam) {
            return RoomCommon.getLearnRecordDao().queryAllRecords();
        }
        return super.doInBackground(requestId, params);
    }

    /**
     * Starts with new maps so the exam-data read fills them from scratch.
     */
    private void startReadExam() {
        rightAnswers = new SparseArray<>();
        wrongAnswers = new SparseArray<>();
        request(msgCodeLoadExamData);
    }

    /**
     * After a payment, feed ads are recomputed and every page is rebound so VIP-only content
     * unlocks.
     */
    @Override
    public void onPayRefresh() {
        super.onPayRefresh();

        useAdFeed = !VipLoginHelper.hasVipLevel(1) && learnType == EnumLearnType.TYPE_NORMAL;
        learnAdapter.refreshVipState();
        learnAdapter.notifyDataSetChanged();
    }

    /**
     * Theme 1 uses the eye-care colours, theme 2 the night colours, and any other value the normal
     * colours. The same background colour is applied to the pager, the toolbar and the status bar,
     * and the countdown's alpha drops to 0.7 or 0.5 on the tinted themes.
     */
    private void applyThemeColors() {
        int learnTheme = LearnPreferences.getLearnTheme();
        int backgroundColor;
        int bottomBarColor;
        int bottomAreaBackgroundColor;
        float imgAlpha;
        Drawable progressDrawable;

        if (learnTheme == 1) {
            backgroundColor = getResources().getColor(R.color.eye_default_bg_v3);
            bottomBarColor = getResources().getColor(R.color.eye_bottom_layout_bar_v3);
            bottomAreaBackgroundColor = getResources().getColor(R.color.eye_bottom_list_v3);
            getResources().getColor(R.color.eye_text_secondary_v3);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill_eye);
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.eye_default_bg_v3));
            imgAlpha = 0.7f;
        } else if (learnTheme == 2) {
            backgroundColor = getResources().getColor(R.color.night_bottom_list_v3);
            bottomBarColor = getResources().getColor(R.color.night_bottom_layout_bar);
            bottomAreaBackgroundColor = getResources().getColor(R.color.night_bottom_list_v3);
            getResources().getColor(R.color.night_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill_night);
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.night_bottom_list_v3));
            imgAlpha = 0.5f;
        } else {
            backgroundColor = getResources().getColor(R.color.white);
            bottomBarColor = getResources().getColor(R.color.normal_bottom_layout_bar);
            bottomAreaBackgroundColor = getResources().getColor(R.color.normal_bottom_list_v3);
            getResources().getColor(R.color.normal_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill);
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
            imgAlpha = 1f;
        }

        viewPager.setBackgroundColor(backgroundColor);
        toolbar.setBackgroundColor(backgroundColor);
        btnBack.setImageResource(R.mipmap.icon_back_gray);

        countdownTimer.setAlpha(imgAlpha);

        progressBar.setProgressDrawable(progressDrawable);
        gridView.setBackgroundColor(bottomAreaBackgroundColor);
        constraintBg.setBackgroundColor(bottomAreaBackgroundColor);
        ll_bottom.setLayoutBackground(bottomBarColor);

        if (gridAdapter != null) {
            gridAdapter.reloadTheme();
        }

        if (learnAdapter != null) {
            learnAdapter.reloadTheme();
        }

        applyTitleStyle();
    }


    /**
     * Dispatches every click. Tracker logs the click first, and the Gravity tracker is called
     * exactly once on each path: either before an early return or at the end.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Exam mode asks before submitting, normal mode may show the end-of-practice dialogs, and
        // every other mode just finishes.
        if (v.getId() == R.id.toolbar_btn_back) {
            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                confirmSubmitExam(false);
            } else {
                if (learnType == EnumLearnType.TYPE_NORMAL) {
                    handleBackPressed();
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                finish();
            }
        } else if (v.getId() == R.id.blackview) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (v.getId() == R.id.toolbar_tv_title) {
            // Each tab ignores taps while it is already active, so switchTitleMode runs only on a
            // real change.
            if (!answerMode) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            switchTitleMode(false);
        } else if (v.getId() == R.id.toolbar_btn_mode) {
            if (answerMode) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            VipLoginHelper.reportSkillClick("看答案");
            switchTitleMode(true);
        } else if (v.getId() == R.id.toolbar_btn_learn) {
            VipLoginHelper.reportSkillClick("只看必学");
            // The must-learn toggle is for VIP users only; other users get the pay dialog.
            if (VipLoginHelper.hasAnyVip()) {
                toggleMustLearnMode();
                AppLog.onEventV3("learn_only_nessary");
            } else {
                VipLoginHelper.showPayDialog(LearnActivity.this, "", skillTitle, 1);
            }
        } else if (v.getId() == R.id.Learn_clearProgress) {
            ClearLearnHistoryDialog reloadPracticeDialog = new ClearLearnHistoryDialog(LearnActivity.this);
            reloadPracticeDialog.setDialogInter(new DialogCallback() {
                @Override
                public void onConfirm(String data) {
                    resetPracticeState();
                }

                @Override
                public void cancel() {
                }
            });
            new DialogFactory.DialogBuilder(LearnActivity.this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(reloadPracticeDialog)
                    .show();
        } else if (v.getId() == R.id.bottom_layout_bar) {
            // 列表布局
            toggleBottomSheet();
            VipLoginHelper.reportSkillClick("题目列表按钮");
        } else if (v.getId() == R.id.toolbar_btn_setting) {
            VipLoginHelper.reportSkillClick("设置");
            boolean showResetSetting = learnType == EnumLearnType.TYPE_EXAM_NOR
                    || learnType == EnumLearnType.TYPE_READ_EXAM
                    || learnType == EnumLearnType.TYPE_READ_EXAM_ERR;
            boolean showClearErrSetting = learnType == EnumLearnType.TYPE_READ_EXAM_ERR
                    || learnType == EnumLearnType.TYPE_ERROR
                    || learnType == EnumLearnType.TYPE_TODAY_ERR_QUESTION
                    || learnType == EnumLearnType.TYPE_TODAY_ERR_QUESTION_CLASSIC
                    || learnType == EnumLearnType.TYPE_COURSE_ERROR;
            LearnSetting2Dialog learnSetting1Dialog = new LearnSetting2Dialog(this, showResetSetting, showClearErrSetting);
            learnSetting1Dialog.setOnFontSizeListener(() -> {
                refreshFontSize();
            });
            learnSetting1Dialog.setOnThemeListener(() -> {
                refreshTheme();
            });
            new DialogFactory.DialogBuilder(LearnActivity.this)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .enableDrag(true)
                    .asCustom(learnSetting1Dialog)
                    .show();
        } else if (v.getId() == R.id.bottom_btn_examover) {
            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                confirmSubmitExam(false);
            }
        } else if (v.getId() == R.id.bottom_btn_left) {
            // 上一题
            VipLoginHelper.reportSkillClick("上一题按钮");
            // Going back is ignored on an empty list, on the first page, or while an ad has locked
            // swiping.
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            if (viewPager.getCurrentItem() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            if (!viewPager.isUserInputEnabled()) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            int adPosition = learnAdapter.getFeedAdPosition();
            if (adPosition >= 0) {
                // When the ad page is directly before, it only makes that slot current and syncs
                // the grid; otherwise the pager moves back one page.
                if (adPosition == currentIndex - 1) {
                    currentIndex = adPosition;
                    scrollToPosition(currentIndex);
                } else {
                    currentIndex = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(currentIndex - 1);
                }
            } else {
                currentIndex = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentIndex - 1);
            }
        } else if (v.getId() == R.id.bottom_btn_right) {
            // 下一题
            VipLoginHelper.reportSkillClick("下一题按钮");
            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            if (!viewPager.isUserInputEnabled()) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            // On the final adapter item, "next" goes to the end-of-list handling instead of
            // paging.
            if (viewPager.getCurrentItem() >= learnAdapter.getItemCount()) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            if (viewPager.getCurrentItem() == learnAdapter.getItemCount() - 1) {
                goNextOrFinish();
                checkEcAddList();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            int adPosition = learnAdapter.getFeedAdPosition();
            if (adPosition >= 0) {
                // When the ad page is directly after, it only makes that slot current and syncs
                // the grid; otherwise the pager moves forward one page.
                if (adPosition == currentIndex + 1) {
                    currentIndex = adPosition;
                    scrollToPosition(currentIndex);
                } else {
                    currentIndex = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(currentIndex + 1);
                }
            } else {
                currentIndex = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentIndex + 1);
            }
        } else if (v.getId() == R.id.layout_bottom_mic) {
            // 听讲解
            VipLoginHelper.reportSkillClick("技巧讲解");
            AppLog.onEventV3("learn_btn_skill", JsonUtils.singleJson("index", currentIndex + 1));

            if (learnList == null || learnList.size() <= 0) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            // Same free-count rules as showExplanation, but it reads learnList at currentIndex. A
            // free slot used with classifyId != -1 opens popup mode 0, any other remaining free
            // count opens mode 1, and no free count opens the pay dialog.
            if (learnType != EnumLearnType.TYPE_EXPERIENCE && !VipLoginHelper.hasAnyVip()) {
                if (learnType != EnumLearnType.TYPE_COURSE && learnType != EnumLearnType.TYPE_COURSE_ERROR && learnType != EnumLearnType.TYPE_COURSE_COLLECT
                        && !LearnPreferences.isInFreeQuestionIds(learnList.get(currentIndex).getId())) {
                    if (LearnPreferences.getLaveFreeCount() > 0 && classifyId != -1) {
                        ApiClient.getInstance().updateEmpty("技巧体验", 1);
                        if (LearnPreferences.addFreeQuestionIds(learnList.get(currentIndex).getId())) {
                            learnAdapter.notifyItemChanged(viewPager.getCurrentItem());
                        }
                        ExplanationPlayActivity.showExplanationPopup(this, learnList.get(currentIndex), 0);
                    } else if (LearnPreferences.getLaveFreeCount() > 0) {
                        if (LearnPreferences.addFreeQuestionIds(learnList.get(currentIndex).getId())) {
                            learnAdapter.notifyItemChanged(viewPager.getCurrentItem());
                        }
                        ExplanationPlayActivity.showExplanationPopup(this, learnList.get(currentIndex), 1);
                    } else {
                        VipLoginHelper.showPayDialog(LearnActivity.this, "", skillTitle, 1);
                    }
                } else {
                    ExplanationPlayActivity.showExplanationPopup(this, learnList.get(currentIndex), 1);
                }
            } else {
                ExplanationPlayActivity.showExplanationPopup(this, learnList.get(currentIndex), 1);
            }
        } else if (v.getId() == R.id.tv_qad) {
            // A VIP's close is remembered in MMKV; a non-VIP sees the close dialog only after an
            // ad was actually requested.
            if (VipLoginHelper.hasAnyVip()) {
                rl_ad.setVisibility(View.GONE);
                MmkvProvider.get().encode("key_mmkv_static_ad_vip_close", true);
                adClosed = true;
            } else {
                if (!adRequested) {
                    rl_ad.setVisibility(View.GONE);
                    adClosed = true;
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }

                new AdvertCloseDialog("", LearnActivity.this, new AdvertCloseDialog.CloseAdvertCallback() {
                    @Override
                    public void onCloseImage() {

                    }

                    @Override
                    public void onCloseAdvert() {
                        rl_ad.setVisibility(View.GONE);
                        adClosed = true;
                    }

                    @Override
                    public void onOpenVip() {
                        VipLoginHelper.openVipPage(LearnActivity.this, false, "精简600首页", 0);
                    }
                }).show();
            }

        } else if (v.getId() == R.id.view_learn_ad_self) {
            BannerAdvertInfo info = bannerAdvertInfo;
            if (info == null) {
                Logger.error("自家落地页广告链接", "自家广告落地页链接为空");
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            // Jump type 1 opens the H5 page; any other type launches the mini program through the
            // WX open SDK with the banner's applet id.
            if (info.getJumpType() == 1) {
                // 跳转H5页面
                WebViewSelfAdActivity.start(this, miniProgramPath, "学车助手");
            } else {
                // 跳转小程序
                IWXAPI api = WXAPIFactory.createWXAPI(this, AppInfo.getWxAppId());
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = bannerAdvertInfo.getAppletId();
                req.path = miniProgramPath;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);

            }

            // 点击上报
            BannerRecord record = new BannerRecord(1L, UserPreferences.getUserId(), 1, 0);
            ApiClient.getInstance().reportBanner(record);

        }

        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * Any state other than collapsed or hidden counts as open, so a tap during a drag collapses
     * the sheet.
     */
    private void toggleBottomSheet() {
        int state = bottomSheetBehavior.getState();
        if (state != BottomSheetBehavior.STATE_COLLAPSED && state != BottomSheetBehavior.STATE_HIDDEN) {
            blackView.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            blackView.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * setContentView runs before super.onCreate, so the views exist when the base class sets up.
     * The extras are read next, and the order of the init calls matters: the grid adapter and
     * learnAdapter must exist before initByType starts loads whose callbacks use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_learn);
        super.onCreate(savedInstanceState);
        CrashSceneTag.setSceneTag(LearnActivity.this, 244245);
        answerRightAnim = findViewById(R.id.mViewAnswerRightAnim);
        executor = Executors.newCachedThreadPool();//创建线程池对象
        //获取上页面数据
        learnType = (EnumLearnType) getIntent().getSerializableExtra("showType");
        classifyIds = getIntent().getStringArrayExtra("classify_ids");
        classifyId = getIntent().getIntExtra("classify_id", 0);
        questionIds = getIntent().getStringExtra("questionIds");
        txType = getIntent().getIntExtra("txType", 3);
        //答题进度
        indexProgress = getIntent().getIntExtra("indexProgress", 0);
        normalType = getIntent().getIntExtra("normal_type", 0);
        fromSkillResult = getIntent().getBooleanExtra("skillResult", false);
        // A motorcycle exam runs 30 minutes; every other car type runs 45.
        examMinutes = LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor ? 30L : 45L;
        skillText = getIntent().getStringExtra("skillText");
        currentIndex = indexProgress;

        originalClassifyIds = classifyIds;

        initPageData();

        initBottomSheet();

        initAdapter();

        initByType();

        applyTitleStyle();

        switchTitleMode(false);

        updateBottomBarVisibility();

        checkLoadBanner();

        MmkvProvider.get().encode("key_mmkv_static_enter_skill", true);

        if (useAdFeed) {
            loadFeedAd();
        }
    }

    /**
     * Stores the mode, styles the tabs like applyTitleStyle and shows the selection mark under the
     * active tab. It then tells the adapter whether to reveal answers and rebinds every page.
     */
    private void switchTitleMode(boolean answerMode) {
        btnBack.setImageResource(R.mipmap.icon_back_gray);

        this.answerMode = answerMode;
        int learnTheme = LearnPreferences.getLearnTheme();
        float textSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_16);
        float textSize2 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_20);

        if (learnTheme == 2) {
            btnSetting.setTextColor(ColorUtils.getColor(R.color.color_C9C4C4));
            TextViewCompat.setCompoundDrawableTintList(btnSetting, AppCompatResources.getColorStateList(this, R.color.color_C9C4C4));
            ImageViewCompat.setImageTintList(btnBack, AppCompatResources.getColorStateList(this, R.color.white));
        } else {
            btnSetting.setTextColor(ColorUtils.getColor(R.color.black));
            TextViewCompat.setCompoundDrawableTintList(btnSetting, AppCompatResources.getColorStateList(this, R.color.black));
            ImageViewCompat.setImageTintList(btnBack, AppCompatResources.getColorStateList(this, R.color.black));
        }

        if (!answerMode) {

            if (learnTheme == 2) {
                tvTitle.setTextColor(Color.parseColor("#C9C4C4"));
                btnMode.setTextColor(Color.parseColor("#9D9FAB"));
            } else {
                tvTitle.setTextColor(Color.parseColor("#333333"));
                btnMode.setTextColor(Color.parseColor("#9D9FAB"));
            }

            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            btnMode.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
            btnMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            findViewById(R.id.iv_title_select).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_mode_select).setVisibility(View.INVISIBLE);
        } else {

            if (learnTheme == 2) {
                tvTitle.setTextColor(Color.parseColor("#9D9FAB"));
                btnMode.setTextColor(Color.parseColor("#C9C4C4"));
            } else {
                tvTitle.setTextColor(Color.parseColor("#9D9FAB"));
                btnMode.setTextColor(Color.parseColor("#333333"));
            }

            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            btnMode.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            btnMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);

            findViewById(R.id.iv_title_select).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_mode_select).setVisibility(View.VISIBLE);

        }
        if (learnAdapter != null) {
            learnAdapter.setShowAnswers(answerMode);
            learnAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Destroys the banner and runs releaseOnFinish, which does nothing if onPause already handled
     * finishing. It then sends the skill_back event with this session's answer count added to
     * recordJson.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rl_ad != null)
            rl_ad.removeAllViews();
        if (bannerView != null) {
            bannerView.destroy();
        }

        releaseOnFinish();

        VipLoginHelper.reportQuestionCount();

        try {
            recordJson.put("practiceCount", practicedOnce);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("skill_back", recordJson);
    }

    /**
     * Central answer handler, called from the adapter. It updates the MMKV counters, works out
     * correctness, reports the answer and queues the Room write, then moves the id between the
     * right and wrong maps and redraws. After that it runs the exam checks and either advances
     * (with animation or sound) or shows the explanation for a wrong answer.
     */
    private void saveAnswer(BeanLearn beanLearn, int answer, float touchY, int questionIndex) {

        int count = MmkvProvider.get().decodeInt("key_mmkv_static_question_count", 0);
        MMKV mmkv = MmkvProvider.get();
        int newCount = count + 1;
        mmkv.encode("key_mmkv_static_question_count", newCount);

        MmkvProvider.get().encode("key_mmkv_static_question_count_once", ++practicedOnce);

        Log.e("practiceCount", "practiceCount:" + newCount);

        practicedCount++;

        // The AppKv switch makes every answer count as right, whatever option was chosen.
        boolean isAnswerRight = AppKv.getDoAllRightSwitch() || beanLearn.isAnswerTrue(answer);

        ApiClient.getInstance().submitAnswer(beanLearn.getId(), beanLearn.getIdNew(), answer, isAnswerRight ? 1 : 0, null);

        // Per-question attempt counts are kept only for the first 450 positions.
        if (questionIndex < 450) {
            recordBankTimes(beanLearn.getId(), isAnswerRight ? 1 : 0);
        }
        if (learnType == EnumLearnType.TYPE_NORMAL) {
            AppLog.onEventV3("exercise_questions", JsonUtils.pairsJson("qNum", "" + (questionIndex + 1), "answer", isAnswerRight ? "1" : "0", "subject", Prefs.getInt2("key_sp_car_subject", 1)));
        }

        if (learnType == EnumLearnType.TYPE_COURSE && classifyIds.length > 0) {
            int courseRecordId = MmkvProvider.get().decodeInt("key_ltjl" + classifyIds[0], 1);
            kcRecords.add(new CommonVo.KcRecord(courseRecordId, answer, isAnswerRight ? 1 : 0, classifyIds[0], "" + beanLearn.getIdNew()));
        }

        //后台记录练题保存本地
        executor.execute(() -> logAnswerToDb(beanLearn, questionIndex, isAnswerRight, answer));

        // Only the first 100 questions of non-VIP normal practice are kept in banksRecords.
        if (learnType == EnumLearnType.TYPE_NORMAL && !VipLoginHelper.hasAnyVip() && questionIndex < 100) {
            banksRecords.add(new CommonVo.BanksRecordAll("" + beanLearn.getId(), answer, isAnswerRight ? 1 : 0));
        }

        if (learnType == EnumLearnType.TYPE_NORMAL) {
            banksRecordsUp.add(new CommonVo.BanksRecordAllUp(
                    beanLearn.getId(),
                    isAnswerRight ? 1 : 0,
                    questionIndex + 1,
                    beanLearn.getIdNew(),
                    VipLoginHelper.getOptionLetters(beanLearn.getItem_true()),
                    VipLoginHelper.getOptionLetters(answer)
            ));
        }

        // A right answer removes the id from wrongAnswers before adding it to the right maps; in
        // the error-review modes it may also take the question out of the list.
        if (isAnswerRight) {
            if (wrongAnswers.get(beanLearn.getId()) != null) {
                wrongAnswers.remove(beanLearn.getId());
            }
            rightAnswers.put(beanLearn.getId(), answer);
            rightAnswersCache.put(beanLearn.getId(), answer);
            removeWrongQuestion(beanLearn.getId(), beanLearn.getIdNew(), questionIndex);
        } else {
            pendingWrongLearns.add(beanLearn);
            pendingWrongAnswers.put(beanLearn.getId(), answer);

            // Wrong answers outside the error-review modes are added to the error collection on
            // the server; the course modes also record a course error with their own type values.
            if (learnType != EnumLearnType.TYPE_ERROR && learnType != EnumLearnType.TYPE_COURSE_ERROR
                    && learnType != EnumLearnType.TYPE_TODAY_ERR_QUESTION
                    && learnType != EnumLearnType.TYPE_TODAY_ERR_QUESTION_CLASSIC) {
                ApiClient.getInstance().addToCollection(0, "" + beanLearn.getId(), beanLearn.getIdNew());
            }

            if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
                ApiClient.getInstance().addCourseError(0, "" + answer, "", beanLearn.getIdNew(), 1);
            } else if (learnType == EnumLearnType.TYPE_COURSE) {
                if (classifyIds != null && classifyIds.length > 0) {
                    int courseRecordId = MmkvProvider.get().decodeInt("key_ltjl" + classifyIds[0], 1);
                    ApiClient.getInstance().addCourseError(courseRecordId, "" + answer, classifyIds[0], beanLearn.getIdNew(), 2);
                }
            } else if (learnType == EnumLearnType.TYPE_COURSE_COLLECT) {
                ApiClient.getInstance().addCourseError(0, "" + answer, "", beanLearn.getIdNew(), 2);
            }

            if (rightAnswers.get(beanLearn.getId()) != null) {
                rightAnswers.remove(beanLearn.getId());
            }

            wrongAnswers.put(beanLearn.getId(), answer);
            wrongAnswersCache.put(beanLearn.getId(), answer);
            wrongAnswersHistory.put(beanLearn.getId(), answer);
            ecAddList.add(new CommonVo.ECAdd(Prefs.getInt2("key_sp_car_type", 1), Prefs.getInt2("key_sp_car_subject", 1), 0, answer, "" + beanLearn.getId(), beanLearn.getIdNew()));

        }

        learnAdapter.setChoiceMaps(rightAnswersCache, wrongAnswersCache);
        learnAdapter.notifyItemChanged(viewPager.getCurrentItem());
        gridAdapter.setAnswerStates(rightAnswers, wrongAnswers);
        gridAdapter.notifyDataSetChanged();
        updateCounters();

        // 课程完成选题弹窗
        if (learnType == EnumLearnType.TYPE_COURSE && wrongAnswers.size() + rightAnswers.size() == learnList.size()) {
            showCourseEndDialog();
        }

        boolean isExam = learnType == EnumLearnType.TYPE_EXAM_NOR;

        if (!isExam) {
            ApiClient.getInstance().updateEmpty("技巧练题", 1);
        }

        // In exam mode, answering the last open question submits automatically. Otherwise, once
        // wrong answers exceed 10 in a 100-question exam or 5 in any other, it warns with the
        // current score, so the 11th wrong answer of 100 triggers the warning.
        if (isExam && wrongAnswers.size() + rightAnswers.size() == learnList.size()) {
            submitExam();
        } else if (isExam && continueExam && wrongAnswers.size() > (learnList.size() == 100 ? 10 : 5)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
            confirmDialog.setContent("温馨提示", "您已错" + wrongAnswers.size() + "题，考试得分" + countScore() + "分，是否继续答题？", "继续答题", "交卷");
            confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftClick() {
                    continueExam = false;
                    currentIndex = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(currentIndex + 1, false);
                }

                @Override
                public void onRightClick() {
                    submitExam();
                }

            });
            // A retake clears the maps, returns to the first question and restarts the full
            // countdown. The record reported afterwards is built from the just-cleared maps, so it
            // carries 0 right, 0 wrong and a score of 0.
            confirmDialog.setRetryButton("重考", new ConfirmDialog.RetryClickListener() {
                @Override
                public void onClick() {
                    //重考
                    continueExam = true;

                    rightAnswers.clear();
                    wrongAnswers.clear();

                    rightAnswers = new SparseArray<>();
                    wrongAnswers = new SparseArray<>();

                    currentIndex = 0;
                    viewPager.setCurrentItem(0, false);

                    countdownTimerHelper.cancel();
                    countdownTimerHelper = new CountDownHelper();
                    countdownTimerHelper.start(examMinutes * 60L * 1000L);
                    countdownTimerHelper.setListener(LearnActivity.this);

                    VipLoginHelper.reportMockScore(buildExamRecord(), 1, true);
                }
            });
            confirmDialog.show();
            return;
        }

        // On the last item, outside exams, the listed review modes do nothing here. Every other
        // mode sends VIPs to the end-of-list handling and shows other users the pay dialog.
        if (!isExam && learnAdapter.getItemCount() <= currentIndex + 1) {
            if (learnType != EnumLearnType.TYPE_COURSE
                    && learnType != EnumLearnType.TYPE_COURSE_ERROR
                    && learnType != EnumLearnType.TYPE_COURSE_COLLECT
                    && learnType != EnumLearnType.TYPE_SKILL_MORE_SAME
                    && learnType != EnumLearnType.TYPE_ERROR && learnType != EnumLearnType.TYPE_TODAY_ERR_QUESTION
                    && learnType != EnumLearnType.TYPE_TODAY_ERR_QUESTION_CLASSIC) {
                if (VipLoginHelper.hasAnyVip()) {
                    goNextOrFinish();
                    checkEcAddList();
                    return;
                }
                VipLoginHelper.showPayDialog(LearnActivity.this, "", skillTitle, 1);
            }
        } else {
            if (isAnswerRight) { //答案正确下一题

                if (LearnPreferences.isPlayVoice()) {
                    answerRightAnim.show(getResources().getDisplayMetrics().widthPixels / 2, touchY);
                    if (LearnPreferences.isSupportVoice()) {
                        // The player is created off the main thread and started in onResult. On
                        // completion it is stopped and released, and auto-advance runs after 250
                        // ms unless a removal already shifted the list.
                        AsyncRunner.run(new AsyncTask<String, MediaPlayer>("") {
                            @Override
                            public MediaPlayer doInBackground(String message) {
                                LogUtil.debug("MediaPlayer_信息打印", "create");
                                return MediaPlayer.create(mContext, R.raw.answer_right);
                            }

                            @Override
                            public void onResult(MediaPlayer mediaPlayer) {

                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        LogUtil.debug("MediaPlayer_信息打印", "onCompletion");
                                        if (mediaPlayer.isPlaying()) {
                                            LogUtil.debug("MediaPlayer_信息打印", "stop");
                                            mediaPlayer.stop();
                                        }

                                        mediaPlayer.release();

                                        if (wrongRemoved) {
                                            LogUtil.debug("MediaPlayer_信息打印", "removeWrong");
                                            wrongRemoved = false;
                                        } else {
                                            LogUtil.debug("MediaPlayer_信息打印", "removeWrong0");
                                            if (LearnPreferences.isAutoNext()) {
                                                autoNextDelayed(250);
                                            }
                                        }
                                    }
                                });

                                if (!mediaPlayer.isPlaying()) {
                                    LogUtil.debug("MediaPlayer_信息打印", "start");
                                    mediaPlayer.start();
                                }
                            }
                        });
                    }

                } else if (wrongRemoved) {
                    wrongRemoved = false;
                } else if (LearnPreferences.isAutoNext()) {
                    autoNextDelayed(650);
                }

            }
            if (!isAnswerRight && LearnPreferences.isAnswerErrPushAudio()) { //答案错误讲解
                showExplanation(false);
            }
        }

        notifyFreeCountChanged();
    }

    /**
     * Timer expiry asks for submission with the "time is up" text.
     */
    @Override
    public void onFinish() {
        confirmSubmitExam(true);
    }

    /**
     * Runs on the executor; the record stores position, correctness, choice, both classify keys
     * and the exam flag.
     */
    private void logAnswerToDb(BeanLearn beanLearn, int questionIndex, boolean isAnswerRight, int answer) {
        Logger.debug(TAG, "当前线程name:" + Thread.currentThread().getName());
        LogUtil.debug("更新做题记录", "JKBDID=" + beanLearn.getId());

        RoomCommon.saveQuestionCount(new LearnRecord(beanLearn.getId(), questionIndex, isAnswerRight, answer, classifyId, VipLoginHelper.concatFirstTwo(classifyIds), isExamMode));
    }

    /**
     * Only the error-review modes remove questions. With a removal threshold of 3, an existing
     * error record with 1 right answer is updated to 2; the next right answer reaches 3, deletes
     * the record and removes the question. With no record, a threshold of 1 removes at once and
     * any higher threshold starts the count at 1, while a threshold below 1 disables removal.
     */
    private void removeWrongQuestion(int reqid, String questionId, int currentIndex) {
        if (learnType != EnumLearnType.TYPE_ERROR && learnType != EnumLearnType.TYPE_TODAY_ERR_QUESTION
                && learnType != EnumLearnType.TYPE_TODAY_ERR_QUESTION_CLASSIC
                && learnType != EnumLearnType.TYPE_COURSE_ERROR) {
            return;
        }

        //答对次数达到设置值后移出错题集
        AsyncRunner.run(new AsyncTask<String, Integer>("") {
            @Override
            public Integer doInBackground(String message) {
                int delErrQuestionNum = LearnPreferences.getRemoveErrorNumber();
                if (delErrQuestionNum < 1) {
                    return -1;
                }

                if (RoomCommon.getLearnRecordDao().countErrorRecords(reqid) > 0) {
                    int num = RoomCommon.getLearnRecordDao().getErrorTimes(reqid) + 1;
                    if (num >= delErrQuestionNum) {
                        RoomCommon.getLearnRecordDao().deleteErrorRecord(reqid);
                        return 1;
                    } else {
                        RoomCommon.saveLearnIndex(new LearnIndex2(reqid, num));
                    }

                } else {
                    if (delErrQuestionNum == 1) {
                        return 1;
                    } else {
                        RoomCommon.saveLearnIndex(new LearnIndex2(reqid, 1));
                    }
                }
                return -1;
            }

            @Override
            public void onResult(Integer result) {
                // A removal deletes the question on the server, drops the first matching id from
                // learnList and sets wrongRemoved so auto-advance is skipped. The activity
                // finishes when the list becomes empty.
                if (result == 1) {
                    if (learnType == EnumLearnType.TYPE_COURSE_ERROR) {
                        ApiClient.getInstance().removeCourse(questionId, 0, null);
                    } else {
                        ApiClient.getInstance().removeEcCollect(reqid, 0, null);
                    }

                    try {
                        for (int i = 0; i < learnList.size(); i++) {
                            if (learnList.get(i).getId() == reqid) {
                                learnList.remove(i);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ToastUtils2.showCenter("已移除");
                    wrongRemoved = true;
                    refreshLearnViews();
                    if (learnList.size() == 0) {
                        finish();
                    }
                }
            }
        });
    }


    /**
     * Runs the finishing cleanup as early as possible. In collect mode it stores the id of the
     * question on screen so the collection can reopen there.
     */
    @Override
    protected void onPause() {
        super.onPause();

        releaseOnFinish();
        if (learnType == EnumLearnType.TYPE_COLLECT) {
            if (learnList != null && learnList.size() > 0) {
                if (learnList.get(currentIndex).getId() > 0) {
                    UserPreferences.saveCollectPosition(learnList.get(currentIndex).getId());
                }
            }

        }
    }

    /**
     * An event with code 1002 closes this screen.
     */
    @Override
    public void onMessageEventPosting(ErrorCodeBase event) {
        if (event.getCode() == 1002) {
            finish();
        }
    }

    /**
     * Carries the same counts and score as submitExam, without time, wrong ids or data size.
     */
    private BeanExamRecord buildExamRecord() {
        BeanExamRecord record = new BeanExamRecord();
        record.setSubject(LearnPreferences.getLearnKMType());
        record.setQuestionIds(examQuestionIds);
        record.setModeltestId("" + classifyId);
        record.setAnswerRight(rightAnswers.size());
        record.setAnswerError(wrongAnswers.size());
        record.setScore(countScore());

        return record;
    }

    /**
     * Keeps the raw JSON for the exam result page and fills learnList with the exam questions.
     */
    private void loadExamRecords() {
        ApiClient.getInstance().fetchBanksCountDefault(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onSuccess(String json) {

                List<LearnDto.RecordsDTO> list = JsonUtils.parseList(json, LearnDto.RecordsDTO.class);
                if (list != null) {
                    examData = json;
                    fillLearnList(list);
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.onError(this, code, msg);
            }
        });
    }

    /**
     * Stores the remaining time for submitExam and shows whole seconds: 2,699,500 ms shows as 2699
     * s, formatted by TimeFormatUtils.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        remainingMillis = millisUntilFinished;

        countdownTimer.setText("倒计时 " + TimeFormatUtils.formatSeconds((int) (millisUntilFinished / 1000L)));
    }

    /**
     * Reads the pager position when the delay ends, not when it was scheduled, and moves one page
     * forward with the pager's default animation.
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
     * A response that can't be cast or read is logged and shown as a toast, and the trailer fields
     * keep their earlier values.
     */
    private void loadLatestTrailer() {
        ApiClient.getInstance().fetchLatestTrailer(new ObjectCallback() {
            @Override
            public void onError(String msg) {
                Logger.error("请求getLatestTrailer接口异常", msg);
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    Logger.error("lastestTrailerBean预告片1", object.toString());

                    lastestTrailerBean = (LastestTrailerBean) object;

                    Logger.error("lastestTrailerBean预告片2", lastestTrailerBean.toString());

                    trailerResult = lastestTrailerBean.getResult();
                    videoTrailerUrl = (String) trailerResult.getVideo();
                    videoCoverTrailerUrl = (String) trailerResult.getVideoCover();
                    realDramaId = trailerResult.getId();
                    skitId = trailerResult.getSkitId();
                    trailerAutoPlay = trailerResult.getAutoplay();
                    trailerMute = trailerResult.getMute();
                    skitName = trailerResult.getSkitName();
                    skitDesc = trailerResult.getDescription();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("异常预告片", e.getMessage());
                    Toast.makeText(LearnActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The hardware back key first collapses an expanded sheet. It then follows the toolbar back
     * rules for exam and normal modes, and every other mode falls through to the default
     * behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }

            // 主要针对 手机屏幕下方返回键事件的监听
            if (learnType == EnumLearnType.TYPE_EXAM_NOR) {
                confirmSubmitExam(false);
                return true;
            } else if (learnType == EnumLearnType.TYPE_NORMAL) {
                handleBackPressed();

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
