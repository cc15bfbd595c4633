/*
 * Bottom-anchored purchase dialog that offers up to three VIP tiers, lets the user pick one tier
 * and one of two payment routes, and hands the order to VipPayManager. On construction it inflates
 * the view, wires click handlers, builds the payment manager and starts a coupon-expiry timer. It
 * then loads the tier list from the MMKV cache or, when that is empty, from ApiClient, and
 * assignVipList and refreshVipViews fill the cards and select the forever tab. selectedTab,
 * payType and the three tier DTOs are shared state read by selectVip, the coupon helpers,
 * getSelectedVip and checkAndPay. A CoupleKv coupon affects only the tier with id 2, both in the
 * shown price and in the order, and only while it is not overdue.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.api.ApiClient;
import callback.AgreeCallback;
import callback.ApiCallback;
import callback.CallbackHelper;
import app.channel.AppUtils;
import app.common.JsonUtils;
import app.common.LoginChecker;
import dialog.DialogFactory;
import app.helper.AgreementUrls;
import app.helper.PriceFormatter;
import app.helper.VipLoginHelper;
import app.helper.VipPayManager;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;
import app.track.RemoteSwitches;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.selvivik.widget.view.MadeButton;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.jx885.lrjk.cg.ui.activity.OpenVipActivity;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;
import com.jx885.lrjk.model.kv.CoupleKv;

import java.util.HashMap;
import java.util.List;

public class VipPayDialog extends Dialog {
    /**
     * 0 is set by the alipayPayLayout row and routes the order to payManager.buyVip; any other
     * value is set by the wechatPayLayout row and routes to buyVipWx. It starts at 1, so an
     * untouched dialog pays through buyVipWx.
     */
    private int payType = 1;//默认选中微信支付
    /**
     * String form of the chosen tier's numeric id, written by selectVip and refreshVipViews; it
     * stays null until that tier's id field has been filled from the list.
     */
    private String selectedVipId;//默认选中顶部永久vip id
    private ImageView payCheckImage1, payCheckImage2;//选中
    private Context context;
    private Activity activity;
    private View rootView;
    private LinearLayout couponLayout;
    /**
     * Sent through sendMarkdown when the dialog is built, and compared with 10 after a successful
     * payment to decide whether the SkillOpenVipPay event is reported.
     */
    private int scene;//弹窗场景
    private LinearLayout alipayPayLayout;//支付宝
    private LinearLayout wechatPayLayout;//微信
    private RelativeLayout newCouponLayout;//优惠蓝色挂件
    private TextView newCouponMoneyText;//优惠劵面值
    private VipPayManager payManager;
    //VipInfo
    private double foreverPrice;
    /**
     * Prices are copied from the DTOs in refreshVipViews and stay 0.0 for a tier absent from the
     * list; selectVip formats them into moneyText.
     */
    private double vip30Price;
    private double vip180Price;
    /**
     * Ids are the DTO ids as strings, so "2", "1" and "29" for the tiers matched in assignVipList;
     * each stays null while its tier is absent.
     */
    private String foreverVipId;
    private String vip30Id;
    private String vip180Id;
    /**
     * Only tab 0 can show the coupon badge, show the discounted price or attach the coupon to an
     * order.
     */
    private int selectedTab;//选中顶部vip  0 永久  1 30天  2 180天
    //UI
    private ImageView closeImage;//关闭
    private MadeButton payButton;//购买
    private RelativeLayout vip1Layout;
    private RelativeLayout vip2Layout;
    private RelativeLayout vip180Layout;
    private View spaceVip30, spaceVip180;
    private LinearLayout vip1ContentLayout;
    private LinearLayout vip2ContentLayout;
    private LinearLayout vip3ContentLayout;
    private TextView priceVip1Text;
    private TextView priceVip2Text;
    private TextView priceVip180Text;
    private TextView moneyText, oldMoneyText;
    private View lineVip1, lineVip2, lineVip180;
    private ImageView vip1Image, vip2Image, vip180Image;
    private TextView titleText, couponMoneyText, onDateText, infoText;
    private ShadowLayout coupleLayout;//优惠挂件
    private TextView coupleText;
    /**
     * Created by startCouponCountdown only when a live coupon carries an expiry time; cancelled
     * and cleared in onDetachedFromWindow.
     */
    private CountDownTimer countDownTimer;//优惠券倒计时
    private String title;//弹窗title
    private boolean showFlag;

    private PrivacyAgreementDialog privacyDialog;
    private CheckBox privacyCheckBox;
    public boolean pending = false;
    private String fromPage;
    private long openTime;
    /**
     * Parsed tier list from the cache or the network; assignVipList picks tiers out of it by id.
     */
    private List<VipListDto> vipList;
    /**
     * Set by checkAndPay from getSelectedVip just before ordering and read by both createOrderType
     * methods, including from the deferred privacy-agreement callback.
     */
    private VipListDto selectedVip;
    private VipListDto foreverVip;
    private VipListDto vip30;
    private VipListDto vip180;

    /**
     * Same as the five-argument form with showFlag left false. Both tag the crash scene, store the
     * arguments and then call initView, which reads title and scene, so the fields must be
     * assigned before that call.
     */
    public VipPayDialog(final Context context, String title, String fromPage, int scene) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244391);
        this.title = title;
        this.fromPage = fromPage;
        this.scene = scene;
        initView(context);
    }

    public VipPayDialog(Context context, String title, String fromPage, int scene, boolean showFlag) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244391);
        this.title = title;
        this.fromPage = fromPage;
        this.scene = scene;
        this.showFlag = showFlag;
        initView(context);
    }

    /**
     * Builds everything in one pass: finds views, sets up the privacy row, installs the content,
     * wires listeners, creates payManager, starts the coupon timer and finally loads the tiers.
     * Both the timer's onFinish and the tier loading call selectVip, which calls
     * payManager.setPayType, so payManager has to exist before either of them runs.
     */
    private void initView(Context context) {
        this.context = context;
        // activity stays null when the dialog is built from a non-Activity context.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        rootView = View.inflate(context, R.layout.dialog_pay_c, null);
        //关闭
        closeImage = rootView.findViewById(R.id.iv_close);
        //支付按钮
        payButton = rootView.findViewById(R.id.btn_pay);
        //vip类型  永久、30天、180天
        vip1Layout = rootView.findViewById(R.id.rl_vip1);
        vip2Layout = rootView.findViewById(R.id.rl_vip2);
        vip180Layout = rootView.findViewById(R.id.rl_vip180);
        spaceVip30 = rootView.findViewById(R.id.space_vip30);
        spaceVip180 = rootView.findViewById(R.id.space_vip180);
        vip1ContentLayout = rootView.findViewById(R.id.ll_vip1_content);
        vip2ContentLayout = rootView.findViewById(R.id.ll_vip2_content);
        vip3ContentLayout = rootView.findViewById(R.id.ll_vip3_content);
        //支付方式
        alipayPayLayout = rootView.findViewById(R.id.rl_pay_zfb);
        wechatPayLayout = rootView.findViewById(R.id.rl_pay_wx);
        priceVip1Text = rootView.findViewById(R.id.tv_money_vip1);//永久
        priceVip2Text = rootView.findViewById(R.id.tv_money_vip2);//30天
        priceVip180Text = rootView.findViewById(R.id.tv_money_vip180);//180天
        coupleText = rootView.findViewById(R.id.tv_couple);
        coupleLayout = rootView.findViewById(R.id.sl_couple);

        moneyText = rootView.findViewById(R.id.tv_money);
        oldMoneyText = rootView.findViewById(R.id.tv_money_old);
        lineVip1 = rootView.findViewById(R.id.view_vip1);
        lineVip2 = rootView.findViewById(R.id.view_vip2);
        lineVip180 = rootView.findViewById(R.id.view_vip180);

        vip1Image = rootView.findViewById(R.id.iv_vip1);
        vip2Image = rootView.findViewById(R.id.iv_vip2);
        vip180Image = rootView.findViewById(R.id.iv_vip180);

        payCheckImage1 = rootView.findViewById(R.id.iv_pay_check1);
        payCheckImage2 = rootView.findViewById(R.id.iv_pay_check2);
        titleText = rootView.findViewById(R.id.tv_title);
        couponMoneyText = rootView.findViewById(R.id.tv_coupon_money);
        onDateText = rootView.findViewById(R.id.tv_on_date);
        couponLayout = rootView.findViewById(R.id.ll_coupon);
        privacyCheckBox = rootView.findViewById(R.id.cb_privacy);
        infoText = rootView.findViewById(R.id.tv_info);
        newCouponLayout = rootView.findViewById(R.id.rl_coupon_new);
        newCouponMoneyText = rootView.findViewById(R.id.tv_coupon_money_new);

        // 如果当前渠道是oppo -> 显示用户协议和复选框 + 协议选中状态取决于协议平台开关
        // 如果不是oppo -> 不显示用户协议和复选框 + 协议默认处理为选中状态
        if (AppUtils.isOppoChannel()) {
            rootView.findViewById(R.id.layout_privacy).setVisibility(View.VISIBLE);
            privacyCheckBox.setChecked(RemoteSwitches.agreeOneKeyChecked);
        } else {
            rootView.findViewById(R.id.layout_privacy).setVisibility(View.GONE);
            // Because the box is forced on and hidden here, checkAndPay goes straight to ordering
            // and never shows the privacy dialog outside the oppo channel.
            privacyCheckBox.setChecked(true);
        }
        setContentView(rootView);
        openTime = System.currentTimeMillis();
        //先默认显示选中
        SpanUtils.with(infoText).append("科一科四速记技巧+技巧直播+").append("不过包退").setForegroundColor(ColorUtils.getColor(R.color.c_E51C24)).setBold().create();
        // A null or empty title keeps whatever text the layout provides.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        vip1Layout.setOnClickListener(view -> onVip1Click(view));
        vip2Layout.setOnClickListener(view -> onVip30Click(view));
        vip180Layout.setOnClickListener(view -> onVip180Click(view));
        // The handler named onPayType1Click selects payType 0 and onPayType2Click selects 1, so
        // the numeric suffixes are one higher than the stored values.
        alipayPayLayout.setOnClickListener(view -> onPayType1Click(view));
        wechatPayLayout.setOnClickListener(view -> onPayType2Click(view));
        closeImage.setOnClickListener(view -> onCloseClick(view));
        payButton.setOnClickListener(view -> onPayButtonClick(view));
        //协议
        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                WebViewActivity.start(context, AgreementUrls.VIP_AGREEMENT, "会员协议");
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        // Closes the privacy dialog together with this one so it does not stay showing after this
        // dialog is gone.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (null != privacyDialog && privacyDialog.isShowing()) {
                    privacyDialog.dismiss();
                }
            }
        });

        // The payment manager is built on the activity returned by ActivityUtils.getTopActivity(), not on the constructor
        // context, so payment UI attaches to whatever activity that call returns.
        Activity activity = ActivityUtils.getTopActivity();
        //埋点
        ApiClient.getInstance().sendMarkdown(scene + "", null);
        //初始化支付
        payManager = new VipPayManager(activity);
        // When the top activity is not a BaseActivity, no progress dialog is attached to
        // payManager.
        if (activity instanceof BaseActivity) {
            payManager.setProgressDialog((BaseActivity) activity);
        }
        // On success, the pay event is reported only for scene 10, with getPayAmount and
        // getVipTitle describing the tab selected at that moment, and then the dialog dismisses
        // itself.
        payManager.setPaySuccessListener(new VipPayManager.PaySuccessListener() {
            @Override
            public void onSuccess2() {
                if (scene == 10) {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("payAmount", getPayAmount());
                    extra.put("payReason", getVipTitle());
                    VipLoginHelper.reportEventThrottled("SkillOpenVipPay", extra, null);
                }
                VipPayDialog.this.dismiss();
            }
        });
        // A cancelled payment keeps this dialog open and shows the retention dialog, whose buy
        // button runs checkAndPay again.
        payManager.setPayCancelListener(new VipPayManager.PayCancelListener() {
            @Override
            public void onCancel() {
                showExitDialog();
            }
        });
        //优惠券倒计时
        startCouponCountdown();

        //VIP
        String vipInfo = MmkvProvider.getMmkv().decodeString("key_sp_vip_info");
        // With nothing cached under key_sp_vip_info the list is requested from ApiClient with
        // argument 2; otherwise the cached JSON is parsed right away and the cards are filled
        // before the constructor returns.
        if (TextUtils.isEmpty(vipInfo)) {
            ApiClient.getInstance().fetchVipInfo(2, new ApiCallback() {
                @Override
                public void onStart() {
                    CallbackHelper.handleStart(this);
                }

                @Override
                public void onError(int errno, String errmsg) {
                    // Only the one-argument onError falls back to the cache; this two-argument
                    // form just hands the error to CallbackHelper.
                    CallbackHelper.handleError(this, errno, errmsg);
                }

                @Override
                public void onSuccess(String data) {
                    // assignVipList dismisses the dialog if this parse yields a null or empty
                    // list.
                    vipList = JsonUtils.fromJsonList(data, VipListDto.class);
                    assignVipList();
                }

                @Override
                public void onError(String errorMessage) {
                    // fallback 读取SP缓存
                    String cachedVipInfo = MmkvProvider.getMmkv().decodeString("key_sp_vip_info");
                    // Re-reads the same cache key; if it is still empty there is no tier to show,
                    // so the dialog dismisses itself.
                    if (!TextUtils.isEmpty(cachedVipInfo)) {
                        vipList = JsonUtils.fromJsonList(cachedVipInfo, VipListDto.class);
                        assignVipList();
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            vipList = JsonUtils.fromJsonList(vipInfo, VipListDto.class);
            assignVipList();
        }
    }

    /**
     * Each click handler wraps its action between the two trackers' click hooks; the tier cards
     * map to tab indices 0 for forever, 1 for thirty days and 2 for 180 days.
     */
    private void onVip1Click(View view) {
        Tracker.onClick(view);
        selectVip(0);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onVip30Click(View view) {
        Tracker.onClick(view);
        selectVip(1);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onVip180Click(View view) {
        Tracker.onClick(view);
        selectVip(2);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPayType1Click(View view) {
        Tracker.onClick(view);
        selectPayType(0);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPayType2Click(View view) {
        Tracker.onClick(view);
        selectPayType(1);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Dismissing also fires the dismiss listener set in initView, which closes the privacy dialog
     * if it is showing.
     */
    private void onCloseClick(View view) {
        Tracker.onClick(view);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPayButtonClick(View view) {
        Tracker.onClick(view);
        checkAndPay();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 选择支付方式
     */
    private void selectPayType(int payType) {
        // Only the two check images change here; nothing is charged until checkAndPay reads
        // payType. 0 checks payCheckImage1, any other value checks payCheckImage2.
        this.payType = payType;
        if (payType == 0) {
            payCheckImage1.setImageResource(R.drawable.ic_pay_checked);
            payCheckImage2.setImageResource(R.drawable.ic_pay_uncheck);
        } else {
            payCheckImage1.setImageResource(R.drawable.ic_pay_uncheck);
            payCheckImage2.setImageResource(R.drawable.ic_pay_checked);
        }
    }

    //选择VIP类型
    private void selectVip(int scene) {
        // The parameter is a tab index that shadows the scene field, which this method never
        // touches. Values other than 0 and 2 fall into the final 30-day branch, though only 1 also
        // updates infoText.
        if (scene == 0) {
            SpanUtils.with(infoText).append("科一科四速记技巧+技巧直播+").append("不过包退").setForegroundColor(ColorUtils.getColor(R.color.c_E51C24)).setBold().create();
        } else if (scene == 1) {
            infoText.setText("速记技巧+使用30天");
        } else if (scene == 2) {
            infoText.setText("速记技巧+技巧直播+使用180天");
        }
        this.selectedTab = scene;
        if (scene == 0) {
            // payManager.setPayType receives 1 for the forever tab, 180 for tab 2 and 5 for the
            // final branch.
            payManager.setPayType(1);
            vip1Image.setVisibility(View.VISIBLE);
            lineVip1.setVisibility(View.VISIBLE);

            vip2Image.setVisibility(View.GONE);
            vip180Image.setVisibility(View.GONE);

            lineVip2.setVisibility(View.GONE);
            lineVip180.setVisibility(View.GONE);

            vip1Layout.setBackgroundResource(R.drawable.shape_bg_vip_blue);
            vip2Layout.setBackgroundResource(R.drawable.shape_bg_vip_gray);
            vip180Layout.setBackgroundResource(R.drawable.shape_bg_vip_gray);

            // This branch leaves couponLayout as it is, while the other two branches hide it; the
            // floating coupon badge is handled by updateCouponView at the end of the method.
            newCouponLayout.setVisibility(View.GONE);

            // Undiscounted price, which updateCouponView below may replace with the coupon price;
            // before the forever tier is loaded foreverPrice is still 0.0.
            moneyText.setText((PriceFormatter.format(foreverPrice)));

            if (foreverVip == null) {
                // Fixed fallback when no DTO exists; otherwise the original price is cast to int
                // and so truncated, e.g. 198.9 shows as ¥198.
                oldMoneyText.setText("¥198");
            } else {
                oldMoneyText.setText("¥" + (int) foreverVip.getOriginalMoney());
            }

            selectedVipId = foreverVipId;
        } else if (scene == 2) {
            payManager.setPayType(180);
            newCouponLayout.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);

            vip1Image.setVisibility(View.GONE);
            lineVip1.setVisibility(View.GONE);

            vip2Image.setVisibility(View.GONE);
            vip180Image.setVisibility(View.VISIBLE);
            lineVip2.setVisibility(View.GONE);
            lineVip180.setVisibility(View.VISIBLE);

            vip2Layout.setBackgroundResource(R.drawable.shape_bg_vip_gray);
            vip1Layout.setBackgroundResource(R.drawable.shape_bg_vip_gray);
            vip180Layout.setBackgroundResource(R.drawable.shape_bg_vip_blue);
            newCouponLayout.setVisibility(View.GONE);
            moneyText.setText((PriceFormatter.format(vip180Price)));
            // With no 180-day DTO the struck-through price falls back to the fixed ¥68.
            if (vip180 == null) {
                oldMoneyText.setText("¥68");
            } else if (Double.valueOf(vip180.getOriginalMoney()) == null) {
                oldMoneyText.setText("¥68");
            } else {
                oldMoneyText.setText("¥" + (int) vip180.getOriginalMoney());
            }
            selectedVipId = vip180Id;
        } else {
            payManager.setPayType(5);
            newCouponLayout.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);

            vip1Image.setVisibility(View.GONE);
            lineVip1.setVisibility(View.GONE);

            vip180Image.setVisibility(View.GONE);
            vip2Image.setVisibility(View.VISIBLE);
            lineVip180.setVisibility(View.GONE);
            lineVip2.setVisibility(View.VISIBLE);

            vip1Layout.setBackgroundResource(R.drawable.shape_bg_vip_gray);
            vip2Layout.setBackgroundResource(R.drawable.shape_bg_vip_blue);
            vip180Layout.setBackgroundResource(R.drawable.shape_bg_vip_gray);

            newCouponLayout.setVisibility(View.GONE);
            moneyText.setText((PriceFormatter.format(vip30Price)));

            if (vip30 == null) {
                oldMoneyText.setText("¥" + "58");
            } else {
                oldMoneyText.setText("¥" + (int) vip30.getOriginalMoney());
            }
            selectedVipId = vip30Id;
        }

        // Runs for every tab: for tabs other than 0 it hides the coupon badge, and for tab 0 it
        // may show the badge and apply the discount.
        updateCouponView();
    }

    /**
     * Sizes one tier card. With exactly three tiers the card gets width 0, height 348dp and weight
     * 1 so the three share the row; otherwise it keeps its current params with the width set to
     * 172.5dp, and the cast needs a LinearLayout parent. Content left padding: index 0 gets 4dp or
     * 34dp, index 1 gets 20dp or 50dp, index 2 is left unchanged. A null layout is ignored.
     */
    private void adjustLayout(int size, int index, View layout, View contentLayout) {
        if (layout == null) {
            return;
        }
        float paddingLeftDp = 26.5f;
        if (size == 3) {//3档时等分宽度，否则固定宽度
            int heightDp = 348;
            // A brand-new LayoutParams replaces the old one, so in the three-tier case any margins
            // the card had from its layout are reset to zero.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    SizeUtils.dp2px(heightDp),
                    1);
            if (index == 0) {
                paddingLeftDp = 4;
            }
            if (index == 1) {
                paddingLeftDp = 4 + 16;
            }
            if (index != 2 && contentLayout != null) {
                contentLayout.setPadding(SizeUtils.dp2px(paddingLeftDp), 0, 0, 0);
            }
            layout.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            float widthDp = 172.5f;
            params.width = SizeUtils.dp2px(widthDp);
            if (index == 0) {
                paddingLeftDp = 34;
            }
            if (index == 1) {
                paddingLeftDp = 34 + 16;
            }
            if (index != 2 && contentLayout != null) {
                contentLayout.setPadding(SizeUtils.dp2px(paddingLeftDp), 0, 0, 0);
            }
            layout.setLayoutParams(params);
        }
    }

    //优惠券显示多少元
    private void updateCouponPrice() {
        // Only the forever tab carries the coupon. Example: money 98 with face value 20 gives a
        // shown price of 78 after PriceFormatter; a null or overdue coupon, or one without a
        // coupon object, shows plain money. Nothing changes while foreverVip is null.
        if (selectedTab != 0) {
            return;
        }
        if (foreverVip != null) {
            if (CoupleKv.isCoupleNullOrOverdue()) { //倒计时结束
                moneyText.setText(PriceFormatter.format(foreverVip.getMoney()));
            } else { //没结束
                CoupleRes couple = CoupleKv.getCouple();
                if (couple != null && couple.getCouponVo() != null) {
                    moneyText.setText(PriceFormatter.format(foreverVip.getMoney() - couple.getCouponVo().getFaceValue()));
                } else {
                    moneyText.setText(PriceFormatter.format(foreverVip.getMoney()));
                }
            }
        }
    }

    //优惠券
    private void updateCouponView() {
        // Called from selectVip and refreshVipViews; the badge is visible only on tab 0 and only
        // while CoupleKv reports the coupon as neither null nor overdue.
        if (selectedTab != 0) {
            coupleLayout.setVisibility(View.GONE);
            return;
        }

        if (CoupleKv.isCoupleNullOrOverdue()) {
            coupleLayout.setVisibility(View.GONE);
        } else {
            coupleLayout.setVisibility(View.VISIBLE);
            CoupleRes couple = CoupleKv.getCouple();
            // When the stored coupon has no coupon object the badge is still shown, keeping
            // whatever text it already had.
            if (couple != null && couple.getCouponVo() != null) {
                SpanUtils.with(coupleText).append("惊喜再")
                        .append(String.format("优惠%s元!", PriceFormatter.format(couple.getCouponVo().getFaceValue())))
                        .setForegroundColor(ColorUtils.getColor(R.color.color_FBFF2E)).create();
            }
            // Overwrites the undiscounted moneyText that selectVip or refreshVipViews has just
            // written.
            updateCouponPrice();
        }
    }

    private void startCouponCountdown() {
        // No timer is created for a null or overdue coupon, or for one whose coupon object or
        // expiry time is missing.
        if (CoupleKv.isCoupleNullOrOverdue()) {
            return;
        }
        CoupleRes couple = CoupleKv.getCouple();
        if (couple != null && couple.getCouponVo() != null && couple.getCouponVo().getExpireTime() != null) {
            // The expiry string is parsed to epoch millis and the duration is the time left; an
            // expiry 90 s ahead gives a 90000 ms timer ticking each second. A duration of zero or
            // less makes CountDownTimer call onFinish straight from start().
            long endTime = TimeUtils.string2Millis(couple.getCouponVo().getExpireTime());
            long duration = endTime - System.currentTimeMillis();
            countDownTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                // Re-applying the current tab lets updateCouponView see the coupon as overdue,
                // once CoupleKv reports it so, and hide the badge and restore the plain forever
                // price.
                @Override
                public void onFinish() {
                    //优惠券过期后刷新当前选中项
                    selectVip(selectedTab);
                }
            }.start();
        }
    }

    @SuppressLint("HandlerLeak")
    private void createOrderType1() {
        // The coupon path applies only to a tier with id 2, the forever tier in assignVipList,
        // while the CoupleKv coupon is live: the order carries its couponDisId and the activity
        // tag ssvip_coupon_activity. Every other case, including a null selectedVip, calls buyVip
        // with the tier alone.
        if (selectedVip != null && 2 == selectedVip.getId()) {
            if (CoupleKv.isCoupleNullOrOverdue()) {
                payManager.buyVip(selectedVip);
            } else {
                CoupleRes couple = CoupleKv.getCouple();
                if (couple != null && couple.getCouponVo() != null) {
                    payManager.buyVip(selectedVip, couple.getCouponVo().getCouponDisId(), "ssvip_coupon_activity");
                } else {
                    payManager.buyVip(selectedVip);
                }
            }
        } else {
            payManager.buyVip(selectedVip);
        }
    }

    /**
     * Same coupon rule as createOrderType1, but every order goes through the buyVipWx methods.
     */
    private void createOrderType2() {
        if (selectedVip != null && 2 == selectedVip.getId()) {
            if (CoupleKv.isCoupleNullOrOverdue()) {
                payManager.buyVipWx(selectedVip);
            } else {
                CoupleRes couple = CoupleKv.getCouple();
                if (couple != null && couple.getCouponVo() != null) {
                    payManager.buyVipWx(selectedVip, couple.getCouponVo().getCouponDisId(), "ssvip_coupon_activity");
                } else {
                    payManager.buyVipWx(selectedVip);
                }
            }
        } else {
            payManager.buyVipWx(selectedVip);
        }
    }

    /**
     * 显示退出挽回弹窗
     */
    public void showExitDialog() {
        // The retention dialog cannot be dismissed by back or an outside touch; its onBuy
        // re-enters checkAndPay with the current tab and payType, and onClose does nothing here.
        OpenVipExitDialog vipExitDialog = new OpenVipExitDialog(context);
        vipExitDialog.setDialogInter(new OpenVipExitDialog.ExitListener() {
            @Override
            public void onBuy() {
                checkAndPay();
            }

            @Override
            public void onClose() {

            }
        });
        new DialogFactory.DialogBuilder(context)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setCustomView(vipExitDialog)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Anchors the dialog to the bottom of the screen; onCreate runs on the first show, after
        // initView has already built the content in the constructor.
        window.setGravity(Gravity.BOTTOM);
        //埋点
        ApiClient.getInstance().updateEmpty("会员页面", 1);
    }

    /**
     * 从vipList中分配不同类型的VIP信息到对应的字段
     */
    private void assignVipList() {
        // A null or empty list leaves nothing to sell, so the dialog dismisses itself.
        if (vipList == null || vipList.isEmpty()) {
            dismiss();
            return;
        }

        // Tiers are matched by id: 1 goes to vip30, 2 to foreverVip and 29 to vip180; other ids
        // are ignored, and a repeated id keeps the last entry.
        for (VipListDto vip : vipList) {
            if (vip.getId() == 1) {
                vip30 = vip;
            } else if (vip.getId() == 2) {
                foreverVip = vip;
            } else if (vip.getId() == 29) {
                vip180 = vip;
            }
        }

        refreshVipViews();
    }

    /**
     * 刷新VIP相关视图信息
     */
    private void refreshVipViews() {
        // selectVip(0) runs before the prices and ids below are filled, so on the first load it
        // writes foreverPrice 0.0 and a null id; the selectedTab == 0 block further down rewrites
        // both.
        selectVip(0);

        // 计算可用的VIP数量
        int vipCount = 0;
        // vipCount selects adjustLayout's mode: a count of 3 gives equal-weight cards, and any
        // other count gives fixed 172.5dp widths.
        if (foreverVip != null)
            vipCount++;
        if (vip30 != null)
            vipCount++;
        if (vip180 != null)
            vipCount++;

        // 更新永久VIP信息
        if (foreverVip != null) {
            vip1Layout.setVisibility(View.VISIBLE);
            foreverPrice = foreverVip.getMoney();
            foreverVipId = foreverVip.getId() + "";
            priceVip1Text.setText("¥" + PriceFormatter.format(foreverPrice));
            // The adjustLayout indices are 0 for forever, 1 for 180 days and 2 for 30 days, so the
            // 30-day card's padding is never changed there; the 180-day card pairs with
            // vip2ContentLayout and the 30-day card with vip3ContentLayout.
            adjustLayout(vipCount, 0, vip1Layout, vip1ContentLayout);
        } else {
            vip1Layout.setVisibility(View.VISIBLE);
        }

        // 更新30天VIP信息
        if (vip30 != null) {
            vip2Layout.setVisibility(View.VISIBLE);
            spaceVip30.setVisibility(View.VISIBLE);
            vip30Price = vip30.getMoney();
            vip30Id = vip30.getId() + "";
            priceVip2Text.setText("¥" + PriceFormatter.format(vip30Price));
            adjustLayout(vipCount, 2, vip2Layout, vip3ContentLayout);
        } else {
            vip2Layout.setVisibility(View.GONE);
            spaceVip30.setVisibility(View.GONE);
        }

        // 更新180天VIP信息
        if (vip180 != null) {
            vip180Layout.setVisibility(View.VISIBLE);
            vip180Layout.setVisibility(View.VISIBLE);
            vip180Price = vip180.getMoney();
            vip180Id = vip180.getId() + "";
            priceVip180Text.setText("¥" + PriceFormatter.format(vip180Price));
            adjustLayout(vipCount, 1, vip180Layout, vip2ContentLayout);
        } else {
            vip180Layout.setVisibility(View.GONE);
            spaceVip180.setVisibility(View.GONE);
        }

        // 根据当前选中的VIP类型更新显示
        if (selectedTab == 0) {  // 永久VIP
            // selectVip(0) has just set selectedTab to 0, so this is the branch that runs here.
            moneyText.setText((PriceFormatter.format(foreverPrice)));
            if (foreverVip == null) {
                oldMoneyText.setText("¥198");
            } else {
                oldMoneyText.setText("¥" + (int) foreverVip.getOriginalMoney());
            }
            // With selectedTab 0, which selectVip(0) just set, this stays null if the forever tier is
            // missing from the list.
            selectedVipId = foreverVipId;
        } else if (selectedTab == 2) {  // 180天VIP
            moneyText.setText((PriceFormatter.format(vip180Price)));
            if (vip180 == null) {
                oldMoneyText.setText("¥58");
            } else if (Double.valueOf(vip180.getOriginalMoney()) == null) {
                oldMoneyText.setText("¥58");
            } else {
                oldMoneyText.setText("¥" + (int) vip180.getOriginalMoney());
            }
            selectedVipId = vip180.getId() + "";
        } else {  // 30天VIP
            moneyText.setText((PriceFormatter.format(vip30Price)));
            if (vip30 == null) {
                oldMoneyText.setText("¥" + "58");
            } else if (Double.valueOf(vip30.getOriginalMoney()) == null) {
                oldMoneyText.setText("¥" + "58");
            } else {
                oldMoneyText.setText("¥" + (int) vip30.getOriginalMoney());
            }
            selectedVipId = vip30.getId() + "";
        }

        // 设置原价删除线
        oldMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // 更新优惠券视图
        updateCouponView();
    }

    /**
     * 获取选中的VIP对象
     *
     * @return 选中的VIP对象
     */
    private VipListDto getSelectedVip() {
        // A missing tier DTO is replaced by a stub carrying only its id (2, 1 or 29), so
        // checkAndPay always receives a non-null selectedVip; a tab outside 0 to 2 falls back to a
        // 30-day stub.
        if (selectedTab == 0) {
            return foreverVip != null ? foreverVip : createDefaultVipDto(2);
        } else if (selectedTab == 1) {
            return vip30 != null ? vip30 : createDefaultVipDto(1);
        } else if (selectedTab == 2) {
            return vip180 != null ? vip180 : createDefaultVipDto(29);
        } else {
            // 默认返回30天VIP
            return createDefaultVipDto(1);
        }
    }

    /**
     * 创建默认的VIP DTO对象
     *
     * @param typeId VIP类型ID
     * @return VIP DTO对象
     */
    private VipListDto createDefaultVipDto(int typeId) {
        // Only the id is set; every other field keeps the VipListDto default.
        VipListDto vipDto = new VipListDto();
        vipDto.setId(typeId);
        return vipDto;
    }

    /**
     * 获取当前VIP的标题
     *
     * @return VIP标题
     */
    private String getVipTitle() {
        // Used as payReason in the scene-10 success event.
        if (selectedTab == 0) {
            return "永久VIP";
        } else if (selectedTab == 1) {
            return "30天会员";
        } else if (selectedTab == 2) {
            return "180天会员";
        } else {
            return "";
        }
    }

    /**
     * 获取当前支付金额
     *
     * @return 支付金额字符串
     */
    private String getPayAmount() {
        // Amount for the scene-10 success event, taken from the tier's money rather than the
        // coupon-reduced price and formatted by OpenVipActivity.formatMoney; a tab outside 0 to 2
        // yields an empty string.
        if (selectedTab == 0) {
            return OpenVipActivity.formatMoney(foreverVip.getMoney());
        } else if (selectedTab == 1) {
            return OpenVipActivity.formatMoney(vip30.getMoney());
        } else if (selectedTab == 2) {
            return OpenVipActivity.formatMoney(vip180.getMoney());
        } else {
            return "";
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the coupon timer so its onFinish cannot call selectVip after the window is gone;
        // clearing the field keeps a second detach from cancelling it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 检查是否登录并执行支付操作
     */
    private void checkAndPay() {
        // Rapid repeat taps, as judged by LoginChecker, are dropped before any state changes.
        if (LoginChecker.isFastClick()) {
            return;
        }

        // Login is enforced only when Build.BRAND contains the lowercase string vivo: the login
        // dialog opens on the constructor context cast to Activity, and this dialog closes.
        if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
            VipLoginHelper.showLoginDialog(
                    (Activity) context,
                    0,
                    "请先登录账号");
            dismiss();
            return;
        }

        // Resolved before the privacy check so the deferred onAgree callback orders the same tier.
        selectedVip = getSelectedVip();

        if (!privacyCheckBox.isChecked()) {
            // 未勾选隐私协议 -> 执行对应功能的前置操作 a:展示协议框
            if (null == privacyDialog) {
                // Created once and reused. Its onAgree ticks the box and orders with payType as it
                // stands when the user agrees; disagree and cancel leave the purchase unstarted.
                privacyDialog = new PrivacyAgreementDialog(context);
                privacyDialog.setListener(new AgreeCallback() {
                    @Override
                    public void onAgree(String agreeTips) {
                        privacyCheckBox.setChecked(true);
                        // b:手动勾选隐私协议
                        // c:执行对应功能事件
                        if (payType == 0) {
                            createOrderType1();
                        } else {
                            createOrderType2();
                        }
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
            // Returning here skips the pay_dialog_payment event, which is logged only when the
            // order was started at once.
            return;
        } else {
            // 已勾选隐私协议 -> 执行对应功能事件
            if (payType == 0) {
                createOrderType1();
            } else {
                createOrderType2();
            }

        }

        String from = this.fromPage;
        // Logged with the fromPage passed to the constructor, after the order call has already
        // been made.
        AppLog.onEventV3("pay_dialog_payment", JsonUtils.buildStringJson("from", from));
    }

}
