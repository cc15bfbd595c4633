/*
 * Runs a membership purchase screen. It loads plans from the server, shows a forever plan and a
 * 30-day plan with an optional stored coupon, and pays through Alipay or WeChat. loadVipList fills
 * vip30Info and vipForeverInfo, or hands off to loadRenewalInfo for users at certain VIP levels;
 * loadCoupons and refreshPrices then write the payable amount into tvMoney, whose text is later
 * parsed as the reported pay amount. Alipay results arrive on a background task and WeChat results
 * through payResultReceiver broadcasts; both success paths show a result and store the VIP flags.
 * Leaving the page goes through onExitRequested, which picks a coupon dialog, a give-up dialog or
 * a plain finish.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;

import app.storage.Logger;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track.CrashSceneTag;

import abtest.AbTestUtils;

import channel.ChannelInfo;

import com.alipay.sdk.app.PayTask;
import com.selvivik.BaseActivity;
import com.selvivik.widget.OverNestedScrollView;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.AppLog;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.CouponsDto;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.model.vo.BannerQuestionVo;
import com.jx885.lrjk.cg.ui.adapter.BannerQuestionAdapter;
import com.jx885.lrjk.cg.ui.adapter.QusetionListAdapter;
import com.jx885.lrjk.cg.ui.dialog.CountdownCouponDialog;
import com.jx885.lrjk.cg.ui.dialog.PayResultDialog;
import com.jx885.lrjk.ui.OpenVipSuccessActivity;
import com.jx885.lrjk.ui.dialog.CustomizeDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.common.GlideImageLoader;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;

import async.AsyncRunner;

import task.AsyncTask;

import logging.LogPrinter;
import app.storage.LogUtil;
import app.storage.MmkvProvider;

import callback.ApiCallback;
import callback.CallbackHelper;
import callback.DialogCallback;
import callback.FinishCallback;
import callback.PayCallback;

import app.api.ApiClient;

/**
 * Requires initData to bind every view before initViews runs, because initViews writes tvBack at
 * once and starts the load whose callbacks fill the other views.
 */
public class OpenVipActivityNew extends BaseActivity {

    /**
     * Set only after a non-empty plan list arrives; while it is false, a pay tap reloads the list
     * instead of starting a payment.
     */
    private boolean hasVipList;

    private TextView tvBack;
    private TextView tvPhone;
    private TextView tvMoneyVip1;
    private TextView tvMoneyVip2;
    private TextView tvMoneyOld;
    private TextView tvMoney;
    private TextView tvBgInfoTomorrowMoney;
    private TextView tvBgInfoTodayMoney;
    private TextView tvCouponMoney;
    private TextView tvCn;
    private TextView tvBgInfo;
    private TextView tvBgInfoTk;
    private TextView tvPhoneInfo;
    private TextView tvCouponTitle;
    private TextView tvCouponMoneyNew;
    private TextView tvOnDate;
    private MadeButton btnLogin;
    private MadeButton btnPay;
    private RelativeLayout rlVip1;
    private RelativeLayout rlVip2;
    private RelativeLayout rlPayZfb;
    private RelativeLayout rlPayWx;
    private RelativeLayout rlNoData;
    private RelativeLayout rlCouponNew;
    private OverNestedScrollView svPay;
    private ViewFlipper viewFlipper;
    private ShadowLayout slCard;
    private ShadowLayout slCardRenewal;
    private LinearLayout llCoupon;
    private LinearLayout llQuestion;
    private LinearLayout llBanner;
    private RecyclerView rvQuestion;
    private CircleIndicator bannerIndicator;
    private Banner banner;
    private ImageView ivVip1;
    private ImageView ivVip2;
    private ImageView ivPayCheck1;
    private ImageView ivPayCheck2;
    private View viewVip1;
    private View viewVip2;
    private View ivCouponCheck;
    private View ivCouponCheckUn;

    // 0 使用支付宝    1 使用微信支付
    private int payMethod = 1;
    //购买vip的类型   0 永久   1 30天
    private int vipType;
    // 来源
    private String fromSource = "首页";

    /**
     * Stamped at the end of initData; it feeds the stay-duration report and the five-second rule
     * in onExitRequested.
     */
    private long pageStartTime;

    private List<VipListDto> vipList;
    private String[] headUrls;
    private String[] vipNames;

    /**
     * The list entry with id 1 is used as the 30-day plan and id 2 as the forever plan; for
     * renewal users the id 2 slot holds the server's renewal data, so vipForeverInfo and
     * vipRenewalInfo then point at the same object.
     */
    private VipListDto vip30Info;
    private VipListDto vipForeverInfo;
    private VipListDto vipRenewalInfo;

    /**
     * Product id sent with both pay requests; it stays null until refreshPrices or selectVipType
     * has run on loaded plan data.
     */
    private String selectedProductId;
    private String foreverProductId;
    private String vip30ProductId;

    /**
     * Cached prices copied in refreshPrices; selectVipType reads these caches rather than the plan
     * objects, so refreshPrices must run after plan data changes.
     */
    private double foreverTomorrowMoney;
    private double vip30Money;
    private double foreverMoney;

    /**
     * currentTime is taken on each exit attempt; countdownMillis is the coupon time left, lowered
     * by 200 on every timer tick.
     */
    private long currentTime;
    private long countdownMillis;

    /**
     * Whole-currency amount subtracted from the plan price only while useCoupon is on; set to 0
     * when the coupon expires.
     */
    private int couponDiscount = 0;
    /**
     * Coupon id sent with a payment; 0 means no coupon and also yields isUseCoupon "0" in the
     * success events.
     */
    private int couponId = 0;

    /**
     * Chosen in loadCoupons by coupon type, the user's VIP level and the selected plan.
     */
    private CouponsDto.CouponsDTO selectedCoupon;

    /**
     * useCoupon stays off until the user taps the coupon row, so a shown coupon is not applied by
     * default; renewalLoaded turns true once renewal data arrives and changes how
     * reportPaymentSource labels an id 2 purchase.
     */
    private boolean useCoupon = false;
    private boolean renewalLoaded = false;

    /**
     * Read from the "type" intent extra; sent with sendMarkdown when the page opens and again
     * after a successful payment.
     */
    private int entryType;
    private int remainingCount;
    /**
     * The only countdown timer; startCountdown creates it only while it is null, and
     * cancelCountdown clears it.
     */
    private Timer countdownTimer;
    /**
     * Created in initWxApi; payWithWechat re-creates it when it is null.
     */
    public IWXAPI wxApi;

    /**
     * Handed to the success screen so this purchase page closes whether the user confirms or
     * cancels there.
     */
    private FinishCallback closeListener = new FinishCallback() {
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
     * Registered in initWxApi and removed in onDestroy. The three wx_pay actions carry the WeChat
     * payment outcome, handled as success, failure and cancel; the two refresh actions react to
     * login and VIP changes made on other screens.
     */
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "wx_pay_0":
                    // A temp flag of 1 opens the success screen; any other value shows the result
                    // dialog on this page instead.
                    if (DevSettings.getTempFlag() == 1) {
                        OpenVipSuccessActivity.launch(OpenVipActivityNew.this, vipType == 0 ? getString(R.string.forver_vip) : "30天会员", closeListener);
                    } else {
                        showPayResult(1, vipType == 0 ? "恭喜您成功开通永久会员" : "恭喜您成功开通30天会员");
                    }
                    // Marks the user as VIP locally, records which plan was bought under a key
                    // chosen by vipType, then broadcasts so other screens refresh.
                    Prefs.putBoolean("key_sp_is_vip", true);
                    MmkvProvider.getMmkv().encode(vipType == 0 ? "key_mmkv_vip_list_forever" : "key_mmkv_vip_list_30", true);
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");

                    // tvMoney must hold a plain number here: its text is reported and then parsed
                    // with Double.parseDouble for both events.
                    reportPaymentSource(tvMoney.getText().toString().trim());


                    AppLog.onEventV3("pay_full_payment_success"
                            , JsonUtils.buildFullJson(
                                    "from", fromSource, "isUseCoupon", couponId != 0 ? "1" : "0", "payMoney"
                                    , Double.parseDouble(tvMoney.getText().toString().trim()), "couponMoney",
                                    selectedCoupon != null ? selectedCoupon.getPreferentialMoney() : 0, "practiceCount"
                                    , MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)));
                    AppLog.onEventV3("pay_payment_success"
                            , JsonUtils.buildFullJson(
                                    "from", fromSource, "isUseCoupon", couponId != 0 ? "1" : "0", "payMoney",
                                            Double.parseDouble(tvMoney.getText().toString().trim()), "couponMoney",
                                            selectedCoupon != null ? selectedCoupon.getPreferentialMoney() : 0, "practiceCount"
                                    , MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)));

                    // Same call as on page open, but with "1" in place of null.
                    ApiClient.getInstance().sendMarkdown(entryType + "", "1");
                    break;
                case "wx_pay_1":
                    showPayResult(2, "支付失败");
                    break;
                case "wx_pay_2":
                    showPayResult(3, "支付取消");
                    break;
                // Reacts to a VIP info refresh; the success UI appears only if the user now holds
                // level 1.
                case "android.lrjk.action.refresh.user_info_vip":
                    if (VipLoginHelper.hasVipLevel(1)) {
                        if (DevSettings.getTempFlag() == 1) {
                            OpenVipSuccessActivity.launch(OpenVipActivityNew.this, getString(R.string.forver_vip), closeListener);
                            finish();
                        } else {
                            showPayResult(1, getString(R.string.forver_vip));
                        }
                    }
                    break;
                case "android.lrjk.action.refresh.user_info":
                    refreshLoginState();
                    break;
                default:
            }
        }
    };
    PayResultDialog payResultDialog;

    private void initViewFlipper() {
        // Stopping and clearing first lets this method run again without doubling the items.
        if (viewFlipper.isFlipping()) {
            viewFlipper.stopFlipping();
        }
        viewFlipper.removeAllViews();
        // vipNames is indexed with the headUrls index, so it must be at least as long as headUrls.
        headUrls = getResources().getStringArray(R.array.viphead);
        vipNames = getResources().getStringArray(R.array.vipname);
        for (int i = 0; i < headUrls.length; i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_viewflipper_vip, null);
            TextView tvMarquee = view.findViewById(R.id.tv_marquee);
            TextView tvAfter = view.findViewById(R.id.tv_after);
            ImageView ivHead = view.findViewById(R.id.iv_head);
            GlideImageLoader.getInstance().loadImage(activity, headUrls[i], ivHead);

            // payment_page values 2 and 4 congratulate a named buyer on a pass; any other value
            // shows which plan was bought. Example: index 4 gives 4 % 3 = 1, so that item reads as
            // a one-month purchase.
            if (AbTestUtils.getValue("payment_page",0) != 2 && AbTestUtils.getValue("payment_page",0) != 4) {
                if (i % 3 == 1) {
                    tvMarquee.setText("开通一个月会员！");
                } else
                    tvMarquee.setText("开通永久会员！");
            } else {
                tvMarquee.setText("恭喜" + vipNames[i]);
                // Cycles through four suffixes; index 5 gives 5 % 4 = 1, the "passed the exam"
                // text.
                int realPosition = i % 4;

                if (realPosition == 1) {
                    tvAfter.setText("顺利通过考试");
                } else if (realPosition == 2) {
                    tvAfter.setText("通过科目一");
                } else if (realPosition == 3) {
                    tvAfter.setText("顺利拿本");
                } else {
                    tvAfter.setText("3天前拿本");
                }
            }
            viewFlipper.addView(view);
        }
        viewFlipper.startFlipping();
    }

    /**
     * Fetches renewal pricing for renewal users: the server data replaces the list's id 2 entry,
     * while the id 1 entry still comes from the list.
     */
    private void loadRenewalInfo(List<VipListDto> list) {
        ApiClient.getInstance().getVipRenewalInfo(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.onError(this, code, msg);
            }

            @Override
            public void onSuccess(String data) {
                // Order matters: cards first, then loadCoupons so selectedCoupon and
                // couponDiscount are set, then refreshPrices, which reads both.
                dismissLoading();
                renewalLoaded = true;
                for (VipListDto vipListDto : list) {
                    if (vipListDto.getId() == 1) {
                        vip30Info = vipListDto;
                    } else if (vipListDto.getId() == 2) {
                        vipRenewalInfo = JsonUtils.fromJson2(data, VipListDto.class);
                        vipForeverInfo = vipRenewalInfo;
                    }
                }

                showVipCards();
                loadCoupons();
                refreshPrices();
                LogPrinter.error("getVipRenewalInfo", vip30Info.toString());
            }

            // On failure the pay button is greyed and stops responding to taps, and the error is
            // shown as a toast.
            @Override
            public void onError(String msg) {
                LogPrinter.error("getVipRenewalInfoE", msg);
                btnPay.setClickable(false);
                btnPay.setBgColor(Color.parseColor("#949494"));

                ToastUtils2.showShort("会员续费:" + msg);
                dismissLoading();
            }
        });
    }

    private void loadVipList() {
        // The loading overlay stays until a callback dismisses it; the renewal path dismisses it
        // again in its own callback.
        showLoading();
        ApiClient.getInstance().fetchRecordsByType(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.onError(this, code, msg);
            }

            @Override
            public void onSuccess(String data) {
                dismissLoading();
                vipList = JsonUtils.fromJsonList(data, VipListDto.class);
                // An empty list hides the form and shows the no-data view; hasVipList then makes a
                // pay tap retry this load.
                if (vipList.size() > 0) {
                    hasVipList = true;
                    svPay.setVisibility(View.VISIBLE);
                    rlNoData.setVisibility(View.GONE);

                    // Users at VIP level 5, 27 or 26 take the renewal path and finish setup inside
                    // loadRenewalInfo's callback.
                    if (VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(27) || VipLoginHelper.hasVipLevel(26)) {
                        loadRenewalInfo(vipList);
                    } else {
                        // Users outside those levels never see the renewal card.
                        slCardRenewal.setVisibility(View.GONE);
                        for (VipListDto vipListDto : vipList) {
                            if (vipListDto.getId() == 1) {
                                vip30Info = vipListDto;
                            } else if (vipListDto.getId() == 2) {
                                vipForeverInfo = vipListDto;
                            }
                        }
                        showVipCards();
                        loadCoupons();
                        refreshPrices();
                    }
                } else {
                    hasVipList = false;
                    svPay.setVisibility(View.GONE);
                    rlNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
            }
        });
    }

    /**
     * payment_page values 3 and 4 switch to the guarantee wording and red text; any other value
     * keeps the layout's defaults.
     */
    private void updatePromoText() {
        int type = AbTestUtils.getValue("payment_page", 0);
        if (type == 3 || type == 4) {
            tvCn.setText("承诺包过");
            tvCn.setTextColor(getResources().getColor(R.color.color_base_red));
            tvBgInfo.setText("科一科四考试不过，申请退款后24h内，");
            tvBgInfoTk.setTextColor(getResources().getColor(R.color.color_base_red));
        }
    }

    /**
     * Writes both plan prices and the payable amount. Whole amounts drop the decimal: a forever
     * price of 98.0 shows as ¥98, while 98.5 stays 98.5. With useCoupon on, couponDiscount is
     * subtracted, so 98.0 with a 20 coupon gives 78.
     */
    private void refreshPrices() {
        if (vipForeverInfo != null) {
            foreverMoney = vipForeverInfo.getMoney();
            foreverTomorrowMoney = vipForeverInfo.getTomorrowMoney();
            foreverProductId = vipForeverInfo.getId() + "";

            // x % 1 is 0 only for a whole number, so the int cast below loses nothing from the
            // today price.
            if ((foreverMoney % 1) == 0) {
                tvMoneyVip1.setText("¥" + (int)foreverMoney);
                tvBgInfoTodayMoney.setText((int)foreverMoney + "");
                tvBgInfoTomorrowMoney.setText((int)foreverTomorrowMoney + "元");
            } else {
                tvMoneyVip1.setText("¥" + foreverMoney);
                tvBgInfoTodayMoney.setText(foreverMoney + "");
                tvBgInfoTomorrowMoney.setText(foreverTomorrowMoney + "元");
            }
        }
        if (vip30Info != null) {
            vip30Money = vip30Info.getMoney();
            vip30ProductId = vip30Info.getId() + "";

            if ((vip30Money % 1) == 0) {
                tvMoneyVip2.setText("¥" + (int)vip30Money);
            } else {
                tvMoneyVip2.setText("¥" + vip30Money);
            }
        }

        // The payable amount follows vipType; the chosen plan's data must already be loaded, since
        // its original price is read directly.
        if (vipType == 0) {
            //永久会员
            if ((foreverMoney % 1) == 0) {
                if (useCoupon)
                    tvMoney.setText((int)(foreverMoney - couponDiscount) + "");
                else
                    tvMoney.setText((int)(foreverMoney) + "");
            } else {
                if (useCoupon)
                    tvMoney.setText((foreverMoney - couponDiscount) + "");
                else
                    tvMoney.setText((foreverMoney) + "");
            }
            tvMoneyOld.setText("¥" + (int)vipForeverInfo.getOriginalMoney());
            selectedProductId = vipForeverInfo.getId() + "";
        } else {
            //30天会员
            if ((vip30Money % 1) == 0) {
                if (useCoupon)
                    tvMoney.setText((int)(vip30Money - couponDiscount) + "");
                else
                    tvMoney.setText((int)(vip30Money) + "");
            } else {
                if (useCoupon)
                    tvMoney.setText((vip30Money - couponDiscount) + "");
                else
                    tvMoney.setText((vip30Money) + "");
            }
            tvMoneyOld.setText("¥" + (int)vip30Info.getOriginalMoney());
            selectedProductId = vip30Info.getId() + "";
        }
        // The strike-through flag draws the original price as crossed out.
        tvMoneyOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * fufeiye_quankuang 1 shows the FAQ list, 2 shows the question banner, and any other value
     * hides both.
     */
    private void initQuestionSection() {
        if (AbTestUtils.getValue("fufeiye_quankuang", 0) == 1) {
            llQuestion.setVisibility(View.VISIBLE);
            initQuestionAdapter();
        } else if (AbTestUtils.getValue("fufeiye_quankuang", 0) == 2) {
            llBanner.setVisibility(View.VISIBLE);
            initBanner();
        } else {
            llQuestion.setVisibility(View.GONE);
            llBanner.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    private void initQuestionAdapter() {
        // The adapter starts empty and gets the FAQ data once the layout manager is attached.
        QusetionListAdapter adapter = new QusetionListAdapter(new ArrayList<>());
        rvQuestion.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvQuestion.setLayoutManager(linearLayoutManager);


        adapter.setNewData(VipLoginHelper.getVipFaqs());
    }

    private void initBanner() {
        List<BannerQuestionVo> data = BannerQuestionVo.getTestData();
        // Loops every 5 * 1000 = 5000 ms; the later setIndicator call swaps the built-in circle
        // indicator for the one from the layout.
        banner.setAdapter(new BannerQuestionAdapter(data))
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(this))
                .setLoopTime(5 * 1000); //循环时间
        //设置指示器
        bannerIndicator.setVisibility(View.VISIBLE);
        banner.setIndicator(bannerIndicator, false);
    }

    /**
     * Logs the acceptance and only closes the dialog, so the user stays on the page.
     */
    private void onAcceptDiscount(CustomizeDialog dialog) {
        AppLog.onEventV3("pay_full_discount_get", JsonUtils.buildStringJson("from", fromSource));
        dialog.dismiss();
    }

    /**
     * Logs the refusal, then leaves the page.
     */
    private void onGiveUpDiscount(CustomizeDialog dialog) {
        AppLog.onEventV3("pay_full_discount_giveup", JsonUtils.buildStringJson("from", fromSource));
        dialog.dismiss();
        finish();
    }

    /**
     * 0 selects Alipay and any other value WeChat; only payMethod and the check marks change here,
     * and the payment starts in onPayClick.
     */
    private void selectPayMethod(int method) {
        this.payMethod = method;
        if (method == 0) {
            ivPayCheck1.setVisibility(View.VISIBLE);
            ivPayCheck2.setVisibility(View.GONE);
        } else {
            ivPayCheck1.setVisibility(View.GONE);
            ivPayCheck2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * loadCoupons runs first because the coupon picked depends on vipType; the price written below
     * then uses its couponDiscount.
     */
    private void selectVipType(int type) {
        this.vipType = type;
        loadCoupons();

        if (vipType == 0) {
            //永久会员
            if (selectedCoupon != null) {
                rlCouponNew.setVisibility(View.VISIBLE);
            }
            ivVip1.setVisibility(View.VISIBLE);
            viewVip1.setVisibility(View.VISIBLE);
            ivVip2.setVisibility(View.GONE);
            viewVip2.setVisibility(View.GONE);
            slCard.setVisibility(View.VISIBLE);
            // The renewal card returns on the forever plan only for level 5, 27 or 26 users.
            if (VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(27) || VipLoginHelper.hasVipLevel(26)) {
                slCardRenewal.setVisibility(View.VISIBLE);
            }
            rlVip1.setBackgroundResource(R.drawable.shape_bg_vip_blue);
            rlVip2.setBackgroundResource(R.drawable.shape_bg_vip_gray);

            // Same whole-number formatting as refreshPrices, taken from the cached prices.
            if ((foreverMoney % 1) == 0) {
                if (useCoupon)
                    tvMoney.setText((int)(foreverMoney - couponDiscount) + "");
                else
                    tvMoney.setText((int)(foreverMoney) + "");
            } else {
                if (useCoupon)
                    tvMoney.setText((foreverMoney - couponDiscount) + "");
                else
                    tvMoney.setText((foreverMoney) + "");
            }
            if (vipForeverInfo != null)
                tvMoneyOld.setText("¥" + (int)vipForeverInfo.getOriginalMoney());
            // Copied from the cached id, so it stays null until refreshPrices has seen plan data.
            selectedProductId = foreverProductId;
        } else {
            //30天会员
            if (selectedCoupon != null) {
                rlCouponNew.setVisibility(View.VISIBLE);
            }
            ivVip1.setVisibility(View.GONE);
            viewVip1.setVisibility(View.GONE);
            ivVip2.setVisibility(View.VISIBLE);
            viewVip2.setVisibility(View.VISIBLE);
            // The 30-day plan hides both info cards.
            slCard.setVisibility(View.GONE);
            slCardRenewal.setVisibility(View.GONE);
            rlVip2.setBackgroundResource(R.drawable.shape_bg_vip_blue);
            rlVip1.setBackgroundResource(R.drawable.shape_bg_vip_gray);

            if ((vip30Money % 1) == 0) {
                if (useCoupon)
                    tvMoney.setText((int)(vip30Money - couponDiscount) + "");
                else
                    tvMoney.setText((int)vip30Money + "");
            } else {
                if (useCoupon)
                    tvMoney.setText((vip30Money - couponDiscount) + "");
                else
                    tvMoney.setText((vip30Money) + "");
            }

            if (vip30Info != null)
                tvMoneyOld.setText("¥" + (int)vip30Info.getOriginalMoney());
            selectedProductId = vip30ProductId;
        }
    }

    private void refreshLoginState() {
        // Logged-in users see their stored mobile number instead of the login button.
        if (VipLoginHelper.isLoggedIn()) {
            btnLogin.setVisibility(View.GONE);
            tvPhoneInfo.setVisibility(View.VISIBLE);
            tvPhoneInfo.setText(MmkvProvider.getMmkv().decodeString("key_sp_mobile", ""));
        } else {
            btnLogin.setVisibility(View.VISIBLE);
            tvPhoneInfo.setVisibility(View.GONE);
        }
    }

    private void showVipCards() {
        slCard.setVisibility(View.VISIBLE);
        // The renewal card is added only for level 5, 27 or 26 users; other users keep whatever
        // visibility it already has.
        if (VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(27) || VipLoginHelper.hasVipLevel(26)) {
            slCardRenewal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides how leaving goes. The coupon dialog needs stored coupon JSON, no VIP level 1, an
     * earlier visit or more than 5000 ms on the page, and either no stored end date or a time diff
     * of 0 or less. Example: on a first visit, leaving after 3 s goes to the give-up dialog.
     */
    private void onExitRequested() {
        String couponsJson = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new");
        boolean showedVip = MmkvProvider.getMmkv().decodeBool("key_mmkv_static_is_show_vip");
        currentTime = System.currentTimeMillis();
        String expireDate = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new_ondate");
        // Stay time is reported on every exit attempt, even when a dialog then keeps the user on
        // the page.
        reportStayDuration();
        // Written after the read above, so this attempt still sees the old value, while later
        // attempts and visits pass that condition.
        MmkvProvider.getMmkv().encode("key_mmkv_static_is_show_vip", true);
        boolean canShowCoupon =
                !TextUtils.isEmpty(couponsJson) &&
                        !VipLoginHelper.hasVipLevel(1) &&
                        (showedVip || currentTime - pageStartTime > 5000) &&
                        (TextUtils.isEmpty(expireDate) || VipLoginHelper.getTimeDiff(expireDate) <= 0);
        if (canShowCoupon) {
            showCouponDialog();
        } else if ("真实模拟考试页面".equals(fromSource)) {
            finish();
        } else {
            showGiveUpDialog();
            AppLog.onEventV3("pay_full_close", JsonUtils.buildStringJson("from", fromSource));
        }
    }

    private void showCouponDialog() {
        CountdownCouponDialog countdownCouponDialog = new CountdownCouponDialog(activity);
        // Both dialog outcomes reload coupons and prices, so the page reflects whatever coupon
        // data is stored by then.
        countdownCouponDialog.setDialogInter(new DialogCallback() {
            @Override
            public void onConfirm(String value) {
                loadCoupons();
                refreshPrices();
            }

            @Override
            public void cancel() {
                loadCoupons();
                refreshPrices();
            }
        });
        countdownCouponDialog.show();
    }

    private void showPayResult(int result, String msg) {
        // Returns while a result dialog is open, so a second result does not stack another dialog.
        // Confirm closes the page and cancel leaves it open.
        if (payResultDialog != null && payResultDialog.isShowing()) {
            return;
        }
        payResultDialog = new PayResultDialog(activity, result, msg);
        payResultDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(String value) {
                finish();
            }

            @Override
            public void cancel() {

            }
        });
        payResultDialog.show();
    }

    /**
     * Acts only with a chosen coupon; type 4 coupons get no countdown and hide the time text.
     * Without a stored end date the countdown starts at 4 * 60 * 60 * 1000 = 14,400,000 ms.
     */
    private void startCountdown() {
        String onDate = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new_ondate");

        if (selectedCoupon != null) {
            if (selectedCoupon.getType() == 4) {
                tvOnDate.setVisibility(View.GONE);
                return;
            }

            if (TextUtils.isEmpty(onDate)) {
                countdownMillis = 4 * 60 * 60 * 1000L;
            } else {
                countdownMillis = VipLoginHelper.getTimeDiff(onDate);
            }

            // Only one timer is created; later calls just reset countdownMillis, and the running
            // timer keeps ticking every 200 ms.
            if (countdownTimer == null) {
                countdownTimer = new Timer();
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer runs on its own thread, so each view update is posted to the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // At 200 ms or less the coupon expires: both coupon views hide,
                                // couponDiscount becomes 0 and prices are redrawn. Every later
                                // tick takes this branch again with countdownMillis at 0.
                                if (countdownMillis > 200) {
                                    countdownMillis -= 200;
                                } else {
                                    countdownMillis = 0;
                                    llCoupon.setVisibility(View.GONE);
                                    rlCouponNew.setVisibility(View.GONE);
                                    couponDiscount = 0;
                                    refreshPrices();
                                }

                                // Splits milliseconds into clock fields: 3,723,000 ms gives hour
                                // 1, minute 62 - 60 = 2 and second 3723 - 62 * 60 = 3, shown as
                                // 01小时02分03秒.
                                long hour = countdownMillis / (3600 * 1000);
                                long miniute = countdownMillis / 60000 - countdownMillis / (3600 * 1000) * 60;
                                long second = countdownMillis / 1000 - countdownMillis / (60 * 1000) * 60;

                                // The clamps keep negative fields out of the text.
                                if (hour < 1)
                                    hour = 0;
                                if (miniute < 0)
                                    miniute = 0;
                                if (second < 0)
                                    second = 0;

                                // Each field is zero-padded to two digits.
                                String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
                                String miniuteStr = miniute < 10 ? "0" + miniute : String.valueOf(miniute);
                                String secondStr = second < 10 ? "0" + second : String.valueOf(second);
                                tvOnDate.setText("剩余" + hourStr + "小时" + miniuteStr + "分" + secondStr + "秒");
                            }
                        });
                    }
                }, 0, 200);
            }
        }
    }

    /**
     * Resolves the coupon id, which is 0 whenever useCoupon is off even with a coupon chosen. It
     * then asks the server for an order string and runs the Alipay payment off the main thread.
     */
    @SuppressLint("HandlerLeak")
    private void payWithAlipay() {

        if (selectedCoupon != null) {
            couponId = selectedCoupon.getId();
        }

        if (!useCoupon)
            couponId = 0;

        ApiClient.getInstance().queryVipById(selectedProductId, couponId, new ApiCallback() {

            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.onError(this, code, msg);
            }

            @Override
            public void onSuccess(String data) {
                AsyncRunner.execute(new AsyncTask<String, String>(data) {
                    @Override
                    public String doInBackground(String param) {
                        PayTask alipay = new PayTask(activity);
                        // payV2 blocks until the user finishes in Alipay, so it must stay inside
                        // doInBackground; only resultStatus is passed to onResult.
                        Map<String, String> result = alipay.payV2(param.trim(), true);
                        Logger.withTag("BaseActivity").debug(result.toString());
                        return result.get("resultStatus");
                    }

                    @Override
                    public void onResult(String status) {
                        // "9000" runs the same success steps as the WeChat success broadcast;
                        // "4000" asks the user to check the Alipay install; any other status is
                        // shown with the status appended.
                        if (TextUtils.equals(status, "9000")) {
                            reportPaymentSource(tvMoney.getText().toString().trim());

                            AppLog.onEventV3("pay_full_payment_success"
                                    , JsonUtils.buildFullJson(
                                            "from", fromSource, "isUseCoupon", couponId != 0 ? "1" : "0", "payMoney"
                                                    , Double.parseDouble(tvMoney.getText().toString().trim()), "couponMoney",
                                            selectedCoupon != null ? selectedCoupon.getPreferentialMoney() : 0, "practiceCount"
                                            , MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)));
                            AppLog.onEventV3("pay_payment_success"
                                    , JsonUtils.buildFullJson(
                                            "from", fromSource, "isUseCoupon", couponId != 0 ? "1" : "0", "payMoney"
                                                    , Double.parseDouble(tvMoney.getText().toString().trim()), "couponMoney",
                                            selectedCoupon != null ? selectedCoupon.getPreferentialMoney() : 0, "practiceCount"
                                            , MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)));

                            if (DevSettings.getTempFlag() == 1) {
                                OpenVipSuccessActivity.launch(OpenVipActivityNew.this, vipType == 0 ? getString(R.string.forver_vip) : "30天会员", closeListener);
                            } else {
                                showPayResult(1, vipType == 0 ? "恭喜您成功开通永久会员" : "恭喜您成功开通30天会员");
                            }

                            Prefs.putBoolean("key_sp_is_vip", true);
                            MmkvProvider.getMmkv().encode(vipType == 0 ? "key_mmkv_vip_list_forever" : "key_mmkv_vip_list_30", true);
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");
                            ApiClient.getInstance().sendMarkdown(entryType + "", "1");

                        } else if (TextUtils.equals(status, "4000")) {
                            showPayResult(2, "支付失败，请检查是否安装支付宝" + status);
                        } else {
                            showPayResult(2, "支付失败" + status);
                        }
                    }
                });

            }

            @Override
            public void onError(String msg) {
                // If order creation fails, the server message is shown as a failed result.
                showPayResult(2, msg);
            }
        });
    }

    private void onPayClick() {

        // Login is required first, but only on devices whose brand string contains the checked
        // name.
        if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
            VipLoginHelper.showLoginDialog(activity, 0, "请先登录账号");
            return;
        }

        // Without plan data there is no product to buy, so the list is reloaded instead.
        if (!hasVipList) {
            ToastUtils2.showShort("暂无资费");
            loadVipList();
            return;
        }
        if (payMethod == 0) {
            payWithAlipay();
        } else {
            payWithWechat();
        }

        // The payment event is logged right after the request starts, whatever the outcome, and
        // marked renewal or purchase by the is_xf extra.
        boolean isXf = getIntent().getBooleanExtra("is_xf", false);
        AppLog.onEventV3("pay_full_payment", JsonUtils.buildTwoStringJson(
                "from", fromSource, "type", isXf ? "续费" : "购买"));

    }

    /**
     * The server turns product and coupon into a PayReq; handing it to the WeChat API opens
     * WeChat, and the outcome arrives later through payResultReceiver.
     */
    private void payWithWechat() {
        if (selectedCoupon != null) {
            couponId = selectedCoupon.getId();
        }

        if (!useCoupon)
            couponId = 0;

        showLoading();
        ApiClient.getInstance().requestWxPayById(selectedProductId, couponId, new PayCallback() {
            @Override
            public void onPayReq(PayReq data) {
                dismissLoading();
                // With no API object, the request is not sent: the API is rebuilt for a later try
                // and a failure is shown.
                if (wxApi != null) {
                    wxApi.sendReq(data);
                } else {
                    initWxApi();
                    showPayResult(2, "支付失败");
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                showPayResult(2, msg);
            }
        });
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdown() {
        // Nulling the field lets startCountdown create a fresh timer later.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_vip_new;
    }

    @Override
    protected void initViews() {
        AppLog.onEventV3("pay_full_expose");
        // Reads the launch extras before loading, so fromSource and entryType are in place for
        // events and reports; fromSource becomes null when the "from" extra is absent.
        boolean isXf = getIntent().getBooleanExtra("is_xf", false);
        tvBack.setText(isXf ? "会员续费" : "开通会员");

        fromSource = getIntent().getStringExtra("from");
        entryType = getIntent().getIntExtra("type", 0);

        // Starts the async plan load; prices appear only when it returns.
        loadVipList();
        initWxApi();
        initViewFlipper();
        updatePromoText();
        initQuestionSection();

        // Reports page entry with a null second value; each success path repeats this call with
        // "1".
        ApiClient.getInstance().sendMarkdown(entryType + "", null);
    }

    @Override
    protected void initData(Bundle bundle) {

        CrashSceneTag.setSceneTag(this, 244231);
        // Binds every view, makes the activity the click listener for the eight tappable views,
        // and stamps pageStartTime last.
        tvBack = findViewById(R.id.tv_back);
        tvPhone = findViewById(R.id.tv_phone);
        tvMoneyVip1 = findViewById(R.id.tv_money_vip1);
        tvMoneyVip2 = findViewById(R.id.tv_money_vip2);
        tvBgInfoTodayMoney = findViewById(R.id.tv_bg_info_today_money);
        tvBgInfoTomorrowMoney = findViewById(R.id.tv_bg_info_tomorrow_money);
        tvMoney = findViewById(R.id.tv_money);
        tvMoneyOld = findViewById(R.id.tv_money_old);
        btnLogin = findViewById(R.id.btn_login);
        btnPay = findViewById(R.id.btn_pay);

        rlVip1 = findViewById(R.id.rl_vip1);
        rlVip2 = findViewById(R.id.rl_vip2);
        rlPayZfb = findViewById(R.id.rl_pay_zfb);
        rlPayWx = findViewById(R.id.rl_pay_wx);

        ivVip1 = findViewById(R.id.iv_vip1);
        ivVip2 = findViewById(R.id.iv_vip2);

        slCard = findViewById(R.id.sl_card);
        slCardRenewal = findViewById(R.id.sl_card_renewal);

        tvCn = findViewById(R.id.tv_cn);
        tvBgInfo = findViewById(R.id.tv_bg_info);
        tvBgInfoTk = findViewById(R.id.tv_bg_info_tk);

        ivPayCheck1 = findViewById(R.id.iv_pay_check1);
        ivPayCheck2 = findViewById(R.id.iv_pay_check2);

        viewVip1 = findViewById(R.id.view_vip1);
        viewVip2 = findViewById(R.id.view_vip2);

        svPay = findViewById(R.id.sv_pay);
        rlNoData = findViewById(R.id.rl_no_data);
        tvPhoneInfo = findViewById(R.id.tv_phone_info);

        viewFlipper = findViewById(R.id.view_flipper);

        tvCouponMoney = findViewById(R.id.tv_coupon_money);
        tvCouponMoneyNew = findViewById(R.id.tv_coupon_money_new);
        tvOnDate = findViewById(R.id.tv_on_date);

        llCoupon = findViewById(R.id.ll_coupon);
        rvQuestion = findViewById(R.id.rv_question);
        llQuestion = findViewById(R.id.ll_question);
        banner = findViewById(R.id.banner);
        bannerIndicator = findViewById(R.id.banner_indicator);
        llBanner = findViewById(R.id.ll_banner);
        rlCouponNew = findViewById(R.id.rl_coupon_new);
        tvCouponTitle = findViewById(R.id.tv_coupon_title);
        ivCouponCheck = findViewById(R.id.iv_coupon_check);
        ivCouponCheckUn = findViewById(R.id.iv_coupon_check_un);

        tvBack.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        rlVip1.setOnClickListener(this);
        rlVip2.setOnClickListener(this);
        rlPayZfb.setOnClickListener(this);
        rlPayWx.setOnClickListener(this);
        rlCouponNew.setOnClickListener(this);
        pageStartTime = System.currentTimeMillis();
    }

    /**
     * Creates the WeChat API, registers the app id, and registers payResultReceiver for three
     * payment actions and two refresh actions; RECEIVER_NOT_EXPORTED limits delivery to broadcasts
     * from inside this app.
     */
    public void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");

        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_2");
        filter.addAction("wx_pay_1");
        filter.addAction("wx_pay_0");

        filter.addAction("android.lrjk.action.refresh.user_info");
        filter.addAction("android.lrjk.action.refresh.user_info_vip");

        LogUtil.log("监听广播接收器的注册情况010", "OpenVipActivityNew.initWX");
        ContextCompat.registerReceiver(activity, payResultReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.log("监听广播接收器的注册情况011", "OpenVipActivityNew.initWX");
    }


    protected void reportStayDuration() {
        // Whole seconds, truncated: 125,900 ms reports 125.
        long staySeconds = (System.currentTimeMillis() - pageStartTime) / 1000;
        ApiClient.getInstance().reportTracking("进入原版VIP引导页-" + staySeconds, "VIP购买引导页", "停留时长");
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    protected void reportPaymentSource(String sourceTag) {
        // An id 2 purchase after renewal data has loaded is reported as an upgrade; any other
        // purchase is tagged with sourceTag, the shown price text.
        if (renewalLoaded && "2".equals(selectedProductId)) {
            ApiClient.getInstance().reportTracking("记录会员详情页的用户升级用户", "VIP来源", "付费");
        } else {
            ApiClient.getInstance().reportTracking("原版引导页-" + sourceTag, "VIP来源", "付费");
        }
    }

    /**
     * Reads the stored coupon JSON and end date. If either is missing, it returns without touching
     * the coupon views. An end date whose time diff is 0 or less hides the coupon and clears
     * couponDiscount.
     */
    public void loadCoupons() {
        String couponsJson = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new");
        Logger.withTag("nan").print(couponsJson);
        String expireDate = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new_ondate");
        if (TextUtils.isEmpty(couponsJson) || TextUtils.isEmpty(expireDate)) {
            return;
        }

        if (!TextUtils.isEmpty(expireDate) && VipLoginHelper.getTimeDiff(expireDate) <= 0) {
            llCoupon.setVisibility(View.GONE);
            rlCouponNew.setVisibility(View.GONE);
            couponDiscount = 0;
            return;
        }

        List<CouponsDto.CouponsDTO> couponsDTOList = JsonUtils.fromJsonList(couponsJson, CouponsDto.CouponsDTO.class);


        // Scans every coupon, and the last match wins. Level 5 users get a type 4 coupon only on
        // the forever plan and none on the 30-day plan; other users get type 1 for forever and
        // type 5 for 30 days.
        for (int i = 0; i < couponsDTOList.size(); i++) {
            CouponsDto.CouponsDTO couponsDTO = couponsDTOList.get(i);
            if (VipLoginHelper.hasVipLevel(5)) {
                if (vipType == 0) {
                    if (couponsDTO.getType() == 4) {
                        selectedCoupon = couponsDTO;
                    }
                } else {
                    selectedCoupon = null;
                }
            } else {
                if (vipType == 0) {
                    if (couponsDTO.getType() == 1) {
                        selectedCoupon = couponsDTO;
                    }
                } else {
                    if (couponsDTO.getType() == 5) {
                        selectedCoupon = couponsDTO;
                    }
                }
            }
        }
        // No match hides both coupon views and skips the countdown.
        if (selectedCoupon == null) {
            llCoupon.setVisibility(View.GONE);
            rlCouponNew.setVisibility(View.GONE);
            return;
        }

        if (selectedCoupon != null) {
            rlCouponNew.setVisibility(View.VISIBLE);
            // The discount is stored in couponDiscount but lowers the price only once useCoupon is
            // on.
            couponDiscount = selectedCoupon.getPreferentialMoney();
            tvCouponMoney.setText("-" + selectedCoupon.getPreferentialMoney());
            tvCouponMoneyNew.setText("-¥" + selectedCoupon.getPreferentialMoney());
            // Level 5 users see the upgrade coupon title; everyone else sees the limited-time
            // title.
            if (VipLoginHelper.hasVipLevel(5)) {
                tvCouponTitle.setText("会员升级38元抵用券");
            } else {
                tvCouponTitle.setText("限时优惠");
            }
            startCountdown();
        }
    }

    public void showGiveUpDialog() {
        // Updates the offer count shown in the give-up dialog: a stored count of 0 or less becomes
        // a random 500 to 599, then 0 to 9 is subtracted and the result saved. Example: 520 minus
        // 7 saves 513.
        remainingCount = ChannelInfo.getRemainingCount();
        if (remainingCount <= 0) {
            // Generate a random number between 500 and 599
            Random random = new Random();
            remainingCount = random.nextInt(100) + 500;
        }

        Random randomDecrement = new Random();
        int decrementAmount = randomDecrement.nextInt(10);
        remainingCount -= decrementAmount;

        // Regenerate when remainingCount is no longer positive
        if (remainingCount <= 0) {
            remainingCount = new Random().nextInt(100) + 500;
        }

        ChannelInfo.saveRemainingCount(remainingCount);

        // Level 1 users leave at once, but only after the count has been updated and saved.
        if (VipLoginHelper.hasVipLevel(1)) {
            finish();
        } else {
            // Accept keeps the user here; give up logs the choice and finishes.
            new CustomizeDialog(this).build()
                    .setTitle("确认放弃限时优惠吗？")
                    .setConfirmButton("享受优惠", dialog -> onAcceptDiscount(dialog))
                    .setCancelButton("放弃优惠", dialog -> onGiveUpDiscount(dialog))
                    .show()
                    .setOfferCount(String.valueOf(remainingCount));
        }

    }

    @Override
    public void onBackPressed() {
        // Back runs the same exit logic as the back text, so it never finishes the page directly.
        onExitRequested();
    }

    @Override
    public void onBaseClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            onExitRequested();
        } else if (id == R.id.btn_login) {
            VipLoginHelper.showLoginDialogIfNeeded(activity);
        } else if (id == R.id.btn_pay) {
            onPayClick();
        } else if (id == R.id.rl_vip1) {
            selectVipType(0);
        } else if (id == R.id.rl_vip2) {
            selectVipType(1);
        } else if (id == R.id.rl_pay_zfb) {
            // Tapping a payment method row selects it and starts paying at once.
            selectPayMethod(0);
            onPayClick();
        } else if (id == R.id.rl_pay_wx) {
            selectPayMethod(1);
            onPayClick();
        } else if (id == R.id.rl_coupon_new) {
            // Toggles coupon use, swaps the check icons, and redraws prices so couponDiscount is
            // added or removed.
            if (useCoupon) {
                useCoupon = false;
                ivCouponCheck.setVisibility(View.GONE);
                ivCouponCheckUn.setVisibility(View.VISIBLE);
                refreshPrices();
            } else {
                useCoupon = true;
                ivCouponCheck.setVisibility(View.VISIBLE);
                ivCouponCheckUn.setVisibility(View.GONE);
                refreshPrices();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver and the timer are released before the base teardown; otherwise the timer
        // would keep posting UI updates.
        unregisterReceiver(payResultReceiver);
        cancelCountdown();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login can change on another screen, so the login row is refreshed on every resume.
        refreshLoginState();
        ApiClient.getInstance().syncVipList();
        ApiClient.getInstance().updateEmpty("会员页面", 1);
    }
}
