/*
 * Shows a bottom-anchored payment sheet with three membership plans, an optional coupon and two
 * channel rows, and starts payment through the WeChat SDK. The constructor does all setup through
 * initView. It reads the variant key_ab_pay_type and the cached plan JSON, then loadPlans maps
 * plan ids to the three slots and picks a default, and refreshCoupon, refreshPlanViews and
 * refreshTips fill in prices, coupon and hint text. Clicks change selectedPlan, selectedId,
 * selectedDto and useCoupon, which every refresh and the payment request read. Results arrive as
 * broadcasts to payResultReceiver, which initWxApi registers and dismissal unregisters.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.api.ApiClient;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import app.storage.Logger;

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
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import channel.ChannelInfo;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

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

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.ui.DimenUtil;
import app.ui.NumberAnimator;

import callback.DialogCallback;
import callback.FinishCallback;
import callback.PayCallback;

/**
 * All views are bound and all data loaded in the constructor, so the sheet is fully populated
 * before show(). onCreate only sizes and positions the window.
 */
public class PayDialog2 extends Dialog {
    public IWXAPI wxApi;
    private Context context;
    private String pageTag;
    private WechatPayDialog wechatPayDialog;
    private long couponCheckTime;
    private ImageView closeImage;
    private RelativeLayout vip1Layout;
    private RelativeLayout vip2Layout;
    private RelativeLayout vip3Layout;
    private List<VipListDto> vipList;
    private VipListDto vip1Dto;
    private VipListDto vip2Dto;
    private VipListDto vip3Dto;
    private RelativeLayout alipayLayout;
    private TextView moneyVip1Text;
    private TextView moneyVip2Text;
    private TextView moneyVip3Text;
    private RelativeLayout wechatLayout;
    private TextView payAmountText;
    private TextView oldPriceText;
    private ImageView check1Image;
    private ImageView check2Image;
    private TextView payBtn;
    private RelativeLayout couponLayout;
    private TextView couponMoneyText;
    private TextView title1Text;
    private TextView title2Text;
    private TextView title3Text;
    private TextView oldPrice1Text;
    private TextView oldPrice2Text;
    private TextView oldPrice3Text;
    private View couponCheckUnView;
    private View couponCheckView;
    private TextView couponTitleText;
    private TextView k2Text;
    private TextView k3Text;
    private TextView useDayText;
    private TextView moneyInfo1Text;
    private TextView moneyInfo2Text;
    private TextView moneyInfo3Text;
    private TextView onDateText;
    private TextView jjsText;
    private TextView spareVipText;
    private TextView yearsText;
    private Timer countdownTimer;
    /**
     * Remaining coupon time in milliseconds. startCountdown sets it, and each timer tick lowers it
     * by 200 until it reaches 0.
     */
    private long countdownMillis;
    /**
     * Displayed count of remaining offers. initChannelCount takes it from ChannelInfo's cache and
     * writes it back. It is shown in the coupon row and in the abandon prompt.
     */
    private int remainingCount;
    private int vipType;
    /**
     * Index of the selected slot: 0 for vip1, 1 for vip2, any other value for vip3. It also picks
     * which MMKV flag is set after a successful payment.
     */
    private int selectedPlan = 1;
    private int selectedChannel = 0;// 0-支付宝，1-微信

    // 记录id
    private String vip1Id;
    private String vip2Id;
    private String vip3Id;
    private String selectedId;
    private double vip1Money;
    private double vip2Money;
    private double vip3Money;
    /**
     * Discount subtracted from the shown price while useCoupon is true. It is set from the matched
     * coupon and zeroed when the coupon deadline passes.
     */
    private int couponMoney = 0;
    private boolean useCoupon = false;
    /**
     * Set by requestWxPay, where 0 means no coupon. The success handler reads it to report
     * isUseCoupon.
     */
    private int couponId = 0;

    /**
     * Variant value read from MMKV key_ab_pay_type. loadPlans uses it to choose which plan ids
     * fill the three slots and which slot is preselected, and refreshTips uses it for the refund
     * text.
     */
    private int payTypeAb;
    /**
     * Time the sheet was built. handleCloseDialog compares it with the close time for its
     * five-second rule.
     */
    private long openTime;

    private String from;

    private Activity activity;

    /**
     * Handed to the success activity. Both finish and cancel dismiss this sheet.
     */
    private FinishCallback finishCallback = new FinishCallback() {

        @Override
        public void onFinish() {
            dismiss();
        }

        @Override
        public void onCancel() {
            dismiss();
        }
    };
    private VipListDto selectedDto;
    private View check1UnView;
    private View check2UnView;
    private CouponsDto.CouponsDTO coupon;
    private View contentView;

    /**
     * Handles the three actions registered in initWxApi: wx_pay_0 is success, wx_pay_1 is failure
     * and wx_pay_2 is cancellation.
     */
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "wx_pay_0":
                    // A DevSettings temp flag of 1 launches the success activity. Any other value
                    // shows an in-sheet result dialog whose confirm dismisses the sheet.
                    if (DevSettings.getTempFlag() == 1) {
                        OpenVipSuccessActivity.launchWithCode(activity, context.getString(R.string.vip), 1, finishCallback);
                    } else {
                        showResultDialog(1, "恭喜您成功开通会员");
                    }
                    Prefs.putBoolean("key_sp_is_vip", true);
                    // The key follows selectedPlan at the moment the result arrives, so the plan
                    // must not change between the request and the result. Plan 0 maps to the 30
                    // key, plan 1 to the year key, and any other value to the 3 key.
                    String key = selectedPlan == 0 ? "key_mmkv_vip_list_30" : selectedPlan == 1 ? "key_mmkv_vip_list_year_10" : "key_mmkv_vip_list_3";
                    MmkvProvider.get().encode(key, true);
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");

                    // Both events parse payMoney from payAmountText, so that view must hold a
                    // plain number. couponMoney is taken from the coupon object whenever one is
                    // held, while isUseCoupon follows couponId.
                    AppLog.onEventV3("pay_dialog_payment_success", JsonUtils.buildFullJson("from", from, "isUseCoupon", couponId != 0 ? "1" : "0", "payMoney", Double.parseDouble(payAmountText.getText().toString().trim()), "couponMoney", coupon != null ? coupon.getPreferentialMoney() : 0,
                            "practiceCount", MmkvProvider.get().decodeInt("key_mmkv_static_question_count", 0)));
                    AppLog.onEventV3("pay_payment_success", JsonUtils.buildFullJson("from", from, "isUseCoupon", couponId != 0 ? "1" : "0", "payMoney", Double.parseDouble(payAmountText.getText().toString().trim()), "couponMoney", coupon != null ? coupon.getPreferentialMoney() : 0,
                            "practiceCount", MmkvProvider.get().decodeInt("key_mmkv_static_question_count", 0)));
                    ApiClient.getInstance().sendMarkdown(vipType + "", "1");
                    break;
                case "wx_pay_1":
                    // Failure and cancel both leave the sheet open. They show WechatPayDialog with
                    // the current amount, plan id and applied coupon so the user can retry.
                    ToastUtils2.showShort("微信支付失败");
                    showWechatPayDialog();
                    break;
                case "wx_pay_2":
                    ToastUtils2.showShort("微信支付取消");
                    showWechatPayDialog();
                    break;
            }
        }
    };

    /**
     * Writes all three plan cards and the summary price, and refreshes vip*Money, vip*Id and
     * selectedId, which selectPlan and requestWxPay read later. It does nothing until loadPlans
     * has filled all three slots. Whole prices drop their decimal part: 68.0 shows as 68, while
     * 68.5 stays 68.5.
     */
    private void refreshPlanViews() {
        if (vip1Dto == null || vip2Dto == null || vip3Dto == null) {
            return;
        }
        if (vip1Dto != null) {
            vip1Money = vip1Dto.getMoney();
            vip1Id = vip1Dto.getId() + "";
            if (vip1Money % 1 == 0) {
                moneyVip1Text.setText(((int) vip1Money) + "");
            } else {
                moneyVip1Text.setText(vip1Money + "");
            }
            title1Text.setText(vip1Dto.getName());
            if (TextUtils.isEmpty(vip1Dto.getDesc())) {
                moneyInfo1Text.setVisibility(View.GONE);
            } else {
                moneyInfo1Text.setVisibility(View.VISIBLE);
                moneyInfo1Text.setText(vip1Dto.getDesc());
            }
            // The struck-through original price is cut to an int, so 99.9 shows as ¥99.
            oldPrice1Text.setText("¥" + (int) vip1Dto.getOriginalMoney());
            oldPrice1Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Plans with id 1 or 11 hide the original price and get the narrower, 72dp-tall card
            // from adjustPlanLayout.
            boolean isAdjust = "1".equals(vip1Id) || "11".equals(vip1Id);
            oldPrice1Text.setVisibility(isAdjust ? View.GONE : View.VISIBLE);
            if (isAdjust) {
                adjustPlanLayout(vip1Layout);
            }
        }
        if (vip2Dto != null) {
            vip2Money = vip2Dto.getMoney();
            vip2Id = vip2Dto.getId() + "";
            if (vip2Money % 1 == 0) {
                moneyVip2Text.setText(((int) vip2Money) + "");
            } else {
                moneyVip2Text.setText(vip2Money + "");
            }
            title2Text.setText(vip2Dto.getName());
            if (TextUtils.isEmpty(vip2Dto.getDesc())) {
                moneyInfo2Text.setVisibility(View.GONE);
            } else {
                moneyInfo2Text.setVisibility(View.VISIBLE);
                moneyInfo2Text.setText(vip2Dto.getDesc());
            }
            oldPrice2Text.setText("¥" + (int) vip2Dto.getOriginalMoney());
            oldPrice2Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            boolean isAdjust = "1".equals(vip2Id) || "11".equals(vip2Id);
            oldPrice2Text.setVisibility(isAdjust ? View.GONE : View.VISIBLE);
            if (isAdjust) {
                adjustPlanLayout(vip2Layout);
            }
        }
        if (vip3Dto != null) {
            vip3Money = vip3Dto.getMoney();
            vip3Id = vip3Dto.getId() + "";
            if (vip3Money % 1 == 0) {
                moneyVip3Text.setText(((int) vip3Money) + "");
            } else {
                moneyVip3Text.setText(vip3Money + "");
            }
            title3Text.setText(vip3Dto.getName());
            if (TextUtils.isEmpty(vip3Dto.getDesc())) {
                moneyInfo3Text.setVisibility(View.GONE);
            } else {
                moneyInfo3Text.setVisibility(View.VISIBLE);
                moneyInfo3Text.setText(vip3Dto.getDesc());
            }
            oldPrice3Text.setText("¥" + (int) vip3Dto.getOriginalMoney());
            oldPrice3Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            boolean isAdjust = "1".equals(vip3Id) || "11".equals(vip3Id);
            oldPrice3Text.setVisibility(isAdjust ? View.GONE : View.VISIBLE);
            if (isAdjust) {
                adjustPlanLayout(vip3Layout);
            }
        }
        // With the coupon on, the summary is not set directly. NumberAnimator gets the plan price,
        // the negated coupon amount and a 1000 ms duration. With the coupon off, the same
        // whole-or-decimal rule as the cards applies.
        if (selectedPlan == 0) {
            if (vip1Money % 1 == 0) {
                if (useCoupon) {
                    NumberAnimator.animate(payAmountText, vip1Money, -couponMoney, 1000);
                } else {
                    payAmountText.setText(((int) vip1Money) + "");
                }
            } else {
                if (useCoupon) {
                    NumberAnimator.animate(payAmountText, vip1Money, -couponMoney, 1000);
                } else {
                    payAmountText.setText(vip1Money + "");
                }
            }
            oldPriceText.setText("¥" + (int) vip1Dto.getOriginalMoney());
            yearsText.setText("/" + vip1Dto.getName());
            selectedId = vip1Dto.getId() + "";
        } else if (selectedPlan == 1) {
            if (vip2Money % 1 == 0) {
                if (useCoupon) {
                    NumberAnimator.animate(payAmountText, vip2Money, -couponMoney, 1000);
                } else {
                    payAmountText.setText(((int) vip2Money) + "");
                }
            } else {
                if (useCoupon) {
                    NumberAnimator.animate(payAmountText, vip2Money, -couponMoney, 1000);
                } else {
                    payAmountText.setText(vip2Money + "");
                }
            }
            oldPriceText.setText("¥" + (int) vip2Dto.getOriginalMoney());
            yearsText.setText("/" + vip2Dto.getName());
            selectedId = vip2Dto.getId() + "";
        } else {
            if (vip3Money % 1 == 0) {
                if (useCoupon) {
                    NumberAnimator.animate(payAmountText, vip3Money, -couponMoney, 1000);
                } else {
                    payAmountText.setText(((int) vip3Money) + "");
                }
            } else {
                if (useCoupon) {
                    NumberAnimator.animate(payAmountText, vip3Money, -couponMoney, 1000);
                } else {
                    payAmountText.setText(vip3Money + "");
                }
            }
            oldPriceText.setText("¥" + (int) vip3Dto.getOriginalMoney());
            yearsText.setText("/" + vip3Dto.getName());
            selectedId = vip3Dto.getId() + "";
        }
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Picks the hint text from selectedId. Ids 1, 6 and 11 hide the two exam tags and show the
     * plan name, so selectedDto must be non-null for them. Other ids show the refund promise.
     * Variants 2 and 4 override the text for id 20.
     */
    private void refreshTips() {
        boolean isAdjust = "1".equals(selectedId) || "6" .equals(selectedId)|| "11".equals(selectedId);
        k2Text.setVisibility(isAdjust ? View.INVISIBLE : View.VISIBLE);
        k3Text.setVisibility(isAdjust ? View.INVISIBLE : View.VISIBLE);
        useDayText.setText(isAdjust ? "会员少学一半，可用" + selectedDto.getName() : "会员少学一半，承诺考不过全额退款");
        if ((payTypeAb == 2 || payTypeAb == 4) && "20".equals(selectedId)) {
            useDayText.setText("考不过全额退款+送价值298元电脑版");
        }
    }

    /**
     * Fills the three slots by plan id according to payTypeAb, sets the default selection, then
     * runs the coupon, card and hint refreshes. That order matters: refreshCoupon needs
     * selectedDto and selectedId, and refreshPlanViews needs couponMoney. A missing or empty list
     * dismisses the sheet.
     */
    private void loadPlans() {
        if (vipList == null || vipList.size() <= 0) {
            dismiss();
            return;
        }
        for (VipListDto dto : vipList) {
            // Slot ids by payTypeAb: 1 gives 20, 14, 1; 2 gives 20, 22, 1; 3 gives 1, 14, 20; 4
            // gives 1, 22, 20; 5 gives 1, 24, 23; any other value gives 1, 24, 20. The else-if
            // chain lets a dto fill only the first slot whose id it matches, and a later dto with
            // the same id replaces an earlier one.
            if (dto.getId() == (payTypeAb == 1 || payTypeAb == 2 ? 20 : 1)) {
                vip1Dto = dto;
            } else if (dto.getId() == (payTypeAb == 1 || payTypeAb == 3 ? 14 : (payTypeAb == 2 || payTypeAb == 4 ? 22 : 24))) {
                vip2Dto = dto;
            } else if (dto.getId() == (payTypeAb == 1 || payTypeAb == 2 ? 1 : (payTypeAb == 5 ? 23 : 20))) {
                vip3Dto = dto;
            }
        }
        // Variant 2 preselects slot 0, variant 4 slot 2, and all others slot 1. The list must
        // contain that slot's id, since getId is called on the slot directly.
        if (payTypeAb == 2) {
            selectedDto = vip1Dto;
            selectedId = vip1Dto.getId() + "";
            selectedPlan = 0;
        } else if (payTypeAb == 4) {
            selectedDto = vip3Dto;
            selectedId = vip3Dto.getId() + "";
            selectedPlan = 2;
        } else {
            selectedDto = vip2Dto;
            selectedId = vip2Dto.getId() + "";
            selectedPlan = 1;
        }
        refreshCoupon();
        refreshPlanViews();
        refreshTips();
    }

    /**
     * Runs from the dismiss listener set in initView and undoes the registration made in
     * initWxApi.
     */
    private void unregisterPayReceiver(Context context, DialogInterface dialog) {
        context.unregisterReceiver(payResultReceiver);
    }

    /**
     * Only toggles the two check marks and records selectedChannel. The request path below goes to
     * requestWxPay either way.
     */
    private void selectChannel(int index) {
        selectedChannel = index;
        if (selectedChannel == 0) {
            check1Image.setVisibility(View.VISIBLE);
            check2Image.setVisibility(View.GONE);
            check1UnView.setVisibility(View.GONE);
            check2UnView.setVisibility(View.VISIBLE);
        } else {
            check1Image.setVisibility(View.GONE);
            check2Image.setVisibility(View.VISIBLE);
            check1UnView.setVisibility(View.VISIBLE);
            check2UnView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the selection to a slot, re-matches the coupon for the new plan and sets the
     * summary price directly, without animation. The coupon row is shown here when a coupon is
     * held but is hidden only inside refreshCoupon. Example: price 68 with an applied 20 coupon
     * shows 48, and 68.5 shows 48.5.
     */
    private void selectPlan(int index) {
        selectedPlan = index;
        if (selectedPlan == 0) {
            selectedId = vip1Id;
            selectedDto = vip1Dto;
            refreshCoupon();
            if (coupon != null) {
                couponLayout.setVisibility(View.VISIBLE);
            }
            vip1Layout.setSelected(true);
            vip2Layout.setSelected(false);
            vip3Layout.setSelected(false);
            if (vip1Money % 1 == 0) {
                if (useCoupon) {
                    payAmountText.setText(((int) vip1Money - couponMoney) + "");
                } else {
                    payAmountText.setText(((int) vip1Money) + "");
                }
            } else {
                if (useCoupon) {
                    payAmountText.setText((vip1Money - couponMoney) + "");
                } else {
                    payAmountText.setText(vip1Money + "");
                }
            }
            if (vip1Dto != null) {
                oldPriceText.setText("¥" + (int) vip1Dto.getOriginalMoney());
                yearsText.setText("/" + vip1Dto.getName());
            }
        } else if (selectedPlan == 1) {
            selectedId = vip2Id;
            selectedDto = vip2Dto;
            refreshCoupon();
            if (coupon != null) {
                couponLayout.setVisibility(View.VISIBLE);
            }
            vip1Layout.setSelected(false);
            vip2Layout.setSelected(true);
            vip3Layout.setSelected(false);
            if (vip2Money % 1 == 0) {
                if (useCoupon) {
                    payAmountText.setText((int) (vip2Money - couponMoney) + "");
                } else {
                    payAmountText.setText(((int) vip2Money) + "");
                }
            } else {
                if (useCoupon) {
                    payAmountText.setText((vip2Money - couponMoney) + "");
                } else {
                    payAmountText.setText(vip2Money + "");
                }
            }
            if (vip2Dto != null) {
                oldPriceText.setText("¥" + (int) vip2Dto.getOriginalMoney());
                yearsText.setText("/" + vip2Dto.getName());
            }
        } else {
            selectedDto = vip3Dto;
            selectedId = vip3Id;
            refreshCoupon();
            if (coupon != null) {
                couponLayout.setVisibility(View.VISIBLE);
            }
            vip1Layout.setSelected(false);
            vip2Layout.setSelected(false);
            vip3Layout.setSelected(true);
            if (vip3Money % 1 == 0) {
                if (useCoupon) {
                    payAmountText.setText((int) (vip3Money - couponMoney) + "");
                } else {
                    payAmountText.setText(((int) vip3Money) + "");
                }
            } else {
                if (useCoupon) {
                    payAmountText.setText((vip3Money - couponMoney) + "");
                } else {
                    payAmountText.setText(vip3Money + "");
                }
            }
            if (vip3Dto != null) {
                oldPriceText.setText("¥" + (int) vip3Dto.getOriginalMoney());
                yearsText.setText("/" + vip3Dto.getName());
            }
        }
        refreshTips();
    }

    /**
     * Runs from the constructor. payTypeAb must be read before loadPlans. initWxApi registers the
     * receiver before the dismiss listener that unregisters it is set. A missing vip info string
     * triggers a fetch through ApiClient and a dismiss, and loadPlans then dismisses again on the
     * null list.
     */
    private void initView(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = ((Activity) context);
        }

        contentView = View.inflate(context, R.layout.dialog_pay_b, null);
        closeImage = contentView.findViewById(R.id.iv_close);
        payBtn = contentView.findViewById(R.id.btn_pay);
        vip1Layout = contentView.findViewById(R.id.rl_vip1);
        vip2Layout = contentView.findViewById(R.id.rl_vip2);
        vip3Layout = contentView.findViewById(R.id.rl_vip3);
        alipayLayout = contentView.findViewById(R.id.rl_pay_zfb);
        wechatLayout = contentView.findViewById(R.id.rl_pay_wx);
        moneyVip1Text = contentView.findViewById(R.id.tv_money_vip1);
        moneyVip2Text = contentView.findViewById(R.id.tv_money_vip2);
        moneyVip3Text = contentView.findViewById(R.id.tv_money_vip3);
        payAmountText = contentView.findViewById(R.id.tv_money);
        oldPriceText = contentView.findViewById(R.id.tv_money_old);
        check1Image = contentView.findViewById(R.id.iv_pay_check1);
        check2Image = contentView.findViewById(R.id.iv_pay_check2);
        check1UnView = contentView.findViewById(R.id.iv_pay_check1_un);
        check2UnView = contentView.findViewById(R.id.iv_pay_check2_un);
        couponLayout = contentView.findViewById(R.id.rl_coupon_new);
        couponMoneyText = contentView.findViewById(R.id.tv_coupon_money_new);
        title1Text = contentView.findViewById(R.id.tv_title1);
        title2Text = contentView.findViewById(R.id.tv_title2);
        title3Text = contentView.findViewById(R.id.tv_title3);
        couponCheckUnView = contentView.findViewById(R.id.iv_coupon_check_un);
        couponCheckView = contentView.findViewById(R.id.iv_coupon_check);
        couponTitleText = contentView.findViewById(R.id.tv_coupon_title);
        k2Text = contentView.findViewById(R.id.tv_k2);
        k3Text = contentView.findViewById(R.id.tv_k3);
        useDayText = contentView.findViewById(R.id.tv_use_day);
        moneyInfo1Text = contentView.findViewById(R.id.tv_money_info1);
        moneyInfo2Text = contentView.findViewById(R.id.tv_money_info2);
        onDateText = contentView.findViewById(R.id.tv_on_date);
        jjsText = contentView.findViewById(R.id.tv_jjs);
        spareVipText = contentView.findViewById(R.id.tv_SpareVip);
        yearsText = contentView.findViewById(R.id.tv_years);
        moneyInfo3Text = contentView.findViewById(R.id.tv_money_info3);
        oldPrice1Text = contentView.findViewById(R.id.tv_money_old1);
        oldPrice2Text = contentView.findViewById(R.id.tv_money_old2);
        oldPrice3Text = contentView.findViewById(R.id.tv_money_old3);
        setContentView(contentView);
        payTypeAb = MmkvProvider.get().decodeInt("key_ab_pay_type");
        openTime = System.currentTimeMillis();
        AppLog.onEventV3("pay_dialog_expose", JsonUtils.buildStringJson("from", from));
        initWxApi();
        initChannelCount();

        setOnDismissListener(dialog -> unregisterPayReceiver(context, dialog));

        String str = MmkvProvider.get().decodeString("key_sp_vip_info");
        Logger.withTag("PayDialog").log(str);
        if (TextUtils.isEmpty(str)) {
            ApiClient.getInstance().fetchRecordsByType(null);
            dismiss();
        } else {
            vipList = JsonUtils.fromJsonList(str, VipListDto.class);
        }
        loadPlans();
        // Repeats the default chosen in loadPlans and marks that card as selected. The other cards
        // keep their unselected state.
        if (payTypeAb == 2) {
            vip1Layout.setSelected(true);
            selectedPlan = 0;
        } else if (payTypeAb == 4) {
            vip3Layout.setSelected(true);
            selectedPlan = 2;
        } else {
            vip2Layout.setSelected(true);
            selectedPlan = 1;
        }

        // Toggles useCoupon and redraws, so the summary moves to or back from the discounted
        // price.
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (useCoupon) {
                    useCoupon = false;
                    couponCheckView.setVisibility(View.GONE);
                    couponCheckUnView.setVisibility(View.VISIBLE);
                    refreshPlanViews();
                } else {
                    useCoupon = true;
                    couponCheckView.setVisibility(View.VISIBLE);
                    couponCheckUnView.setVisibility(View.GONE);
                    refreshPlanViews();
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        vip1Layout.setOnClickListener(v -> onVip1Click(v));
        vip2Layout.setOnClickListener(v -> onVip2Click(v));
        vip3Layout.setOnClickListener(v -> onVip3Click(v));
        alipayLayout.setOnClickListener(v -> onAlipayClick(v));
        wechatLayout.setOnClickListener(v -> onWechatClick(v));
        closeImage.setOnClickListener(v -> onCloseClick(v));
        payBtn.setOnClickListener(v -> onPayClick(v));
        // The same call runs with "1" as the second argument after a successful payment.
        ApiClient.getInstance().sendMarkdown(vipType + "", null);
    }

    private void onVip1Click(View v) {
        Tracker.onClick(v);
        selectPlan(0);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onVip2Click(View v) {
        Tracker.onClick(v);
        selectPlan(1);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onVip3Click(View v) {
        Tracker.onClick(v);
        selectPlan(2);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Choosing either channel row also starts payment immediately.
     */
    private void onAlipayClick(View v) {
        Tracker.onClick(v);
        selectChannel(0);
        requestPay();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onWechatClick(View v) {
        Tracker.onClick(v);
        selectChannel(1);
        requestPay();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCloseClick(View v) {
        Tracker.onClick(v);
        AppLog.onEventV3("pay_dialog_close", JsonUtils.buildStringJson("from", from));
        handleCloseDialog();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPayClick(View v) {
        Tracker.onClick(v);
        requestPay();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void handleCloseDialog() {
        String couponsInfo = MmkvProvider.get().decodeString("key_sp_coupons_info_new");
        // From this page, the first three closes (count 0, 1 and 2), or any close without stored
        // coupon info, raise the abandon prompt and bump the count. From the fourth close on, with
        // coupon info present, the countdown coupon dialog appears instead.
        if ("技巧练题页面".equals(from)) {
            int closeCount = MmkvProvider.get().decodeInt("key_sp_coupons_jq_times", 0);
            if (TextUtils.isEmpty(couponsInfo) || closeCount < 3) {
                MmkvProvider.get().encode("key_sp_coupons_jq_times", closeCount + 1);
                AppLog.onEventV3("pay_dialog_close", JsonUtils.buildStringJson("from", from));
                showAbandonCouponDialog();
            } else {
                showCouponDialog();
            }
        } else {
            boolean closeFlag = MmkvProvider.get().decodeBool("key_mmkv_static_is_show_vip");
            couponCheckTime = System.currentTimeMillis();
            String ondateMil = MmkvProvider.get().decodeString("key_sp_coupons_info_new_ondate");

            // On other pages the abandon prompt appears when there is no coupon info, or when the
            // flag is not yet set and the close comes within 5000 ms of opening, or when
            // getTimeDiff reports the stored deadline still ahead. Otherwise the countdown coupon
            // dialog appears. The flag is set after either choice, so the five-second rule applies
            // only until then.
            if (TextUtils.isEmpty(couponsInfo) || (!closeFlag && couponCheckTime - openTime <= 5 * 1000) || (!TextUtils.isEmpty(ondateMil) && VipLoginHelper.getTimeDiff(ondateMil) > 0)) {
                AppLog.onEventV3("pay_dialog_close", JsonUtils.buildStringJson("from", from));
                showAbandonCouponDialog();
            } else {
                showCouponDialog();
            }
            MmkvProvider.get().encode("key_mmkv_static_is_show_vip", true);
        }
    }

    /**
     * Both outcomes re-read the stored coupon and redraw the cards, and the sheet stays open.
     */
    private void showCouponDialog() {
        CountdownCouponDialog countdownCouponDialog = new CountdownCouponDialog(context);
        countdownCouponDialog.setDialogInter(new DialogCallback() {
            @Override
            public void onConfirm(String result) {
                refreshCoupon();
                refreshPlanViews();
            }

            @Override
            public void cancel() {
                refreshCoupon();
                refreshPlanViews();
            }
        });
        countdownCouponDialog.show();
    }

    private void showWechatPayDialog() {
        if (wechatPayDialog != null && wechatPayDialog.isShowing()) {
            return;
        }
        // Opens only when the context is an Activity that is not finishing. The cast assumes the
        // context is an Activity.
        if (context != null && !((Activity) context).isFinishing()) {
            wechatPayDialog = new WechatPayDialog(context, payAmountText.getText().toString(), selectedId, useCoupon ? coupon : null, from);
            wechatPayDialog.show();
        }
    }

    /**
     * Code 1 is used here for success and 2 for failure. Confirming dismisses this sheet, and
     * cancel leaves it open.
     */
    private void showResultDialog(int code, String msg) {
        PayResultDialog payResultDialog = new PayResultDialog(context, code, msg);
        payResultDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(String result) {
                dismiss();
            }

            @Override
            public void cancel() {

            }
        });
        payResultDialog.show();
    }

    private void startCountdown() {
        String coupondate = MmkvProvider.get().decodeString("key_sp_coupons_info_new_ondate");

        if (coupon != null) {
            // Type 4 coupons show no countdown at all.
            if (coupon.getType() == 4) {
                onDateText.setVisibility(View.GONE);
                jjsText.setVisibility(View.GONE);
                return;
            }

            // Without a stored deadline the countdown starts at 14400000 ms, which is four hours.
            // Otherwise it starts at getTimeDiff of that deadline.
            if (TextUtils.isEmpty(coupondate)) {
                // 默认四小时倒计时
                countdownMillis = 14400000;
            } else {
                countdownMillis = VipLoginHelper.getTimeDiff(coupondate);
            }
            // The timer is created only once. Later calls only reset countdownMillis, which the
            // running task keeps lowering every 200 ms on the UI thread.
            if (countdownTimer == null) {
                countdownTimer = new Timer();
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long countdownDiff = 200;
                                if (countdownMillis > countdownDiff) {
                                    countdownMillis -= countdownDiff;
                                } else {
                                    // On reaching zero the coupon row is hidden, couponMoney is
                                    // zeroed and the cards redraw. This branch repeats on every
                                    // later tick.
                                    countdownMillis = 0;
                                    couponLayout.setVisibility(View.GONE);
                                    couponMoney = 0;
                                    refreshPlanViews();
                                }
                                // 格式转换
                                long days = countdownMillis / (24 * 60 * 60 * 1000);
                                // Days are computed but not shown, so hours count only the time
                                // past whole days. Example: 14399800 ms gives 0 days, 3 hours, 59
                                // minutes and 59 seconds and displays 03时59分59秒.
                                long hours = (countdownMillis / (60 * 60 * 1000) - days * 24);
                                long minutes = ((countdownMillis / (60 * 1000)) - days * 24 * 60 - hours * 60);
                                long seconds = (countdownMillis / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);

                                // These guards keep each field at zero or more, and each field is
                                // then zero-padded to two digits.
                                if (hours < 1) {
                                    hours = 0;
                                }
                                if (minutes < 0) {
                                    minutes = 0;
                                }
                                if (seconds < 0) {
                                    seconds = 0;
                                }
                                String formattedHours = (hours < 10) ? "0" + hours : String.valueOf(hours);
                                String formattedMinutes = (minutes < 10) ? "0" + minutes : String.valueOf(minutes);
                                String formattedSeconds = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);
                                onDateText.setText(formattedHours + "时" + formattedMinutes + "分" + formattedSeconds + "秒");
                            }
                        });


                    }
                }, 0, 200);
            }
        }
    }

    /**
     * vip购买功能
     */
    private void requestPay() {
        // A user who is not logged in, on a device whose Build.BRAND contains the checked string,
        // is sent to login and the sheet closes. Every other case starts the payment.
        if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
            VipLoginHelper.showLoginDialog((Activity) context, 0, "请先登录账号");
            dismiss();
        } else {
            requestWxPay();
            AppLog.onEventV3("pay_dialog_payment", JsonUtils.buildStringJson("from", from));
        }
    }

    /**
     * 微信支付
     */
    private void requestWxPay() {
        // couponId is fixed here for this order, and the success handler reuses it.
        if (coupon != null && useCoupon) {
            couponId = coupon.getId();
        } else {
            couponId = 0;
        }

        ToastUtils2.showShort("正在拉起微信支付");
        // The server call returns a ready PayReq, which is handed to the SDK. The outcome comes
        // back later through payResultReceiver. Errors show a failure result dialog whose confirm
        // closes the sheet.
        ApiClient.getInstance().requestWxPayById(selectedId, couponId, new PayCallback() {
            @Override
            public void onReady(PayReq request) {
                if (wxApi != null) {
                    wxApi.sendReq(request);
                } else {
                    // Without an SDK handle, the API is set up again and a failure is shown, so
                    // the user has to pay again.
                    initWxApi();
                    showResultDialog(2, "支付失败");
                }
            }

            @Override
            public void onError(String error) {
                showResultDialog(2, error);
            }
        });
    }

    /**
     * Creates the SDK handle and registers payResultReceiver, not exported, for the three result
     * actions. The dismiss listener set in initView removes it.
     */
    public void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_2");
        filter.addAction("wx_pay_1");
        filter.addAction("wx_pay_0");
        ContextCompat.registerReceiver(context, payResultReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void refreshCoupon() {
        String couponsInfo = MmkvProvider.get().decodeString("key_sp_coupons_info_new");
        Logger.withTag("nan").debug(couponsInfo);
        String coupondate = MmkvProvider.get().decodeString("key_sp_coupons_info_new_ondate");
        // With no coupon list or no deadline stored, nothing changes, including the held coupon
        // and its row. An expired deadline hides the row and zeroes couponMoney but leaves the
        // coupon field as it was.
        if (TextUtils.isEmpty(couponsInfo) || TextUtils.isEmpty(coupondate)) {
            return;
        } else if (!TextUtils.isEmpty(coupondate) && VipLoginHelper.getTimeDiff(coupondate) <= 0) {
            couponLayout.setVisibility(View.GONE);
            couponMoney = 0;
            return;
        }

        List<CouponsDto.CouponsDTO> couponList = JsonUtils.fromJsonList(couponsInfo, CouponsDto.CouponsDTO.class);
        // Items are checked in order, so the last matching item wins. When hasVipLevel(5) is true,
        // type 4 applies only to plans priced 68 or more. Plan ids 2 and 12 to 21 take type 1, ids
        // 1 and 111 take type 5, and other ids clear the coupon. A branch that finds no item of
        // its type keeps the coupon already held.
        for (CouponsDto.CouponsDTO item : couponList) {
            if (VipLoginHelper.hasVipLevel(5)) {
                if (selectedDto != null && selectedDto.getMoney() >= 68) {
                    if (item.getType() == 4) {
                        this.coupon = item;
                    }
                } else {
                    // 不显示
                    this.coupon = null;
                }
            } else if ("2".equals(selectedId) || "12".equals(selectedId) ||
                    "13".equals(selectedId) || "14".equals(selectedId) ||
                    "15".equals(selectedId) || "16".equals(selectedId) ||
                    "17".equals(selectedId) || "18".equals(selectedId) ||
                    "19".equals(selectedId) || "20".equals(selectedId) ||
                    "21".equals(selectedId)) {
                if (item.getType() == 1) {
                    this.coupon = item;
                }
            } else if ("1".equals(selectedId) || "111".equals(selectedId)) {
                if (item.getType() == 5) {
                    this.coupon = item;
                }
            } else {
                // 不显示
                this.coupon = null;
            }
        }

        if (coupon == null) {
            couponLayout.setVisibility(View.GONE);
            return;
        }

        // couponMoney is set here but only subtracted once the user taps the coupon row and turns
        // useCoupon on.
        if (this.coupon != null) {
            couponLayout.setVisibility(View.VISIBLE);
            couponMoney = this.coupon.getPreferentialMoney();
            couponMoneyText.setText(this.coupon.getPreferentialMoney() + "元");
            if (VipLoginHelper.hasVipLevel(5)) {
                couponTitleText.setText("会员升级38元抵用券");
            } else {
                couponTitleText.setText("限时优惠");
            }
            // 显示剩余名额
            spareVipText.setText("剩" + remainingCount + "份");
            startCountdown();
        }
    }

    /**
     * Lowers the cached remaining count by a random 0 to 9 each time a sheet is built. The count
     * is reseeded with a random 500 to 599 when it is zero or below, before or after the drop.
     * Example: a cached 3 minus 5 gives -2, which is replaced by a value such as 541 and stored.
     */
    private void initChannelCount() {
        remainingCount = ChannelInfo.getCachedCount();
        if (remainingCount <= 0) {
            remainingCount = new Random().nextInt(100) + 500;
        }
        int diff = new Random().nextInt(10);
        remainingCount -= diff;
        if (remainingCount <= 0) {
            remainingCount = new Random().nextInt(100) + 500;
        }
        ChannelInfo.setCachedCount(remainingCount);
    }

    /**
     * The cast requires the card to sit inside a LinearLayout. The card gets weight 0.8 and a
     * height of 72dp.
     */
    public void adjustPlanLayout(View layout) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        lp.weight = (float) 0.8;
        lp.height = DimenUtil.dpToPx(context,72);
        layout.setLayoutParams(lp);
    }

    /**
     * Without a context the sheet is simply dismissed. Keeping the offer closes only the prompt,
     * giving it up closes both, and remainingCount is shown as the offer count.
     */
    public void showAbandonCouponDialog() {
        if (context == null) {
            dismiss();
            return;
        }
        CustomizeDialog dialog = new CustomizeDialog(context).build();
        dialog.setTitle("确认放弃限时优惠吗？")
                .setConfirmButton("享受优惠", h -> {
                    onCouponGetClick(h);
                }).setCancelButton("放弃优惠", h -> {
                    onCouponGiveUpClick(h);
                }).show().setOfferCount(String.valueOf(remainingCount));
    }

    private void onCouponGetClick(CustomizeDialog h) {
        AppLog.onEventV3("pay_dialog_discount_get", JsonUtils.buildStringJson("from", from));
        h.dismiss();
    }

    private void onCouponGiveUpClick(CustomizeDialog h) {
        AppLog.onEventV3("pay_dialog_discount_giveup", JsonUtils.buildStringJson("from", from));
        h.dismiss();
        dismiss();
    }


    /**
     * All setup happens in initView here, before the dialog is shown.
     */
    public PayDialog2(Context context, String pageTag, String from, int vipType) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244392);
        this.pageTag = pageTag;
        this.from = from;
        this.vipType = vipType;
        initView(context);
    }

    /**
     * Stretches the window to the display width and pins it to the bottom of the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);

        ApiClient.getInstance().updateEmpty("会员页面", 1);
    }
}
