/*
 * Shows a bottom-aligned purchase dialog for two membership plans and takes payment through Alipay
 * or WeChat. The plans come from cached JSON in MMKV: the permanent plan is list entry id 2
 * (payType 0) and the 30-day plan is id 1 (payType 1). Construction runs initView, which binds the
 * views and registers the WeChat result receiver, then lets refreshCoupon pick a coupon before
 * refreshPriceText fills in the prices. Clicks change payType or selectedPayType and call pay.
 * Both payment paths end in the same success steps: analytics events, VIP flags written to
 * preferences, an app broadcast and a result screen that dismisses this dialog. Closing goes
 * through handleClose, which offers either a countdown coupon dialog or an abandon confirmation.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.api.ApiClient;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;
import app.storage.LogUtil;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import channel.ChannelInfo;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.alipay.sdk.app.PayTask;
import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.CouponsDto;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.ui.OpenVipSuccessActivity;
import com.jx885.lrjk.ui.dialog.CustomizeDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import async.AsyncRunner;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import task.AsyncTask;

import callback.ApiCallback;
import callback.CallbackHelper;
import callback.DialogCallback;
import callback.FinishCallback;
import callback.PayCallback;

/**
 * Several paths cast context to Activity (the countdown tick, the Alipay task, the login prompt),
 * so the dialog has to be built with an Activity context.
 */
public class PayDialog extends Dialog {

    /**
     * Sent as a string with sendMarkdown when the dialog is built, and sent again with "1" after a
     * successful payment.
     */
    private int entryId;

    /**
     * The fields are assigned before initView because it reads title for the header and fromPage
     * for the expose event. Calling initView first would leave both still null at that point.
     */
    public PayDialog(@NonNull Context context, String title, String fromPage, int entryId) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244391);
        this.title = title;
        this.fromPage = fromPage;
        this.entryId = entryId;
        initView(context);
    }

    /**
     * Coupon that refreshCoupon picks for the current plan; null means no coupon row is shown.
     * When it is null, payment leaves couponId at its previous value, which is 0 until a coupon
     * has been used once.
     */
    private CouponsDto.CouponsDTO selectedCoupon;

    /**
     * Payment channel: 0 is Alipay and any other value is WeChat, which is the default.
     */
    private int selectedPayType = 1;
    private View contentView;
    private ImageView ivClose;
    private MadeButton btnPay;
    private RelativeLayout rlVip1;
    private RelativeLayout rlVip2;
    private ImageView ivVip1;
    private ImageView ivVip2;
    private TextView tvTitle;
    private Context context;
    private TextView tvMoneyVip1;
    private TextView tvMoneyVip2;
    private TextView tvPayPrice;
    private RelativeLayout rlPayAlipay;
    private RelativeLayout rlPayWx;
    private ImageView ivCheck1;
    private ImageView ivCheck2;
    private View viewVip1;
    private View viewVip2;
    private TextView tvOriginalPrice;
    private TextView tvCouponMoney;
    private TextView tvCouponDate;
    private RelativeLayout rlCouponNew;
    private TextView tvCouponMoneyNew;
    private LinearLayout llCoupon;
    private TextView tvInfo;

    /**
     * Parsed from the cached plan list; only entries with id 1 or 2 are kept, in vip30Vip and
     * foreverVip.
     */
    private List<VipListDto> vipList;
    private VipListDto foreverVip;
    private VipListDto vip30Vip;
    private String title;

    private String fromPage;

    /**
     * Plan id sent with the order request; refreshPriceText and selectVip set it from the chosen
     * plan.
     */
    private String selectedVipId;
    private String foreverVipId;
    private double foreverMoney;
    private String vip30Id;
    private double vip30Money;
    /**
     * Selected plan: 0 is the permanent plan and 1 is the 30-day plan. As an int field it starts
     * at 0, so the first amount shown is the permanent plan's.
     */
    private int payType;

    /**
     * Integer amount taken off the displayed price, in the same unit as the plan money.
     * refreshCoupon sets it from the coupon's preferential money and resets it to 0 when
     * getTimeDiff of the stored date is zero or less.
     */
    private int couponDiscount = 0;
    /**
     * Coupon id sent with the order; 0 marks "no coupon" in the isUseCoupon analytics field.
     */
    private int couponId = 0;

    private boolean fromLiveWindow;

    public IWXAPI wxApi;
    public boolean fromLiveVipDetail = false;

    private Activity activity;

    /**
     * Time left on the coupon, shown as the countdown text and lowered by 200 on each timer tick.
     */
    private long countdownMillis; // 剩余时间，以毫秒为单位
    private Timer countdownTimer;

    /**
     * exposeTime is stamped when the view is built and closeTime when the dialog is closed. A gap
     * of more than 5000 ms is one way to qualify for the coupon offer in handleClose.
     */
    private long exposeTime, closeTime;

    /**
     * Writes both plan prices and the amount to pay, dropping a zero fraction: money 98.0 shows
     * "¥98" while 98.5 shows "¥98.5". It also caches the plan ids and money values that selectVip
     * reads later, so it has to run before the plan is switched.
     */
    private void refreshPriceText() {
        if (foreverVip != null) {
            foreverMoney = foreverVip.getMoney();
            foreverVipId = foreverVip.getId() + "";
            if (foreverMoney % 1 == 0) {
                tvMoneyVip1.setText("¥" + ((int) foreverMoney));
            } else {
                tvMoneyVip1.setText("¥" + foreverMoney);
            }
        }
        if (vip30Vip != null) {
            vip30Money = vip30Vip.getMoney();
            vip30Id = vip30Vip.getId() + "";
            if (vip30Money % 1 == 0) {
                tvMoneyVip2.setText("¥" + ((int) vip30Money));
            } else {
                tvMoneyVip2.setText("¥" + vip30Money);
            }
        }
        // The amount to pay is the plan money minus couponDiscount, with no currency sign, because
        // the success events parse this text back with Double.parseDouble. With money 98 and a
        // discount of 20 it reads "78".
        if (payType == 0) {
            if (foreverMoney % 1 == 0) {
                tvPayPrice.setText((((int) foreverMoney) - couponDiscount) + "");
            } else {
                tvPayPrice.setText((foreverMoney - couponDiscount) + "");
            }
            // Falls back to fixed original prices when the plan entry is missing. Otherwise it
            // shows the integer part of the entry's original money, so 198.9 becomes "¥198".
            if (foreverVip == null) {
                tvOriginalPrice.setText("¥198");
            } else {
                if (Double.valueOf(foreverVip.getOriginalMoney()) != null) {
                    tvOriginalPrice.setText("¥" + (int) foreverVip.getOriginalMoney());
                } else {
                    tvOriginalPrice.setText("¥198");
                }
            }
            selectedVipId = foreverVip.getId() + "";
        } else {
            if (vip30Money % 1 == 0) {
                tvPayPrice.setText((((int) vip30Money) - couponDiscount) + "");
            } else {
                tvPayPrice.setText((vip30Money - couponDiscount) + "");
            }
            if (vip30Vip == null) {
                tvOriginalPrice.setText("¥58");
            } else {
                if (Double.valueOf(vip30Vip.getOriginalMoney()) != null) {
                    tvOriginalPrice.setText("¥" + (int) vip30Vip.getOriginalMoney());
                } else {
                    tvOriginalPrice.setText("¥58");
                }
            }
            selectedVipId = vip30Vip.getId() + "";
        }
        // Strikes through the original price so it reads as the amount before the discount.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Undoes what initView set up: it unregisters the receiver added by registerWxReceiver and
     * stops the coupon timer.
     */
    private void onDismissed(@NonNull Context context, DialogInterface dialog) {
        context.unregisterReceiver(wxPayReceiver);
        cancelCountdown();
    }

    private void onVip1Click(View v) {
        Tracker.onClick(v);
        selectVip(0);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onVip2Click(View v) {
        Tracker.onClick(v);
        selectVip(1);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Choosing a payment row also starts payment at once, so these rows have no separate confirm
     * step.
     */
    private void onAlipayClick(View v) {
        Tracker.onClick(v);
        selectPayType(0);
        pay();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onWxPayClick(View v) {
        Tracker.onClick(v);
        selectPayType(1);
        pay();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * handleClose only decides which follow-up dialog appears. This dialog stays open until a
     * choice in that follow-up dismisses it.
     */
    private void onCloseClick(View v) {
        Tracker.onClick(v);
        AppLog.onEventV3("pay_dialog_close", JsonUtils.buildStringJson("from", fromPage));
        handleClose();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPayClick(View v) {
        Tracker.onClick(v);
        pay();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Keeping the offer closes only the confirmation, so the purchase dialog stays on screen.
     */
    private void onDiscountGet(CustomizeDialog dialog) {
        AppLog.onEventV3("pay_dialog_discount_get", JsonUtils.buildStringJson("from", fromPage));
        dialog.dismiss();
    }

    /**
     * Giving up closes the confirmation and then this purchase dialog.
     */
    private void onDiscountGiveUp(CustomizeDialog dialog) {
        AppLog.onEventV3("pay_dialog_discount_giveup", JsonUtils.buildStringJson("from", fromPage));
        dialog.dismiss();
        dismiss();
    }

    /**
     * Only updates the check marks and selectedPayType; the callers start payment themselves.
     */
    private void selectPayType(int payType) {
        selectedPayType = payType;
        if (payType == 0) {
            ivCheck1.setVisibility(View.VISIBLE);
            ivCheck2.setVisibility(View.GONE);
        } else {
            ivCheck1.setVisibility(View.GONE);
            ivCheck2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets payType first because refreshCoupon picks the coupon by it. It then restyles the rows
     * and recomputes the amount using the couponDiscount that refreshCoupon has just set.
     */
    private void selectVip(int vip) {
        tvInfo.setText(vip == 0 ? "科一科四答题技巧+全部题目直播+不过退款" : "科一科四答题技巧+全部题目直播");
        payType = vip;
        refreshCoupon();
        if (payType == 0) {
            if (selectedCoupon != null) {
                rlCouponNew.setVisibility(View.VISIBLE);
            }
            ivVip1.setVisibility(View.VISIBLE);
            viewVip1.setVisibility(View.VISIBLE);
            ivVip2.setVisibility(View.GONE);
            viewVip2.setVisibility(View.GONE);
            rlVip1.setBackgroundResource(R.drawable.shape_bg_vip_blue);
            rlVip2.setBackgroundResource(R.drawable.shape_bg_vip_gray);

            if (foreverMoney % 1 == 0) {
                tvPayPrice.setText((((int) foreverMoney) - couponDiscount) + "");
            } else {
                tvPayPrice.setText((foreverMoney - couponDiscount) + "");
            }
            if (foreverVip == null) {
                tvOriginalPrice.setText("¥198");
            } else {
                if (Double.valueOf(foreverVip.getOriginalMoney()) != null) {
                    tvOriginalPrice.setText("¥" + (int) foreverVip.getOriginalMoney());
                } else {
                    tvOriginalPrice.setText("¥198");
                }
            }
            // Uses the id cached by refreshPriceText; it stays null if that plan entry was missing
            // from the cache.
            selectedVipId = foreverVipId;
        } else {
            if (selectedCoupon != null) {
                rlCouponNew.setVisibility(View.VISIBLE);
            }
            // On the 30-day plan the old coupon block is hidden; only the new coupon row can
            // remain visible.
            llCoupon.setVisibility(View.GONE);
            ivVip1.setVisibility(View.GONE);
            viewVip1.setVisibility(View.GONE);
            ivVip2.setVisibility(View.VISIBLE);
            viewVip2.setVisibility(View.VISIBLE);
            rlVip2.setBackgroundResource(R.drawable.shape_bg_vip_blue);
            rlVip1.setBackgroundResource(R.drawable.shape_bg_vip_gray);

            if (vip30Money % 1 == 0) {
                tvPayPrice.setText((((int) vip30Money) - couponDiscount) + "");
            } else {
                tvPayPrice.setText((vip30Money - couponDiscount) + "");
            }
            if (vip30Vip == null) {
                tvOriginalPrice.setText("¥58");
            } else {
                if (Double.valueOf(vip30Vip.getOriginalMoney()) != null) {
                    tvOriginalPrice.setText("¥" + (int) vip30Vip.getOriginalMoney());
                } else {
                    tvOriginalPrice.setText("¥58");
                }
            }
            selectedVipId = vip30Id;
        }
    }

    /**
     * Keeps an Activity reference when the context is one. showCouponDialog, showPayResult and
     * showAbandonConfirm check that reference for finishing before they show anything.
     */
    private void initView(@NonNull Context context) {
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        contentView = View.inflate(context, R.layout.dialog_pay, null);
        ivClose = contentView.findViewById(R.id.iv_close);
        btnPay = contentView.findViewById(R.id.btn_pay);
        rlVip1 = contentView.findViewById(R.id.rl_vip1);
        rlVip2 = contentView.findViewById(R.id.rl_vip2);
        rlPayAlipay = contentView.findViewById(R.id.rl_pay_zfb);
        rlPayWx = contentView.findViewById(R.id.rl_pay_wx);

        tvMoneyVip1 = contentView.findViewById(R.id.tv_money_vip1);
        tvMoneyVip2 = contentView.findViewById(R.id.tv_money_vip2);
        tvPayPrice = contentView.findViewById(R.id.tv_money);
        tvOriginalPrice = contentView.findViewById(R.id.tv_money_old);

        viewVip1 = contentView.findViewById(R.id.view_vip1);
        viewVip2 = contentView.findViewById(R.id.view_vip2);
        ivVip1 = contentView.findViewById(R.id.iv_vip1);
        ivVip2 = contentView.findViewById(R.id.iv_vip2);
        ivCheck1 = contentView.findViewById(R.id.iv_pay_check1);
        ivCheck2 = contentView.findViewById(R.id.iv_pay_check2);
        tvTitle = contentView.findViewById(R.id.tv_title);

        tvCouponMoney = contentView.findViewById(R.id.tv_coupon_money);
        tvCouponDate = contentView.findViewById(R.id.tv_on_date);

        llCoupon = contentView.findViewById(R.id.ll_coupon);
        tvInfo = contentView.findViewById(R.id.tv_info);

        rlCouponNew = contentView.findViewById(R.id.rl_coupon_new);
        tvCouponMoneyNew = contentView.findViewById(R.id.tv_coupon_money_new);
        setContentView(contentView);

        exposeTime = System.currentTimeMillis();
        AppLog.onEventV3("pay_dialog_expose", JsonUtils.buildStringJson("from", fromPage));

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // Sets up the WeChat API and the result receiver up front, so a payment started from any
        // row can receive its broadcast.
        registerWxReceiver();
        setOnDismissListener(dialog -> onDismissed(context, dialog));
        // 检查是否已保存VIP信息
        String json = MmkvProvider.getMmkv().decodeString("key_sp_vip_info");
        if (TextUtils.isEmpty(json)) {
            ApiClient.getInstance().fetchRecordsByType(null);
            dismiss();
        } else {
            vipList = JsonUtils.fromJsonList(json, VipListDto.class);
        }

        // A null or empty parsed list also dismisses the dialog.
        if (vipList != null && vipList.size() > 0) {
            // 解析保存的VIP信息
            for (VipListDto dto : vipList) {
                // Entry id 1 is the 30-day plan and id 2 is the permanent plan. A later entry with
                // the same id replaces an earlier one, and other ids are ignored.
                if (dto.getId() == 1) {
                    vip30Vip = dto;
                } else if (dto.getId() == 2) {
                    foreverVip = dto;
                }
            }
            // refreshCoupon runs first so that couponDiscount is set before refreshPriceText
            // subtracts it.
            refreshCoupon();
            refreshPriceText();
        } else {
            dismiss();
        }

        rlVip1.setOnClickListener(this::onVip1Click);
        rlVip2.setOnClickListener(this::onVip2Click);
        rlPayAlipay.setOnClickListener(this::onAlipayClick);
        rlPayWx.setOnClickListener(this::onWxPayClick);
        ivClose.setOnClickListener(this::onCloseClick);
        btnPay.setOnClickListener(this::onPayClick);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        // Reports this entry point with a null second argument; a successful payment later sends
        // the same id with "1".
        ApiClient.getInstance().sendMarkdown(entryId + "", null);
    }

    // 关闭框
    private void handleClose() {
        // On the fixed practice-page source, closes are counted in MMKV. The first three closes
        // (stored count 0, 1, 2) raise the count and show the abandon confirmation; after that,
        // stored coupon data brings up the coupon dialog instead. Other sources get the coupon
        // dialog only when all of these hold: coupon data is stored; a previous close set the flag
        // or more than 5000 ms have passed since exposeTime; and the coupon date is empty or its
        // getTimeDiff is zero or less. Otherwise the abandon confirmation shows.
        String couponsInfo = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new");
        if ("技巧练题页面".equals(fromPage)) {
            int times = MmkvProvider.getMmkv().decodeInt("key_sp_coupons_jq_times", 0);
            if (!TextUtils.isEmpty(couponsInfo) && times >= 3) {
                showCouponDialog();
            } else {
                MmkvProvider.getMmkv().encode("key_sp_coupons_jq_times", times + 1);
                AppLog.onEventV3("pay_dialog_close", JsonUtils.buildStringJson("from", fromPage));
                showAbandonConfirm();
            }
        } else {
            boolean isShow = MmkvProvider.getMmkv().decodeBool("key_mmkv_static_is_show_vip");
            closeTime = System.currentTimeMillis();
            String onDate = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new_ondate");
            if (!(!TextUtils.isEmpty(couponsInfo) && (isShow || (closeTime - exposeTime) > 5000) && (TextUtils.isEmpty(onDate) || VipLoginHelper.getTimeDiff(onDate) <= 0))) {
                AppLog.onEventV3("pay_dialog_close", JsonUtils.buildStringJson("from", fromPage));
                showAbandonConfirm();
            } else {
                showCouponDialog();
            }
            // Written after every close from other pages, so the next close no longer needs the
            // 5000 ms wait.
            MmkvProvider.getMmkv().encode("key_mmkv_static_is_show_vip", true);
        }
    }

    // 优惠券框
    private void showCouponDialog() {
        // Both outcomes of the coupon dialog reload the coupon and redraw the prices, so the
        // amount follows whatever coupon data is stored when that dialog closes.
        CountdownCouponDialog couponDialog = new CountdownCouponDialog(context);
        couponDialog.setDialogInter(new DialogCallback() {
            @Override
            public void onConfirm(String text) {
                refreshCoupon();
                refreshPriceText();
            }

            @Override
            public void cancel() {
                refreshCoupon();
                refreshPriceText();
            }
        });
        if (!activity.isFinishing()) {
            couponDialog.show();
        }
    }

    /**
     * 支付结果弹框
     * */
    private void showPayResult(int type, String msg) {
        // The callers here pass type 1 for success, 2 for failure and 3 for cancel. Confirming the
        // result dismisses this purchase dialog as well.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        PayResultDialog dialog = new PayResultDialog(context, type, msg);
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(String text) {
                dismiss();
            }

            @Override
            public void cancel() {

            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 优惠券倒计时
     * */
    private void startCountdown() {
        // A type 4 coupon hides the date row and gets no countdown. Otherwise the start value is
        // getTimeDiff of the stored date, or four hours (14,400,000 ms) when no date is stored.
        // The timer is created only once; later calls only reset countdownMillis until
        // cancelCountdown nulls the timer.
        String timeDiff = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new_ondate");
        if (selectedCoupon != null) {
            if (selectedCoupon.getType() == 4) {
                tvCouponDate.setVisibility(View.GONE);
                return;
            }
            if (TextUtils.isEmpty(timeDiff)) {
                countdownMillis = 4 * 60 * 60 * 1000L;
            } else {
                countdownMillis = VipLoginHelper.getTimeDiff(timeDiff);
            }
            if (countdownTimer == null) {
                countdownTimer = new Timer();
                // Every 200 ms the tick runs on the UI thread through the context cast to
                // Activity, with no initial delay.
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (countdownMillis > 200) {
                                    countdownMillis -= 200;
                                } else {
                                    countdownMillis = 0;
                                }
                                // After the 200 ms step, the remaining time is split into hours,
                                // minutes and seconds, with days folded back into hours. For
                                // example, 90,000,000 ms gives day 1 and hours 1, then 25 hours,
                                // shown as "剩余25小时00分00秒"; 3,723,000 ms shows "剩余01小时02分03秒".
                                long day = countdownMillis / (24 * 60 * 60 * 1000L);
                                long hours = (countdownMillis / (60 * 60 * 1000L) - day * 24);
                                long min = ((countdownMillis / (60 * 1000L)) - day * 24 * 60 - hours * 60);
                                long s = (countdownMillis / 1000 - day * 24 * 60 * 60 - hours * 60 * 60 - min * 60);
                                hours += day * 24;
                                if (hours < 1) {
                                    hours = 0;
                                }
                                if (min < 0) {
                                    min = 0;
                                }
                                if (s < 0) {
                                    s = 0;
                                }
                                String tempHours = hours < 10 ? ("0" + hours) : hours + "";
                                String tempMinute = min < 10 ? ("0" + min) : min + "";
                                String tempSecond = s < 10 ? ("0" + s) : s + "";
                                tvCouponDate.setText("剩余" + tempHours + "小时" + tempMinute + "分" + tempSecond + "秒");
                            }
                        });
                    }
                }, 0, 200);
            }
        }
    }

    /**
     * 支付宝支付
     * */
    @SuppressLint("HandlerLeak")
    private void payByAlipay() {
        // couponId is only overwritten when a coupon is selected.
        if (selectedCoupon != null) {
            couponId = selectedCoupon.getId();
        }
        // The order body returned on success is trimmed and passed to the Alipay SDK's payV2 in a
        // background task, because that call blocks until the payment UI returns. Its resultStatus
        // then decides the outcome in onPostExecute.
        ApiClient.getInstance().queryVipById(selectedVipId, couponId, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.notifyError(this, code, message);
            }

            @Override
            public void onSuccess(String body) {
                // 异步操作
                AsyncRunner.execute(new AsyncTask<String, String>(body) {
                    @Override
                    public String doInBackground(String body) {
                        PayTask alipay = new PayTask((Activity) context);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(body.trim(), true);
                        // 根据状态码进行处理
                        return result.get("resultStatus");
                    }

                    @Override
                    public void onPostExecute(String result) {
                        // Status "9000" is treated as success. The finishing check skips the
                        // events, the result screen and the VIP updates when the host activity is
                        // closing.
                        if (TextUtils.equals(result, "9000")) {
                            if (activity != null && activity.isFinishing()) {
                                return;
                            }
                            // payMoney is parsed from the displayed amount, which carries no
                            // currency sign, so "78" becomes 78.0.
                            AppLog.onEventV3("pay_dialog_payment_success", JsonUtils.buildFullJson("from", fromPage, "isUseCoupon", (couponId != 0 ? "1" : "0"), "payMoney", Double.parseDouble(tvPayPrice.getText().toString().trim()), "couponMoney", (selectedCoupon != null ? selectedCoupon.getPreferentialMoney() : 0), "practiceCount", MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)));
                            AppLog.onEventV3("pay_payment_success", JsonUtils.buildFullJson("from", fromPage, "isUseCoupon", (couponId != 0 ? "1" : "0"), "payMoney", Double.parseDouble(tvPayPrice.getText().toString().trim()), "couponMoney", (selectedCoupon != null ? selectedCoupon.getPreferentialMoney() : 0), "practiceCount", MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)));
                            // When the DevSettings temp flag is 1, success opens
                            // OpenVipSuccessActivity, whose finish or cancel dismisses this dialog
                            // through payResultListener. Otherwise a result dialog does the same
                            // on confirm.
                            if (DevSettings.getTempFlag() == 1) {
                                OpenVipSuccessActivity.launchWithCode(activity, payType == 0 ? context.getString(R.string.forver_vip) : "30天会员", 1, payResultListener);
                            } else {
                                showPayResult(1, payType == 0 ? "恭喜您成功开通永久会员" : "恭喜您成功开通30天会员");
                            }
                            // Marks the user as VIP in both stores. The plan-specific MMKV key
                            // follows payType as it stands when the result arrives.
                            Prefs.putBoolean("key_sp_is_vip", true);
                            MmkvProvider.getMmkv().encode(payType == 0 ? "key_mmkv_vip_list_forever" : "key_mmkv_vip_list_30", true);
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");
                            ApiClient.getInstance().sendMarkdown(entryId + "", "1");
                            if (fromLiveWindow) {
                                // ① 用户因直播小窗进入技巧讲解页,并付费的次数
                                ApiClient.getInstance().reportTracking("用户因直播小窗进入技巧讲解页，并付费的次数", "直播小窗", "付费");
                            }
                            if(fromLiveVipDetail){
                                // ① 各版本付费数-原
                                ApiClient.getInstance().reportTracking("各版本付费数-原", "直播会员详情", "付费");
                            }
                        } else if (TextUtils.equals(result, "4000")) {
                            // Status "4000" gets a message pointing at a missing Alipay app; every
                            // failure text has the status code appended.
                            showPayResult(2, "支付失败，请检查是否安装支付宝" + result);
                        } else {
                            // 其他状态码均为支付失败
                            showPayResult(2, ("支付失败" + result));
                        }
                    }
                });
            }

            @Override
            public void onError(String msg) {
                showPayResult(2, msg);
            }
        });
    }

    /**
     * Used by both payment paths as the OpenVipSuccessActivity callback; either ending dismisses
     * this dialog.
     */
    private FinishCallback payResultListener = new FinishCallback() {
        @Override
        public void onFinish() {
            dismiss();
        }

        @Override
        public void onCancel() {
            dismiss();
        }
    };

    private void pay() {
        // Users who are not logged in, on devices whose brand string contains "vivo", get the
        // login dialog instead and this dialog closes. Everywhere else payment goes ahead without
        // a login check. The payment event is logged after the request starts, whichever channel
        // is used.
        if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
            VipLoginHelper.showLoginDialog((Activity) context, 0, "请先登录账号");
            dismiss();
            return;
        }
        if (selectedPayType == 0) {
            payByAlipay();
        } else {
            payByWechat();
        }
        AppLog.onEventV3("pay_dialog_payment", JsonUtils.buildStringJson("from", fromPage));
    }

    /**
     * 微信支付
     * */
    private void payByWechat() {
        if (selectedCoupon != null) {
            couponId = selectedCoupon.getId();
        }
        ToastUtils2.showShort("正在拉起微信支付");
        // The server returns a prepared PayReq, which is handed to the WeChat API. The success
        // steps for this path live in wxPayReceiver, not in this callback.
        ApiClient.getInstance().requestWxPayById(selectedVipId, couponId, new PayCallback() {
            @Override
            public void onReady(PayReq req) {
                // When wxApi is missing, the API and receiver are set up again and this attempt is
                // shown as failed.
                if (wxApi != null) {
                    wxApi.sendReq(req);
                } else {
                    registerWxReceiver();
                    showPayResult(2, "支付失败");
                }
            }

            @Override
            public void onError(String msg) {
                showPayResult(2, msg);
            }
        });
    }

    /**
     * 初始化微信支付
     * */
    public void registerWxReceiver() {
        // Called from initView and again after a WeChat request finds no API. The receiver is
        // registered as not exported and listens for three actions, which the code treats as
        // success, failure and cancel.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_2");
        filter.addAction("wx_pay_1");
        filter.addAction("wx_pay_0");
        LogUtil.log("监听广播接收器的注册情况010", "PayDialog.initWX");
        ContextCompat.registerReceiver(context, wxPayReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.log("监听广播接收器的注册情况011", "PayDialog.initWX");
    }

    /**
     * 广播判断支付结果
     */
    private final BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // wx_pay_0 runs the same success steps as the Alipay path. Here the finishing check
            // guards only the success-activity launch; the VIP flags, broadcast and events run
            // either way.
            String action = intent.getAction();
            switch (action) {
                case "wx_pay_0":
                    if (DevSettings.getTempFlag() == 1) {
                        if (activity != null && activity.isFinishing()) {
                            return;
                        }
                        OpenVipSuccessActivity.launchWithCode(activity, payType == 0 ? context.getString(R.string.forver_vip) : "30天会员", 1, payResultListener);
                    } else {
                        showPayResult(1, payType == 0 ? "恭喜您成功开通永久会员" : "恭喜您成功开通30天会员");
                    }
                    Prefs.putBoolean("key_sp_is_vip", true);
                    MmkvProvider.getMmkv().encode(payType == 0 ? "key_mmkv_vip_list_forever" : "key_mmkv_vip_list_30", true);
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");
                    AppLog.onEventV3("pay_dialog_payment_success", JsonUtils.buildFullJson("from", fromPage, "isUseCoupon", (couponId != 0 ? "1" : "0"), "payMoney", Double.parseDouble(tvPayPrice.getText().toString().trim()), "couponMoney", (selectedCoupon != null ? selectedCoupon.getPreferentialMoney() : 0), "practiceCount", MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)));
                    AppLog.onEventV3("pay_payment_success", JsonUtils.buildFullJson("from", fromPage, "isUseCoupon", (couponId != 0 ? "1" : "0"), "payMoney", Double.parseDouble(tvPayPrice.getText().toString().trim()), "couponMoney", (selectedCoupon != null ? selectedCoupon.getPreferentialMoney() : 0), "practiceCount", MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)));
                    ApiClient.getInstance().sendMarkdown(entryId + "", "1");
                    if (fromLiveWindow) {
                        // ① 用户因直播小窗进入技巧讲解页,并付费的次数
                        ApiClient.getInstance().reportTracking("用户因直播小窗进入技巧讲解页，并付费的次数", "直播小窗", "付费");
                    }
                    if(fromLiveVipDetail){
                        // ① 各版本付费数-原
                        ApiClient.getInstance().reportTracking("各版本付费数-原", "直播会员详情", "付费");
                    }
                    break;
                case "wx_pay_1":
                    showPayResult(2, "支付失败");
                    break;
                case "wx_pay_2":
                    showPayResult(3, "支付取消");
                    break;
            }
        }
    };

    /**
     * 获取优惠券倒计时
     * */
    public void refreshCoupon() {
        // Needs both the coupon JSON and its date in MMKV. With either missing it returns without
        // touching the views or couponDiscount. A date whose getTimeDiff is zero or less hides
        // both coupon rows and zeroes the discount.
        String json = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new");
        String timeDiff = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new_ondate");

        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(timeDiff)) return;

        if (!TextUtils.isEmpty(timeDiff) && VipLoginHelper.getTimeDiff(timeDiff) <= 0) {
            llCoupon.setVisibility(View.GONE);
            rlCouponNew.setVisibility(View.GONE);
            couponDiscount = 0;
        } else {
            List<CouponsDto.CouponsDTO> couponList = JsonUtils.fromJsonList(json, CouponsDto.CouponsDTO.class);
            // Picks a coupon by plan and VIP level. At level 5 the permanent plan takes a type 4
            // coupon and the 30-day plan clears the choice on a type 5 coupon; otherwise the
            // permanent plan takes type 1 and the 30-day plan type 5. The last match wins, and
            // selectedCoupon is not cleared first, so an earlier pick stays when nothing matches.
            for (CouponsDto.CouponsDTO coupons : couponList) {
                if (VipLoginHelper.hasVipLevel(5)) {
                    if (payType == 0) {
                        if (coupons.getType() == 4) {
                            selectedCoupon = coupons;
                        }
                    } else {
                        if (coupons.getType() == 5) {
                            selectedCoupon = null;
                        }
                    }
                } else {
                    if (payType == 0) {
                        if (coupons.getType() == 1) {
                            selectedCoupon = coupons;
                        }
                    } else {
                        if (coupons.getType() == 5) {
                            selectedCoupon = coupons;
                        }
                    }
                }
            }
            if (selectedCoupon == null) {
                llCoupon.setVisibility(View.GONE);
                rlCouponNew.setVisibility(View.GONE);
            } else {
                if (selectedCoupon != null) {
                    rlCouponNew.setVisibility(View.VISIBLE);
                    // The discount is the coupon's preferential money: a coupon of 20 on a plan of
                    // 98 leaves "78" to pay. The countdown starts only when a coupon is selected.
                    couponDiscount = selectedCoupon.getPreferentialMoney();
                    tvCouponMoney.setText("-" + selectedCoupon.getPreferentialMoney());
                    tvCouponMoneyNew.setText("-¥" + selectedCoupon.getPreferentialMoney());
                    startCountdown();
                }
            }
        }
    }

    public void showAbandonConfirm() {
        // Updates the offer count kept by ChannelInfo. A stored value of 0 or less is replaced
        // with a random 500 to 599, then a random 0 to 9 is subtracted and the result is stored;
        // for example, 520 minus 7 shows 513. A result of 0 or less is drawn again from 500 to
        // 599.
        if (context == null) {
            dismiss();
            return;
        }
        int count = ChannelInfo.getCount();
        if (count <= 0) {
            count = new Random().nextInt(100) + 500;
        }
        int k = new Random().nextInt(10);
        count = count - k;
        if (count <= 0) count = new Random().nextInt(100) + 500;
        ChannelInfo.setCount(count);

        if (activity != null && activity.isFinishing()) {
            return;
        }
        // Confirm keeps the purchase dialog and cancel closes both dialogs. The count is set on
        // the dialog after it is shown.
        CustomizeDialog dialog = new CustomizeDialog(context).build().setTitle("确认放弃限时优惠吗？").setConfirmButton("享受优惠", this::onDiscountGet).setCancelButton("放弃优惠", this::onDiscountGiveUp);
        if (!activity.isFinishing()) {
            dialog.show().setOfferCount(String.valueOf(count));
        }
    }

    /**
     * Docks the window to the bottom of the screen and reports the page through updateEmpty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        ApiClient.getInstance().updateEmpty("会员页面", 1);
    }

    public void cancelCountdown() {
        // Nulls the timer after cancelling it, so startCountdown can create a fresh one; does
        // nothing when no timer exists.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
}
