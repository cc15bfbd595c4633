/*
 * Shows the VIP purchase page with up to three plans (30-day, 180-day and forever), takes the
 * user's choice and payment method, and starts payment through VipPayManager. Plans come from a
 * JSON list cached in MMKV: initViews renders it at once when present and otherwise fetches it,
 * and each render runs renderPlans, then refreshPriceView, then setPlanAdapters. selectedTab and
 * payMethod are shared state that every click, price text and purchase call reads. A
 * self-restarting coupon countdown, a coupon that only the forever plan uses, and a chain of exit
 * rules (retain, detain and exit dialogs) wrap around the payment flow. Payment results come back
 * through the VipPayManager listeners, an app-internal VIP refresh broadcast and the allinpaysdk
 * callback intent.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.AgreementUrls;
import app.helper.PriceFormatter;
import app.helper.VipLoginHelper;
import app.helper.VipPayManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.track.ToastUtil;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.jx885.lrjk.cg.model.vo.VipOpenHistoryVo;
import com.jx885.lrjk.cg.ui.adapter.OpenVipForeverProfileAdapter;
import com.jx885.lrjk.cg.ui.adapter.OpenVipProfileAdapter;
import com.jx885.lrjk.cg.ui.adapter.OpenVipQuestionNewAdapter;
import com.jx885.lrjk.cg.ui.dialog.OpenVipExitDialog;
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

import callback.ApiCallback;

import channel.ChannelInfo;

import dialog.DialogFactory;

/**
 * VIP价格页面
 */
public class OpenVipPriceActivity extends BaseActivity {

    /**
     * Layout modes passed to applyPlanMode and kept in currentPriceTab; the shown code only needs
     * them to be distinct. idMonth is the mode used when the forever tab is selected and a 30- or
     * 180-day plan also exists, idNormal when the forever plan stands alone, idTrial for the
     * 30-day tab and idHalfYear for the 180-day tab.
     */
    private final int idMonth = 1, idTrial = 30, idHalfYear = 180, idNormal = 11;

    private TextView reduceText, moneyText, originMoneyText, coupleText;
    /**
     * Cards come in pairs: layout30, layout180 and layoutForever are the main cards and the
     * layoutSl ones are compact copies. Both are registered for clicks and restyled together in
     * refreshPriceView, and the check layouts mark which compact card is chosen.
     */
    private ShadowLayout coupleLayout, layout180, layout30, layoutForever, layoutSl30, layoutSl180, layoutSlForever, check30Layout, check180Layout, checkForeverLayout, foreverHintLayout;
    private RecyclerView rv30Profile, rv180Profile, rvForeverProfile, questionList;
    private OpenVipProfileAdapter profileAdapter30, profileAdapter180, profileAdapterForever, profileAdapterCompare;
    private OpenVipForeverProfileAdapter foreverProfileAdapter;
    private ImageView payCheck1Image, payCheck2Image;
    private TextView money30Text, money180Text, moneyForeverText, money30OriginText, money180OriginText, moneyForeverOriginText;
    private TextView money30SignText, money180SignText, moneyForeverSignText;
    /**
     * bottomPriceLayout is the sticky price bar that the scroll listener toggles; bottomLayout is
     * set visible by every applyPlanMode call.
     */
    private View bottomPriceLayout, bottomLayout;
    private TextView bottomForeverText, bottomSixMonthText, bottomMonthText, bottom180SignText, bottom30SignText, bottomForeverSignText, compareTitleText;
    private ImageView refundImage;
    private ViewFlipper viewFlipper;
    private CountDownTimer countDownTimer;
    /**
     * Label of the page that opened this one. initViews replaces it with the "from" extra, which
     * can be null, and checkExitConditions compares it to decide whether back leaves at once.
     */
    protected String fromPage = "首页";
    /**
     * Handles the app-internal VIP refresh broadcast, but only after this page's payment success
     * callback has set purchased. A refresh that still finds no VIP opens the retain dialog, which
     * finishes the page when dismissed. A confirmed VIP finishes the page, first opening
     * VipInfoActivity when the temp dev flag is 0.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "android.lrjk.action.refresh.user_info_vip":
                    if (purchased) {
                        if (!VipLoginHelper.hasAnyVip()) {
                            showRetainDialog();
                        } else {
                            if (DevSettings.getTempFlag() == 0) {
                                VipInfoActivity.start(activity);
                            }
                            finish();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Retries loading the plan list when the network comes back, but only while no plan info has
     * been loaded; from value 0 selects the general error toast if that retry also fails.
     */
    private NetworkUtils.OnNetworkStatusChangedListener networkListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onConnected(NetworkUtils.NetworkType newNetworkInfo) {
            if (!hasVipInfo) {
                if (NetworkUtils.isConnected()) {
                    fetchVipList(0);
                }
            }
        }

        @Override
        public void onDisconnected() {
            LogUtil.log("");
        }
    };
    private int currentPriceTab = idMonth;
    /**
     * Set in initData. checkExitConditions lets back close the page directly once more than 5
     * seconds have passed since this time.
     */
    protected long openTime;
    /**
     * Fallback countdown length: 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms, used when the coupon
     * has no expiry or the expiry is not in the future.
     */
    private long couponDurationMs = 5L * 24 * 60 * 60 * 1000;
    /**
     * Set only by the payment success listener. It gates the refresh receiver, stops onDestroy
     * from broadcasting the back interstitial, and stops the detain dialog's cancel from reopening
     * the learning screen.
     */
    private boolean purchased = false;

    /**
     * Runs the coupon timer with one-second ticks, lasting until the stored coupon's expiry, or
     * the 5-day fallback when the expiry is missing or already past. Example: an expiry 90 seconds
     * away gives a 90,000 ms timer, while one 10 seconds in the past gives -10,000, which is
     * replaced by 432,000,000. The timer restarts itself from onFinish, so only the cancel in
     * onDestroy stops it.
     */
    private void startCountdown() {
        CoupleRes couple = CoupleKv.getCouple();
        long intervalMs = couponDurationMs;
        if (couple != null && couple.getCouponVo() != null && couple.getCouponVo().getExpireTime() != null) {
            intervalMs = TimeUtils.string2Millis(couple.getCouponVo().getExpireTime()) - System.currentTimeMillis();
            if (intervalMs <= 0) {
                intervalMs = couponDurationMs;
            }
        }
        countDownTimer = new CountDownTimer(intervalMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                refreshCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateCouponHint();
                // Restarting reads the coupon again, so a coupon that has just expired starts the
                // 5-day fallback loop instead of stopping the timer.
                startCountdown(); // loop
                // At the end of each cycle the detain dialog, if it was ever created, gets the
                // forever price again, minus the coupon face value only while the coupon is valid,
                // the same rule showDetainDialog uses.
                if (foreverVip != null && detainDialog != null) {
                    if (CoupleKv.isCoupleNullOrOverdue()) {
                        detainDialog.setPrice(formatMoney(foreverVip.getMoney()));
                    } else {
                        CoupleRes couple = CoupleKv.getCouple();
                        if (couple != null && couple.getCouponVo() != null) {
                            detainDialog.setPrice(formatMoney(foreverVip.getMoney() - couple.getCouponVo().getFaceValue()));
                        } else {
                            detainDialog.setPrice(formatMoney(foreverVip.getMoney()));
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Splits the remaining milliseconds into whole days, hours within the day, minutes and
     * seconds. Each of the last three is written as two single-digit views. Example: 90,061,000 ms
     * gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90,061 % 60 = 1 second, shown as 1
     * and 0 1 : 0 1 : 0 1.
     */
    private void refreshCountdown(long ms) {
        long days = ms / (24 * 60 * 60 * 1000);
        long hours = (ms / (60 * 60 * 1000)) % 24;
        long minutes = (ms / (60 * 1000)) % 60;
        long seconds = (ms / 1000) % 60;
        countdownDayText.setText(String.format("%d", days));
        // Values above 9 are split into tens and units, so 13 hours shows 1 and 3. Single digits
        // get a leading 0 view, so 7 shows 0 and 7. Days are written whole and are not split.
        if (hours > 9) {
            countdownHour1Text.setText(String.format("%d", hours / 10));
            countdownHour2Text.setText(String.format("%d", hours % 10));
        } else {
            countdownHour1Text.setText("0");
            countdownHour2Text.setText(String.format("%d", hours));
        }
        if (minutes > 9) {
            countdownMin1Text.setText(String.format("%d", minutes / 10));
            countdownMin2Text.setText(String.format("%d", minutes % 10));
        } else {
            countdownMin1Text.setText("0");
            countdownMin2Text.setText(String.format("%d", minutes));
        }
        if (seconds > 9) {
            countdownSec1Text.setText(String.format("%d", seconds / 10));
            countdownSec2Text.setText(String.format("%d", seconds % 10));
        } else {
            countdownSec1Text.setText("0");
            countdownSec2Text.setText(String.format("%d", seconds));
        }
    }

    private TextView countdownDayText;
    private TextView countdownHour1Text;
    private TextView countdownHour2Text;
    private TextView countdownMin1Text;
    private TextView countdownMin2Text;
    private TextView countdownSec1Text;
    private TextView countdownSec2Text;

    //1是微信 2是支付宝
    private int payMethod = 1;

    //0 永久 1 30 2 180
    private int selectedTab = 0;

    /**
     * Applies selectedTab to the whole page: the pay type given to vipManager, the selected plan,
     * card gradients, strokes, text colours, check marks and the main price block. All three main
     * cards are reset to white first, so only the chosen one keeps the highlight gradient. It can
     * run before plans load; each branch checks its plan for null and then leaves the price texts
     * as they were.
     */
    private void refreshPriceView() {
        // Tab to pay type: 2 gives 180, 1 gives 5 and 0 gives 1. Any other tab value leaves the
        // pay type unchanged.
        if (selectedTab == 2) {
            vipManager.setPayType(180);
        } else if (selectedTab == 1) {
            vipManager.setPayType(5);
        } else if (selectedTab == 0) {
            vipManager.setPayType(1);
        }
        // Runs before any payment so that selectedVip follows the tab just chosen; confirmPay and
        // the detain dialog read it directly.
        syncSelectedVip();
        layoutForever.setGradientColor(ColorUtils.getColor(R.color.white), ColorUtils.getColor(R.color.white));
        layout30.setGradientColor(ColorUtils.getColor(R.color.white), ColorUtils.getColor(R.color.white));
        layout180.setGradientColor(ColorUtils.getColor(R.color.white), ColorUtils.getColor(R.color.white));
        if (selectedTab == 0) {
            layoutForever.setGradientColor(ColorUtils.getColor(R.color.color_FFFDEA), ColorUtils.getColor(R.color.color_FFEEC5));
            // The forever tab uses the idMonth layout when a shorter plan is on screen and the
            // idNormal layout when the forever plan stands alone. The idNormal layout also changes
            // which profile columns are visible.
            if (vip30 != null || vip180 != null) {
                applyPlanMode(idMonth);
            } else {
                applyPlanMode(idNormal);
            }
            money30Text.setTextColor(ColorUtils.getColor(R.color.c_915656));
            money180Text.setTextColor(ColorUtils.getColor(R.color.c_915656));
            moneyForeverText.setTextColor(ColorUtils.getColor(R.color.c_E51C24));
            money30SignText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            money180SignText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            moneyForeverSignText.setTextColor(ColorUtils.getColor(R.color.c_E51C24));
            bottomMonthText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            bottomSixMonthText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            bottomForeverText.setTextColor(ColorUtils.getColor(R.color.c_E51C24));
            bottom30SignText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            bottom180SignText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            bottomForeverSignText.setTextColor(ColorUtils.getColor(R.color.c_E51C24));

            layoutSl30.setGradientColor(ColorUtils.getColor(R.color.white), ColorUtils.getColor(R.color.white));
            layoutSl180.setGradientColor(ColorUtils.getColor(R.color.white), ColorUtils.getColor(R.color.white));
            layoutSlForever.setGradientColor(ColorUtils.getColor(R.color.color_FFFDEA), ColorUtils.getColor(R.color.color_FFEEC5));
            layoutSl30.setStrokeColor(ColorUtils.getColor(R.color.color_E5E1DA));
            layoutSl180.setStrokeColor(ColorUtils.getColor(R.color.color_E5E1DA));
            layoutSlForever.setStrokeColor(ColorUtils.getColor(R.color.c_E51C24));

            check30Layout.setVisibility(View.GONE);
            check180Layout.setVisibility(View.GONE);
            checkForeverLayout.setVisibility(View.VISIBLE);

            // The forever price depends on the coupon, so updateCouponPrice fills this block
            // instead of the inline code the other two tabs use.
            updateCouponPrice();
        }

        if (selectedTab == 1) {
            layout30.setGradientColor(ColorUtils.getColor(R.color.color_FFFDEA), ColorUtils.getColor(R.color.color_FFEEC5));
            applyPlanMode(idTrial);
            money30Text.setTextColor(ColorUtils.getColor(R.color.c_E51C24));
            money180Text.setTextColor(ColorUtils.getColor(R.color.c_915656));
            moneyForeverText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            money30SignText.setTextColor(ColorUtils.getColor(R.color.c_E51C24));
            money180SignText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            moneyForeverSignText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            bottomMonthText.setTextColor(ColorUtils.getColor(R.color.c_E51C24));
            bottomSixMonthText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            bottomForeverText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            bottom30SignText.setTextColor(ColorUtils.getColor(R.color.c_E51C24));
            bottom180SignText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            bottomForeverSignText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            layoutSl30.setGradientColor(ColorUtils.getColor(R.color.color_FFFDEA), ColorUtils.getColor(R.color.color_FFEEC5));
            layoutSl180.setGradientColor(ColorUtils.getColor(R.color.white), ColorUtils.getColor(R.color.white));
            layoutSlForever.setGradientColor(ColorUtils.getColor(R.color.white), ColorUtils.getColor(R.color.white));
            layoutSl30.setStrokeColor(ColorUtils.getColor(R.color.c_E51C24));
            layoutSl180.setStrokeColor(ColorUtils.getColor(R.color.color_E5E1DA));
            layoutSlForever.setStrokeColor(ColorUtils.getColor(R.color.color_E5E1DA));
            check30Layout.setVisibility(View.VISIBLE);
            check180Layout.setVisibility(View.GONE);
            checkForeverLayout.setVisibility(View.GONE);

            // Main block for the 30-day plan: the price, the original price with a ¥ prefix
            // (struck through from initData), and the saving, which is original minus price. For
            // example, original 68 and price 38 give a saving of 30.
            if (vip30 != null) {
                moneyText.setText(formatMoney(vip30.getMoney()));
                originMoneyText.setText("¥" + formatMoney(vip30.getOriginalMoney()));
                reduceText.setText(formatMoney(vip30.getOriginalMoney() - vip30.getMoney()));
            }
        }

        if (selectedTab == 2) {
            layout180.setGradientColor(ColorUtils.getColor(R.color.color_FFFDEA), ColorUtils.getColor(R.color.color_FFEEC5));
            applyPlanMode(idHalfYear);
            money30Text.setTextColor(ColorUtils.getColor(R.color.c_915656));
            money180Text.setTextColor(ColorUtils.getColor(R.color.c_E51C24));
            moneyForeverText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            money30SignText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            money180SignText.setTextColor(ColorUtils.getColor(R.color.c_E51C24));
            moneyForeverSignText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            bottomMonthText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            bottomSixMonthText.setTextColor(ColorUtils.getColor(R.color.c_E51C24));
            bottomForeverText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            bottom30SignText.setTextColor(ColorUtils.getColor(R.color.c_915656));
            bottom180SignText.setTextColor(ColorUtils.getColor(R.color.c_E51C24));
            bottomForeverSignText.setTextColor(ColorUtils.getColor(R.color.c_915656));

            layoutSl30.setGradientColor(ColorUtils.getColor(R.color.white), ColorUtils.getColor(R.color.white));
            layoutSlForever.setGradientColor(ColorUtils.getColor(R.color.white), ColorUtils.getColor(R.color.white));
            layoutSl180.setGradientColor(ColorUtils.getColor(R.color.color_FFFDEA), ColorUtils.getColor(R.color.color_FFEEC5));
            layoutSl30.setStrokeColor(ColorUtils.getColor(R.color.color_E5E1DA));
            layoutSl180.setStrokeColor(ColorUtils.getColor(R.color.c_E51C24));
            layoutSlForever.setStrokeColor(ColorUtils.getColor(R.color.color_E5E1DA));
            check30Layout.setVisibility(View.GONE);
            check180Layout.setVisibility(View.VISIBLE);
            checkForeverLayout.setVisibility(View.GONE);

            if (vip180 != null) {
                moneyText.setText(formatMoney(vip180.getMoney()));
                originMoneyText.setText("¥" + formatMoney(vip180.getOriginalMoney()));
                reduceText.setText(formatMoney(vip180.getOriginalMoney() - vip180.getMoney()));
            }
        }
        // Shows or hides the coupon banner for the new tab. On the forever tab this also runs
        // updateCouponPrice a second time, leaving the same values.
        updateCouponHint();

    }

    /**
     * Plans parsed from the cached JSON. loadCachedVipInfo stores id 1 in vip30, id 2 in
     * foreverVip and id 29 in vip180, and ignores every other id.
     */
    private List<VipListDto> vipList;
    private VipListDto vip30, vip180, foreverVip;

    /**
     * The "type" extra. Values 13 to 17 choose which payment event is reported, and 14 also
     * decides what the detain dialog's cancel does.
     */
    private int openType;

    private NestedScrollView scrollView;

    private PayTipDialog exitDialog;
    /**
     * Created lazily by showDetainDialog and then reused; the countdown and onDestroy check it for
     * null before touching it.
     */
    private LimitedTimeOfferDialog detainDialog;

    VipPayManager vipManager;
    /**
     * True only when the cache held a non-empty plan list. While it is false, the pay button and
     * the network listener fetch the list instead of paying.
     */
    private boolean hasVipInfo;
    private PrivacyAgreementDialog pendingDialog;
    private CheckBox privacyCheckBox;

    /**
     * Opens the learning screen with the classify ids, classify number and progress index taken
     * from the DTO, in normal learn mode, then finishes the calling activity. The DTO's getters
     * are called directly, so it must not be null.
     */
    private static void startLearnActivity(Activity activity, BankClassfyIDDto dto) {
        Intent intent = new Intent(activity, VipLoginHelper.getLearnActivityClass());
        intent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
        intent.putExtra("classify_ids", dto.getClassifyIds());
        intent.putExtra("classify_id", dto.getClassifyNo());
        intent.putExtra("indexProgress", dto.getIndex());
        intent.putExtra("txType", 3);
        intent.putExtra("from", 0);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Every price on this page and in its dialogs passes through this one formatter, so amounts
     * look the same everywhere.
     */
    public static String formatMoney(double yuan) {
        return PriceFormatter.format(yuan);
    }

    /**
     * Starts the page with a source label and a type. It does not pass the back-interstitial flag,
     * so showInterstitialOnBack stays false.
     */
    public static void start4(Context context, boolean isXf, String from, int type) {
        Intent intent = new Intent(context, OpenVipPriceActivity.class);
        intent.putExtra("is_xf", isXf);
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Read from the intent. When it is true and nothing was purchased, onDestroy broadcasts a
     * request to show an interstitial.
     */
    private boolean showInterstitialOnBack;

    /**
     * Same as start4, plus the flag that makes onDestroy broadcast the interstitial request when
     * the page closes without a purchase.
     */
    public static void startWithBackAd(Context context, boolean isXf, String from, int type, boolean isBackShowIntersitialAD) {
        Intent intent = new Intent(context, OpenVipPriceActivity.class);
        intent.putExtra("is_xf", isXf);
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        intent.putExtra("isBackShowIntersitialAD", isBackShowIntersitialAD);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_vip_price;
    }

    /**
     * Registers the VIP refresh receiver as not exported, registers the network listener, reads
     * the intent extras, sets up the payment manager and starts the countdown. It uses
     * RecyclerViews and text views looked up in initData, so those must already be bound when this
     * runs.
     */
    @Override
    protected void initViews() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.lrjk.action.refresh.user_info_vip");
        ContextCompat.registerReceiver(activity, refreshReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        NetworkUtils.registerNetworkStatusChangedListener(networkListener);

        fromPage = getIntent().getStringExtra("from");
        openType = getIntent().getIntExtra("type", 0);
        showInterstitialOnBack = getIntent().getBooleanExtra("isBackShowIntersitialAD", false);
        // The payment manager also drives the progress dialog. Its success listener only flags the
        // purchase and reports events; closing the page is left to the refresh broadcast.
        vipManager = new VipPayManager(this);
        vipManager.setProgressDialog(this);
        vipManager.setPaySuccessListener(new VipPayManager.PaySuccessListener() {
            @Override
            public void onSuccess2() {
                purchased = true;
                CoupleRes couple = CoupleKv.getCouple();
                CoupleRes.CouponVoBean couponBean = null;
                if (couple != null) {
                    couponBean = couple.getCouponVo();
                }
                // Each of types 13, 14 and 15 reports under its own event name and throttle key.
                // The coupon identifier is the activity id and the formatted face value joined by
                // a colon. It is added whenever a coupon object is stored, without checking
                // whether the coupon is still valid.
                if (openType == 13) {
                    HashMap<String, String> itemMap = new HashMap<>();
                    itemMap.put("payPage", "开通会员");
                    itemMap.put("payAmount", getPayAmount());
                    itemMap.put("payReason", getPayReason());
                    if (couponBean != null) {
                        itemMap.put("CouponIdentifier", String.format("%s:%s", couponBean.getActivityId(), PriceFormatter.formatAmount(couponBean.getFaceValue())));
                    }
                    VipLoginHelper.reportEventThrottled("SkillEndDialogPay", itemMap, "JQLTJSTC202503");
                    // Type 13 also closes any open LearnActivity.
                    ActivityUtils.finishActivity(LearnActivity.class, false);
                } else if (openType == 14) {
                    HashMap<String, String> itemMap = new HashMap<>();
                    itemMap.put("payAmount", getPayAmount());
                    itemMap.put("payReason", getPayReason());
                    if (couponBean != null) {
                        itemMap.put("CouponIdentifier", String.format("%s:%s", couponBean.getActivityId(), PriceFormatter.formatAmount(couponBean.getFaceValue())));
                    }
                    VipLoginHelper.reportEventThrottled("SkillBeginToUpPay", itemMap, "JQLTQSY202503");
                } else if (openType == 15) {
                    HashMap<String, String> itemMap = new HashMap<>();
                    itemMap.put("payAmount", getPayAmount());
                    itemMap.put("payReason", getPayReason());
                    if (couponBean != null) {
                        itemMap.put("CouponIdentifier", String.format("%s:%s", couponBean.getActivityId(), PriceFormatter.formatAmount(couponBean.getFaceValue())));
                    }
                    VipLoginHelper.reportEventThrottled("SkillEndToUpPay", itemMap, "JQLTJSY202503");
                } else if (openType == 16) {
                    HashMap<String, String> ext = new HashMap<>();
                    // PaymentLevel is whatever the main price text shows at this moment. On the
                    // forever tab with a valid coupon, that is the price after the coupon.
                    ext.put("PaymentLevel", moneyText.getText().toString());
                    if (couponBean != null) {
                        ext.put("CouponIdentifier", String.format("%s:%s", couponBean.getActivityId(), PriceFormatter.formatAmount(couponBean.getFaceValue())));
                    }
                    VipLoginHelper.reportEventThrottled("LRJKVipPayment-alert", ext, null);
                } else if (openType == 17) {
                    HashMap<String, String> ext = new HashMap<>();
                    ext.put("PaymentLevel", moneyText.getText().toString());
                    if (couponBean != null) {
                        ext.put("CouponIdentifier", String.format("%s:%s", couponBean.getActivityId(), PriceFormatter.formatAmount(couponBean.getFaceValue())));
                    }
                    VipLoginHelper.reportEventThrottled("LRJKVipPayment-window", ext, null);
                }
            }
        });
        // A cancelled payment opens the exit dialog, whose buy button replays the pay button
        // click.
        vipManager.setPayCancelListener(new VipPayManager.PayCancelListener() {
            @Override
            public void onCancel() {
                showExitDialog();
            }
        });

        // The timer starts before any plan is loaded; its ticks only write to the countdown views
        // bound in initData.
        startCountdown();

        // Each column adapter gets a 14-row list, so rows line up across the columns by index. The
        // compare adapter, built with the extra true argument, is attached only in the
        // forever-only layout.
        profileAdapter30 = new OpenVipProfileAdapter(buildMonthFeatures());
        profileAdapter180 = new OpenVipProfileAdapter(buildSixMonthFeatures());
        profileAdapterForever = new OpenVipProfileAdapter(buildForeverPlanFeatures());
        profileAdapterCompare = new OpenVipProfileAdapter(buildCompareFeatures(), true);

        foreverProfileAdapter = new OpenVipForeverProfileAdapter(buildForeverFeatures());

        rv30Profile.setAdapter(profileAdapter30);
        rv180Profile.setAdapter(profileAdapter180);
        rvForeverProfile.setAdapter(profileAdapterForever);

        // Tapping any row of a column performs a click on that plan's card, so selection always
        // goes through onBaseClick.
        profileAdapter30.setOnItemClickListener((adapter, view, position) -> onItem30Click(adapter, view, position));
        profileAdapter180.setOnItemClickListener((adapter, view, position) -> onItem180Click(adapter, view, position));
        profileAdapterForever.setOnItemClickListener((adapter, view, position) -> onItemForeverClick(adapter, view, position));

        // With cached plans the page renders at once and then requests a refresh with no callback,
        // so that refresh does not re-render this page. With no cache it shows loading and
        // fetches. renderPlans must come before refreshPriceView, because applyPlanMode then
        // overrides column visibility, and setPlanAdapters comes last to swap adapters for the
        // forever-only case.
        if (loadCachedVipInfo()) {
            renderPlans();
            refreshPriceView();
            setPlanAdapters();
            ApiClient.getInstance().fetchVipInfo(5, null);
        } else {
            fetchVipList(0);
        }
    }

    /**
     * Binds the views and click handlers, builds the question list, records openTime and installs
     * the scroll listener that toggles the bottom price bar.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(view -> onReturnClick(view));
        compareTitleText = findViewById(R.id.tv_compare);
        viewFlipper = findViewById(R.id.view_flipper);
        rv30Profile = findViewById(R.id.rv_30_profile);
        rv180Profile = findViewById(R.id.rv_180_profile);
        rvForeverProfile = findViewById(R.id.rv_forever_profile);
        questionList = findViewById(R.id.rv_question);
        layout180 = findViewById(R.id.layout_180);
        layout30 = findViewById(R.id.layout_30);
        layoutForever = findViewById(R.id.layout_forever);
        payCheck1Image = findViewById(R.id.iv_pay_check1);
        payCheck2Image = findViewById(R.id.iv_pay_check2);
        money30Text = findViewById(R.id.tv_money_30);
        money180Text = findViewById(R.id.tv_money_180);
        bottomPriceLayout = findViewById(R.id.layout_bottom_price);
        bottomLayout = findViewById(R.id.layout_bottom);
        moneyForeverText = findViewById(R.id.tv_money_forever);
        bottomForeverText = findViewById(R.id.tv_bottom_forever);
        bottomSixMonthText = findViewById(R.id.tv_bottom_180);
        bottomMonthText = findViewById(R.id.tv_bottom_30);
        bottomForeverSignText = findViewById(R.id.tv_bottom_forever_sign);
        bottom180SignText = findViewById(R.id.tv_bottom_180_sign);
        bottom30SignText = findViewById(R.id.tv_bottom_30_sign);
        money30OriginText = findViewById(R.id.tv_money_30_origin);
        money180OriginText = findViewById(R.id.tv_money_180_origin);
        moneyForeverOriginText = findViewById(R.id.tv_money_forever_origin);
        money30SignText = findViewById(R.id.tv_money_30_sign);
        money180SignText = findViewById(R.id.tv_money_180_sign);
        moneyForeverSignText = findViewById(R.id.tv_money_forever_sign);
        layoutSl30 = findViewById(R.id.sl_30);
        layoutSl180 = findViewById(R.id.sl_180);
        layoutSlForever = findViewById(R.id.sl_forever);
        check30Layout = findViewById(R.id.sl_30_check);
        check180Layout = findViewById(R.id.sl_180_check);
        checkForeverLayout = findViewById(R.id.sl_forever_check);
        countdownDayText = findViewById(R.id.tv_countdown_day);
        countdownHour1Text = findViewById(R.id.tv_countdown_hour1);
        countdownHour2Text = findViewById(R.id.tv_countdown_hour2);
        countdownMin1Text = findViewById(R.id.tv_countdown_min1);
        countdownMin2Text = findViewById(R.id.tv_countdown_min2);
        countdownSec1Text = findViewById(R.id.tv_countdown_sec1);
        countdownSec2Text = findViewById(R.id.tv_countdown_sec2);
        countdownDayText = findViewById(R.id.tv_countdown_day);
        coupleText = findViewById(R.id.tv_couple);
        coupleLayout = findViewById(R.id.sl_couple);
        foreverHintLayout = findViewById(R.id.sl_forever_hint);

        refundImage = findViewById(R.id.iv_refund);
        moneyText = findViewById(R.id.tv_money);
        reduceText = findViewById(R.id.tv_reduce);
        originMoneyText = findViewById(R.id.tv_money_origin);
        originMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // The main cards, their compact copies, both payment rows, the agreement link and the pay
        // button all go to onBaseClick.
        findViewById(R.id.layout_30).setOnClickListener(this);
        findViewById(R.id.layout_180).setOnClickListener(this);
        findViewById(R.id.layout_forever).setOnClickListener(this);
        findViewById(R.id.rl_pay_wx).setOnClickListener(this);
        findViewById(R.id.rl_pay_zfb).setOnClickListener(this);
        layoutSl30.setOnClickListener(this);
        layoutSl180.setOnClickListener(this);
        layoutSlForever.setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.sl_pay).setOnClickListener(this);
        privacyCheckBox = findViewById(R.id.cb_privacy);

        if (AppUtils.isOppoChannel()) {
            findViewById(R.id.layout_privacy).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_privacy).setVisibility(View.VISIBLE);
        }

        scrollView = findViewById(R.id.sv);

        // The question list comes from VipLoginHelper, and its listener is bound to this activity.
        OpenVipQuestionNewAdapter questionAdapter = new OpenVipQuestionNewAdapter(VipLoginHelper.getVipQuestionsWithForever(), new VipQuestionListener(this));
        questionList.setAdapter(questionAdapter);
        openTime = System.currentTimeMillis();

        // SizeUtils.dp2px converts dp to px here, as it does in setTopMargin.
        int scrollDp = SizeUtils.dp2px(5);
        // The bottom price bar is shown only when the scroll offset is more than 150 dp; at or
        // below that it is hidden.
        int bottomShow = SizeUtils.dp2px(150);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > bottomShow) {
                    bottomPriceLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomPriceLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setStatusBar(this);
    }

    /**
     * Back follows the same exit rules as the title bar's return button.
     */
    @Override
    public void onBackPressed() {
        checkExitConditions();
    }

    @Override
    public void onBaseClick(View v) {
        // Plan taps only change selectedTab and re-render, and payment rows only change payMethod
        // and the check icons; nothing is charged until the pay button is tapped.
        switch (v.getId()) {
            case R.id.iv_login:
                VipLoginHelper.showLoginDialogIfNeeded(activity);
                break;
            case R.id.layout_30:
            case R.id.sl_30:
                selectedTab = 1;
                refreshPriceView();
                break;
            case R.id.layout_180:
            case R.id.sl_180:
                selectedTab = 2;
                refreshPriceView();
                break;
            case R.id.layout_forever:
            case R.id.sl_forever:
                selectedTab = 0;
                refreshPriceView();
                break;
            case R.id.rl_pay_wx:
                payMethod = 1;
                payCheck1Image.setImageResource(R.drawable.ic_pay_uncheck);
                payCheck2Image.setImageResource(R.drawable.ic_pay_checked);
                break;
            case R.id.rl_pay_zfb:
                payMethod = 2;
                payCheck1Image.setImageResource(R.drawable.ic_pay_checked);
                payCheck2Image.setImageResource(R.drawable.ic_pay_uncheck);
                break;
            case R.id.sl_pay:
                // Taps within the fast-click window are dropped. Only when the device brand string
                // contains vivo is a logged-out user asked to log in first; elsewhere payment goes
                // ahead without login.
                if (LoginChecker.isFastClick()) return;
                if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                    VipLoginHelper.showLoginDialog(activity, 0, "请先登录账号");
                } else {
                    // Without plan info the tap only loads the list, and from value 1 selects the
                    // payment wording for the error toast. After a successful load the user has to
                    // tap again to pay.
                    if (!hasVipInfo) {
                        fetchVipList(1);
                    } else {
                        confirmPay();
                    }
                }
                break;
            case R.id.tv_privacy:
                WebViewActivity.start(activity, AgreementUrls.VIP_AGREEMENT, "会员协议");
                break;
            case R.id.tv_privacy2:
                WebViewActivity.start(this, AgreementUrls.VIP_AGREEMENT, "会员协议");
                break;
            default:
                break;
        }
    }

    /**
     * Returns the loaded plan for the tab, or a bare placeholder that carries only the matching
     * id: 2 for forever, 1 for 30 days, 29 for 180 days. Any tab value other than 0, 1 or 2 falls
     * back to id 1.
     */
    private VipListDto getSelectedVip() {
        if (selectedTab == 0) {
            if (foreverVip != null) {
                return foreverVip;
            } else {
                VipListDto vip = new VipListDto();
                vip.setId(2);
                return vip;
            }
        } else if (selectedTab == 1) {
            if (vip30 != null) {
                return vip30;
            } else {
                VipListDto vip = new VipListDto();
                vip.setId(1);
                return vip;
            }
        } else if (selectedTab == 2) {
            if (vip180 != null) {
                return vip180;
            } else {
                VipListDto vip = new VipListDto();
                vip.setId(29);
                return vip;
            }
        }
        VipListDto vip = new VipListDto();
        vip.setId(1);
        return vip;
    }

    private VipListDto selectedVip;
    private String selectedPriceText;

    /**
     * Points selectedVip and selectedPriceText at the current tab's plan. If that plan is not
     * loaded it returns early, so both fields keep their earlier values, and confirmPay falls back
     * to getSelectedVip only when selectedVip is still null.
     */
    private void syncSelectedVip() {
        if (selectedTab == 1) {
            if (vip30 == null) {
                return;
            }
            selectedVip = vip30;
            selectedPriceText = formatMoney(vip30.getMoney());
        } else if (selectedTab == 2) {
            if (vip180 == null) {
                return;
            }
            selectedVip = vip180;
            selectedPriceText = formatMoney(vip180.getMoney());
        } else {
            if (foreverVip == null) {
                return;
            }
            selectedVip = foreverVip;
            selectedPriceText = formatMoney(foreverVip.getMoney());
        }
    }

    /**
     * Builds 40 entries for the scrolling ticker. Each name is a fixed prefix, a digit from 0 to 8
     * and a number below 565,464,654, and each type comes from a random int.
     */
    private void fillFakeHistory() {
        List<VipOpenHistoryVo> list = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            String name = "懒人" + "****" + new Random().nextInt(9) + new Random().nextInt(565464654);
            int type = new Random().nextInt();
            // Type rule: an int not divisible by 3 gives 1 (shown as forever), one divisible by 9
            // gives 180, and one divisible by 3 but not 9 gives 30. Java's remainder is zero for
            // negative multiples too, so negative ints split the same way: 7 gives 1, 12 gives 30,
            // 18 gives 180 and -18 gives 180.
            if (type % 3 != 0) {
                type = 1;
            } else if (type % 9 == 0) {
                type = 180;
            } else {
                type = 30;
            }
            list.add(new VipOpenHistoryVo(name, type));
        }
        showOpenHistory(list);
    }

    /**
     * Performs a click on the 30-day card so that a row tap selects the plan exactly as a card tap
     * does.
     */
    private void onItem30Click(BaseQuickAdapter adapter, View view, int position) {
        layout30.performClick();
    }

    private void onItem180Click(BaseQuickAdapter adapter, View view, int position) {
        layout180.performClick();
    }

    private void onItemForeverClick(BaseQuickAdapter adapter, View view, int position) {
        layoutForever.performClick();
    }

    /**
     * Records the click with both trackers around the shared exit rules.
     */
    private void onReturnClick(View view) {
        Tracker.onClick(view);
        checkExitConditions();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Uses the placeholder plan only when no plan was ever synced, and reports a forever purchase
     * click on tab 0. It then pays by method: 1 goes to signVip and its Wx purchase calls, and any
     * other value goes to payVip.
     */
    private void confirmPay() {
        if (selectedVip == null) {
            selectedVip = getSelectedVip();
        }
        if (selectedTab == 0) {
            VipLoginHelper.reportForeverBuyClick("新版会员购买页");
        }
        if (payMethod == 1) {
            signVip();
        } else {
            payVip();
        }
    }

    /**
     * Parses the plan list stored under key_sp_vip_info. An empty string, a parse result of null
     * or an empty list all give false. Plans are matched by id; when ids repeat, the later entry
     * wins, and a plan missing from the list leaves its field unchanged.
     */
    private boolean loadCachedVipInfo() {
        String vipInfo = MmkvProvider.getMmkv().decodeString("key_sp_vip_info");
        if (TextUtils.isEmpty(vipInfo)) {
            hasVipInfo = false;
        } else {
            hasVipInfo = true;
            vipList = JsonUtils.fromJsonList(vipInfo, VipListDto.class);
            if (vipList == null || vipList.isEmpty()) {
                hasVipInfo = false;
            } else {
                for (VipListDto item : vipList) {
                    if (item.getId() == 1) {
                        vip30 = item;
                    } else if (item.getId() == 2) {
                        foreverVip = item;
                    } else if (item.getId() == 29) {
                        vip180 = item;
                    }
                }
            }
        }
        return hasVipInfo;
    }

    /**
     * Enlarges the selected plan's column and sets its top margin to 5 dp, while the other columns
     * get 16 dp. The refund image shows only in the two forever layouts. idNormal is the only mode
     * that changes column visibility: it shows the 30-day and forever lists and hides the 180-day
     * one, because setPlanAdapters reuses those two lists for the forever-only table.
     */
    private void applyPlanMode(int tab) {
        currentPriceTab = tab;
        bottomLayout.setVisibility(View.VISIBLE);
        if (tab == idTrial) {
            refundImage.setVisibility(View.GONE);
            profileAdapter30.setLargeMode(true);
            profileAdapter180.setLargeMode(false);
            profileAdapterForever.setLargeMode(false);
            setTopMargin(rv30Profile, 5);
            setTopMargin(rv180Profile, 16);
            setTopMargin(rvForeverProfile, 16);
        } else if (tab == idHalfYear) {
            refundImage.setVisibility(View.GONE);
            profileAdapter30.setLargeMode(false);
            profileAdapter180.setLargeMode(true);
            profileAdapterForever.setLargeMode(false);
            setTopMargin(rv30Profile, 16);
            setTopMargin(rv180Profile, 5);
            setTopMargin(rvForeverProfile, 16);
        } else if (tab == idNormal) {
            refundImage.setVisibility(View.VISIBLE);
            profileAdapter30.setLargeMode(false);
            profileAdapter180.setLargeMode(false);
            profileAdapterForever.setLargeMode(false);
            rv30Profile.setVisibility(View.VISIBLE);
            rv180Profile.setVisibility(View.GONE);
            rvForeverProfile.setVisibility(View.VISIBLE);
            setTopMargin(rv30Profile, 16);
            setTopMargin(rv180Profile, 0);
            setTopMargin(rvForeverProfile, 16);
        } else if (tab == idMonth) {
            refundImage.setVisibility(View.VISIBLE);
            profileAdapter30.setLargeMode(false);
            profileAdapter180.setLargeMode(false);
            profileAdapterForever.setLargeMode(true);
            setTopMargin(rv30Profile, 16);
            setTopMargin(rv180Profile, 16);
            setTopMargin(rvForeverProfile, 5);
        }
    }

    /**
     * Fills the main price block for the forever plan and does nothing when that plan is not
     * loaded. With a valid coupon the price drops by the face value, so 98 with a 20 coupon shows
     * 78; a missing or overdue coupon shows the plain price.
     */
    private void updateCouponPrice() {
        if (foreverVip != null) {
            originMoneyText.setText("¥" + formatMoney(foreverVip.getOriginalMoney()));
            reduceText.setText(formatMoney(foreverVip.getOriginalMoney() - foreverVip.getMoney()));
            if (CoupleKv.isCoupleNullOrOverdue()) {
                moneyText.setText(formatMoney(foreverVip.getMoney()));
            } else {
                CoupleRes couple = CoupleKv.getCouple();
                if (couple != null && couple.getCouponVo() != null) {
                    moneyText.setText(formatMoney(foreverVip.getMoney() - couple.getCouponVo().getFaceValue()));
                    reduceText.setText(formatMoney(foreverVip.getOriginalMoney() - foreverVip.getMoney() + (-couple.getCouponVo().getFaceValue())));
                } else {
                    moneyText.setText(formatMoney(foreverVip.getMoney()));
                }
            }
        }
    }

    /**
     * The coupon banner appears only on the forever tab, and only with a coupon that is neither
     * missing nor overdue; its text highlights the face value. Both forever branches refresh the
     * price so it matches the banner, while the other tabs only hide the banner.
     */
    private void updateCouponHint() {
        if (selectedTab == 0) {
            if (!CoupleKv.isCoupleNullOrOverdue()) {
                coupleLayout.setVisibility(View.VISIBLE);
                CoupleRes couple = CoupleKv.getCouple();
                if (couple != null && couple.getCouponVo() != null) {
                    SpanUtils span = SpanUtils.with(coupleText);
                    span.append("惊喜再");
                    span.append(String.format("优惠%s元!", PriceFormatter.format(couple.getCouponVo().getFaceValue()))).setForegroundColor(ColorUtils.getColor(R.color.color_FBFF2E));
                    span.create();
                }
                updateCouponPrice();
            } else {
                coupleLayout.setVisibility(View.GONE);
                updateCouponPrice();
            }
        } else {
            coupleLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Converts dp to px and replaces all four margins, so left, right and bottom become 0. Views
     * whose layout params are not margin params are left unchanged.
     */
    private void setTopMargin(View view, int topDp) {
        int marginPx = SizeUtils.dp2px(topDp);
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(0, marginPx, 0, 0);
            view.requestLayout();
        }
    }

    /**
     * Fills the ticker, then for each plan shows or hides its card, compact card and column, and
     * writes its price, bottom price and struck-through original. visibleCount counts how many of
     * the three plans are loaded.
     */
    private void renderPlans() {
        fillFakeHistory();
        int visibleCount = 0;
        if (vip30 != null) {
            visibleCount++;
            rv30Profile.setVisibility(View.VISIBLE);
            layout30.setVisibility(View.VISIBLE);
            layoutSl30.setVisibility(View.VISIBLE);
            money30Text.setText(formatMoney(vip30.getMoney()));
            bottomMonthText.setText(formatMoney(vip30.getMoney()));
            money30OriginText.setText("¥" + formatMoney(vip30.getOriginalMoney()));
            money30OriginText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        } else {
            rv30Profile.setVisibility(View.GONE);
            layout30.setVisibility(View.GONE);
            layoutSl30.setVisibility(View.GONE);
        }
        if (vip180 != null) {
            visibleCount++;
            rv180Profile.setVisibility(View.VISIBLE);
            layout180.setVisibility(View.VISIBLE);
            layoutSl180.setVisibility(View.VISIBLE);

            money180Text.setText(formatMoney(vip180.getMoney()));
            bottomSixMonthText.setText(formatMoney(vip180.getMoney()));
            money180OriginText.setText("¥" + formatMoney(vip180.getOriginalMoney()));
            money180OriginText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        } else {
            rv180Profile.setVisibility(View.GONE);
            layout180.setVisibility(View.GONE);
            layoutSl180.setVisibility(View.GONE);
        }
        if (foreverVip != null) {
            visibleCount++;
            rvForeverProfile.setVisibility(View.VISIBLE);
            layoutForever.setVisibility(View.VISIBLE);
            layoutSlForever.setVisibility(View.VISIBLE);

            moneyForeverText.setText(formatMoney(foreverVip.getMoney()));
            bottomForeverText.setText(formatMoney(foreverVip.getMoney()));
            moneyForeverOriginText.setText("¥" + formatMoney(foreverVip.getOriginalMoney()));
            moneyForeverOriginText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        } else {
            rvForeverProfile.setVisibility(View.GONE);
            layoutForever.setVisibility(View.GONE);
            layoutSlForever.setVisibility(View.GONE);
        }

        // With exactly one plan, the title switches to the single-plan wording, the forever hint
        // is hidden and the forever card is set to 98 dp tall. The cast requires that card to sit
        // in a ConstraintLayout.
        if (visibleCount == 1) {
            compareTitleText.setText("会员权益");
            foreverHintLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) layoutForever.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(98);
            layoutForever.setLayoutParams(layoutParams);
        } else {
            compareTitleText.setText("权益对比");
            foreverHintLayout.setVisibility(View.VISIBLE);
        }

        updateCouponHint();
    }

    /**
     * With neither shorter plan, the 30-day list hosts the forever header adapter and the forever
     * list hosts the labelled comparison rows, which makes a two-column table. Otherwise each list
     * gets its own plan adapter.
     */
    private void setPlanAdapters() {
        if (vip30 == null && vip180 == null) {
            rv30Profile.setAdapter(foreverProfileAdapter);
            rvForeverProfile.setAdapter(profileAdapterCompare);
        } else {
            rv30Profile.setAdapter(profileAdapter30);
            rv180Profile.setAdapter(profileAdapter180);
            rvForeverProfile.setAdapter(profileAdapterForever);
        }
    }

    /**
     * Shows loading and requests the plan info. Both outcomes read the cache again instead of the
     * returned data, so an error still renders plans when older cached ones exist. A toast appears
     * only when the cache is still empty, with wording chosen by from, where 1 means a pay-button
     * tap.
     */
    private void fetchVipList(int from) {
        showLoading();
        ApiClient.getInstance().fetchVipInfo(2, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                if (loadCachedVipInfo()) {
                    renderPlans();
                    refreshPriceView();
                    setPlanAdapters();
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                if (loadCachedVipInfo()) {
                    renderPlans();
                    refreshPriceView();
                    setPlanAdapters();
                } else {
                    if (from == 1) {
                        ToastUtil.showToast("网络开小差了，请检查网络连接成功后，再发起支付");
                    } else {
                        ToastUtil.showToast("网络开小差了，请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * Decides what back does. The show-vip flag is read before it is set to true, so the first
     * exit ever sees false and every later exit sees true.
     */
    private void checkExitConditions() {
        String couponsInfoNew = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new");
        boolean isShowVip = MmkvProvider.getMmkv().decodeBool("key_mmkv_static_is_show_vip");
        long current = System.currentTimeMillis();
        String onDate = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new_ondate");
        MmkvProvider.getMmkv().encode("key_mmkv_static_is_show_vip", true);
        // The page exits directly when coupon info is stored, the user lacks VIP level 1, the flag
        // was already set or more than 5 seconds have passed since openTime, and the on-date is
        // empty or its time difference is not positive. Example: a first exit 3 seconds after
        // opening fails 3,000 > 5,000 and sees a false flag, so the rules below decide.
        if (!TextUtils.isEmpty(couponsInfoNew) && !VipLoginHelper.hasVipLevel(1)) {
            if (isShowVip || current - openTime > 5 * 1000) {
                if (TextUtils.isEmpty(onDate) || VipLoginHelper.getTimeDiff(onDate) <= 0) {
                    finish();
                    return;
                }
            }
        }
        // Otherwise the mock-exam source always leaves. Other sources get the detain dialog when
        // the frequency controller allows it and the forever plan is loaded; if not, the page
        // finishes.
        if ("真实模拟考试页面".equals(fromPage)) {
            finish();
        } else if (PopupFrequencyController.shouldShowPopup() && foreverVip != null) {
            showDetainDialog();
        } else {
            finish();
        }
    }

    /**
     * Creates a new dialog on each call and finishes the page when it is dismissed, however that
     * happens.
     */
    private void showRetainDialog() {
        exitDialog = new PayTipDialog(this);
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        exitDialog.show();
    }

    /**
     * The timer must be cancelled here because onFinish restarts it without end, and dialogs still
     * showing are dismissed before the window goes away. The receiver is unregistered inside try
     * because unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    @Override
    protected void onDestroy() {
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        if (detainDialog != null && detainDialog.isShowing()) {
            detainDialog.dismiss();
        }
        if (showInterstitialOnBack && !purchased) {
            VipLoginHelper.sendAppBroadcast("show_intersitial_AD");
        }
        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Payment SDK results reach this existing activity as a new intent, so they are handled here
     * and not in initViews.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePayCallback(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiClient.getInstance().updateEmpty("会员页面", 1);
    }

    /**
     * Only intents whose data URI has the allinpaysdk scheme are handled; others are ignored. The
     * errmsg parameter is URL-decoded as UTF-8, and the raw text is kept if decoding fails. Code
     * 200 shows a success toast and any other code an error toast that includes it; the page
     * finishes in both cases.
     */
    private void handlePayCallback(Intent intent) {
        // 获取支付后跳转回来的intent数据
        Uri uri = intent.getData();
        // 判断是否是支付回调
        if (uri == null || !"allinpaysdk".equals(uri.getScheme())) {
            return;
        }
        String errmsg = uri.getQueryParameter("errmsg");
        String code = uri.getQueryParameter("code");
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

    /**
     * Updates the stored limit count before anything else, so the count changes even when the user
     * already holds VIP level 1 and the page just finishes.
     */
    public void showDetainDialog() {
        // A count of 0 or less is reseeded to 500–599. Then 0–9 is subtracted, and a result of 0
        // or less is reseeded again. Example: stored 3 minus 7 gives -4, which is reseeded to
        // 500–599; stored 300 minus 4 gives 296, which is saved and shown.
        int coupon = ChannelInfo.getLimitCount();
        if (coupon <= 0) {
            coupon = new Random().nextInt(100) + 500;
        }
        Random random = new Random();
        int nextInt = random.nextInt(10);
        coupon = coupon - nextInt;
        if (coupon <= 0) {
            coupon = new Random().nextInt(100) + 500;
        }
        ChannelInfo.setLimitCount(coupon);

        if (VipLoginHelper.hasVipLevel(1)) {
            finish();
        } else {
            if (detainDialog == null) {
                detainDialog = createPayDialog();
            }
            // The show listener is replaced on every call. It reports the exposure only when a
            // coupon object is stored, adding the coupon identifier when the coupon detail exists.
            detainDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    CoupleRes couple = CoupleKv.getCouple();
                    if (couple != null) {
                        CoupleRes.CouponVoBean couponBean = couple.getCouponVo();
                        HashMap<String, String> itemMap = new HashMap<>();
                        if (couponBean != null) {
                            itemMap.put("CouponIdentifier", String.format("%s:%s", couponBean.getActivityId(), PriceFormatter.formatAmount(couponBean.getFaceValue())));
                        }
                        VipLoginHelper.reportEventThrottled("DetainAlertExposure", itemMap, null);
                    }
                }
            });
            // The price and limit count are set after show on every call, so a reused dialog gets
            // fresh values each time.
            if (!detainDialog.isShowing()) {
                detainDialog.show();
            }
            if (foreverVip != null) {
                if (CoupleKv.isCoupleNullOrOverdue()) {
                    detainDialog.setPrice(formatMoney(foreverVip.getMoney()));
                } else {
                    CoupleRes couple = CoupleKv.getCouple();
                    if (couple != null && couple.getCouponVo() != null) {
                        detainDialog.setPrice(formatMoney(foreverVip.getMoney() - couple.getCouponVo().getFaceValue()));
                    } else {
                        detainDialog.setPrice(formatMoney(foreverVip.getMoney()));
                    }
                }
            }
            detainDialog.setLimitCount(coupon);
        }
    }

    /**
     * Paying from this dialog always buys the forever plan. It forces tab 0 and syncs the plan
     * without re-rendering the page, then uses signVip when isWxPay is true and payVip otherwise.
     * On cancel with type 14, it reopens the learning screen from the saved learn-begin data
     * unless something was bought, clears that data, and finishes.
     */
    @NonNull
    private LimitedTimeOfferDialog createPayDialog() {
        return new LimitedTimeOfferDialog(this, new LimitedTimeOfferDialog.OnPayListener() {
            @Override
            public void onPayTypeSelected(boolean isWxPay) {
                selectedTab = 0;
                syncSelectedVip();
                if (selectedVip == null) {
                    selectedVip = getSelectedVip();
                }
                if (isWxPay) {
                    signVip();
                } else {
                    payVip();
                }
            }

            @Override
            public void onCancel() {
                if (openType == 14) {
                    if (!purchased) {
                        BankClassfyIDDto learnBeginData = AppKv.getLearnBeginData();
                        startLearnActivity(activity, learnBeginData);
                    }
                    AppKv.setLearnBeginData(null);
                }
                finish();
            }
        });
    }

    /**
     * Plan label for the success event report; a tab value other than 0, 1 or 2 gives an empty
     * string.
     */
    private String getPayReason() {
        if (selectedTab == 0) {
            return "永久VIP";
        }
        if (selectedTab == 1) {
            return "30天会员";
        }
        if (selectedTab == 2) {
            return "180天会员";
        }
        return "";
    }

    /**
     * Plain plan price without the coupon. It reads the current tab's plan field directly, so that
     * plan must be loaded when the success callback runs.
     */
    private String getPayAmount() {
        if (selectedTab == 0) {
            return formatMoney(foreverVip.getMoney());
        }
        if (selectedTab == 1) {
            return formatMoney(vip30.getMoney());
        }
        if (selectedTab == 2) {
            return formatMoney(vip180.getMoney());
        }
        return "";
    }

    /**
     * Only the forever plan, id 2, can carry a coupon. It does so only while the coupon is neither
     * missing nor overdue and has its detail; the coupon discount id and the ssvip_coupon_activity
     * tag then go with the order. Every other case buys the plan without a coupon.
     */
    private void payVip() {
        if (selectedVip != null && 2 == selectedVip.getId()) {
            if (CoupleKv.isCoupleNullOrOverdue()) {
                vipManager.buyVip(selectedVip);
            } else {
                CoupleRes couple = CoupleKv.getCouple();
                if (couple != null && couple.getCouponVo() != null) {
                    vipManager.buyVip(selectedVip, couple.getCouponVo().getCouponDisId(), "ssvip_coupon_activity");
                } else {
                    vipManager.buyVip(selectedVip);
                }
            }
        } else {
            vipManager.buyVip(selectedVip);
        }
    }

    /**
     * Same coupon rule as payVip, sent to the Wx purchase calls.
     */
    private void signVip() {
        if (selectedVip != null && 2 == selectedVip.getId()) {
            if (CoupleKv.isCoupleNullOrOverdue()) {
                vipManager.buyVipWx(selectedVip);
            } else {
                CoupleRes couple = CoupleKv.getCouple();
                if (couple != null && couple.getCouponVo() != null) {
                    vipManager.buyVipWx(selectedVip, couple.getCouponVo().getCouponDisId(), "ssvip_coupon_activity");
                } else {
                    vipManager.buyVipWx(selectedVip);
                }
            }
        } else {
            vipManager.buyVipWx(selectedVip);
        }
    }

    /**
     * Row labels for the comparison table. Every column list has 14 entries in this order, so a
     * row added here needs a matching entry in each of the other lists.
     */
    private List<String> buildCompareFeatures() {
        List<String> list = new ArrayList<>();
        list.add("权益");
        list.add("使用期限");
        list.add("速记技巧");
        list.add("科一课程");
        list.add("技巧直播");
        list.add("速成500题");
        list.add("科一3小时精华课");
        list.add("科二视频教学");
        list.add("难题攻克");
        list.add("考前密卷");
        list.add("真实模拟考试");
        list.add("科三视频教学");
        list.add("速记卡片");
        list.add("永久VIP无广告");
        return list;
    }

    /**
     * × fills the rows the 30-day column has no entry for: the subject-two video row and the last
     * three rows.
     */
    private List<String> buildMonthFeatures() {
        List<String> list = new ArrayList<>();
        list.add("30天体验VIP");
        list.add("使用30天");
        list.add("速记技巧");
        list.add("科一课程");
        list.add("技巧直播");
        list.add("速成500题");
        list.add("科一3小时精华课");
        list.add("×");
        list.add("难题攻克");
        list.add("考前密卷");
        list.add("真实模拟考试");
        list.add("×");
        list.add("×");
        list.add("×");
        return list;
    }

    /**
     * The 180-day column covers every row except the last two, which get ×.
     */
    private List<String> buildSixMonthFeatures() {
        List<String> list = new ArrayList<>();
        list.add("180天VIP");
        list.add("使用180天");
        list.add("速记技巧");
        list.add("科一课程");
        list.add("技巧直播");
        list.add("速成500题");
        list.add("科一3小时精华课");
        list.add("科二视频教学");
        list.add("难题攻克");
        list.add("考前密卷");
        list.add("真实模拟考试");
        list.add("科三视频教学");
        list.add("×");
        list.add("×");
        return list;
    }

    /**
     * Same rows as the labels, with the forever plan's name and term in the first two rows.
     */
    private List<String> buildForeverPlanFeatures() {
        List<String> list = new ArrayList<>();
        list.add("永久VIP");
        list.add("永久使用");
        list.add("速记技巧");
        list.add("科一课程");
        list.add("技巧直播");
        list.add("速成500题");
        list.add("科一3小时精华课");
        list.add("科二视频教学");
        list.add("难题攻克");
        list.add("考前密卷");
        list.add("真实模拟考试");
        list.add("科三视频教学");
        list.add("速记卡片");
        list.add("永久VIP无广告");
        return list;
    }

    /**
     * Header-only column for the forever-only table: the name and term, then 12 blank rows so the
     * count stays at 14.
     */
    private List<String> buildForeverFeatures() {
        List<String> list = new ArrayList<>();
        list.add("永久VIP");
        list.add("永久使用");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        return list;
    }


    /**
     * Stops and clears the flipper before refilling it, so repeated renders do not add rows twice.
     * Each row is inflated without a parent, so the root layout attributes of the row layout are
     * not applied.
     */
    private void showOpenHistory(List<VipOpenHistoryVo> history) {
        viewFlipper.setVisibility(View.VISIBLE);
        if (viewFlipper.isFlipping()) {
            viewFlipper.stopFlipping(); //首先停止播放
        }
        viewFlipper.removeAllViews(); //再移除所有的View,再add,再播放
        for (int i = 0; i < history.size(); i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_viewflipper_open_vip, null);
            TextView nameText = view.findViewById(R.id.tv_name);
            TextView contentText = view.findViewById(R.id.tv_type);
            nameText.setText(history.get(i).getName());
            // Wording depends on which plans are loaded. With only the forever plan, every row
            // says forever. Without the 180-day plan, types 30 and 180 both read as the 30-day
            // plan; without the 30-day plan, both read as 180-day. Type 1 always reads as forever.
            if (vip30 == null && vip180 == null) {
                contentText.setText("开通了永久VIP");
            } else if (vip180 == null) {
                if (history.get(i).getVipType() == 30) {
                    contentText.setText("开通了30天体验VIP");
                } else if (history.get(i).getVipType() == 180) {
                    contentText.setText("开通了30天体验VIP");
                } else {
                    contentText.setText("开通了永久VIP");
                }
            } else if (vip30 == null) {
                if (history.get(i).getVipType() == 30) {
                    contentText.setText("开通了180天VIP");
                } else if (history.get(i).getVipType() == 180) {
                    contentText.setText("开通了180天VIP");
                } else {
                    contentText.setText("开通了永久VIP");
                }
            } else {
                if (history.get(i).getVipType() == 30) {
                    contentText.setText("开通了30天体验VIP");
                } else if (history.get(i).getVipType() == 180) {
                    contentText.setText("开通了180天VIP");
                } else {
                    contentText.setText("开通了永久VIP");
                }
            }
            viewFlipper.addView(view);//添加View 记得开始播放startFlipping()
        }
        viewFlipper.startFlipping();//开始播放View
    }

    /**
     * Shown after a cancelled payment, inside a dialog that back and outside touches cannot
     * cancel. The close callback has no body. Buy replays the pay button click, so the fast-click,
     * login and plan-loading checks all run again.
     */
    public void showExitDialog() {
        OpenVipExitDialog exitDialog = new OpenVipExitDialog(this);
        exitDialog.setDialogInter(new OpenVipExitDialog.ExitListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onBuy() {
                findViewById(R.id.sl_pay).performClick();
            }
        });

        new DialogFactory.DialogBuilder(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setContent(exitDialog)
                .show();
    }
}
