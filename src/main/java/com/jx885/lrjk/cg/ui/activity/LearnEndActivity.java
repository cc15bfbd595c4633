/*
 * Shows the results screen after a study session: how many questions were answered and got wrong,
 * the accuracy, and overall progress through the question bank. It also offers follow-up entry
 * points and, for users without VIP level 1, a banner ad. The LearnEndBean passed through launch
 * supplies the counts, and the wrong count comes from the list held by ApiClient. The accuracy
 * decides which single action button appears. Continuing to study first fetches the classify ids
 * from the server, then reads the saved position from the local Room database, and only then opens
 * the study screen.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ad.AdnConfig;
import app.ad.AdPlacement;
import app.ad.AdResponseError;
import app.ad.ThirdPartyAdBean;
import ad.AdConfigManager;
import app.api.ApiClient;
import callback.ApiCallback;
import callback.CallbackHelper;
import app.common.MathUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;
import app.storage.LogUtil;
import abtest.AbTestUtils;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.applog.tracker.Tracker;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.LearnEndBean;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.ui.FrameLayoutActivity;
import com.jx885.lrjk.ui.main.LearnFastTipsActivity;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.db.BeanLearn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import async.AsyncRunner;
import task.AsyncTask;

/**
 * Views are bound in initData and filled in initViews, which reads them, so initData must run
 * first.
 */
public class LearnEndActivity extends BaseActivity {

    private TextView learnCountText;
    private TextView wrongCountText;
    private TextView percentText;
    private TextView percentHintText;
    private TextView learnedCountText;
    private TextView unlearnedText;
    private TextView rightPassHintText;
    private TextView examButton;
    private TextView upButton;
    private TextView continueButton;
    /**
     * Session tallies worked out once in initViews; wrongCount is also read later when the
     * wrong-question entry is tapped.
     */
    private int thisLearnCount = 0;
    private int correctCount = 0;
    private int wrongCount = 0;
    private int percent = 0;
    private FrameLayout adContainer;
    private TextView progressText;
    private SeekBar progressBar;
    private LearnEndBean learnEndData;

    /**
     * Replaced in initViews by the list from ApiClient, which may be null; only its size is used
     * here.
     */
    private List<BeanLearn> wrongBeans = new ArrayList<>();

    /**
     * The bean is stored under "data", the same key initViews reads back, so this screen should be
     * opened through this method.
     */
    public static void launch(Context context, LearnEndBean endBean) {
        Intent intent = new Intent(context, LearnEndActivity.class);
        intent.putExtra("data", endBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_end_learn;
    }

    @Override
    protected void initViews() {
        // The answered count comes from the bean, but the wrong count comes from ApiClient's list,
        // so the two can disagree.
        learnEndData = (LearnEndBean) getIntent().getSerializableExtra("data");
        thisLearnCount = learnEndData.getLearnCountThis();
        learnCountText.setText(learnEndData.getLearnCountThis() + "");
        wrongBeans = ApiClient.getInstance().getLearnBeans();
        // A null or empty list leaves wrongCount at 0 and shows "0".
        if (wrongBeans != null && wrongBeans.size() > 0) {
            wrongCount = wrongBeans.size();
            wrongCountText.setText(wrongCount + "");
        } else {
            wrongCountText.setText("0");
        }
        // If the list is longer than the session count, correctCount goes negative; the check
        // below then gives 0 percent and avoids dividing by a zero session count.
        correctCount = thisLearnCount - wrongCount;
        if (correctCount > 0 && thisLearnCount != 0) {
            // The quotient is scaled to a whole percentage and truncated by the int cast, not
            // rounded.
            percent = (int) (MathUtils.divide(correctCount, thisLearnCount) * 100);
        } else {
            percent = 0;
        }
        percentText.setText(percent + "");
        // At 90 or more the figures turn blue and the praise hint shows; anything lower gets the
        // hint to practise more.
        if (percent >= 90) {
            percentText.setTextColor(ColorUtils.getColor(R.color.ang_1A6EEA));
            percentHintText.setTextColor(ColorUtils.getColor(R.color.ang_1A6EEA));
            rightPassHintText.setText("太棒了，继续保持呦~");
        } else {
            rightPassHintText.setText("正确率太低，需加强练习");
        }
        learnedCountText.setText(String.format("累计答题%1d题", learnEndData.getLearnedCount()));

        // All three buttons start hidden so exactly one is made visible below.
        examButton.setVisibility(View.GONE);
        upButton.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        // This test is strictly above 90, unlike the colour test, so at exactly 90 the text is
        // blue but the lower branch picks the button. Above 90, the exam button shows only when
        // nothing is left unanswered; otherwise it is continue. At 90 or below, users without VIP
        // level 1 see the upgrade button.
        if(percent>90){
            if (learnEndData.getUnLearnedCount() == 0) {
                examButton.setVisibility(View.VISIBLE);
            } else {
                continueButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (!VipLoginHelper.hasVipLevel(1)) {
                upButton.setVisibility(View.VISIBLE);
            } else {
                continueButton.setVisibility(View.VISIBLE);
            }
        }
        unlearnedText.setText(String.format("未做%1d题", learnEndData.getUnLearnedCount()));
        // Posted so the label is placed after layout; before that seekBar.getWidth() is 0 and the
        // margin would come out as 0.
        progressText.post(new Runnable() {
            @Override
            public void run() {
                layoutProgressLabel(progressText, progressBar);
            }
        });
        // Called last; it returns at once for VIP or ad-free users.
        loadBannerAd();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adContainer = findViewById(R.id.view_learn_ad);
        learnCountText = findViewById(R.id.tv_learn_count);
        wrongCountText = findViewById(R.id.tv_wrong_count);
        percentText = findViewById(R.id.tv_precent);
        percentHintText = findViewById(R.id.tv_precent_hint);
        learnedCountText = findViewById(R.id.tv_learned_count);
        unlearnedText = findViewById(R.id.tv_unlearned);
        rightPassHintText = findViewById(R.id.tv_right_pass_hint);
        examButton = findViewById(R.id.tv_exam);
        continueButton = findViewById(R.id.tv_continue);
        upButton = findViewById(R.id.tv_up);
        findViewById(R.id.sl_smart_card).setOnClickListener(this);
        findViewById(R.id.sl_live).setOnClickListener(this);
        findViewById(R.id.sl_course).setOnClickListener(this);
        upButton.setOnClickListener(this);
        examButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        findViewById(R.id.sl_wrong).setOnClickListener(this);
        findViewById(R.id.layout_speed).setOnClickListener(this);

        // The back handler reports the click to both trackers around finish().
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                finish();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.mViewProgressCar);
        // Returning true consumes every touch, so the user cannot drag the bar; the code alone
        // sets its progress.
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.ang_1A6EEA));
    }


    @Override
    public void onBaseClick(View v) {
        // The four guide entries (live, course, cards, wrong questions) and the 600-question entry
        // each report a "SkillEndGuide" event tagged with their serviceGuide value. Live, course,
        // cards, upgrade and exam finish this screen; the wrong-question and 600-question entries
        // leave it on the back stack.
        switch (v.getId()) {
            case R.id.tv_continue://继续学习
                loadClassifyId();
                break;
            case R.id.sl_live://直播课
                HashMap<String, String> keyMap5 = new HashMap<>();
                keyMap5.put("serviceGuide", "直播课");
                VipLoginHelper.reportEventThrottled("SkillEndGuide", keyMap5, "JQLTJSY202503");
                // Live and course only send a broadcast and finish; whatever screen receives the
                // broadcast does the navigation.
                VipLoginHelper.sendAppBroadcast("android.lrjk.action.live.video");
                finish();
                break;
            case R.id.sl_course://精华课
                HashMap<String, String> keyMap6 = new HashMap<>();
                keyMap6.put("serviceGuide", "精华课");
                VipLoginHelper.reportEventThrottled("SkillEndGuide", keyMap6, "JQLTJSY202503");
                VipLoginHelper.sendAppBroadcast("android.lrjk.action.switch.switchTab");
                finish();
                break;
            case R.id.sl_smart_card://快速速记卡片
                HashMap<String, String> keyMap7 = new HashMap<>();
                keyMap7.put("serviceGuide", "速记卡片");
                VipLoginHelper.reportEventThrottled("SkillEndGuide", keyMap7, "JQLTJSY202503");
                SmartCardActivity.start(activity, SmartCardActivity.DEFAULT_TYPE);
                finish();
                break;
            case R.id.sl_wrong://回顾错题
                HashMap<String, String> keyMap8 = new HashMap<>();
                keyMap8.put("serviceGuide", "查看错题");
                VipLoginHelper.reportEventThrottled("SkillEndGuide", keyMap8, "JQLTJSY202503");
                // The event has already been reported at this point, so a tap with no wrong
                // questions is still counted, then stops at the toast.
                if (wrongCount == 0) {
                    ToastUtils2.showShort("暂无错题");
                    return;
                }
                Intent intent1 = new Intent(activity, VipLoginHelper.getLearnActivityClass());
                intent1.putExtra("showType", EnumLearnType.TYPE_READ_EXAM_ERR);
                intent1.putExtra("skillResult", true);
                startActivity(intent1);
                break;
            case R.id.layout_speed:
                HashMap<String, String> keyMap = new HashMap<>();
                keyMap.put("serviceGuide", "速成600题");
                VipLoginHelper.reportEventThrottled("SkillEndGuide", keyMap, "JQLTJSY202503");
                // Three-way choice: any VIP goes to the classify list with type 2. Otherwise the
                // "exercise600" A/B value of 1 opens the fast-learn screen, and any other value,
                // including the default 0, opens the tips page.
                if (VipLoginHelper.hasAnyVip()) {
                    startActivity(new Intent(activity, LearnClassifyActivityNew.class).putExtra("type", 2));
                } else if (AbTestUtils.getValue("exercise600", 0) == 1) {
                    startActivity(new Intent(activity, FastLearnActivity.class));
                } else {
                    LearnFastTipsActivity.launch(activity, false);
                }
                break;
            case R.id.tv_up:
                VipLoginHelper.reportEventThrottled("SkillEndToUp", null, "JQLTJSY202503");
                VipLoginHelper.openVipPage(this, false, "去提升", 15);
                finish();
                break;
            case R.id.tv_exam:
                FrameLayoutActivity.start(this, FrameLayoutActivity.ShowType.EXAM_READY);
                finish();
                break;
        }
    }

    /**
     * Shows a dialog while the request runs. A dto that parses to null dismisses the dialog and
     * opens nothing.
     */
    private void loadClassifyId() {
        // onStart and onError(int, String) are passed on to CallbackHelper, and onError(String)
        // dismisses the dialog itself. On success, the dialog stays up until openClassifyLearn has
        // finished its database read.
        showLoading();
        ApiClient.getInstance().queryBanksCountBySubject(new ApiCallback() {

            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int i, String str) {
                CallbackHelper.onError(this, i, str);
            }

            @Override
            public void onSuccess(String result) {
                BankClassfyIDDto dto = VipLoginHelper.parseResponseObject(result, BankClassfyIDDto.class);
                if (dto != null) {
                    openClassifyLearn(dto);
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
            }
        });
    }

    /**
     * Reads the saved position in the background, then opens the normal study screen at it and
     * closes this one.
     */
    private void openClassifyLearn(final BankClassfyIDDto classifyDto) {
        AsyncRunner.execute(new AsyncTask<String, Integer>("") {

            @Override
            public Integer doInBackground(String s) {
                // -1 marks that no record exists for this classify key.
                Integer indexProgress = -1;
                // The same key, built by VipLoginHelper.concatFirstTwo from the classify ids, is
                // used for the count and the progress lookup; the progress is read only when at
                // least one record matches.
                if (RoomCommon.getLearnRecordDao().countByClassifyIds(VipLoginHelper.concatFirstTwo(classifyDto.getClassifyIds())) > 0) {
                    indexProgress = RoomCommon.getLearnRecordDao().getIndexProgress(VipLoginHelper.concatFirstTwo(classifyDto.getClassifyIds()));
                }
                return indexProgress;
            }

            @Override
            public void onPostExecute(Integer indexProgress) {
                dismissLoading();
                // No saved record means starting from index 0.
                if (indexProgress == -1) {
                    indexProgress = 0;
                }
                // Both the full classify id string and the classify number are passed, along with
                // txType 3.
                Intent intent = new Intent(activity, VipLoginHelper.getLearnActivityClass());
                intent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
                intent.putExtra("classify_ids", classifyDto.getClassifyIds());
                intent.putExtra("classify_id", classifyDto.getClassifyNo());
                intent.putExtra("indexProgress", indexProgress);
                intent.putExtra("txType", 3);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Sets the bar to learned out of total and moves the percentage label along above the thumb
     * with a left margin. The local percent here shadows the accuracy field and is the share of
     * the bank answered.
     */
    private void layoutProgressLabel(TextView textView, SeekBar seekBar) {
        final int length = learnEndData.getLearnedCount();
        int all = learnEndData.getAll();
        int padding = SizeUtils.dp2px(16);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        // The thumb width and 16dp padding are taken off the bar width so the label stays inside
        // the track at 100%.
        int thumbOffset = seekBar.getThumb().getIntrinsicWidth();
        // Max is set before progress, so SeekBar does not clamp length to its old maximum.
        seekBar.setMax(all);
        seekBar.setProgress(length);
        // The product is taken before the division so integer maths does not truncate the fraction
        // to 0 first; a total of 0 gives margin 0 and avoids dividing by zero. For example, width
        // 1000px, thumb 40px, padding 48px, learned 150 of 600: (1000 − 40 − 48) × 150 / 600 =
        // 228px.
        layoutParams.setMargins(all == 0 ? 0 : (seekBar.getWidth() - thumbOffset - padding) * length / all, 0, 0, 0);
        if (all == 0) {
            textView.setText("0%");
        } else {
            // Truncated, so 599 of 600 shows 99% and only a complete bank shows 100%.
            int percent = length * 100 / all;
            textView.setText(percent + "%");
        }
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Builds one banner and reports its life cycle (request, response, show, click) to ApiClient,
     * all against the same adSlot so they belong together.
     */
    private void loadBannerAd() {
        if (adContainer == null) {
            return;
        }
        // Users with VIP level 1 or ads switched off get no request at all, and the container is
        // left as laid out.
        if (VipLoginHelper.hasVipLevel(1)) {
            return;
        }
        if (!AppKv.isShowAd()) {
            return;
        }
        String placementId = AdConfigManager.getDrawAdId();
        AdPlacement.init(this, AdPlacement.DEFAULT_ID);
        // The placement id from AdConfigManager is used both here and on the banner view, so
        // reports and the ad refer to the same slot.
        AdnConfig adnConfig = new AdnConfig("TAKU", AdPlacement.DEFAULT_ID, placementId, 1,"通跑","0",0,"0");
        final ThirdPartyAdBean adSlot = new ThirdPartyAdBean(adnConfig, AdConfigManager.randomId(), AdConfigManager.randomId(), null);
        // The banner is attached to the container only once it has loaded, so a failed load never
        // leaves an empty view inside it.
        ATBannerView bannerView = new ATBannerView(this);
        bannerView.setPlacementId(placementId);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
                screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        bannerView.setLayoutParams(bannerLayoutParams);
        bannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onBannerLoaded() {
                HashMap<String, String> keyMapSuccess = new HashMap<>();
                keyMapSuccess.put("adSource", "6");
                keyMapSuccess.put("requestSource", "1");
                keyMapSuccess.put("successOrFail", "1");
                // Loaded and failed both report "AddRequestSuccess" with source "6"; successOrFail
                // is "1" for loaded and "2" for failed.
                VipLoginHelper.reportEventThrottled("AddRequestSuccess", keyMapSuccess, null);

                ApiClient.getInstance().showPromptStrict(adSlot, "response", "", "", true);
                // Clearing first keeps a single banner in the container if this callback fires
                // again.
                adContainer.removeAllViews();
                // The banner takes the container's own layout height, so that height decides the
                // banner's height rather than the screen-width params set earlier.
                adContainer.addView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adContainer.getLayoutParams().height));
                if (adContainer.getVisibility() == View.GONE) {
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                HashMap<String, String> keyMapSuccess = new HashMap<>();
                keyMapSuccess.put("adSource", "6");
                keyMapSuccess.put("requestSource", "1");
                keyMapSuccess.put("successOrFail", "2");
                VipLoginHelper.reportEventThrottled("AddRequestSuccess", keyMapSuccess, null);

                if (adContainer.getVisibility() == View.VISIBLE) {
                    adContainer.setVisibility(View.GONE);
                }
                // A code that is not numeric is logged and sent as 0; the full error text is still
                // passed on.
                int code = 0;
                try {
                    code = Integer.parseInt(adError.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AdResponseError error = new AdResponseError(code, adError.getFullErrorInfo());
                ApiClient.getInstance().showPromptStrict(adSlot, "response", "", error, false);
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                // The ad scenario is registered for the same placement id at the moment the banner
                // is shown.
                ATSplashAd.entryAdScenario(placementId, "");
                ApiClient.getInstance().showPrompt(adSlot, "show", "", "");
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                ApiClient.getInstance().showPrompt(adSlot, "click", "", "");

                HashMap<String, String> keyMap = new HashMap<>();
                keyMap.put("adSource", "6");
                VipLoginHelper.reportEventThrottled("ClickAd", keyMap, null);
                // Stores "6" as the last clicked ad source so the return trip can be reported once
                // the user comes back.
                AppKv.setLastClckAd("6");
                final View rootView = getWindow().getDecorView().getRootView();
                // Waits for this window to regain focus, which happens after the user returns from
                // the ad's target.
                rootView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean b) {
                        if (b) {
                            // The listener removes itself on the first focus gain so the return is
                            // reported only once per click; focus-loss calls are only logged.
                            rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                            String lastClck = AppKv.getLastClckAd();
                            // Clearing the stored source afterwards means a later focus gain
                            // without a new click reports nothing.
                            if (!TextUtils.isEmpty(lastClck)) {
                                HashMap<String, String> keyMap = new HashMap<>();
                                keyMap.put("adSource", lastClck);
                                VipLoginHelper.reportEventThrottled("ClickAdGoAndBack", keyMap, null);
                                AppKv.setLastClckAd("");
                            }
                        }
                        LogUtil.debug("==========================hasFocus:" + b);
                    }
                });
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // Closing the banner hides the container but leaves the banner view inside it.
                if (adContainer.getVisibility() == View.VISIBLE) {
                    adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }
        });
        bannerView.loadAd();
        // The request report is sent right after loadAd is called, before either load callback can
        // report its outcome.
        ApiClient.getInstance().showPromptQuiet(adSlot, "request", "", "");
    }
}
