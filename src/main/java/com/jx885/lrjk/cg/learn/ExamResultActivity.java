/*
 * Shows the outcome of a finished mock exam and offers follow-up actions from it. initData looks
 * up the views; initViews then fills them from the BeanExamRecord and "emaxData" Intent extras and
 * decides between a rating prompt and a static promo card by score. Clicks route through
 * onBaseClick to review screens, a fresh exam, app-store rating, the exam history or a fast-learn
 * flow. That flow queries the server, then reads local progress off the main thread before
 * launching the learn screen. Separately, an interstitial ad is shown once per visit when the user
 * is not a VIP and ads are enabled, with request, response, show and click events reported along
 * the way.
 */
package com.jx885.lrjk.cg.learn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.track.CrashSceneTag;

import com.selvivik.BaseActivity;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.AdRefundDto;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.jx885.lrjk.cg.ui.activity.ExamRecordActivity;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.model.BeanExamRecord;
import com.umeng.analytics.MobclickAgent;

import app.ad.AdnConfig;
import app.ad.AdPlacement;
import app.ad.AdResponseError;
import app.ad.ThirdPartyAdBean;
import app.api.ApiClient;
import app.common.GlideImageLoader;
import app.common.JsonUtils;
import app.common.MathUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;
import app.storage.AppInfo;
import app.storage.LogUtil;
import app.storage.MmkvProvider;
import storage.ToastHelper;
import ad.AdConfigManager;
import app.track.GravityTrackUtil;
import async.AsyncRunner;
import task.AsyncTask;
import statusbar.StatusBarHelper;
import callback.ApiCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamResultActivity extends BaseActivity {
    /**
     * Read from the Intent in initViews; the review and wrong-answer buttons use its question ids.
     */
    private BeanExamRecord examRecord;
    /**
     * Passed unchanged to LearnActivity when reviewing this exam.
     */
    private String emaxData;
    private TextView scoreText;
    private TextView reportText;
    private TextView useTimeText;
    private LinearLayout evaluateLayout;
    private int score;
    private ShadowLayout adLayout;
    private TextView adTitleText;
    private TextView adSubTitleText;
    private TextView weixinText;
    private ImageView adImage;
    /**
     * Set only by showStaticAd, so copying it before the card is shown copies a null value.
     */
    private String weixin;
    private TextView speedText;
    private TextView unansweredText;
    private TextView percentText;
    private TextView percentInfoText;
    private TextView recordText;
    /**
     * Created once by showInterstitialAd and reused on later calls; onDestroy clears its listener.
     */
    private ATInterstitial interstitialAd;

    /**
     * Keeps the loading indicator up across two asynchronous steps: it is hidden here on error or
     * an unparsable response, otherwise in launchLearnActivity's onPostExecute.
     */
    private void startFastLearn(int from) {
        showLoading();
        ApiClient.getInstance().queryBanksCountBySubject(new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                BankClassfyIDDto vo = VipLoginHelper.parseResponseObject(data, BankClassfyIDDto.class);
                if (vo == null) {
                    hideLoading();
                    return;
                }
                launchLearnActivity(vo, from);
            }

            @Override
            public void onError(String msg) {
                hideLoading();
            }
        });
    }

    private void launchLearnActivity(BankClassfyIDDto vo, int from) {
        // The Room queries run in doInBackground so the main thread is not blocked; onPostExecute
        // then builds the Intent on the UI side.
        AsyncRunner.execute(new AsyncTask<String, Integer>("") {

            @Override
            public Integer doInBackground(String s) {
                //查询进度
                if (RoomCommon.getLearnRecordDao().countByIds(VipLoginHelper.concatFirstTwo(vo.getClassifyIds())) > 0) {
                    return RoomCommon.getLearnRecordDao().queryProgress(VipLoginHelper.concatFirstTwo(vo.getClassifyIds()));
                } else {
                    return -1;
                }
            }

            @Override
            public void onPostExecute(final Integer indexProgress) {
                hideLoading();
                Integer progress;
                // Maps the no-record marker -1 to a start index of 0, so a new learner begins at
                // the first question.
                if (indexProgress == -1) {
                    progress = 0;
                } else {
                    progress = indexProgress;
                }
                Intent intent = new Intent(activity, VipLoginHelper.getLearnActivityClass());
                intent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
                intent.putExtra("classify_ids", vo.getClassifyIds());
                intent.putExtra("classify_id", vo.getClassifyNo());
                intent.putExtra("indexProgress", progress);
                intent.putExtra("txType", 3);
                intent.putExtra("from", from);
                // Opened for a result with request code 11, and "from" carries the caller's value,
                // which is 0 from the fastHigh button.
                startActivityForResult(intent, 11);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_result;
    }

    @Override
    protected void initViews() {
        // Both extras may be absent; with no record, every score-based view keeps its layout
        // default and only the ad logic runs.
        examRecord = (BeanExamRecord) getIntent().getSerializableExtra("BeanExamRecord");
        emaxData = getIntent().getStringExtra("emaxData");
        if (examRecord != null) {
            score = examRecord.getScore();
            scoreText.setText(score + "");
            // Thresholds: below 90 is a fail, 90 to 94 a pass, 95 and above excellent; e.g. 92
            // gets the pass label.
            reportText.setText(score < 90 ? "不合格" : score < 95 ? "合格" : "优秀");
            // Cost time is expected as minutes and seconds joined by a colon; "12:34" becomes 12
            // minutes 34 seconds, and a value without a colon leaves the time and speed views
            // untouched.
            String[] split = examRecord.getCostTime().split(":");
            if (split.length > 1) {
                useTimeText.setText(split[0] + "分" + split[1] + "秒");
                // Over 30 minutes counts as medium speed; exactly 30 still counts as fast.
                if (Integer.valueOf(split[0]) > 30) {
                    speedText.setText("中");
                } else {
                    speedText.setText("快");
                }
            }
            // A score of 90 or more shows the rating prompt; lower scores get the static promo
            // card instead, if one is configured.
            if (score >= 90) {
                evaluateLayout.setVisibility(View.VISIBLE);
            } else {
                showStaticAd();
            }
            // Unanswered equals total minus right minus wrong; e.g. 100 questions with 80 right
            // and 12 wrong shows 8.
            unansweredText.setText(examRecord.getDataSize() - examRecord.getAnswerRight() - examRecord.getAnswerError() + "");
            int record = examRecord.getAnswerRight() + examRecord.getAnswerError();
            // Guards the rate against zero answered questions; with none answered the percentage
            // views keep their defaults.
            if (record > 0) {
                // The int cast drops any fraction, so a product of 87.5 shows as 87%; above 50
                // counts as high, and exactly 50 as low.
                int all = (int) (MathUtils.rate(examRecord.getAnswerRight(), record) * 100.0);
                percentText.setText(all + "%");
                if (all > 50) {
                    percentInfoText.setText("正确率高");
                } else {
                    percentInfoText.setText("正确率低");
                }
            }
        }
        doNothing();

        // Runs after the views are filled and whether or not a record was passed.
        showInterstitialAd();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244240);
        // Pads the top view so content clears the status bar.
        StatusBarHelper.applyTopPadding(activity, findViewById(R.id.view_top));
        // The views looked up here are used by initViews and showStaticAd, which would write to
        // null fields if they ran first.
        scoreText = findViewById(R.id.tvScore);
        reportText = findViewById(R.id.tvReport);
        useTimeText = findViewById(R.id.useTime);
        evaluateLayout = findViewById(R.id.ll_pj);
        adLayout = findViewById(R.id.sl_ad);
        adTitleText = findViewById(R.id.tv_ad_title);
        adSubTitleText = findViewById(R.id.tv_ad_sub_title);
        weixinText = findViewById(R.id.tv_kf_wx);
        adImage = findViewById(R.id.iv_ad);
        speedText = findViewById(R.id.tv_speed);
        unansweredText = findViewById(R.id.tv_count_un);
        percentText = findViewById(R.id.tv_percent);
        percentInfoText = findViewById(R.id.tv_percent_info);
        recordText = findViewById(R.id.tv_record);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.fastHigh).setOnClickListener(this);
        findViewById(R.id.sl_hg).setOnClickListener(this);
        findViewById(R.id.sl_ct).setOnClickListener(this);
        findViewById(R.id.sl_restart).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_evaluate).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);
    }

    @Override
    protected void setStatusBarColor() {
        // false requests light status-bar text over this screen's header.
        StatusBarUtils.setDarkText(activity, false);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.fastHigh:
                startFastLearn(0);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                finish();
                break;
            case R.id.btn_evaluate:
                ToastHelper.showText("正在跳转到应用市场好评，请稍等");
                AppInfo.openMarketRating(this);
                break;
            case R.id.sl_ct:
                // An empty error-id string means no wrong answers, so the review is skipped with a
                // toast.
                if (TextUtils.isEmpty(examRecord.getAnswerErrorIds())) {
                    ToastHelper.showText("真棒，没有错题哟");
                    return;
                }
                // Passes the full question id list with the wrong-answer review type, leaving the
                // learn screen to pick the wrong ones.
                LearnActivity.startWithEmaxData(activity, EnumLearnType.TYPE_READ_EXAM_ERR, examRecord.getQuestionIds(), emaxData);
                break;
            case R.id.sl_hg:
                LearnActivity.startWithEmaxData(activity, EnumLearnType.TYPE_READ_EXAM, examRecord.getQuestionIds(), emaxData);
                break;
            case R.id.sl_restart:
                // Starts a new exam and finishes this screen, so Back from the new exam does not
                // return to this result.
                LearnActivity.startWithType(activity, EnumLearnType.TYPE_EXAM_NOR);
                finish();
                break;
            case R.id.btn_copy:
                VipLoginHelper.copyToClipboard(weixin);
                ToastUtils2.showShort("已复制到剪贴板");
                // Counted as a click on the static ad card, matching the exposure event logged in
                // showStaticAd.
                MobclickAgent.onEvent(this, "ad2_click");
                break;
            case R.id.tv_record:
                startActivity(new Intent(activity, ExamRecordActivity.class));
                break;
        }
    }

    private void showStaticAd() {
        // The stored value is a JSON list of ad configs; this screen uses its second entry, so the
        // list must hold at least two items.
        String adRefundString = MmkvProvider.getMmkv().decodeString("key_mmkv_static_ad_refund");
        if (!TextUtils.isEmpty(adRefundString)) {
            List<AdRefundDto> adRefundDto = JsonUtils.fromJsonList(adRefundString, AdRefundDto.class);
            if (adRefundDto != null && adRefundDto.size() > 1) {
                AdRefundDto ad = adRefundDto.get(1);
                // A disabled entry (isOpen not 1) or a null entry leaves the card hidden and
                // weixin unset.
                if (ad != null && ad.getIsOpen() == 1) {
                    adLayout.setVisibility(View.VISIBLE);
                    adTitleText.setText(ad.getTitle());
                    adSubTitleText.setText(ad.getTitleBack());
                    weixinText.setText("老师微信：" + ad.getWeixin());
                    weixin = ad.getWeixin();
                    GlideImageLoader.getInstance().loadImageFromView(ad.getAdvertUrl(), adImage);
                    MobclickAgent.onEvent(this, "ad2_expo");
                }
            }
        }
    }

    /**
     * Called from onInterstitialAdShow so a later visit can find an ad ready.
     */
    private void loadInterstitial() {
        String adTopId = AdConfigManager.getInterstitialAdId();
        // preloads the next interstitial without keeping the instance
        new ATInterstitial(this, adTopId).load();
    }


    private void doNothing() {

    }

    private void showInterstitialAd(){
        // VIP users at level 1 and users with ads turned off skip the interstitial entirely.
        if (VipLoginHelper.hasVipLevel(1)) {
            return;
        }
        if (!AppKv.isShowAd()) {
            return;
        }
        String adId = AdConfigManager.getInterstitialAdId();
        // Marks the request for the placement before any ad object is touched.
        AdPlacement.markRequest(this, AdPlacement.placementId);
        // The revenue listener is attached only when the instance is first created, so repeat
        // calls do not stack listeners.
        if (interstitialAd == null) {
            interstitialAd = new ATInterstitial(this, adId);
            interstitialAd.setAdRevenueListener(new ATAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(ATAdInfo atAdInfo) {
                    GravityTrackUtil.trackAdImpression("topon", "", adId, "interstitial", atAdInfo);
                }
            });
        }

        AdnConfig adnConfig = new AdnConfig("TAKU", AdPlacement.placementId, adId, 1, "通跑", "0", 0, "0");
        // A fresh slot with random ids is built on each call, so the request, response, show and
        // click reports of one attempt share the same ids.
        ThirdPartyAdBean adSlot = new ThirdPartyAdBean(adnConfig, AdConfigManager.randomId(), AdConfigManager.randomId(), null);
        // Replaces any listener set by an earlier call; the callbacks below capture this call's
        // adSlot.
        interstitialAd.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                ApiClient.getInstance().showPromptQuiet(adSlot, "click", "", "");

                Map<String, String> properties = new HashMap<>();
                properties.put("adSource", "4");
                VipLoginHelper.reportEventThrottled("ClickAd", properties, null);
                // Stores the click source so the return event below can report it.
                AppKv.setLastClckAd("4");

                // A one-shot callback: on the next resume of any activity it removes itself first,
                // so the click-and-return event is sent at most once per click.
                ActivityUtils.addActivityLifecycleCallbacks(ExamResultActivity.this, new Utils.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {
                        ActivityUtils.removeActivityLifecycleCallbacks(this);

                        String lastClckAd = AppKv.getLastClckAd();
                        // The value is cleared after reporting, so a second resume without a new
                        // click reports nothing.
                        if (!TextUtils.isEmpty(lastClckAd)) {
                            Map<String, String> properties = new HashMap<>();
                            properties.put("adSource", lastClckAd);
                            VipLoginHelper.reportEventThrottled("ClickAdGoAndBack", properties, null);
                            AppKv.setLastClckAd("");
                        }
                    }
                });
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                ApiClient.getInstance().showPromptQuiet(adSlot, "show", "", "");

                // Preloading right after a show lets the next visit take the ready path in
                // showInterstitialAd.
                loadInterstitial();
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // Falls back to 0 when the SDK error code is not numeric, so the failure is still
                // reported.
                int code = 0;
                try {
                    code = Integer.parseInt(adError.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> properties = new HashMap<>();
                properties.put("adSource", "4");
                properties.put("requestSource", "1");
                properties.put("successOrFail", "2");
                VipLoginHelper.reportEventThrottled("AddRequestSuccess", properties, null);

                AdResponseError errorDetail = new AdResponseError(code, adError.getFullErrorInfo());
                ApiClient.getInstance().showPromptStrict(adSlot, "response", "", errorDetail, false);
            }

            @Override
            public void onInterstitialAdLoaded() {
                ATInterstitial.entryAdScenario(adId, "");

                ApiClient.getInstance().showPromptStrict(adSlot, "response", "", "", true);

                // If the loaded ad is not yet ready, showInterstitialAd is called again, which
                // shows it if ready or starts another load.
                if (interstitialAd.isAdReady()) {
                    Activity activityNew = ActivityUtils.getTopActivity();
                    // The ad is shown only while this result screen is on top; if the user has
                    // moved on, it is dropped and reported with code -10.
                    if (activityNew instanceof ExamResultActivity) {
                        Map<String, String> properties = new HashMap<>();
                        properties.put("adSource", "4");
                        // requestSource 1 marks an ad that had to be loaded; the cached path
                        // further down reports 2.
                        properties.put("requestSource", "1");
                        properties.put("successOrFail", "1");
                        VipLoginHelper.reportEventThrottled("AddRequestSuccess", properties, null);
                        interstitialAd.show(ExamResultActivity.this);
                    } else {
                        AdResponseError errorDetail = new AdResponseError(-10, "在非模拟考试结果页展示插屏广告，抛掉");
                        ApiClient.getInstance().showPromptQuiet(adSlot, "show", "", errorDetail);
                    }
                } else {
                    showInterstitialAd();
                }
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
                LogUtil.debug("onDeeplinkCallback", "onDeeplinkCallback");
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {
                LogUtil.debug("onDownloadConfirm", "onDownloadConfirm");
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });
        // Each call reports a request before checking for a ready ad.
        ApiClient.getInstance().showPromptQuiet(adSlot, "request", "", "");
        // An ad already cached from a preload is shown at once, without waiting for
        // onInterstitialAdLoaded.
        if (interstitialAd.isAdReady()) {
            ApiClient.getInstance().showPromptStrict(adSlot, "response", "", "", true);

            Activity activityNew = ActivityUtils.getTopActivity();
            if (activityNew instanceof ExamResultActivity) {
                Map<String, String> properties = new HashMap<>();
                properties.put("adSource", "4");
                properties.put("requestSource", "2");
                properties.put("successOrFail", "1");
                VipLoginHelper.reportEventThrottled("AddRequestSuccess", properties, null);
                interstitialAd.show(this);
            } else {
                AdResponseError errorDetail = new AdResponseError(-10, "在非模拟考试结果页展示插屏广告，抛掉");
                ApiClient.getInstance().showPromptQuiet(adSlot, "show", "", errorDetail);
            }
        } else {
            // Otherwise loading starts, and the listener above decides whether to show when it
            // completes.
            interstitialAd.load();
        }
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            // Clearing the listener keeps late SDK callbacks from showing ads or reporting against
            // a destroyed activity.
            interstitialAd.setAdListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call so Umeng can time this page's session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
