/*
 * Shows the VIP purchase page. It loads the tier list from ApiClient, falling back to a JSON copy
 * cached in MMKV, maps tier IDs 1, 2 and 29 onto three tier cards, and lets the user pick one
 * tier. The chosen tier drives the highlighted styles, the big price and the pay type handed to
 * VipPayManager. Payment goes through WeChat or Alipay depending on the radio group, and a stored
 * coupon is deducted only for the forever tier. A CountDownTimer ticks toward the coupon's expiry;
 * leaving the page may open a limited-time offer dialog, and after payment a VIP refresh broadcast
 * decides whether to show a tip or move on.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.AgreementUrls;
import app.helper.PriceFormatter;
import app.helper.VipLoginHelper;
import app.helper.VipPayManager;
import app.track.RemoteSwitches;
import app.track.ToastUtil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import channel.ChannelInfo;

import com.selvivik.BaseActivity;
import com.selvivik.widget.AutoScrollRecyclerView;
import com.selvivik.widget.group.TitleBar;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.jx885.lrjk.cg.model.vo.VipOpenHistoryVo;
import com.jx885.lrjk.cg.model.vo.VipQuestionVo;
import com.jx885.lrjk.cg.ui.adapter.OpenVipHistory2Adapter;
import com.jx885.lrjk.cg.ui.adapter.OpenVipQuestionNewAdapter;
import com.jx885.lrjk.cg.ui.dialog.PayTipDialog;
import com.jx885.lrjk.cg.ui.dialog.PrivacyAgreementDialog;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.model.kv.CoupleKv;
import com.jx885.lrjk.model.kv.PopupFrequencyController;
import com.jx885.lrjk.ui.dialog.LimitedTimeOfferDialog;
import com.jx885.module.learn.common.EnumLearnType;

import listener.VipQuestionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.channel.AppUtils;

import app.common.LoginChecker;
import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;

import app.storage.LogUtil;
import app.storage.MmkvProvider;

import app.api.ApiClient;

import callback.AgreeCallback;
import callback.ApiCallback;
import callback.CallbackHelper;

//开通会员
public class OpenVipActivity extends BaseActivity {

    private int vipType; //0  永久   1  30天  2  180天
    private AutoScrollRecyclerView historyRecycler;
    /**
     * Last parsed tier list, from the network reply or the MMKV cache; only entries with IDs 1, 2
     * and 29 are mapped onto vip30, vipForever and vip180.
     */
    private List<VipListDto> vipList;
    protected String fromPage = "首页";
    private RadioGroup payRadioGroup;
    private CheckBox privacyCheckBox;
    private NestedScrollView scrollView;
    VipPayManager payManager;
    private View layout30;
    private View layout180;
    private View foreverLayout;

    private TextView foreverTip;
    private TextView limitTimeText;
    private TextView openVipTip;

    private TextView money180Text;
    private TextView money30Text;
    private TextView moneyText;
    private TextView foreverPriceTip;
    private TextView price180Tip;
    private TextView price30Tip;
    private TextView origin30Text;
    private TextView origin180Text;
    private TextView originForeverText;
    private View foreverWrap;
    private View wrap180;
    private View wrap30;
    private View foreverBg;
    private View bg180;
    private View bg30;
    private View bottomPriceLayout;
    private TextView moneyForeverText;
    private TextView bottomForeverText;
    private TextView bottom180Text;
    private TextView bottom30Text;

    private ShadowLayout card30;
    private ShadowLayout cardForever;
    private ShadowLayout card180;
    private ShadowLayout check30;
    private ShadowLayout check180;
    private ShadowLayout checkForever;
    /**
     * Tier the pay buttons charge for. resolveSelectedVip sets it and leaves it unchanged when the
     * chosen tier is missing, so it stays null until tier data has loaded.
     */
    private VipListDto selectedVip;
    private VipListDto vip180;
    private VipListDto vipForever;
    private VipListDto vip30;
    /**
     * Formatted price of selectedVip, refreshed together with it in resolveSelectedVip.
     */
    private String selectedPrice;
    private LimitedTimeOfferDialog limitedOfferDialog;
    /**
     * Set when initData runs; handleExit compares it with the current time to see whether the user
     * stayed longer than 5000 ms.
     */
    protected long pageStartTime;

    private CountDownTimer countdownTimer;
    private PrivacyAgreementDialog privacyDialog;
    /**
     * Fallback countdown length of five days (432,000,000 ms), used when there is no coupon expiry
     * or the expiry has already passed.
     */
    private long countdownDuration = 5 * 24 * 60 * 60 * 1000L;
    private TextView countdownDay;
    private TextView countdownHour1;
    private TextView countdownHour2;
    private TextView countdownMin1;
    private TextView countdownMin2;
    private TextView countdownSec1;
    private TextView countdownSec2;
    private TextView coupleText;
    private ShadowLayout coupleLayout;
    private View countdownLayout;
    private TextView hint2Text;
    private TextView hint3Text;
    /**
     * Set only by the pay-success listener. It gates the VIP refresh broadcast, the return to the
     * learn page when the offer is cancelled, and the interstitial broadcast in onDestroy.
     */
    private boolean payCompleted = false;
    /**
     * Read from the "type" extra, default 0. Values 13 to 17 pick the analytics event sent on
     * payment success, and 14 also makes cancelling the offer dialog reopen the learn page.
     */
    private int entryType;
    /**
     * True once a non-empty tier list has been parsed from the network or the cache. While it is
     * false, the pay button refetches instead of paying, and the network listener retries on
     * reconnect.
     */
    private boolean hasVipData;
    /**
     * From the "isBackShowIntersitialAD" extra; when true and no payment completed, onDestroy
     * sends the "show_intersitial_AD" app broadcast.
     */
    private boolean backShowInterstitialAd;
    private RecyclerView questionRecycler;
    private PayTipDialog payTipDialog;
    /**
     * Reacts to the VIP refresh action registered in initViews, and does nothing until
     * payCompleted is set. If the refreshed state still has no VIP, a PayTipDialog appears and
     * finishes the page on dismiss. Otherwise the page finishes, first opening VipInfoActivity
     * when DevSettings.getTempFlag() returns 0.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "android.lrjk.action.refresh.user_info_vip":
                    if (payCompleted) {
                        if (!VipLoginHelper.hasAnyVip()) {
                            showPayTip();
                        } else {
                            if (DevSettings.getTempFlag() == 0)
                                VipInfoActivity.start(activity);
                            finish();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Retries the tier request with type 0 when connectivity returns and no tier data is loaded
     * yet, so a failed first load recovers without user action. The disconnect callback only logs.
     */
    private NetworkUtils.OnNetworkStatusChangedListener networkListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            if (!hasVipData && NetworkUtils.isConnected()) {
                fetchVipList(0);
            }
        }

        @Override
        public void onDisconnected() {
            LogUtil.log("");
        }
    };

    /**
     * Applies the current vipType everywhere. It sets the pay type code given to payManager (180
     * for tier 2, 5 for tier 1, 1 for tier 0), resolves the selected tier, and styles the three
     * cards so only the chosen one looks checked. It reads vip30, vip180 and vipForever for the
     * big price, so a tier not yet loaded leaves that text unchanged. A vipType outside 0 to 2
     * changes neither the pay type nor the styles.
     */
    private void updatePriceSelection() {
        if (vipType == 2) {
            payManager.setPayType(180);
        } else if (vipType == 1) {
            payManager.setPayType(5);
        } else if (vipType == 0) {
            payManager.setPayType(1);
        }
        // Resolving before styling keeps selectedVip in step with the card that is about to be
        // highlighted.
        resolveSelectedVip();
        // Forever tier: the coupon countdown becomes visible, and the big price goes through
        // updateCoupleMoney so a valid coupon is deducted.
        if (vipType == 0) {
            countdownLayout.setVisibility(View.VISIBLE);
            foreverPriceTip.setTextColor(ColorUtils.getColor(R.color.c_ED3C00));
            price180Tip.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            price30Tip.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));

            bg30.setBackgroundResource(R.drawable.bg_vip_price);
            bg180.setBackgroundResource(R.drawable.bg_vip_price);
            foreverBg.setBackgroundResource(R.drawable.bg_vip_price_checked);

            money30Text.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            money180Text.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            moneyForeverText.setTextColor(ColorUtils.getColor(R.color.c_ED3C00));

            bottom30Text.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            bottom180Text.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            bottomForeverText.setTextColor(ColorUtils.getColor(R.color.c_ED3C00));
            wrap30.setBackgroundResource(R.drawable.bg_vip_price_info);
            wrap180.setBackgroundResource(R.drawable.bg_vip_price_info);
            foreverWrap.setBackgroundResource(R.drawable.bg_vip_price_seleced);

            card30.setLayoutBackground(ColorUtils.getColor(R.color.white));
            card180.setLayoutBackground(ColorUtils.getColor(R.color.white));
            cardForever.setLayoutBackground(ColorUtils.getColor(R.color.color_FFEAD6));
            card30.setStrokeColor(ColorUtils.getColor(R.color.color_9C9C9C));
            card180.setStrokeColor(ColorUtils.getColor(R.color.color_9C9C9C));
            cardForever.setStrokeColor(ColorUtils.getColor(R.color.color_ED6A00));

            check30.setVisibility(View.GONE);
            check180.setVisibility(View.GONE);
            checkForever.setVisibility(View.VISIBLE);

            foreverTip.setVisibility(View.VISIBLE);
            limitTimeText.setVisibility(View.GONE);
            openVipTip.setVisibility(View.GONE);
            updateCoupleMoney();
        }

        if (vipType == 1) {
            // INVISIBLE rather than GONE keeps the countdown's space reserved in the layout while
            // tiers 1 and 2 are selected.
            countdownLayout.setVisibility(View.INVISIBLE);
            foreverPriceTip.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            price180Tip.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            price30Tip.setTextColor(ColorUtils.getColor(R.color.c_ED3C00));

            bg30.setBackgroundResource(R.drawable.bg_vip_price_checked);
            bg180.setBackgroundResource(R.drawable.bg_vip_price);
            foreverBg.setBackgroundResource(R.drawable.bg_vip_price);

            money30Text.setTextColor(ColorUtils.getColor(R.color.c_ED3C00));
            money180Text.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            moneyForeverText.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));

            bottom30Text.setTextColor(ColorUtils.getColor(R.color.c_ED3C00));
            bottom180Text.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            bottomForeverText.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            wrap30.setBackgroundResource(R.drawable.bg_vip_price_seleced);
            wrap180.setBackgroundResource(R.drawable.bg_vip_price_info);
            foreverWrap.setBackgroundResource(R.drawable.bg_vip_price_info);

            foreverTip.setVisibility(View.GONE);
            limitTimeText.setVisibility(View.VISIBLE);
            openVipTip.setVisibility(View.VISIBLE);
            limitTimeText.setText("有效期:30天");

            card30.setLayoutBackground(ColorUtils.getColor(R.color.color_FFEAD6));
            card180.setLayoutBackground(ColorUtils.getColor(R.color.white));
            cardForever.setLayoutBackground(ColorUtils.getColor(R.color.white));
            card30.setStrokeColor(ColorUtils.getColor(R.color.color_ED6A00));
            card180.setStrokeColor(ColorUtils.getColor(R.color.color_9C9C9C));
            cardForever.setStrokeColor(ColorUtils.getColor(R.color.color_9C9C9C));

            check30.setVisibility(View.VISIBLE);
            check180.setVisibility(View.GONE);
            checkForever.setVisibility(View.GONE);

            // No coupon applies to this tier, so the big price is the plain tier price.
            if (vip30 != null) moneyText.setText(formatMoney(vip30.getMoney()));
        }

        if (vipType == 2) {
            countdownLayout.setVisibility(View.INVISIBLE);
            foreverPriceTip.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            price180Tip.setTextColor(ColorUtils.getColor(R.color.c_ED3C00));
            price30Tip.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));

            bg30.setBackgroundResource(R.drawable.bg_vip_price);
            bg180.setBackgroundResource(R.drawable.bg_vip_price_checked);
            foreverBg.setBackgroundResource(R.drawable.bg_vip_price);

            money30Text.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            money180Text.setTextColor(ColorUtils.getColor(R.color.c_ED3C00));
            moneyForeverText.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));

            bottom30Text.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            bottom180Text.setTextColor(ColorUtils.getColor(R.color.c_ED3C00));
            bottomForeverText.setTextColor(ColorUtils.getColor(R.color.c_DB7E51));
            wrap30.setBackgroundResource(R.drawable.bg_vip_price_info);
            wrap180.setBackgroundResource(R.drawable.bg_vip_price_seleced);
            foreverWrap.setBackgroundResource(R.drawable.bg_vip_price_info);

            foreverTip.setVisibility(View.GONE);
            limitTimeText.setVisibility(View.VISIBLE);
            openVipTip.setVisibility(View.VISIBLE);
            limitTimeText.setText("有效期:180天");

            card30.setLayoutBackground(ColorUtils.getColor(R.color.white));
            card180.setLayoutBackground(ColorUtils.getColor(R.color.color_FFEAD6));
            cardForever.setLayoutBackground(ColorUtils.getColor(R.color.white));
            card30.setStrokeColor(ColorUtils.getColor(R.color.color_9C9C9C));
            card180.setStrokeColor(ColorUtils.getColor(R.color.color_ED6A00));
            cardForever.setStrokeColor(ColorUtils.getColor(R.color.color_9C9C9C));

            check30.setVisibility(View.GONE);
            check180.setVisibility(View.VISIBLE);
            checkForever.setVisibility(View.GONE);

            if (vip180 != null) moneyText.setText(formatMoney(vip180.getMoney()));
        }

        // Refreshes the coupon banner for the new tier; the banner is hidden for tiers 1 and 2.
        showCountdownTip();
    }

    @NonNull
    private LimitedTimeOfferDialog createLimitedOfferDialog() {
        return new LimitedTimeOfferDialog(this, new LimitedTimeOfferDialog.OnPayListener() {
            @Override
            public void onPayTypeSelected(boolean isWechat) {
                vipType = 0;
                resolveSelectedVip();
                if (isWechat) {
                    payByWeChat();
                } else {
                    payByAlipay();
                }
            }

            @Override
            public void onCancel() {
                if (entryType == 14) {
                    if (!payCompleted) {
                        BankClassfyIDDto learnBeginData = AppKv.getLearnBeginData();
                        openLearnPage(activity, learnBeginData);
                    }
                    // Cleared in both branches, after openLearnPage has already read it.
                    AppKv.setLearnBeginData(null);
                }
                finish();
            }
        });
    }

    /**
     * Shared formatter for every price shown or reported on this page; it delegates to
     * PriceFormatter.format.
     */
    public static String formatMoney(double money) {
        return PriceFormatter.format(money);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_vip;
    }

    /**
     * Registers the receiver and network listener, reads the launch extras, wires the pay-success
     * reporting, then starts the tier request and the countdown. The network and timer callbacks
     * write to views that initData binds, so those views must exist before the first response or
     * tick arrives.
     */
    @Override
    protected void initViews() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.lrjk.action.refresh.user_info_vip");
        // RECEIVER_NOT_EXPORTED accepts the refresh action only from broadcasts sent inside this
        // app; the receiver is unregistered in onDestroy.
        ContextCompat.registerReceiver(activity, refreshReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        NetworkUtils.registerNetworkStatusChangedListener(networkListener);
        // An absent "from" extra yields null and replaces the field's default; handleExit compares
        // it only by calling equals on a literal.
        this.fromPage = getIntent().getStringExtra("from");
        this.entryType = getIntent().getIntExtra("type", 0);
        backShowInterstitialAd = getIntent().getBooleanExtra("isBackShowIntersitialAD", false);
        payManager = new VipPayManager(this);
        payManager.setProgressDialog(this);
        // The success listener only records payCompleted and reports analytics; closing the page
        // waits for the VIP refresh broadcast handled by refreshReceiver.
        payManager.setPaySuccessListener(new VipPayManager.PaySuccessListener() {
            @Override
            public void onSuccess2() {
                payCompleted = true;
                // If a coupon record with a CouponVo is stored, each event gets a
                // "CouponIdentifier" made of the activity ID and the formatted face value joined
                // by a colon.
                CoupleRes couple = CoupleKv.getCouple();
                CoupleRes.CouponVoBean couponVo = null;
                if (couple != null) couponVo = couple.getCouponVo();
                // Entry type 13 also finishes the LearnActivity after reporting.
                if (entryType == 13) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("payPage", "开通会员");
                    map.put("payAmount", getPayAmount());
                    map.put("payReason", getPayReason());
                    if (couponVo != null)
                        map.put("CouponIdentifier", String.format("%s:%s",
                                couponVo.getActivityId(), PriceFormatter.formatValue(couponVo.getFaceValue())));
                    VipLoginHelper.reportEventThrottled("SkillEndDialogPay", map, "JQLTJSTC202503");
                    ActivityUtils.finishActivity(LearnActivity.class, false);
                } else if (entryType == 14) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("payAmount", getPayAmount());
                    map.put("payReason", getPayReason());
                    if (couponVo != null)
                        map.put("CouponIdentifier", String.format("%s:%s",
                                couponVo.getActivityId(), PriceFormatter.formatValue(couponVo.getFaceValue())));
                    VipLoginHelper.reportEventThrottled("SkillBeginToUpPay", map, "JQLTQSY202503");
                } else if (entryType == 15) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("payAmount", getPayAmount());
                    map.put("payReason", getPayReason());
                    if (couponVo != null)
                        map.put("CouponIdentifier", String.format("%s:%s",
                                couponVo.getActivityId(), PriceFormatter.formatValue(couponVo.getFaceValue())));
                    VipLoginHelper.reportEventThrottled("SkillEndToUpPay", map, "JQLTJSY202503");
                } else if (entryType == 16) {
                    // Types 16 and 17 report the big price text as currently displayed instead of
                    // amount and reason, and pass null as the third argument.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("PaymentLevel", moneyText.getText().toString());
                    if (couponVo != null)
                        map.put("CouponIdentifier", String.format("%s:%s",
                                couponVo.getActivityId(), PriceFormatter.formatValue(couponVo.getFaceValue())));
                    VipLoginHelper.reportEventThrottled("LRJKVipPayment-alert", map, null);
                } else if (entryType == 17){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("PaymentLevel", moneyText.getText().toString());
                    if (couponVo != null)
                        map.put("CouponIdentifier", String.format("%s:%s",
                                couponVo.getActivityId(), PriceFormatter.formatValue(couponVo.getFaceValue())));
                    VipLoginHelper.reportEventThrottled("LRJKVipPayment-window", map, null);
                }
            }
        });

        // Requested with type 0, so a failure with no cache shows the generic retry toast rather
        // than the pay-specific one.
        fetchVipList(0);
        // Started immediately; the digits are filled by the first tick.
        startCountdown();
    }

    /**
     * Binds views and click handlers, sets the agreement checkbox per channel, fills the scrolling
     * purchase history and the question list, and installs the scroll behaviour for the title bar
     * and the sticky price bar.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(this::onReturnClick);
        historyRecycler = findViewById(R.id.rv_history);
        questionRecycler = findViewById(R.id.rv_question);
        wrap30 = findViewById(R.id.layout_30_wrap);
        wrap180 = findViewById(R.id.layout_180_wrap);
        layout180 = findViewById(R.id.layout_180);
        layout30 = findViewById(R.id.layout_30);
        foreverLayout = findViewById(R.id.layout_forever);
        foreverWrap = findViewById(R.id.layout_forever_wrap);
        foreverTip = findViewById(R.id.tv_forever_tip);
        limitTimeText = findViewById(R.id.tv_limit_time);
        openVipTip = findViewById(R.id.tv_open_vip_tip);
        money30Text = findViewById(R.id.tv_money_30);
        money180Text = findViewById(R.id.tv_money_180);

        bottomPriceLayout = findViewById(R.id.layout_bottom_price);
        moneyForeverText = findViewById(R.id.tv_money_forever);
        bottomForeverText = findViewById(R.id.tv_bottom_forever);
        bottom180Text = findViewById(R.id.tv_bottom_180);
        bottom30Text = findViewById(R.id.tv_bottom_30);
        origin30Text = findViewById(R.id.tv_money_30_origin);
        origin180Text = findViewById(R.id.tv_money_180_origin);
        originForeverText = findViewById(R.id.tv_money_forever_origin);
        foreverPriceTip = findViewById(R.id.tv_money_forever_tip);
        price180Tip = findViewById(R.id.tv_money_180_tip);
        price30Tip = findViewById(R.id.tv_money_30_tip);

        bg30 = findViewById(R.id.bg_money_30);
        bg180 = findViewById(R.id.bg_money_180);
        foreverBg = findViewById(R.id.bg_money_forever);
        card30 = findViewById(R.id.sl_30);
        card180 = findViewById(R.id.sl_180);
        cardForever = findViewById(R.id.sl_forever);
        check30 = findViewById(R.id.sl_30_check);
        check180 = findViewById(R.id.sl_180_check);
        checkForever = findViewById(R.id.sl_forever_check);

        countdownDay = findViewById(R.id.tv_countdown_day);
        countdownHour1 = findViewById(R.id.tv_countdown_hour1);
        countdownHour2 = findViewById(R.id.tv_countdown_hour2);
        countdownMin1 = findViewById(R.id.tv_countdown_min1);
        countdownMin2 = findViewById(R.id.tv_countdown_min2);
        countdownSec1 = findViewById(R.id.tv_countdown_sec1);
        countdownSec2 = findViewById(R.id.tv_countdown_sec2);
        countdownDay = findViewById(R.id.tv_countdown_day);
        coupleText = findViewById(R.id.tv_couple);
        coupleLayout = findViewById(R.id.sl_couple);
        countdownLayout = findViewById(R.id.sl_countdown);

        moneyText = findViewById(R.id.tv_money);

        // The outer layout and the inner card of each tier both route to onBaseClick, which maps
        // either ID to the same tier.
        findViewById(R.id.layout_30).setOnClickListener(this);
        findViewById(R.id.layout_180).setOnClickListener(this);
        findViewById(R.id.layout_forever).setOnClickListener(this);
        hint2Text = findViewById(R.id.tv_hint2);
        hint3Text = findViewById(R.id.tv_hint3);
        card30.setOnClickListener(this);
        card180.setOnClickListener(this);
        cardForever.setOnClickListener(this);

        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.sl_pay).setOnClickListener(this);
        findViewById(R.id.tv_privacy2).setOnClickListener(this);
        payRadioGroup = findViewById(R.id.rg_pay);

        privacyCheckBox = findViewById(R.id.cb_privacy);

        // Only the Oppo channel shows the agreement row, preset from
        // RemoteSwitches.agreeOneKeyChecked. Elsewhere the row is hidden and the box is
        // pre-checked, so the pay button goes straight to startPay.
        if (AppUtils.isOppoChannel()) {
            findViewById(R.id.layout_privacy).setVisibility(View.VISIBLE);
            privacyCheckBox.setChecked(RemoteSwitches.agreeOneKeyChecked);
        } else {
            findViewById(R.id.layout_privacy).setVisibility(View.GONE);
            privacyCheckBox.setChecked(true);
        }

        scrollView = findViewById(R.id.sv);
        List<VipOpenHistoryVo> historyVoList = new ArrayList<>();
        // Builds twenty rows. Each name is a fixed prefix plus a random digit from 0 to 8 and a
        // random number. The level is 30 when a random int is divisible by 3, otherwise 1.
        for (int i = 0; i < 20; i++) {
            String nickname = "l懒人****" + (new Random().nextInt(9)) + (new Random().nextInt(565464654));
            int vipLevel = ((new Random().nextInt()) % 3 != 0) ? 1 : 30;
            VipOpenHistoryVo historyVo = new VipOpenHistoryVo(nickname, vipLevel);
            historyVoList.add(historyVo);
        }

        OpenVipHistory2Adapter historyAdapter = new OpenVipHistory2Adapter(historyVoList);
        historyRecycler.setAdapter(historyAdapter);
        historyRecycler.setLoopEnabled(true);
        // Looping auto-scroll with touch disabled keeps the list moving on its own.
        historyRecycler.startAutoScroll(25, false);
        historyRecycler.setCanTouch(false);

        List<VipQuestionVo> vipQuestionVos = VipLoginHelper.getVipQuestionsWithForever();
        VipQuestionListener click = new VipQuestionListener(this);
        OpenVipQuestionNewAdapter questionAdapter = new OpenVipQuestionNewAdapter(vipQuestionVos, click);
        questionRecycler.setAdapter(questionAdapter);
        pageStartTime = System.currentTimeMillis();
        // Thresholds converted to pixels. Scrolling past 5 dp turns the title bar black, and past
        // 150 dp shows the bottom price bar. Scrolling back below either threshold reverts it.
        int a = SizeUtils.dp2px(5f);
        int b = SizeUtils.dp2px(150f);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                    int oldScrollX, int oldScrollY) {
                if (scrollY > a) {
                    titleBar.setBackgroundColor(ColorUtils.getColor(R.color.black));
                } else {
                    titleBar.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
                }
                if (scrollY > b) {
                    bottomPriceLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomPriceLayout.setVisibility(View.GONE);
                }
            }
        });
        // The gradient depends only on text size, so it still fits after bindVipPrices replaces
        // hint2Text's text.
        applyGradientText(findViewById(R.id.tv_hint));
        applyGradientText(hint2Text);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setStatusBar(this);
    }

    /**
     * Updates the stored remaining-offer count and shows the exit offer with the forever price.
     * The count comes from ChannelInfo, resets to 500 to 599 when not positive, then drops by 0 to
     * 9. For example, a stored 3 minus 7 gives -4, which resets again. The count is saved before
     * the VIP check, so a user already at VIP level 1 still changes it, and the page just
     * finishes.
     */
    public void showLimitedOffer() {
        int count = ChannelInfo.getRemainingCount();
        if (count <= 0) {
            count = 500 + new Random().nextInt(100);
        }
        count = count - new Random().nextInt(10);
        if (count <= 0) {
            count = 500 + new Random().nextInt(100);
        }
        ChannelInfo.setRemainingCount(count);
        if (VipLoginHelper.hasVipLevel(1)) {
            finish();
            return;
        }
        // The dialog is created once and reused, while its show listener is replaced on every
        // call.
        if (limitedOfferDialog == null) {
            limitedOfferDialog = createLimitedOfferDialog();
        }

        limitedOfferDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Exposure is reported only when a coupon record exists; the identifier is added
                // only if that record has a CouponVo.
                CoupleRes couple1 = CoupleKv.getCouple();
                if (couple1 != null) {
                    CoupleRes.CouponVoBean couponVo = couple1.getCouponVo();
                    HashMap<String, String> map = new HashMap<>();
                    if (couponVo != null)
                        map.put("CouponIdentifier", String.format("%s:%s",
                                couponVo.getActivityId(), PriceFormatter.formatValue(couponVo.getFaceValue())));
                    VipLoginHelper.reportEventThrottled("DetainAlertExposure", map, null);
                }
            }
        });
        if (!limitedOfferDialog.isShowing()) {
            limitedOfferDialog.show();
        }
        // While the coupon is valid, the offer price is the forever price minus the coupon face
        // value; for example, 99 with a 20 coupon shows the formatted 79. Without vipForever the
        // dialog keeps its previous price.
        if (vipForever != null) {
            if (CoupleKv.isCoupleNullOrOverdue()) {
                limitedOfferDialog.setPrice(formatMoney(vipForever.getMoney()));
            } else {
                CoupleRes couple = CoupleKv.getCouple();
                if (couple != null && couple.getCouponVo() != null) {
                    limitedOfferDialog.setPrice(
                            formatMoney(vipForever.getMoney() - couple.getCouponVo()
                                    .getFaceValue()));
                } else {
                    limitedOfferDialog.setPrice(formatMoney(vipForever.getMoney()));
                }
            }
        }
        limitedOfferDialog.setLimitCount(count);
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * Dispatches clicks. Tier cards set vipType and restyle, sl_pay runs the payment checks, and
     * both agreement links open the same agreement page in WebViewActivity.
     */
    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.layout_30: //30天
            case R.id.sl_30: {
                vipType = 1;
                updatePriceSelection();
                break;
            }
            case R.id.layout_180: //180天
            case R.id.sl_180: {
                vipType = 2;
                updatePriceSelection();
                break;
            }
            case R.id.layout_forever: //永久
            case R.id.sl_forever: {
                vipType = 0;
                updatePriceSelection();
                break;
            }
            case R.id.iv_login: {
                VipLoginHelper.showLoginDialogIfNeeded(activity);
                break;
            }
            case R.id.sl_pay: {
                // The checks run in order: fast-click guard, login (required only on vivo-branded
                // devices), tier data present, then agreement accepted.
                if (LoginChecker.isFastClick()) return;
                if (!VipLoginHelper.isLoggedIn() && android.os.Build.BRAND.contains("vivo")) {
                    VipLoginHelper.showLoginDialog(activity, 0, "请先登录账号");
                    return;
                }
                // Without tier data the click only refetches with type 1; the user has to press
                // pay again once the tiers load.
                if (!hasVipData) {
                    fetchVipList(1);
                    return;
                }
                if (!privacyCheckBox.isChecked()) {
                    // The agreement dialog is created once. Agreeing checks the box and pays right
                    // away; disagree and cancel leave the page as it is.
                    if (privacyDialog == null) {
                        privacyDialog = new PrivacyAgreementDialog(this);
                        privacyDialog.setListener(new AgreeCallback() {
                            @Override
                            public void onAgree(String value) {
                                privacyCheckBox.setChecked(true);
                                startPay();
                            }

                            @Override
                            public void onDisagree() {
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    }
                    if (!privacyDialog.isShowing()) {
                        privacyDialog.show();
                    }
                } else {
                    startPay();
                }
                break;
            }
            case R.id.tv_privacy: {
                WebViewActivity.start(activity, AgreementUrls.VIP_AGREEMENT, "会员协议");
                break;
            }
            case R.id.tv_privacy2: {
                WebViewActivity.start(this, AgreementUrls.VIP_AGREEMENT, "会员协议");
                break;
            }
            default:
        }
    }

    /**
     * Releases the network listener, the timer and any showing dialog. It sends the interstitial
     * broadcast only when requested and nothing was paid, then unregisters the receiver.
     */
    @Override
    protected void onDestroy() {
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (payTipDialog != null) {
            if (payTipDialog.isShowing()) payTipDialog.dismiss();
        }
        if (privacyDialog != null) {
            if (privacyDialog.isShowing()) privacyDialog.dismiss();
        }
        if (limitedOfferDialog != null) {
            if (limitedOfferDialog.isShowing()) limitedOfferDialog.dismiss();
        }
        if (backShowInterstitialAd && !payCompleted) {
            VipLoginHelper.sendAppBroadcast("show_intersitial_AD");
        }
        // Wrapped because Context.unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Intents delivered to this running activity are passed to handlePayResult, which acts only on
     * its payment-result URI scheme.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePayResult(intent);
    }

    /**
     * Calls ApiClient.sendMarkdown with this page's label on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ApiClient.getInstance().sendMarkdown("会员页面", "1");
    }

    /**
     * Fallback tier source. It reads the JSON stored under "key_sp_vip_info", sets hasVipData and
     * returns it. Empty storage, or a null or empty parsed list, gives false; otherwise tiers are
     * mapped by ID as in fetchVipList.
     */
    private boolean loadCachedVipInfo() {
        String json = MmkvProvider.getMmkv().decodeString("key_sp_vip_info");
        if (TextUtils.isEmpty(json)) {
            hasVipData = false;
            return hasVipData;
        }

        hasVipData = true;
        vipList = JsonUtils.parseList(json, VipListDto.class);
        if (vipList == null || vipList.isEmpty()) {
            hasVipData = false;
            return hasVipData;
        }

        // Only IDs 1, 2 and 29 are kept; a tier absent from the cache keeps whatever object was
        // assigned to its field earlier.
        for (VipListDto vipListDto : vipList) {
            if (vipListDto.getId() == 1) {
                vip30 = vipListDto;
            } else if (vipListDto.getId() == 2) {
                vipForever = vipListDto;
            } else if (vipListDto.getId() == 29) {
                vip180 = vipListDto;
            }
        }
        return hasVipData;
    }

    /**
     * Starts an Alipay purchase of selectedVip through payManager. The coupon's discount ID and
     * the "ssvip_coupon_activity" tag are passed only for the forever tier (ID 2), and only while
     * the stored coupon is valid and has a CouponVo. Every other case buys at the plain price.
     */
    private void payByAlipay() {
        if (selectedVip != null && 2 == selectedVip.getId()) {
            if (CoupleKv.isCoupleNullOrOverdue()) {
                payManager.buyVip(selectedVip);
            } else {
                CoupleRes couple = CoupleKv.getCouple();
                if (couple != null && couple.getCouponVo() != null) {
                    payManager.buyVip(selectedVip, couple.getCouponVo().getCouponDisId(),
                            "ssvip_coupon_activity");
                } else {
                    payManager.buyVip(selectedVip);
                }
            }
        } else {
            payManager.buyVip(selectedVip);
        }
    }

    /**
     * Requests the tier list with argument 2. On success it maps IDs 1, 2 and 29 onto the tier
     * fields, then restyles and binds prices. An empty reply, or the one-argument failure, falls
     * back to the MMKV cache. When that also fails, the toast depends on type: 1 marks a pay
     * attempt, any other value shows the generic retry.
     */
    private void fetchVipList(int type) {
        showLoading();
        ApiClient.getInstance().fetchVipInfo(2, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.onError(this, code, message);
            }

            @Override
            public void onSuccess(String message) {
                OpenVipActivity.this.dismissLoading();
                vipList = JsonUtils.parseList(message, VipListDto.class);
                // An empty reply is tried against the cache like a failure, but shows no toast
                // when the cache is empty too.
                if (vipList == null || vipList.isEmpty()) {
                    if (loadCachedVipInfo()) {
                        updatePriceSelection();
                        bindVipPrices();
                    }
                } else {
                    hasVipData = true;
                    // The continue statements only skip the remaining ID checks; a later entry
                    // with the same ID overwrites the earlier object.
                    for (VipListDto vipListDto : vipList) {
                        if (vipListDto.getId() == 1) {
                            vip30 = vipListDto;
                            continue;
                        } else if (vipListDto.getId() == 2) {
                            vipForever = vipListDto;
                            continue;
                        } else if (vipListDto.getId() == 29) {
                            vip180 = vipListDto;
                        }
                    }
                    updatePriceSelection();
                    bindVipPrices();
                }
            }

            @Override
            public void onError(String message) {
                //vip_list 接口请求失败
                OpenVipActivity.this.dismissLoading();
                if (loadCachedVipInfo()) {
                    updatePriceSelection();
                    bindVipPrices();
                } else if (type == 1) {
                    ToastUtil.showToast("网络开小差了，请检查网络连接成功后，再发起支付");
                } else {
                    ToastUtil.showToast("网络开小差了，请稍后重试");
                }
            }

        });
    }

    /**
     * Same as payByAlipay but through payManager's WeChat calls; the coupon conditions in both
     * methods must stay identical so the two channels charge the same amount.
     */
    private void payByWeChat() {
        if (selectedVip != null && 2 == selectedVip.getId()) {
            if (CoupleKv.isCoupleNullOrOverdue()) {
                payManager.buyVipWx(selectedVip);
            } else {
                CoupleRes couple = CoupleKv.getCouple();
                if (couple != null && couple.getCouponVo() != null) {
                    payManager.buyVipWx(selectedVip, couple.getCouponVo().getCouponDisId(),
                            "ssvip_coupon_activity");
                } else {
                    payManager.buyVipWx(selectedVip);
                }
            }
        } else {
            payManager.buyVipWx(selectedVip);
        }
    }

    /**
     * Acts only on data URIs with scheme "allinpaysdk". The errmsg parameter is URL-decoded as
     * UTF-8; if decoding fails, the raw text is kept. A code of "200" shows a success toast, any
     * other code is shown with the message, and the page finishes in both cases. Other intents are
     * ignored.
     */
    private void handlePayResult(Intent intent) {
        Uri uri = intent.getData();

        if (uri != null && "allinpaysdk".equals(uri.getScheme())) {
            String errmsg = uri.getQueryParameter("errmsg");
            String code = uri.getQueryParameter("code");

            // URL解码处理errmsg中的编码字符
            try {
                if (errmsg != null) errmsg = URLDecoder.decode(errmsg, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }

            if ("200".equals(code)) {
                ToastUtils2.showShort("操作成功：" + errmsg);
            } else {
                ToastUtils2.showShort("错误[" + code + "]：" + errmsg);
            }

            finish();
        }
    }

    private void onReturnClick(View v) {
        handleExit();
    }

    /**
     * Maps vipType to its tier object and formatted price; any type other than 1 and 2 selects the
     * forever tier. If that tier is not loaded, selectedVip and selectedPrice keep their previous
     * values.
     */
    private void resolveSelectedVip() {
        if (vipType == 1) {
            if (vip30 == null) return;
            selectedVip = vip30;
            selectedPrice = formatMoney(vip30.getMoney());
        } else if (vipType == 2) {
            if (vip180 == null) return;
            selectedVip = vip180;
            selectedPrice = formatMoney(vip180.getMoney());
        } else {
            if (vipForever == null) return;
            selectedVip = vipForever;
            selectedPrice = formatMoney(vipForever.getMoney());
        }
    }

    /**
     * Reports the forever-tier click first, then pays by WeChat when rb_wx_pay is checked, and by
     * Alipay for any other state, including none checked.
     */
    private void startPay() {
        if (vipType == 0) {
            VipLoginHelper.reportForeverBuyClick("新版会员购买页");
        }
        if (payRadioGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
            payByWeChat();
        } else {
            payByAlipay();
        }
    }

    /**
     * Sets the big price to the forever price, minus the coupon face value while the coupon is
     * valid and has a CouponVo. Does nothing before vipForever loads.
     */
    private void updateCoupleMoney() {
        if (vipForever != null) {
            if (CoupleKv.isCoupleNullOrOverdue()) {
                moneyText.setText(formatMoney(vipForever.getMoney()));
            } else {
                CoupleRes couple = CoupleKv.getCouple();
                if (couple != null && couple.getCouponVo() != null) {
                    moneyText.setText(
                            formatMoney(vipForever.getMoney() - couple.getCouponVo()
                                    .getFaceValue()));
                } else {
                    moneyText.setText(formatMoney(vipForever.getMoney()));
                }
            }
        }
    }

    /**
     * Label sent as payReason in the success events; empty for a vipType outside 0 to 2.
     */
    private String getPayReason() {
        if (vipType == 0) {
            return "永久VIP";
        } else if (vipType == 1) {
            return "30天会员";
        } else if (vipType == 2) {
            return "180天会员";
        }
        return "";
    }

    /**
     * Formatted price of the current tier for the success events; it reads the tier object
     * directly, so the matching tier must be loaded.
     */
    private String getPayAmount() {
        if (vipType == 0) {
            return formatMoney(vipForever.getMoney());
        } else if (vipType == 1) {
            return formatMoney(vip30.getMoney());
        } else if (vipType == 2) {
            return formatMoney(vip180.getMoney());
        }
        return "";
    }

    /**
     * Shows the coupon banner only for the forever tier while the coupon is valid, with the face
     * value highlighted. For the forever tier it also refreshes the big price through
     * updateCoupleMoney, whether or not the banner shows. Other tiers hide the banner.
     */
    private void showCountdownTip() {
        if (vipType == 0) {
            if (CoupleKv.isCoupleNullOrOverdue()) {
                coupleLayout.setVisibility(View.GONE);
                updateCoupleMoney();
            } else {
                coupleLayout.setVisibility(View.VISIBLE);
                CoupleRes couple = CoupleKv.getCouple();
                if (couple != null && couple.getCouponVo() != null) {
                    SpanUtils span = SpanUtils.with(coupleText);
                    span.append("惊喜再");
                    span.append(String.format("优惠%s元!", PriceFormatter.format(couple.getCouponVo().getFaceValue()))).setForegroundColor(ColorUtils.getColor(R.color.color_FBFF2E));
                    span.create();
                }
                updateCoupleMoney();
            }
        } else {
            coupleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the learn activity given by VipLoginHelper in normal mode, passing the classify IDs,
     * classify number and progress index from the saved start data. It then finishes the calling
     * activity. learnBeginData must be non-null.
     */
    private static void openLearnPage(Activity activity, BankClassfyIDDto learnBeginData) {
        Intent intent = new Intent(activity, VipLoginHelper.getLearnActivityClass());
        intent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
        intent.putExtra("classify_ids", learnBeginData.getClassifyIds());
        intent.putExtra("classify_id", learnBeginData.getClassifyNo());
        intent.putExtra("indexProgress", learnBeginData.getIndex());
        intent.putExtra("txType", 3);
        intent.putExtra("from", 0);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Shows a card only for tiers present in the list, filling its price, its sticky-bar price and
     * its struck-through original price. For the forever tier both hints show the saving; for
     * example, original 199 and price 99 give 100. Ends by refreshing the coupon banner.
     */
    private void bindVipPrices() {
        if (vip30 != null) {
            layout30.setVisibility(View.VISIBLE);
            card30.setVisibility(View.VISIBLE);
            money30Text.setText("¥ " + formatMoney(vip30.getMoney()));
            bottom30Text.setText("¥ " + formatMoney(vip30.getMoney()));
            origin30Text.setText("¥ " + formatMoney(vip30.getOriginalMoney()));
            origin30Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            layout30.setVisibility(View.GONE);
            card30.setVisibility(View.GONE);
        }
        if (vip180 != null) {
            layout180.setVisibility(View.VISIBLE);
            card180.setVisibility(View.VISIBLE);

            money180Text.setText("¥ " + formatMoney(vip180.getMoney()));
            bottom180Text.setText("¥ " + formatMoney(vip180.getMoney()));

            origin180Text.setText("¥ " + formatMoney(vip180.getOriginalMoney()));
            origin180Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            layout180.setVisibility(View.GONE);
            card180.setVisibility(View.GONE);
        }
        if (vipForever != null) {
            foreverLayout.setVisibility(View.VISIBLE);
            cardForever.setVisibility(View.VISIBLE);

            moneyForeverText.setText("¥ " + formatMoney(vipForever.getMoney()));
            bottomForeverText.setText("¥ " + formatMoney(vipForever.getMoney()));
            originForeverText.setText("¥ " + formatMoney(vipForever.getOriginalMoney()));
            originForeverText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            hint2Text.setText(
                    String.format("直降￥%1s元", formatMoney(vipForever.getOriginalMoney() - vipForever.getMoney())));
            hint3Text.setText(String.format("立减￥%1s元！", formatMoney(vipForever.getOriginalMoney() - vipForever.getMoney())));
        } else {
            foreverLayout.setVisibility(View.GONE);
            cardForever.setVisibility(View.GONE);
        }
        showCountdownTip();
    }

    /**
     * Counts down to the coupon's expiry when a coupon with an expiry string exists, otherwise
     * five days; an expiry already in the past also falls back to five days. Ticks arrive once per
     * second.
     */
    private void startCountdown() {
        CoupleRes couple = CoupleKv.getCouple();
        long startTime = countdownDuration;

        if (couple != null && couple.getCouponVo() != null && couple.getCouponVo()
                .getExpireTime() != null) {
            // TimeUtils.string2Millis parses with its default pattern and returns -1 on a parse
            // failure, which makes the remainder negative and triggers the five-day fallback.
            long expireTimeMillis = TimeUtils.string2Millis(couple.getCouponVo().getExpireTime());
            startTime = expireTimeMillis - System.currentTimeMillis();
            if (startTime <= 0) startTime = countdownDuration;
        }

        countdownTimer = new CountDownTimer(startTime, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownViews(millisUntilFinished);
            }

            // On expiry the banner and prices are refreshed and a new countdown replaces
            // countdownTimer. If the coupon is now overdue, the new run lasts five days and the
            // offer price drops back to the full forever price.
            @Override
            public void onFinish() {
                showCountdownTip();
                startCountdown();
                // The offer dialog exists only after showLimitedOffer has run, so before the first
                // exit attempt this price refresh is skipped.
                if (vipForever != null && limitedOfferDialog != null) {
                    if (CoupleKv.isCoupleNullOrOverdue()) {
                        limitedOfferDialog.setPrice(formatMoney(vipForever.getMoney()));
                    } else {
                        CoupleRes couple = CoupleKv.getCouple();
                        if (couple != null && couple.getCouponVo() != null) {
                            limitedOfferDialog.setPrice(
                                    formatMoney(vipForever.getMoney() - couple.getCouponVo()
                                            .getFaceValue()));
                        } else {
                            limitedOfferDialog.setPrice(formatMoney(vipForever.getMoney()));
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Splits the remaining time into days and two-digit hours, minutes and seconds, with one digit
     * per view. For example, 90,061,000 ms gives 1 day, hours 0 and 1, minutes 0 and 1, seconds 0
     * and 1, and 13 hours shows 1 and 3. Days are not capped, so ten or more days print several
     * digits in one view.
     */
    private void updateCountdownViews(long millisUntilFinished) {
        long days = millisUntilFinished / (1000 * 60 * 60 * 24);
        long hours = (millisUntilFinished / (1000 * 60 * 60)) % 24;
        long minutes = (millisUntilFinished / (1000 * 60)) % 60;
        long seconds = (millisUntilFinished / 1000) % 60;

        countdownDay.setText(String.format("%d", days));

        // Values 0 to 9 get a leading zero so both digit views are always filled.
        if (hours > 9) {
            countdownHour1.setText(String.format("%d", hours / 10));
            countdownHour2.setText(String.format("%d", hours % 10));
        } else {
            countdownHour1.setText("0");
            countdownHour2.setText(String.format("%d", hours));
        }

        if (minutes > 9) {
            countdownMin1.setText(String.format("%d", minutes / 10));
            countdownMin2.setText(String.format("%d", minutes % 10));
        } else {
            countdownMin1.setText("0");
            countdownMin2.setText(String.format("%d", minutes));
        }

        if (seconds > 9) {
            countdownSec1.setText(String.format("%d", seconds / 10));
            countdownSec2.setText(String.format("%d", seconds % 10));
        } else {
            countdownSec1.setText("0");
            countdownSec2.setText(String.format("%d", seconds));
        }
    }

    /**
     * Paints the text with a vertical gradient from c_FFCD5C at the top to c_FFFDD9 one text-size
     * height down, clamped beyond that, and turns on fake bold. Only the paint changes, so later
     * setText calls keep the effect.
     */
    private void applyGradientText(TextView textView) {
        String hint = textView.getText().toString();
        float textWidth = textView.getPaint().measureText(hint);
        float textHeight = textView.getPaint().getTextSize();
        int startColor = ColorUtils.getColor(R.color.c_FFCD5C);
        int endColor = ColorUtils.getColor(R.color.c_FFFDD9);
        LinearGradient textShader = new LinearGradient(0, 0, 0, textHeight,
                startColor, endColor, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(textShader);
        // 加粗
        textView.getPaint().setFakeBoldText(true);
        textView.invalidate();
    }

    /**
     * Decides what leaving does. The page closes directly when stored coupon info exists, the user
     * lacks VIP level 1, the user has exited before or stayed over 5000 ms, and the stored date is
     * empty or getTimeDiff on it is at most 0. It also closes when opened from the real mock exam
     * page. Otherwise the offer appears if PopupFrequencyController allows it and the forever tier
     * is loaded; failing that, the page closes.
     */
    private void handleExit() {
        String couponsInfo = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new");
        boolean isShowVip = MmkvProvider.getMmkv().decodeBool("key_mmkv_static_is_show_vip");
        long currentTimeMillis = System.currentTimeMillis();
        String oldDate = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new_ondate");
        // Written after isShowVip was read, so this call uses the old value, and every later exit
        // skips the 5-second stay requirement.
        MmkvProvider.getMmkv().encode("key_mmkv_static_is_show_vip", true);
        if (!TextUtils.isEmpty(couponsInfo) && !VipLoginHelper.hasVipLevel(1)
                && (isShowVip || (currentTimeMillis - pageStartTime) > 5000L)
                && (TextUtils.isEmpty(oldDate) || VipLoginHelper.getTimeDiff(oldDate) <= 0)) {
            finish();
        } else if ("真实模拟考试页面".equals(fromPage)) {
            finish();
        } else if (PopupFrequencyController.shouldShowPopup() && vipForever != null) {
            showLimitedOffer();
        } else {
            finish();
        }
    }

    /**
     * Shown when the refresh after payment still finds no VIP; closing it by any means finishes
     * the page. A new dialog is created on each call, and onDestroy dismisses the latest one if it
     * is showing.
     */
    private void showPayTip() {
        payTipDialog = new PayTipDialog(this);
        payTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        payTipDialog.show();
    }
}
