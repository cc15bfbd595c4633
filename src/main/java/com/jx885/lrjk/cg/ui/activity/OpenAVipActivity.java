/*
 * Runs the membership purchase page: it loads two plans from the server, lets the user pick one,
 * optionally applies a remote coupon, and pays through Alipay or WeChat. loadVipList fills vip1Dto
 * and vip2Dto. selectVip turns the choice into selectedVipId and selectedPrice, and both pay paths
 * read these together with getApplicableCouponId. Alipay results return on a background task,
 * while WeChat results arrive as broadcasts to payReceiver, so both success paths repeat the same
 * local VIP marking. Back navigation goes through handleBackExit, which chooses between a coupon
 * dialog, a limited-time offer dialog and closing.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;

import app.storage.Logger;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.alipay.sdk.app.PayTask;
import com.selvivik.BaseActivity;
import com.selvivik.widget.AutoScrollRecyclerView;
import com.selvivik.widget.group.TitleBar;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.CouponInfoDto;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.model.vo.VipOpenHistoryVo;
import com.jx885.lrjk.cg.ui.adapter.OpenVipHistoryAdapter;
import com.jx885.lrjk.cg.ui.adapter.OpenVipQuestionNewAdapter;
import com.jx885.lrjk.cg.ui.dialog.CouponDialog;
import com.jx885.lrjk.cg.ui.dialog.PrivacyAgreementDialog;
import com.jx885.lrjk.cg.ui.dialog.PayResultDialog;
import com.jx885.lrjk.ui.OpenVipSuccessActivity;
import com.jx885.lrjk.ui.dialog.LimitedTimeOfferDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import listener.VipQuestionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.channel.AppUtils;
import app.channel.DensityUtils;

import listener.DialogListener;

import app.common.DateFormatter;
import app.common.DialogUtils;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;

import app.storage.LogUtil;
import app.storage.MmkvProvider;

import app.track.RemoteSwitches;

import channel.ChannelInfo;

import async.AsyncRunner;
import task.AsyncTask;

import app.helper.AgreementUrls;

import app.api.ApiClient;

import callback.AgreeCallback;
import callback.ApiCallback;
import callback.DialogCallback;
import callback.FinishCallback;
import callback.PayCallback;

/**
 * 会员支付页面
 */
public class OpenAVipActivity extends BaseActivity {

    private TextView phoneText;
    private ImageView loginIcon;
    private TextView vip1PriceText;
    private TextView vip1HintText;
    private TextView vip2PriceText;
    private TextView vip2OriginPriceText;
    private TextView countdownText;
    /**
     * Source page label from the "from" extra; initViews replaces this default and may set it to
     * null, which simply fails the equals test in handleBackExit.
     */
    protected String fromPage = "首页";
    // 自动弹窗后是否已展示过
    private boolean dialogShown = false;
    private ShadowLayout couponLayout;
    private View emptyCouponsView;
    private TextView couponText;
    private CheckBox couponCheckBox;
    private NestedScrollView scrollView;
    private CheckBox privacyCheckBox;
    private RadioGroup payMethodGroup;
    private AutoScrollRecyclerView historyList;
    private RecyclerView questionList;
    private PrivacyAgreementDialog agreementDialog;
    /**
     * Created by initWeChat; payWithWechat rebuilds it if it is null when a pay request arrives.
     */
    public IWXAPI wxApi;

    // 当前选中的套餐ID
    private String selectedVipId;
    /**
     * Formatted price of the selected plan, used only as a label in the payment tracking event.
     */
    private String selectedPrice;
    /**
     * 0 means the plan with id 2 and 1 the plan with id 1; the success paths treat 0 as the
     * permanent membership and pick the MMKV key and message from it.
     */
    private int selectedVip;
    // 优惠券信息
    protected CouponInfoDto coupon;
    /**
     * Type extra from the launching intent, defaulting to 0, sent to the server after a successful
     * payment.
     */
    private int vipType;
    private List<VipListDto> vipList;
    /**
     * Set only when the server list parsed to at least one entry; while false the pay button shows
     * a toast and reloads instead of paying.
     */
    private boolean vipListLoaded;
    private VipListDto vip2Dto;
    private VipListDto vip1Dto;
    // 进入页面的时间
    protected long enterTime;

    /**
     * The event name embeds the price, so a 68 yuan plan reports "A版引导页-68".
     */
    protected void reportPayEntry(String price) {
        ApiClient.getInstance().reportTracking("A版引导页-" + price, "VIP来源", "付费");
    }

    public void showExitDialog() {
        // The remaining count is persisted through ChannelInfo and shrinks by 0 to 9 on each call;
        // a missing or exhausted count is replaced by a random value from 500 to 599. For example,
        // a stored 3 minus 7 gives -4, which is redrawn in that range.
        int count = ChannelInfo.getRemainingCount();
        if (count <= 0) {
            count = new Random().nextInt(100) + 500;
        }

        count -= (new Random().nextInt(10));

        if (count <= 0) {
            count = new Random().nextInt(100) + 500;
        }
        ChannelInfo.setRemainingCount(count);

        // The count is saved before this check, so it still shrinks when a level-1 VIP user just
        // closes the page.
        boolean hasVip = VipLoginHelper.hasVipLevel(1);
        if (hasVip) {
            finish();
            return;
        }
        // The dialog is built once and reused, and onDestroy dismisses it if it is still showing.
        if (exitDialog == null) {
            exitDialog = createExitDialog();
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
        // The price is set only once the plan list has delivered vip2Dto.
        if (vip2Dto != null) {
            exitDialog.setPrice(formatMoney(vip2Dto.getMoney()));
        }
        exitDialog.setLimitCount(count);
    }

    @NonNull
    private LimitedTimeOfferDialog createExitDialog() {
        return new LimitedTimeOfferDialog(this, new LimitedTimeOfferDialog.OnPayListener() {
            @Override
            public void onPayTypeSelected(boolean isWechat) {
                selectVip(0);
                if (isWechat) {
                    payWithWechat();
                } else {
                    payWithAlipay();
                }
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setStatusBar(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_avip;
    }

    /**
     * Dereferences couponLayout, couponCheckBox and couponText, so initData must have looked up
     * the views first. The remote switch level decides the coupon UI: level 0 only reports, level
     * 1 opens the coupon dialog at once, and level 2 leaves it to handleBackExit.
     */
    @Override
    protected void initViews() {
        fromPage = getIntent().getStringExtra("from");
        vipType = getIntent().getIntExtra("type", 0);
        // Starts the asynchronous plan request; its callback fills the price texts and makes the
        // default selection.
        loadVipList();
        // Registers payReceiver, which onDestroy later unregisters.
        initWeChat();
        coupon = RemoteSwitches.getValidCoupon();
        couponLayout.setOnClickListener(this);
        if (coupon != null) {
            if (RemoteSwitches.switchLevel == 0) {
                ApiClient.getInstance().reportTracking("中低消费人群 - 不弹窗", "优惠券", "付费");
            }
            // The countdown runs only when a coupon exists.
            startCountdown();
            couponText.setText(String.format("满%1s减%2s元", coupon.getLimitMoney(), coupon.getPreferentialMoney()));
        }
        // While checked, each plan drops by preferentialMoney only if its price reaches
        // limitMoney. With a 满50减10 coupon, a 68 plan shows 58 and a 30 plan stays 30. Unchecking
        // restores both full prices. When a coupon exists, both DTOs are read without null checks,
        // so the plans must already be loaded.
        couponCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (coupon == null) {
                GravityEngineAutoTrackHelper.trackViewOnClick(buttonView, "");
                return;
            }
            if (isChecked) {
                if (vip2Dto.getMoney() >= coupon.getLimitMoney()) {
                    double amount = vip2Dto.getMoney() - coupon.getPreferentialMoney();
                    vip2PriceText.setText(formatMoney(amount));
                } else {
                    vip2PriceText.setText(formatMoney(vip2Dto.getMoney()));
                }
                if (vip1Dto.getMoney() >= coupon.getLimitMoney()) {
                    double amount = vip1Dto.getMoney() - coupon.getPreferentialMoney();
                    vip1PriceText.setText(formatMoney(amount));
                } else {
                    vip1PriceText.setText(formatMoney(vip1Dto.getMoney()));
                }
            } else {
                vip1PriceText.setText(formatMoney(vip1Dto.getMoney()));
                vip2PriceText.setText(formatMoney(vip2Dto.getMoney()));
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(buttonView, "");
        });

        if (RemoteSwitches.switchLevel == 1 && coupon != null) {
            showCouponDialog();
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Looks up the views, routes clicks to onBaseClick, fills the auto-scrolling history list
        // and the question list, and records enterTime for stay-duration and back-press timing.
        TitleBar title = findViewById(R.id.title);
        title.setReturnListener(this::onReturnClick);

        phoneText = findViewById(R.id.tv_phone);
        loginIcon = findViewById(R.id.iv_login);
        vip1PriceText = findViewById(R.id.tv_vip1_price);
        vip1HintText = findViewById(R.id.tv_vip1_hint);
        vip2PriceText = findViewById(R.id.tv_vip2_price);
        vip2OriginPriceText = findViewById(R.id.tv_vip2_origin_price);
        countdownText = findViewById(R.id.tv_time);
        historyList = findViewById(R.id.rv_history);
        couponLayout = findViewById(R.id.sl_coupons);
        emptyCouponsView = findViewById(R.id.empty_coupons);
        couponText = findViewById(R.id.tv_coupons);
        couponCheckBox = findViewById(R.id.cb_coupons);
        questionList = findViewById(R.id.rv_question);

        loginIcon.setOnClickListener(this);
        findViewById(R.id.layout_pay).setOnClickListener(this);
        findViewById(R.id.view_vip1).setOnClickListener(this);
        findViewById(R.id.view_vip2).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        payMethodGroup = findViewById(R.id.rg_pay);
        privacyCheckBox = findViewById(R.id.cb_privacy);

        // Only the OPPO channel shows the agreement row, with its box preset from the remote
        // switch and a taller plan card. Elsewhere the row is hidden and the box is pre-checked,
        // so the pay button does not stop for the agreement dialog.
        if (AppUtils.isOppoChannel()) {
            findViewById(R.id.layout_privacy).setVisibility(View.VISIBLE);
            findViewById(R.id.sl_vip_bg).setMinimumHeight(DensityUtils.dp2px(activity, 175.0F));
            privacyCheckBox.setChecked(RemoteSwitches.agreeOneKeyChecked);
        } else {
            findViewById(R.id.layout_privacy).setVisibility(View.GONE);
            findViewById(R.id.sl_vip_bg).setMinimumHeight(DensityUtils.dp2px(activity, 146.0F));
            privacyCheckBox.setChecked(true);
        }

        scrollView = findViewById(R.id.sv);

        // Builds 20 entries with random masked phone text. The value is 1 when a random int is not
        // divisible by 3, 180 when it is divisible by 9, and 30 otherwise: 7 gives 1, 12 gives 30
        // and 18 gives 180. Negative ints give the same results, since only zero remainders are
        // tested.
        List<VipOpenHistoryVo> dtoList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            String phone = "l懒人****" + new Random().nextInt(9) + new Random().nextInt(565464654);
            int type = new Random().nextInt();
            if (type % 3 != 0) {
                dtoList.add(new VipOpenHistoryVo(phone, 1));
                continue;
            }
            if (type % 9 == 0) {
                dtoList.add(new VipOpenHistoryVo(phone, 180));
            } else {
                dtoList.add(new VipOpenHistoryVo(phone, 30));
            }
        }
        OpenVipHistoryAdapter adapter = new OpenVipHistoryAdapter(dtoList);
        historyList.setAdapter(adapter);
        // The list loops and scrolls by itself, with touch disabled so the user cannot stop it.
        historyList.setLoopEnabled(true);
        historyList.startAutoScroll(25, false);
        historyList.setCanTouch(false);

        OpenVipQuestionNewAdapter questionAdapter = new OpenVipQuestionNewAdapter(VipLoginHelper.getVipQuestions(), new VipQuestionListener(this));
        questionList.setAdapter(questionAdapter);

        enterTime = System.currentTimeMillis();
        // The title bar turns black once the page scrolls past 5 dp and becomes transparent again
        // near the top.
        int threshold = SizeUtils.dp2px(5.0F);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > threshold) {
                    title.setBackgroundColor(ColorUtils.getColor(R.color.black));
                } else {
                    title.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
                }
            }
        });
    }

    /**
     * Created at most once by startCountdown and cancelled in onDestroy.
     */
    private Timer countdownTimer;
    /**
     * Remaining milliseconds, reduced by 200 on each tick on the UI thread.
     */
    private long countdownMillis;

    private LimitedTimeOfferDialog exitDialog;


    /**
     * 开始限时倒计时
     */
    private void startCountdown() {
        // The start value comes from VipLoginHelper; the timer is created only on the first call,
        // so later calls just reset countdownMillis.
        countdownMillis = VipLoginHelper.getTimeDiff(DateFormatter.getDateString(4));
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the view update is posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each tick subtracts the 200 ms period and clamps at 0, so the value
                            // never goes negative.
                            long adjustSeconds = 200;
                            if (countdownMillis > adjustSeconds) {
                                countdownMillis -= adjustSeconds;
                            } else {
                                countdownMillis = 0;
                            }
                            // Splits the value into parts, and the hours exclude whole days. For
                            // 3,725,000 ms: days 0, hours 1, minutes 62-60=2, seconds
                            // 3725-3600-120=5, shown as 01时02分05秒.
                            long days = countdownMillis / (1000 * 60 * 60 * 24);
                            long hours1 = countdownMillis / (1000 * 60 * 60) - days * 24;
                            long minute = countdownMillis / (1000 * 60) - days * 24 * 60 - hours1 * 60;
                            long seconds = countdownMillis / 1000 - days * 24 * 60 * 60 - hours1 * 60 * 60 - minute * 60;
                            if (hours1 < 1) {
                                hours1 = 0;
                            }
                            if (minute < 0) {
                                minute = 0;
                            }
                            if (seconds < 0) {
                                seconds = 0;
                            }
                            String hourStr = hours1 < 10 ? "0" + hours1 : hours1 + "";
                            String minuteStr = minute < 10 ? "0" + minute : minute + "";
                            String secondStr = seconds < 10 ? "0" + seconds : seconds + "";
                            String timeFormat = "%1$s时%2$s分%3$s秒";
                            countdownText.setText(String.format(timeFormat, hourStr, minuteStr, secondStr));

                            // 倒计时结束
                            if (hours1 == 0 && minute == 0 && seconds == 0) {
                                // Once all shown parts reach zero the text is hidden; the timer
                                // keeps firing and hides it again on each tick.
                                countdownText.setVisibility(View.GONE);
                                return;
                            }
                            countdownText.setVisibility(View.VISIBLE);
                        }
                    });
                }
            };
            countdownTimer.schedule(task, 0, 200); // 每200毫秒更新一次
        }
    }

    /**
     * 使用支付宝支付
     */
    private void payWithAlipay() {
        // The id is 0 when no coupon applies; the server builds the Alipay order string from the
        // plan id and this id.
        int couponId = getApplicableCouponId();
        ApiClient.getInstance().queryVipById(selectedVipId, couponId, new ApiCallback() {
            @Override
            public void onSuccess(String orderInfo) {
                // payV2 blocks while the Alipay flow runs, so it runs as a background task through
                // AsyncRunner, and the status is handled in onResult.
                AsyncRunner.execute(new AsyncTask<String, String>(orderInfo) {
                    @Override
                    public String doInBackground(String orderInfo) {
                        PayTask alipay = new PayTask(activity);
                        Map<String, String> result = alipay.payV2(orderInfo.trim(), true);
                        Logger.tag("BaseActivity").d(result.toString());
                        return result.get("resultStatus");
                    }

                    @Override
                    public void onResult(String resultStatus) {
                        // 9000 is handled as success: the success page or dialog is shown, the VIP
                        // flag and the plan-specific MMKV key are stored, the app-wide refresh
                        // broadcast goes out and the purchase is reported. 4000 and every other
                        // code show a failure dialog with the code appended.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Temp flag 1 opens the success activity, whose finishListener closes
                            // this page; otherwise dismissing the success dialog starts the server
                            // check in onPayResultDismissed.
                            if (DevSettings.getTempFlag() == 1) {
                                OpenVipSuccessActivity.launch(OpenAVipActivity.this, selectedVip == 0 ? getString(R.string.forver_vip) : "30天会员", finishListener);
                            } else {
                                showPayResult(1, selectedVip == 0 ? "恭喜您成功开通永久会员" : "恭喜您成功开通30天会员");
                            }
                            Prefs.putBoolean("key_sp_is_vip", true);
                            MmkvProvider.getMmkv().encode(selectedVip == 0 ? "key_mmkv_vip_list_forever" : "key_mmkv_vip_list_30", true);
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");
                            ApiClient.getInstance().sendMarkdown(vipType + "", "1");
                            reportPayEntry(selectedPrice);
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            showPayResult(2, "支付失败，请检查是否安装支付宝" + resultStatus);
                        } else {
                            //支付失败
                            showPayResult(2, "支付失败" + resultStatus);
                        }
                    }
                });
            }

            @Override
            public void onError(String s) {
                // Order request errors appear in the same failure dialog.
                showPayResult(2, s);
            }
        });
    }

    /**
     * Returns the coupon id only when the box is checked, a coupon exists and the selected plan's
     * price reaches limitMoney; every other case returns 0. With a 50 yuan limit, a 68 plan yields
     * the id and a 30 plan yields 0. selectedVipId must already be set by selectVip.
     */
    private int getApplicableCouponId() {
        int couponId = 0;
        boolean canUseCoupon = couponCheckBox.isChecked();
        if (canUseCoupon) {
            if (coupon == null) {
            } else if (selectedVipId.equals(vip2Dto.getId() + "")) {
                if (vip2Dto.getMoney() >= coupon.getLimitMoney()) {
                    couponId = coupon.getCouponId();
                }
            } else if (selectedVipId.equals(vip1Dto.getId() + "")) {
                if (vip1Dto.getMoney() >= coupon.getLimitMoney()) {
                    couponId = coupon.getCouponId();
                }
            }
        }
        return couponId;
    }

    /**
     * 使用微信支付
     */
    private void payWithWechat() {
        // Only the request is sent here; the outcome arrives later as a wx_pay_* broadcast to
        // payReceiver.
        int couponId = getApplicableCouponId();
        showLoading();
        ApiClient.getInstance().requestWxPayById(selectedVipId, couponId, new PayCallback() {
            @Override
            public void onPayReq(PayReq req) {
                dismissLoading();
                // Without an API instance the request is dropped, the API is rebuilt for the next
                // attempt and a failure is shown.
                if (wxApi != null) {
                    wxApi.sendReq(req);
                } else {
                    initWeChat();
                    showPayResult(2, "支付失败");
                }
            }

            @Override
            public void onError(String errMsg) {
                dismissLoading();
                showPayResult(2, errMsg);
            }
        });
    }

    private void onReturnClick(View v) {
        handleBackExit();
    }

    /**
     * Only a success dialog (code 1) starts a server check of the membership through
     * OrderCallback; failure and cancel dialogs just close.
     */
    private void onPayResultDismissed(int resultCode, DialogInterface dialog) {
        if (resultCode == 1) {
            ApiClient.getInstance().fetchVipListPlain(new OrderCallback(this));
        }
    }

    /**
     * Type 1 picks the id-1 plan and any other value the id-2 plan, then sets selectedVipId and
     * selectedPrice and restyles both cards. selectedVip is stored even when the chosen plan is
     * not loaded yet; in that case the id, price and styling stay unchanged.
     */
    private void selectVip(int type) {
        selectedVip = type;
        if (type == 1) {
            if (vip1Dto == null) {
                return;
            }
            selectedVipId = vip1Dto.getId() + "";
            selectedPrice = formatMoney(vip1Dto.getMoney());
            vip1PriceText.setTextColor(ColorUtils.getColor(R.color.color_FDDB7F));
            vip2PriceText.setTextColor(ColorUtils.getColor(R.color.color_B68847));
            findViewById(R.id.layout_vip1).setBackgroundResource(R.drawable.vip_detail_pay_32);
            findViewById(R.id.layout_vip2).setBackground(null);
            findViewById(R.id.iv_vip2_checked).setVisibility(View.GONE);
            findViewById(R.id.iv_vip2_unchecked).setVisibility(View.VISIBLE);
            vip1HintText.setTextColor(ColorUtils.getColor(R.color.color_FFECBB));
        } else {
            if (vip2Dto == null) {
                return;
            }
            selectedVipId = vip2Dto.getId() + "";
            selectedPrice = formatMoney(vip2Dto.getMoney());
            vip1PriceText.setTextColor(ColorUtils.getColor(R.color.color_B68847));
            vip2PriceText.setTextColor(ColorUtils.getColor(R.color.color_FDDB7F));
            findViewById(R.id.layout_vip1).setBackground(null);
            findViewById(R.id.layout_vip2).setBackgroundResource(R.drawable.vip_detail_pay_68);
            findViewById(R.id.iv_vip2_checked).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_vip2_unchecked).setVisibility(View.GONE);
            vip1HintText.setTextColor(ColorUtils.getColor(R.color.color_B68847));
        }
    }

    /**
     * When logged in, hides the login icon and shows the phone stored in MMKV (empty if none);
     * otherwise shows the icon and a prompt. Called from onResume and from the user_info
     * broadcast.
     */
    private void refreshLoginState() {
        boolean loggedIn = VipLoginHelper.isLoggedIn();
        if (loggedIn) {
            loginIcon.setVisibility(View.GONE);
            String phone = MmkvProvider.getMmkv().decodeString("key_sp_mobile", "");
            phoneText.setText(phone);
        } else {
            loginIcon.setVisibility(View.VISIBLE);
            phoneText.setText("开通手机号");
        }
    }

    /**
     * Drops the fraction for whole amounts: 68.0 gives "68" and 9.9 gives "9.9". Below 1 the cast
     * gives 0, the remainder is NaN, and the double text such as "0.5" is returned.
     */
    private String formatMoney(double money) {
        int i = (int) money;
        if (money % i == 0) {
            return i + "";
        }
        return money + "";
    }

    /**
     * Does not call super, so handleBackExit alone decides whether the page closes.
     */
    @Override
    public void onBackPressed() {
        handleBackExit();
    }

    private void handleBackExit() {
        // isShowVip is read before it is set to true below, so the first back press ever sees
        // false and every later one, in any session, sees true.
        String mmkvCoupons = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new");
        boolean isShowVip = MmkvProvider.getMmkv().decodeBool("key_mmkv_static_is_show_vip");
        long now = System.currentTimeMillis();
        // Stay duration is reported on every back attempt, even when the page stays open.
        reportStayDuration();
        String couponDate = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new_ondate");
        // 拦截一次回退后，不再拦截
        MmkvProvider.getMmkv().encode("key_mmkv_static_is_show_vip", true);
        // At switch level 2 the coupon dialog intercepts back once for non-VIP users who have a
        // coupon; its show listener sets dialogShown, so the next press falls through.
        if (RemoteSwitches.switchLevel == 2 && !VipLoginHelper.hasAnyVip() && !dialogShown && coupon != null) {
            showCouponDialog();
        } else if (!TextUtils.isEmpty(mmkvCoupons) && !VipLoginHelper.hasVipLevel(1)
                && (isShowVip || (now - enterTime) > 5000)
                && (TextUtils.isEmpty(couponDate) || VipLoginHelper.getTimeDiff(couponDate) <= 0)) {
            // Closes when coupon info is stored, the user lacks level-1 VIP, back was intercepted
            // before or the stay exceeded 5 seconds, and the coupon date is missing or its time
            // difference is not positive. A first visit left after 3 seconds fails the middle test
            // and moves on to the branch below.
            finish();
        } else {
            // Arriving from the exam page, or after the coupon dialog has shown, closes directly;
            // otherwise showExitDialog opens the offer, or closes the page for a level-1 VIP.
            if ("真实模拟考试页面".equals(fromPage) || dialogShown) {
                finish();
            } else {
                showExitDialog();
            }
        }
    }

    /**
     * Holds the latest result dialog; a new result is dropped while it is showing.
     */
    private PayResultDialog payResultDialog;

    /**
     * The calls use 1 for success, 2 for failure and 3 for cancel. Nothing is shown once the
     * activity is finishing, so no dialog is attached to a closing window.
     */
    private void showPayResult(int resultType, String msg) {
        if (isFinishing()) {
            return;
        }
        if (payResultDialog != null && payResultDialog.isShowing()) {
            return;
        }
        payResultDialog = new PayResultDialog(activity, resultType, msg);
        payResultDialog.setCallback(new DialogCallback() {

            @Override
            public void onConfirm(String s) {
            }

            @Override
            public void cancel() {
            }
        });

        // The flow continues on dismissal, not through the empty confirm callback.
        payResultDialog.setOnDismissListener(dialog -> onPayResultDismissed(resultType, dialog));
        payResultDialog.show();
    }

    /**
     * Package-private so OrderCallback can call it; either button closes the page.
     */
    final void showDelayNotice() {
        DialogUtils.showConfirmDialog(this, "充值会员有概率出现延迟生效", "请您稍后到首页下拉刷新会员状态或联系客服", new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                finish();
            }

            @Override
            public void cancel() {
                finish();
            }
        });
    }

    /**
     * Shows loading until the request returns. An empty or unparsable list leaves vipListLoaded
     * false and keeps the previous plans. Entries are matched by id 1 and 2, and others are
     * ignored; the id-2 plan also shows its original price struck through.
     */
    private void loadVipList() {
        showLoading();
        ApiClient.getInstance().fetchRecordsByType(new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                dismissLoading();
                vipList = JsonUtils.fromJsonList(data, VipListDto.class);
                if (vipList == null || vipList.size() <= 0) {
                    vipListLoaded = false;
                    return;
                }
                vipListLoaded = true;
                for (VipListDto dto : vipList) {
                    if (dto.getId() == 1) {
                        vip1Dto = dto;
                        vip1PriceText.setText(formatMoney(vip1Dto.getMoney()));
                    } else if (dto.getId() == 2) {
                        vip2Dto = dto;
                        vip2PriceText.setText(formatMoney(vip2Dto.getMoney()));
                        vip2OriginPriceText.setText("¥" + vip2Dto.getOriginalMoney());
                        vip2OriginPriceText.getPaint().setFlags(
                                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }
                }
                // Defaults the selection to the id-2 plan after every successful load.
                selectVip(0);
                // 是否展示优惠券
                if (coupon != null && RemoteSwitches.switchLevel == 1) {
                    // At switch level 1 the coupon row appears and performClick checks the box,
                    // which runs the price listener, so the discounted prices show at once.
                    couponLayout.setVisibility(View.VISIBLE);
                    emptyCouponsView.setVisibility(View.VISIBLE);
                    if (!couponCheckBox.isChecked()) {
                        couponCheckBox.performClick();
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * Confirming checks the coupon box. The show listener sets dialogShown and reports which level
     * opened the dialog. At level 2 it also reveals the coupon row and checks the box, because at
     * that level the dialog only opens from back navigation.
     */
    private void showCouponDialog() {
        CouponDialog couponDialog = new CouponDialog(activity);
        couponDialog.setListener(new DialogCallback() {
            @Override
            public void onConfirm(String s) {
                if (!couponCheckBox.isChecked()) {
                    couponCheckBox.performClick();
                }
                if (!couponCheckBox.isChecked()) {
                    couponCheckBox.performClick();
                }
            }

            @Override
            public void cancel() {
            }
        });
        couponDialog.setOnShowListener(dialog -> {
            dialogShown = true;
            if (RemoteSwitches.switchLevel == 2) {
                couponLayout.setVisibility(View.VISIBLE);
                emptyCouponsView.setVisibility(View.VISIBLE);
                if (!couponCheckBox.isChecked()) {
                    couponCheckBox.performClick();
                }
            }

            if (RemoteSwitches.switchLevel == 1) {
                ApiClient.getInstance().reportTracking("中低消费人群 - 进入即弹窗", "优惠券", "付费");
            }
            if (RemoteSwitches.switchLevel == 2) {
                ApiClient.getInstance().reportTracking("中低消费人群 - 退出弹窗", "优惠券", "付费");
            }
        });
        couponDialog.show();
    }

    /**
     * Receives WeChat results as wx_pay_0 (success), wx_pay_1 (failure) and wx_pay_2 (cancel),
     * plus two user refresh actions. The success branch mirrors Alipay's and uses selectedVip to
     * pick the MMKV key and message.
     */
    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "wx_pay_2":
                    showPayResult(3, "支付取消");
                    break;
                case "wx_pay_1":
                    showPayResult(2, "支付失败");
                    break;
                case "wx_pay_0":
                    reportPayEntry(selectedPrice);
                    // vip支付成功
                    Prefs.putBoolean("key_sp_is_vip", true);
                    MmkvProvider.getMmkv().encode(selectedVip == 0 ? "key_mmkv_vip_list_forever" : "key_mmkv_vip_list_30", true);
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");
                    ApiClient.getInstance().sendMarkdown(vipType + "", "1");

                    if (DevSettings.getTempFlag() == 1) {
                        OpenVipSuccessActivity.launch(OpenAVipActivity.this, selectedVip == 0 ? getString(R.string.forver_vip) : "30天会员", finishListener);
                    } else {
                        showPayResult(1, selectedVip == 0 ? "恭喜您成功开通永久会员" : "恭喜您成功开通30天会员");
                    }
                    break;
                case "android.lrjk.action.refresh.user_info":
                    refreshLoginState();
                    break;
                // When the refreshed user holds level-1 VIP and the temp flag is 1, the success
                // page opens and this page closes at once.
                case "android.lrjk.action.refresh.user_info_vip":
                    // 是否是vip
                    boolean isVip = VipLoginHelper.hasVipLevel(1);
                    if (isVip && DevSettings.getTempFlag() == 1) {
                        OpenVipSuccessActivity.launch(OpenAVipActivity.this, getString(R.string.forver_vip), finishListener);
                        finish();
                    }
                    break;
            }
        }
    };
    /**
     * Passed to the success activity so that confirming or cancelling there also closes this page.
     */
    private FinishCallback finishListener = new FinishCallback() {
        @Override
        public void onConfirm() {
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }
    };

    /**
     * Cancelling the timer stops ticks from updating views of a destroyed activity; the receiver
     * registered in initWeChat is unregistered before super.
     */
    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }

    /**
     * Creates and registers the WeChat API, then registers payReceiver for five actions with
     * RECEIVER_NOT_EXPORTED, so only broadcasts sent from within this app reach it.
     */
    public void initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_2");
        filter.addAction("wx_pay_1");
        filter.addAction("wx_pay_0");
        filter.addAction("android.lrjk.action.refresh.user_info");
        filter.addAction("android.lrjk.action.refresh.user_info_vip");
        LogUtil.log("监听广播接收器的注册情况010", "OpenVipActivityNew.initWX");
        ContextCompat.registerReceiver(activity, payReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.log("监听广播接收器的注册情况011", "OpenVipActivityNew.initWX");
    }

    /**
     * Reports whole seconds since enterTime, so 12,345 ms reports 12.
     */
    protected void reportStayDuration() {
        long now = System.currentTimeMillis();
        ApiClient.getInstance().reportTracking("进入A版VIP引导页-" + ((now - enterTime) / 1000), "VIP购买引导页", "停留时长");
    }

    /**
     * The pay button checks in order: login, required only on devices whose Build.BRAND contains
     * the lowercase text "vivo"; loaded plans, otherwise a toast and a reload; agreement consent,
     * otherwise the agreement dialog. It then pays with WeChat when rb_wx_pay is checked and with
     * Alipay for any other choice.
     */
    @Override
    public void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login:
                VipLoginHelper.showLoginDialogIfNeeded(activity);
                break;
            case R.id.view_vip1:
                selectVip(1);
                break;
            case R.id.view_vip2:
                selectVip(0);
                break;
            case R.id.tv_privacy:
                WebViewActivity.start(activity, AgreementUrls.vipAgreementUrl, "会员协议");
                break;
            // Tapping the coupon row toggles the box, which runs the price listener.
            case R.id.sl_coupons:
                couponCheckBox.performClick();
                break;
            case R.id.layout_pay:
                if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                    VipLoginHelper.showLoginDialog(activity, 0, "请先登录账号");
                    return;
                }
                if (!vipListLoaded) {
                    ToastUtils2.showShort("暂无资费");
                    loadVipList();
                    return;
                }
                if (!privacyCheckBox.isChecked()) {
                    // The agreement dialog is built once; agreeing checks the box and pays with
                    // the currently selected method, while refusing or cancelling changes nothing.
                    if (agreementDialog == null) {
                        agreementDialog = new PrivacyAgreementDialog(this);
                        agreementDialog.setListener(new AgreeCallback() {
                            @Override
                            public void onAgree(String s) {
                                privacyCheckBox.setChecked(true);
                                if (payMethodGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
                                    payWithWechat();
                                } else {
                                    payWithAlipay();
                                }
                            }

                            @Override
                            public void onRefuse() {

                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                    if (!agreementDialog.isShowing()) {
                        agreementDialog.show();
                    }
                    return;
                }
                if (payMethodGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
                    payWithWechat();
                } else {
                    payWithAlipay();
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        // Refreshes the login display on every return, such as after the login dialog, and asks
        // the server to sync the plan list.
        super.onResume();
        refreshLoginState();
        ApiClient.getInstance().syncVipList();
        ApiClient.getInstance().updateEmpty("会员页面", 1);
    }
}
