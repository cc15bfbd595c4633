/*
 * Shows a progress summary before practice continues and routes the user to one of several study
 * features. start passes the question bank classification and the learning progress as intent
 * extras. initData reads them, fills the wrong, unlearned and right-rate figures along with the
 * cached avatar and nickname, and registers click handling, while initViews loads a banner ad.
 * Each step of the ad's life is reported through ApiClient prompts and throttled events that share
 * one ThirdPartyAdBean. Every branch of onBaseClick reports an event, opens its destination and
 * finishes this screen.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ad.AdConfigManager;

import abtest.AbTestUtils;
import app.ad.AdnConfig;
import app.ad.AdPlacement;
import app.ad.AdResponseError;
import app.ad.ThirdPartyAdBean;
import app.api.ApiClient;
import app.common.StatusBarUtils;
import app.helper.VipLoginHelper;
import app.storage.LogUtil;
import app.storage.MmkvProvider;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.CircleImageView;
import com.selvivik.widget.group.TitleBar;
import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.LearnStartBean;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.ui.main.LearnFastTipsActivity;
import com.jx885.module.learn.common.EnumLearnType;

import java.util.HashMap;
import java.util.Map;

public class LearnBeginActivity extends BaseActivity {
    /**
     * Progress from the intent: right, wrong and current counts plus a rate; read in initData and
     * used again for the resume index in onBaseClick.
     */
    private LearnStartBean learnStart;
    /**
     * Classification from the intent: the total question count and the classify ids handed to the
     * learn screen; also saved through AppKv when the VIP page is opened.
     */
    private BankClassfyIDDto bankClassify;
    /**
     * Banner host from the layout; hidden when the ad fails or closes and shown once it loads.
     */
    private FrameLayout adContainer;

    private void loadBannerAd() {
        // adContainer is assigned in initData; while it is still null the ad load is skipped
        // entirely.
        if (adContainer == null) {
            return;
        }
        // No banner for users with VIP level 1, or when ads are switched off in AppKv.
        if (VipLoginHelper.hasVipLevel(1) ||  !AppKv.isShowAd()) {
            return;
        }
        // The banner uses the id returned by getFullScreenAdId; the same id goes into the
        // AdnConfig and into entryAdScenario on show.
        String placementId = AdConfigManager.getFullScreenAdId();
        AdPlacement.prepare(this, AdPlacement.TYPE_BANNER);
        AdnConfig adnConfig = new AdnConfig("TAKU", AdPlacement.TYPE_BANNER, placementId, 1, "通跑", "0", 0, "0");
        // One bean per load, shared by all callbacks below, so the request, show, click and
        // response prompts all carry the same ids.
        ThirdPartyAdBean adBean = new ThirdPartyAdBean(adnConfig, AdConfigManager.randomId(), AdConfigManager.randomId(), null);

        final ATBannerView bannerView = new ATBannerView(this);
        bannerView.setPlacementId(placementId);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Screen width at first; onBannerLoaded re-adds the view with match-parent width and the
        // container's height.
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                ATSplashAd.entryAdScenario(placementId, "");
                ApiClient.getInstance().showPrompt(adBean, "show", "", "");
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                ApiClient.getInstance().showPrompt(adBean, "click", "", "");
                Map<String, String> map = new HashMap<>();
                map.put("adSource", "6");
                VipLoginHelper.reportEventThrottled("ClickAd", map, null);
                // Stores source "6" as the last clicked ad so the focus listener below can report
                // the return from the ad.
                AppKv.setLastClckAd("6");

                View rootView = getWindow().getDecorView().getRootView();
                // A new listener is added on each click; when the window regains focus, as on
                // coming back from the ad, it removes itself so it fires at most once.
                rootView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        if (hasFocus) {
                            rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                            String lastClckAd = AppKv.getLastClckAd();
                            // The stored source is cleared after reporting, so if several
                            // listeners see the same focus gain, only the first reports and the
                            // rest find an empty value.
                            if (!TextUtils.isEmpty(lastClckAd)) {
                                Map<String, String> map = new HashMap<>();
                                map.put("adSource", lastClckAd);
                                VipLoginHelper.reportEventThrottled("ClickAdGoAndBack", map, null);
                                AppKv.setLastClckAd("");
                            }
                        }
                        LogUtil.debug("==========================hasFocus:" + hasFocus);
                    }
                });
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // Closing only hides the container; the banner view stays inside it.
                if (adContainer.getVisibility() == View.VISIBLE) {
                    adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {

                // The same event name is used on load with successOrFail "1"; here "2" marks the
                // failure.
                Map<String, String> map = new HashMap<>();
                map.put("adSource", "6");
                map.put("requestSource", "1");
                map.put("successOrFail", "2");  //1成功  其它失败
                VipLoginHelper.reportEventThrottled("AddRequestSuccess", map, null);
                if (adContainer.getVisibility() == View.VISIBLE) {
                    adContainer.setVisibility(View.GONE);
                }
                // The error code arrives as a string; a non-numeric value leaves errCode at 0 and
                // logs the exception instead of breaking the callback.
                int errCode = 0;
                try {
                    errCode = Integer.parseInt(adError.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AdResponseError errInfo = new AdResponseError(errCode, adError.getFullErrorInfo());
                // The failure response carries the parsed code and full error text with false; the
                // load path sends an empty error with true.
                ApiClient.getInstance().showPromptStrict(adBean, "response", "", errInfo, false);
            }

            @Override
            public void onBannerLoaded() {
                Map<String, String> map = new HashMap<>();
                map.put("adSource", "6");
                map.put("requestSource", "1");
                map.put("successOrFail", "1");  //1成功  其它失败
                VipLoginHelper.reportEventThrottled("AddRequestSuccess", map, null);
               ApiClient.getInstance().showPromptStrict(adBean, "response", "", "", true);
                // Clearing first leaves this banner as the container's only child.
                adContainer.removeAllViews();
                // -1 is MATCH_PARENT for the width; the height is copied from the container's own
                // layout params.
                adContainer.addView(bannerView, new FrameLayout.LayoutParams(-1, adContainer.getLayoutParams().height));
                if (adContainer.getVisibility() == View.GONE) {
                    adContainer.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }


            @Override
            public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {

            }
        });
        bannerView.loadAd();
        // The request prompt is sent right after loadAd, before any callback can fire.
        ApiClient.getInstance().showPromptQuiet(adBean, "request", "", "");
    }

    private void onBackButtonClick(View view) {
        Tracker.onClick(view);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Both extras are required, since initData dereferences the two objects without null checks.
     */
    public static void start(Context context, BankClassfyIDDto bankClassifyIDDto, LearnStartBean learnStartBean) {
        context.startActivity(new Intent(context, LearnBeginActivity.class)
                .putExtra("data", bankClassifyIDDto)
                .putExtra("learnData", learnStartBean));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_begin_learn;
    }

    @Override
    protected void initViews() {
        loadBannerAd();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bankClassify = (BankClassfyIDDto) getIntent().getSerializableExtra("data");
        learnStart = (LearnStartBean) getIntent().getSerializableExtra("learnData");
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv);

        // 5dp in pixels; the title bar turns opaque once the content scrolls past this.
        final int threshold = SizeUtils.dp2px(5.0f);

        adContainer = findViewById(R.id.view_learn_ad);
        TextView tvUnLearn = (TextView) findViewById(R.id.tv_unlearn);
        TextView pencent = (TextView) findViewById(R.id.tv_pencent);
        TextView wrong = (TextView) findViewById(R.id.tv_wrong_count);
        wrong.setText(learnStart.getWrongCount() + "");
        CircleImageView header = findViewById(R.id.header);
        // Avatar path and nickname come from MMKV; the default avatar is the placeholder until the
        // image loads.
        Glide.with(activity).load(MmkvProvider.getMmkv().decodeString("key_sp_facepath")).apply(new RequestOptions().placeholder(R.mipmap.ic_default_avatar)).into(header);
        TextView nickName = (TextView) findViewById(R.id.tv_name);
        nickName.setText(MmkvProvider.getMmkv().decodeString("key_sp_nickname", ""));
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setReturnListener(this::onBackButtonClick);
        TextView rightRate = (TextView) findViewById(R.id.tv_right_rate);
        int rightRateInt = 0;
        // Guards against dividing by zero when the bank has no questions; the rate then stays 0.
        if (bankClassify.getAllQuestionNum() != 0) {
            // Integer percentage, rounded down: 37 right of 120 gives 3700 / 120 = 30.
            rightRateInt = (100 * learnStart.getRight()) / bankClassify.getAllQuestionNum();
        }
        // Unlearned is the total minus right minus wrong, e.g. 120 - 37 - 5 = 78.
        int i = bankClassify.getAllQuestionNum() - learnStart.getRight() - learnStart.getWrongCount();
        tvUnLearn.setText(i + "");
        rightRate.setText(rightRateInt + "");
        // The stored rate is cast to int, dropping any fraction, e.g. 87.6 shows as 87.
        pencent.setText((int) learnStart.getRightRate() + "");
        // View.setOnScrollChangeListener exists only from API 23, so older devices keep the title
        // bar's initial colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    if (scrollY > threshold) {
                        titleBar.setBackgroundColor(ColorUtils.getColor(R.color.ang_1A6EEA));
                    } else {
                        titleBar.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
                    }
                }
            });
        }
        // The activity itself is the click listener for these six views; onBaseClick switches on
        // the same ids.
        findViewById(R.id.iv_open_vip).setOnClickListener(this);
        findViewById(R.id.sl_course).setOnClickListener(this);
        findViewById(R.id.sl_live).setOnClickListener(this);
        findViewById(R.id.sl_smart_card).setOnClickListener(this);
        findViewById(R.id.iv_most).setOnClickListener(this);
        findViewById(R.id.btn_learn).setOnClickListener(this);

    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.ang_1A6EEA));
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.btn_learn:
                HashMap<String, String> map3 = new HashMap<>();
                map3.put("serviceGuide", "继续练题");
                VipLoginHelper.reportEventThrottled("SkillBeginGuide", map3, "JQLTQSY202503");

                // Practice resumes in the learn activity class chosen by VipLoginHelper, at
                // learnStart's current index and with this bank's classify ids.
                Intent intent = new Intent(activity, VipLoginHelper.getLearnActivityClass());

                intent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
                intent.putExtra("classify_ids", bankClassify.getClassifyIds());
                intent.putExtra("classify_id", bankClassify.getClassifyNo());
                intent.putExtra("indexProgress", learnStart.getCurrent());
                intent.putExtra("txType", 3);
                intent.putExtra("from", 0);
                activity.startActivity(intent);
                finish();
                break;
            case R.id.iv_open_vip:
                VipLoginHelper.reportEventThrottled("SkillBeginToUp", null, "JQLTQSY202503");
                VipLoginHelper.openVipPage(this, false, "去提升", 14);
                // The classification is saved with the current index set as its position before
                // this screen finishes, so that progress is stored in AppKv.
                bankClassify.setIndex(learnStart.getCurrent());
                AppKv.setLearnBeginData(bankClassify);
                finish();
                break;
            case R.id.sl_course:
                HashMap<String, String> map4 = new HashMap<>();
                map4.put("serviceGuide", "精华课");
                VipLoginHelper.reportEventThrottled("SkillBeginGuide", map4, "JQLTQSY202503");
                // The course and live entries open nothing themselves; each sends an app broadcast
                // with its own action and closes this screen.
                VipLoginHelper.sendAppBroadcast("android.lrjk.action.switch.switchTab");
                finish();
                break;
            case R.id.sl_live:
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("serviceGuide", "直播课");
                VipLoginHelper.reportEventThrottled("SkillBeginGuide", map2, "JQLTQSY202503");
                VipLoginHelper.sendAppBroadcast("android.lrjk.action.live.video");
                finish();
                break;
            case R.id.sl_smart_card:
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("serviceGuide", "速记卡片");
                VipLoginHelper.reportEventThrottled("SkillBeginGuide", map1, "JQLTQSY202503");
                SmartCardActivity.start(activity, SmartCardActivity.DEFAULT_TYPE);
                finish();
                break;
            case R.id.iv_most:
                HashMap<String, String> map = new HashMap<>();
                map.put("serviceGuide", "精简题库");
                VipLoginHelper.reportEventThrottled("SkillBeginGuide", map, "JQLTQSY202503");
                // Any VIP goes straight to the classify list with type 2; others are split by the
                // exercise600 A/B value: 1 opens FastLearnActivity, and any other value, including
                // the default 0, opens the tips screen.
                if (VipLoginHelper.hasAnyVip()) {
                    startActivity(new Intent(activity, LearnClassifyActivityNew.class).putExtra("type", 2));
                    finish();
                } else {
                    if (AbTestUtils.getValue("exercise600", 0) == 1) {
                        startActivity(new Intent(activity, FastLearnActivity.class));
                        finish();
                    } else {
                        LearnFastTipsActivity.launch(activity, false);
                        finish();
                    }
                }
        }


    }


}
