/*
 * Sells one of three membership plans on an Android screen. An A/B value read from MMKV decides
 * which plan ids fill the three slots and which slot starts selected. The plan list is loaded
 * through ApiClient, then prices, a time-limited coupon and its countdown are drawn. Plan taps go
 * through selectVip, coupon taps toggle useCoupon and call refreshPriceViews, and pay taps go
 * through onPayClick to requestPay, which asks ApiClient for a WeChat PayReq and hands it to the
 * WeChat SDK; the outcome returns as a broadcast to payReceiver, which shows a result dialog or
 * success screen and records the purchase. Shared fields such as selectedTab, selectedVipId,
 * currentVip, selectedCoupon, useCoupon and discountAmount are written by these paths and read by
 * the views and the order request, so refreshCoupon has to run before refreshPriceViews for the
 * price to reflect the current discount.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;

import app.storage.Logger;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import channel.ChannelInfo;

import com.selvivik.BaseActivity;
import com.selvivik.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.CouponsDto;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.model.vo.BannerQuestionVo;
import com.jx885.lrjk.cg.model.vo.QusetionVo;
import com.jx885.lrjk.cg.ui.adapter.BannerQuestionAdapter;
import com.jx885.lrjk.cg.ui.adapter.QusetionListAdapter;
import com.jx885.lrjk.cg.ui.dialog.CountdownCouponDialog;
import com.jx885.lrjk.cg.ui.dialog.WechatPayDialog;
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
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.common.GlideImageLoader;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;

import app.storage.MmkvProvider;

import app.track.CrashSceneTag;

import abtest.AbTestUtils;
import app.ui.DimenUtil;
import app.ui.NumberAnimator;

import callback.ApiCallback;
import callback.CallbackHelper;
import callback.DialogCallback;
import callback.FinishCallback;
import callback.PayCallback;

import app.api.ApiClient;

public class OpenVipActivityNewB extends BaseActivity {

    private List<VipListDto> vipList;
    private VipListDto vip1Dto;
    private VipListDto vip2Dto;
    private VipListDto vip3Dto;
    private String vip1Id;
    private String vip2Id;
    private String vip3Id;
    /**
     * Plan prices of the three slots, copied from the DTOs in refreshPriceViews; they stay 0 until
     * the list has loaded and all three slots are filled.
     */
    private double money1=0, money2=0, money3=0;
    private int remainingCount;
    private ViewFlipper viewFlipper;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView money;
    private TextView yearsText;
    private TextView useDayText;
    private RelativeLayout vip1Layout;
    private RelativeLayout vip2Layout;
    private RelativeLayout vip3Layout;
    private TextView moneyOld;
    private TextView moneyOld1;
    private TextView moneyOld2;
    private TextView moneyOld3;
    private TextView moneyInfo1;
    private TextView moneyInfo2;
    private TextView moneyInfo3;
    private TextView moneyVip1;
    private TextView moneyVip2;
    private TextView moneyVip3;
    private LinearLayout couponLayout;
    private RelativeLayout zfbLayout;
    private RelativeLayout wxLayout;
    private ImageView payCheck1Icon;
    private ImageView payCheck2Icon;
    private TextView onDateText;
    private TextView jjsText;
    /**
     * Coupon chosen by refreshCoupon for the current plan; it changes the price only while
     * useCoupon is true, and it is null when the rules pick nothing.
     */
    private CouponsDto.CouponsDTO selectedCoupon;
    private String[] headArray;
    private String[] nameArray;
    public IWXAPI wxApi;
    private VipListDto currentVip;
    private long nowTime;
    private long openTime;
    private CircleIndicator bannerIndicator;
    private NestedScrollView payScrollView;
    private RelativeLayout noDataLayout;
    private boolean hasVipList;
    private Timer countdownTimer;
    /**
     * Milliseconds left on the coupon; startCountdown resets it on each call and every timer tick
     * lowers it by 200.
     */
    private long countdownMillis;
    private Banner banner;
    private ImageView backIcon;
    private TextView backText;
    private RelativeLayout couponNewLayout;
    private TextView couponTitle;
    private View payCheck1Unchecked;
    private View payCheck2Unchecked;
    private TextView couponMoney;
    private TextView couponMoneyNew;
    private View couponCheckIcon;
    private View couponCheckUncheckedIcon;
    private TextView userVipInfo;
    private TextView nickname;
    private CircleImageView headerImage;
    private LinearLayout questionLayout;
    private RecyclerView questionRecycler;
    private LinearLayout bannerLayout;
    private TextView k2Text;
    private TextView k3Text;
    private TextView spareVipText;
    /**
     * A/B value read from MMKV in initViews; loadVipList uses it to map plan ids to slots,
     * initViews and loadVipList to pick the starting slot, and updatePayButton to choose the
     * background image.
     */
    private int payChannelType;
    private int payChannel;//0.支付宝 1.微信
    /**
     * Coupon value in whole units, taken from the chosen coupon and set to 0 when the coupon
     * expires; it is subtracted from the shown price only while useCoupon is true.
     */
    private int discountAmount = 0;
    /**
     * Starts false, so a loaded coupon is displayed but not applied until the coupon row is
     * tapped.
     */
    private boolean useCoupon = false;
    /**
     * Chosen slot: 0, 1 or 2 for vip1Dto, vip2Dto and vip3Dto; refreshPriceViews and the success
     * branch of payReceiver treat any value other than 0 or 1 like 2.
     */
    private int selectedTab = 1;
    private String fromSource = "首页"; //进入支付页面来源  用于埋点
    private int payType;
    /**
     * Coupon id sent with the last order, 0 for none; the success events report isUseCoupon from
     * it.
     */
    private int couponId = 0;
    PayResultDialog resultDialog;
    /**
     * Chosen plan id as a string, used by the coupon rules, the pay-button layout and the order
     * request; onPayClick will not pay while it is empty.
     */
    private String selectedVipId;
    private ImageView bgIcon;
    private WechatPayDialog payDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_vip_new_b;
    }

    @Override
    protected void initViews() {
        // Read first because the branch below and the id mapping in loadVipList depend on it: 2
        // starts on the first slot, 4 on the third, any other value on the middle one.
        payChannelType = MmkvProvider.getMmkv().decodeInt("key_ab_pay_type");
        AppLog.onEventV3("pay_full_expose");
        fromSource = getIntent().getStringExtra("from");
        payType = getIntent().getIntExtra("type", 0);
        // The layouts used here are assigned in initData, so that method must have run first;
        // loadVipList repeats this slot choice once the list arrives and then also sets currentVip
        // and selectedVipId.
        if(payChannelType == 2){
            vip1Layout.setSelected(true);
            selectedTab = 0;
        }else    if(payChannelType == 4){
            vip3Layout.setSelected(true);
            selectedTab = 2;
        }else{
            vip2Layout.setSelected(true);
            selectedTab = 1;
        }
        // Starts the asynchronous plan request; prices, coupon and pay button are filled only in
        // its success callback.
        loadVipList();
        initWxApi();
        initViewFlipper();
        initQuestionView();
        refreshUserInfo();
        // remainingCount is shown by refreshCoupon and by the exit dialog in handleExit, so it is
        // prepared during start-up.
        initRemainingCount();//初始化经过本课程的数量
        //埋点
        ApiClient.getInstance().sendMarkdown(payType+"",null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        CrashSceneTag.setSceneTag(this, 244232);
        moneyVip1 = (TextView)findViewById(R.id.tv_money_vip1);
        moneyVip2 = (TextView)findViewById(R.id.tv_money_vip2);
        moneyVip3 = (TextView)findViewById(R.id.tv_money_vip3);
        title1 = (TextView)findViewById(R.id.tv_title1);
        title2 = (TextView)findViewById(R.id.tv_title2);
        title3 = (TextView)findViewById(R.id.tv_title3);
        money = (TextView)findViewById(R.id.tv_money);
        moneyOld = (TextView)findViewById(R.id.tv_money_old);
        moneyOld1 = (TextView)findViewById(R.id.tv_money_old1);
        moneyOld2 = (TextView)findViewById(R.id.tv_money_old2);
        moneyOld3 = (TextView)findViewById(R.id.tv_money_old3);
        vip1Layout = (RelativeLayout)findViewById(R.id.rl_vip1);
        vip2Layout = (RelativeLayout)findViewById(R.id.rl_vip2);
        vip3Layout = (RelativeLayout)findViewById(R.id.rl_vip3);
        zfbLayout = (RelativeLayout)findViewById(R.id.rl_pay_zfb);
        wxLayout = (RelativeLayout)findViewById(R.id.rl_pay_wx);
        payCheck1Icon = (ImageView)findViewById(R.id.iv_pay_check1);
        payCheck2Icon = (ImageView)findViewById(R.id.iv_pay_check2);
        payScrollView = findViewById(R.id.sv_pay);
        noDataLayout = findViewById(R.id.rl_no_data);
        viewFlipper = (ViewFlipper)findViewById(R.id.view_flipper);
        couponMoney = (TextView)findViewById(R.id.tv_coupon_money);
        couponMoneyNew = (TextView)findViewById(R.id.tv_coupon_money_new);
        onDateText = (TextView)findViewById(R.id.tv_on_date);
        jjsText = (TextView)findViewById(R.id.tv_jjs);
        couponLayout = findViewById(R.id.ll_coupon);
        questionRecycler = findViewById(R.id.rv_question);
        questionLayout = findViewById(R.id.ll_question);
        banner = findViewById(R.id.banner);
        bannerIndicator = findViewById(R.id.banner_indicator);
        bannerLayout = findViewById(R.id.ll_banner);
        couponNewLayout = findViewById(R.id.rl_coupon_new);
        backIcon = findViewById(R.id.iv_back);
        backText = findViewById(R.id.tv_back);
        payCheck1Unchecked = findViewById(R.id.iv_pay_check1_un);
        payCheck2Unchecked = findViewById(R.id.iv_pay_check2_un);
        couponTitle = findViewById(R.id.tv_coupon_title);
        couponCheckIcon = findViewById(R.id.iv_coupon_check);
        couponCheckUncheckedIcon = findViewById(R.id.iv_coupon_check_un);
        userVipInfo =  findViewById(R.id.tv_user_vip_info);
        nickname =  findViewById(R.id.tv_nickname);
        headerImage =  findViewById(R.id.img_my_header);
        moneyInfo1 =  findViewById(R.id.tv_money_info1);
        moneyInfo2 =  findViewById(R.id.tv_money_info2);
        k2Text =  findViewById(R.id.tv_k2);
        k3Text =  findViewById(R.id.tv_k3);
        useDayText =  findViewById(R.id.tv_use_day);
        yearsText = findViewById(R.id.tv_years);
        spareVipText = findViewById(R.id.tv_SpareVip);
        moneyInfo3 =  findViewById(R.id.tv_money_info3);
        bgIcon =  findViewById(R.id.iv_bgbt);
        // This activity is the click listener for every view below; onBaseClick switches on these
        // same ids.
        findViewById(R.id.btn_pay).setOnClickListener(this);
        vip1Layout.setOnClickListener(this);
        vip2Layout.setOnClickListener(this);
        vip3Layout.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        backText.setOnClickListener(this);
        couponNewLayout.setOnClickListener(this);
        // Page start time; handleBackPress compares it with the close time to hold back the coupon
        // offer during the first five seconds of a first visit.
        openTime = System.currentTimeMillis();
    }


    /** 注册微信支付广播  */
    public void initWxApi() {
        // Creates and registers the WeChat API object that requestPay uses to launch payment.
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_pay_2");
        intentFilter.addAction("wx_pay_1");
        intentFilter.addAction("wx_pay_0");
        intentFilter.addAction("android.lrjk.action.refresh.user_info");//刷新个人信息
        intentFilter.addAction("android.lrjk.action.refresh.user_info_vip");//刷新个人信息
        // With RECEIVER_NOT_EXPORTED only broadcasts from this app reach payReceiver; onDestroy
        // unregisters it without a check and Android throws for a receiver that was never
        // registered, so this must run during start-up.
        ContextCompat.registerReceiver(activity, payReceiver,intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity,ContextCompat.getColor(this, R.color.color_2E2B29),0);
    }


    /**
     * 刷新限时优惠券
     */
    public void refreshCoupon() {
        // The coupon list is stored as JSON and its expiry as a separate string, both read from
        // MMKV.
        String couponsInfo = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new");
        Logger.tag("nan").log(couponsInfo);
        String onDate = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new_ondate");
        // If either value is missing the method returns without touching the coupon views or
        // discountAmount, so what they showed before stays.
        if(TextUtils.isEmpty(couponsInfo) || TextUtils.isEmpty(onDate))return;
        // getTimeDiff is used as milliseconds until expiry; zero or less means expired, so both
        // coupon rows are hidden and discountAmount reset before any coupon is chosen.
        if(!TextUtils.isEmpty(onDate) &&  VipLoginHelper.getTimeDiff(onDate) <= 0){
            couponLayout.setVisibility(View.GONE);
            couponNewLayout.setVisibility(View.GONE);
            discountAmount = 0;
            return;
        }
        // Every entry is checked against the current plan and the loop does not stop at a match,
        // so when several entries fit, the last one in the list is kept.
        List<CouponsDto.CouponsDTO> couponsList = JsonUtils.fromJsonList(couponsInfo, CouponsDto.CouponsDTO.class);
        for(CouponsDto.CouponsDTO couponsDTO : couponsList){
            // Members at level 5 get only the type 4 upgrade coupon, and only on a plan priced 68
            // or more; a plan at 58 clears the choice on every pass.
            if(VipLoginHelper.hasVipLevel(5)){
                if(currentVip == null || currentVip.getMoney() < 68){
                    selectedCoupon = null;
                    continue;
                }
                if(couponsDTO.getType() == 4){
                    selectedCoupon = couponsDTO;
                }
            }else{
                // For other users these plan ids take the type 1 coupon, ids "1" and "111" take
                // the type 5 coupon, and any other id clears the choice.
                if("2".equals(selectedVipId) || "12".equals(selectedVipId) || "13".equals(selectedVipId) || "14".equals(selectedVipId)
                        || "15".equals(selectedVipId) || "16".equals(selectedVipId) || "17".equals(selectedVipId)
                        || "18".equals(selectedVipId) || "19".equals(selectedVipId) || "20".equals(selectedVipId) || "21".equals(selectedVipId) ){
                    if(couponsDTO.getType() == 1){
                        selectedCoupon = couponsDTO;
                    }
                }else if("1".equals(selectedVipId) || "111".equals(selectedVipId)){
                    if(couponsDTO.getType() == 5){
                        selectedCoupon = couponsDTO;
                    }
                }else{
                    selectedCoupon = null;
                }
            }
        }
        // Both rows are hidden here, but discountAmount keeps its previous value.
        if(selectedCoupon == null){
            couponLayout.setVisibility(View.GONE);
            couponNewLayout.setVisibility(View.GONE);
        }else{
            if(selectedCoupon != null){
                couponNewLayout.setVisibility(View.VISIBLE);
                // Sets the amount that refreshPriceViews and selectVip subtract; the "-" label and
                // the "元" label show the same number.
                discountAmount = selectedCoupon.getPreferentialMoney();
                couponMoney.setText("-"+selectedCoupon.getPreferentialMoney());
                couponMoneyNew.setText(selectedCoupon.getPreferentialMoney()+"元");
                if(VipLoginHelper.hasVipLevel(5)){
                    couponTitle.setText("会员升级38元抵用券");
                }else{
                    couponTitle.setText("限时优惠");
                }
                // remainingCount is the value prepared by initRemainingCount.
                spareVipText.setText("剩"+remainingCount+"份");
                // Starts the countdown or re-arms it; startCountdown creates its timer only once
                // but resets countdownMillis on every call.
                startCountdown();
            }


        }
    }

    private void refreshPriceViews(){
        // Nothing is drawn until all three slots hold a DTO, so a list without one of the three
        // mapped ids leaves the cards and main price unfilled.
        if(vip1Dto == null || vip2Dto == null || vip3Dto == null){
            return;
        }
        if(vip1Dto != null){
            money1 = vip1Dto.getMoney();
            vip1Id = vip1Dto.getId() + "";
            // A price with no fraction is shown as an integer: 68.0 becomes "68", while 68.5 stays
            // "68.5".
            if(money1 % 1 == 0){
                moneyVip1.setText(""+(int)money1);
            }else{
                moneyVip1.setText(""+money1);
            }
            title1.setText(vip1Dto.getName());
            if(TextUtils.isEmpty(vip1Dto.getDesc())){
                moneyInfo1.setVisibility(View.GONE);
            }else{
                moneyInfo1.setVisibility(View.VISIBLE);
                moneyInfo1.setText(vip1Dto.getDesc());
            }
            // The original price is cast to int, which drops any fraction: 99.9 shows as "¥99".
            moneyOld1.setText("¥" + (int)vip1Dto.getOriginalMoney());
            moneyOld1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Plan ids "1" and "11" hide the struck-through old price, and their card gets the
            // weight and height set in setViewLayoutParams38.
            boolean isForver = "1".equals(vip1Id) || "11".equals(vip1Id);
            moneyOld1.setVisibility(isForver ? View.GONE : View.VISIBLE);
            if(isForver){
                setViewLayoutParams38(vip1Layout);
            }
        }
        if(vip2Dto != null){
            money2 = vip2Dto.getMoney();
            vip2Id = vip2Dto.getId() + "";
            if(money2 % 1 == 0){
                moneyVip2.setText(""+(int)money2);
            }else{
                moneyVip2.setText(""+money2);
            }
            title2.setText(vip2Dto.getName());
            if(TextUtils.isEmpty(vip2Dto.getDesc())){
                moneyInfo2.setVisibility(View.GONE);
            }else{
                moneyInfo2.setVisibility(View.VISIBLE);
                moneyInfo2.setText(vip2Dto.getDesc());
            }
            moneyOld2.setText("¥" + (int)vip2Dto.getOriginalMoney());
            moneyOld2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            boolean isForver = "1".equals(vip2Id) || "11".equals(vip2Id);
            moneyOld2.setVisibility(isForver ? View.GONE : View.VISIBLE);
            if(isForver){
                setViewLayoutParams38(vip2Layout);
            }
        }
        if(vip3Dto != null){
            money3 = vip3Dto.getMoney();
            vip3Id = vip3Dto.getId() + "";
            if(money3 % 1 == 0){
                moneyVip3.setText(""+(int)money3);
            }else{
                moneyVip3.setText(""+money3);
            }
            title3.setText(vip3Dto.getName());
            if(TextUtils.isEmpty(vip3Dto.getDesc())){
                moneyInfo3.setVisibility(View.GONE);
            }else{
                moneyInfo3.setVisibility(View.VISIBLE);
                moneyInfo3.setText(vip3Dto.getDesc());
            }
            moneyOld3.setText("¥" + (int)vip3Dto.getOriginalMoney());
            moneyOld3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            boolean isForver = "1".equals(vip3Id) || "11".equals(vip3Id);
            moneyOld3.setVisibility(isForver ? View.GONE : View.VISIBLE);
            if(isForver){
                setViewLayoutParams38(vip3Layout);
            }
        }
        // The main price follows selectedTab; with the coupon on, NumberAnimator gets the base
        // price, the negative discount and the value 1000, otherwise the price is set directly
        // with the same whole-number rule as the cards.
        if(selectedTab == 0){
            if(money1 % 1 == 0){
                if(useCoupon){
                    NumberAnimator.animate(money, money1,- discountAmount,1000);
                }else{
                    money.setText(""+(int)money1);
                }
            }else{
                if(useCoupon){
                    NumberAnimator.animate(money, money1,- discountAmount,1000);
                }else{
                    money.setText(""+money1);
                }

            }
            yearsText.setText("/"+vip1Dto.getName());
            moneyOld.setText("¥" + (int)vip1Dto.getOriginalMoney());
            // selectedVipId is rewritten on each refresh, so the id sent by requestPay matches the
            // slot whose price is shown.
            selectedVipId = vip1Dto.getId()+"";
        }else if(selectedTab == 1){
            if(money2 % 1 == 0){
                if(useCoupon){
                    NumberAnimator.animate(money, money2,- discountAmount,1000);
                }else{
                    money.setText(""+(int)money2);
                }
            }else{
                if(useCoupon){
                    NumberAnimator.animate(money, money2,-discountAmount,1000);
                }else{
                    money.setText(""+money2);
                }
            }
            yearsText.setText("/"+vip2Dto.getName());
            moneyOld.setText("¥" + (int)vip2Dto.getOriginalMoney());
            selectedVipId = vip2Dto.getId()+"";
        }else{
            if(money3 % 1 == 0){
                if(useCoupon){
                    NumberAnimator.animate(money, money3,-discountAmount,1000);
                }else{
                    money.setText(""+(int)money3);
                }
            }else{
                if(useCoupon){
                    NumberAnimator.animate(money, money3,-discountAmount,1000);
                }else{
                    money.setText(""+money3);
                }
            }
            yearsText.setText("/"+vip3Dto.getName());
            moneyOld.setText("¥" + (int)vip3Dto.getOriginalMoney());
            selectedVipId = vip3Dto.getId()+"";
        }
        moneyOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }




    /**
     * 初始化大家最近开通
     */
    private void initViewFlipper() {
        // Stops and removes earlier items so a second call does not duplicate entries.
        if (viewFlipper.isFlipping()) {
            viewFlipper.stopFlipping();
        }
        viewFlipper.removeAllViews();
        // The two arrays are read with the same index, so vipname needs at least as many entries
        // as viphead when the congratulation text is used.
        headArray = getResources().getStringArray(R.array.viphead);//会员图片
        nameArray = getResources().getStringArray(R.array.vipname);//会员名称
        for (int i = 0; i < headArray.length; i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_viewflipper_vip, null);
            TextView tv3 = view.findViewById(R.id.tv_marquee);
            TextView tv4 = view.findViewById(R.id.tv_after);
            ImageView iv = view.findViewById(R.id.iv_head);
            tv3.setTextColor(getResources().getColor(R.color.ang_999999));
            GlideImageLoader.getInstance().loadImage(activity, headArray[i], iv);
            // A/B value 2 or 4 shows "恭喜" with a name and a message cycling on i % 4: i=0 gives
            // "3天前拿本", 1 "顺利通过考试", 2 "通过科目一", 3 "顺利拿本", then it repeats.
            if (AbTestUtils.getValue("payment_page", 0) == 2 || AbTestUtils.getValue("payment_page", 0) == 4) {
                tv3.setText("恭喜" + nameArray[i]);
                if (i % 4 == 1) {
                    tv4.setText("顺利通过考试");
                } else if (i % 4 == 2) {
                    tv4.setText("通过科目一");
                } else if (i % 4 == 3) {
                    tv4.setText("顺利拿本");
                } else {
                    tv4.setText("3天前拿本");
                }
            } else {
                // Other A/B values leave tv4 unset and show the one-month text only when i % 3 ==
                // 1, so items 0 to 5 read permanent, month, permanent, permanent, month,
                // permanent.
                if (i % 3 == 1) {
                    tv3.setText("开通一个月会员！");
                } else {
                    tv3.setText("开通永久会员！");
                }
            }
            viewFlipper.addView(view);
        }
        viewFlipper.startFlipping();
    }

    /**
     * 初始化经过本课程的数量
     */
    private void initRemainingCount() {

        // Count shown as remaining offers, kept across launches through ChannelInfo.
        remainingCount = ChannelInfo.getPassedCount();
        //没有获取到时，默认随机数500-599
        if (remainingCount <= 0) {
            // nextInt(100) yields 0 to 99, so the fallback lies between 500 and 599.
            remainingCount = new Random().nextInt(100) + 500;
        }
        // 本地随机递减
        int random = new Random().nextInt(10);
        // Each launch lowers the count by 0 to 9: a stored 520 becomes somewhere from 511 to 520.
        remainingCount = remainingCount - random;
        // If the drop reaches zero or below, say 3 minus 7, a fresh value from 500 to 599 replaces
        // it, so the saved count is always positive.
        if(remainingCount <= 0){
            remainingCount = new Random().nextInt(100) + 500;
        }
        // Saved so the next launch continues from this value.
        ChannelInfo.savePassedCount(remainingCount);
    }


    /**
     * Passed to OpenVipSuccessActivity; both of its choices close this page.
     */
    private FinishCallback finishListener = new FinishCallback() {
        @Override
        public void onBackToCourse() {

            finish();

        }

        @Override
        public void onBackToHome() {
            finish();
        }
    };

    /**
     * 支付广播
     */
    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        // Handles the WeChat result actions and the VIP refresh action registered in initWxApi;
        // receivers registered this way run on the main thread, so views are changed directly.
        @Override
        public void onReceive(final Context context, final Intent intent) {

            switch (intent.getAction()) {
                //支付成功
                case "wx_pay_0" : {
                    // With the temp flag at 1 the success screen opens and this page closes;
                    // otherwise a type 1 result dialog is shown, whose confirm button closes the
                    // page.
                    if(DevSettings.getTempFlag() == 1){
                        OpenVipSuccessActivity.launch(OpenVipActivityNewB.this,
                                getString(R.string.vip), finishListener);
                        finish();
                    }else{
                        showResultDialog(1,"恭喜您成功开通会员");
                    }
                    // Marks the user as a member locally before the refresh broadcast below, so
                    // listeners that read the flag see the new state.
                    Prefs.putBoolean("key_sp_is_vip", true);
                    //记录购买成功的vip类型
                    if(selectedTab == 0){
                        // The key marked follows selectedTab when the broadcast arrives, not the
                        // plan id: slot 0 marks the _30 key, slot 1 the year_10 key, any other
                        // slot the _3 key.
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_30", true);
                    }else if(selectedTab == 1){
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_10", true);
                    }else{
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_3", true);
                    }
                    //支付成功后 发送刷新广播
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");
                    // 全款支付成功
                    AppLog.onEventV3("pay_full_payment_success",
                            JsonUtils.buildFullJson(
                                    "from",fromSource,
                                    "isUseCoupon",couponId != 0 ? "1" : "0",
                                    "payMoney",Double.parseDouble(money.getText().toString().trim()),
                                    "couponMoney",selectedCoupon != null ? selectedCoupon.getPreferentialMoney() : 0,
                                    "practiceCount", MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)
                            ));
                    // Same payload as the event above; payMoney is parsed from the price text on
                    // screen, which holds the discounted value when the coupon was applied.
                    AppLog.onEventV3("pay_payment_success",
                            JsonUtils.buildFullJson(
                                    "from",fromSource,
                                    "isUseCoupon",couponId != 0 ? "1" : "0",
                                    "payMoney",Double.parseDouble(money.getText().toString().trim()),
                                    "couponMoney",selectedCoupon != null ? selectedCoupon.getPreferentialMoney() : 0,
                                    "practiceCount", MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)
                            ));
                    //埋点
                    ApiClient.getInstance().sendMarkdown(payType+"","1");
                    break;
                }
                // Failure and cancel both reopen the pay dialog with the current price, plan and
                // coupon so the user can retry; showPayDialog does nothing while one is already
                // showing.
                case "wx_pay_1": {
                    ToastUtils2.showShort("微信支付失败");
                    showPayDialog();
                    break;
                }
                case "wx_pay_2": {
                    ToastUtils2.showShort("微信支付取消");
                    showPayDialog();
                    break;
                }
                // The permanent-membership success appears only for level-1 members whose stored
                // type name is empty or contains "永久"; the user info is refreshed in every case.
                case "android.lrjk.action.refresh.user_info_vip": {
                    //刷新个人信息
                    String vipTypeName = MmkvProvider.getMmkv().decodeString("key_sp_vip_type_name");
                    if(VipLoginHelper.hasVipLevel(1)){
                        if(TextUtils.isEmpty(vipTypeName) || (!TextUtils.isEmpty(vipTypeName) && vipTypeName.contains("永久"))){
                            if(DevSettings.getTempFlag() == 1){
                                OpenVipSuccessActivity.launch(OpenVipActivityNewB.this,
                                        getString(R.string.forver_vip), finishListener);
                                finish();
                            }else{
                                showResultDialog(1,"恭喜您成功开通永久会员");
                            }
                        }
                    }
                    //刷新会员和个人信息
                    refreshUserInfo();
                    break;
                }
            }
        }

    };

    /**
     * 初始化会员信息
     */
    private void loadVipList() {
        // The loading indicator shown here is closed in onSuccess and in the single-argument
        // onError.
        showLoading();
        ApiClient.getInstance().fetchRecordsByType(new ApiCallback() {
            @Override
            public void onError(String errorMsg) {
                dismissLoading();
            }
            @Override
            public void onSuccess(String obj) {
                dismissLoading();
                // An empty list switches to the no-data layout; a non-empty one is mapped into the
                // three slots.
                vipList = JsonUtils.fromJsonList(obj, VipListDto.class);
                if(vipList.size() > 0){
                    hasVipList = true;
                    payScrollView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    for(VipListDto vipListDto : vipList){
                        // Ids per A/B value for vip1, vip2 and vip3: 1 maps to 20, 14, 1; 2 to 20,
                        // 22, 1; 3 to 1, 14, 20; 4 to 1, 22, 20; 5 to 1, 24, 23; any other value
                        // to 1, 24, 20. The else-if chain puts a DTO in at most one slot, and a
                        // later DTO with the same id replaces an earlier one.
                        if(vipListDto.getId() == (payChannelType == 1 || payChannelType == 2 ? 20 : 1)){
                            vip1Dto = vipListDto;
                        }else if(vipListDto.getId() == (payChannelType == 1 || payChannelType == 3 ? 14 :
                                (payChannelType == 2 || payChannelType == 4 ? 22 : 24))){
                            vip2Dto = vipListDto;
                        }else if(vipListDto.getId() == (payChannelType == 1 || payChannelType == 2 ? 1 : (payChannelType == 5 ? 23 : 20))){
                            vip3Dto = vipListDto;
                        }
                    }
                    // Same slot choice as initViews, now with DTOs, so currentVip and
                    // selectedVipId are set before the coupon rules run.
                    if(payChannelType == 2){
                        currentVip = vip1Dto;
                        selectedVipId = vip1Dto.getId()+"";
                        selectedTab = 0;
                    }else  if(payChannelType == 4){
                        currentVip = vip3Dto;
                        selectedVipId = vip3Dto.getId()+"";
                        selectedTab = 2;
                    }else{
                        currentVip = vip2Dto;
                        selectedVipId = vip2Dto.getId()+"";
                        selectedTab = 1;
                    }
                    // Order matters: refreshCoupon needs currentVip and selectedVipId and sets
                    // discountAmount, refreshPriceViews then reads them, and updatePayButton reads
                    // the id and currentVip.
                    refreshCoupon();
                    refreshPriceViews();
                    updatePayButton();
                }else{
                    hasVipList = false;
                    payScrollView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.onError(this, code, message);
            }
        });
    }

    /**
     * 初始化题库模块
     */
    private void initQuestionView() {
        // A/B value "fufeiye_quankuang" 1 shows the FAQ list, 2 the question banner, and anything
        // else hides both.
        if(AbTestUtils.getValue("fufeiye_quankuang", 0) == 1){
            questionLayout.setVisibility(View.VISIBLE);
            initQuestionList();
        }else if(AbTestUtils.getValue("fufeiye_quankuang", 0) == 2){
            bannerLayout.setVisibility(View.VISIBLE);
            initBanner();
        }else{
            questionLayout.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 全科目问答
     */
    @SuppressLint("NonConstantResourceId")
    private void initQuestionList(){
        // The adapter starts empty and then receives the FAQ data from VipLoginHelper, shown as a
        // vertical list.
        BaseQuickAdapter<QusetionVo, BaseViewHolder> questionAdapter = new QusetionListAdapter(new ArrayList<>());
        questionRecycler.setAdapter(questionAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        questionRecycler.setLayoutManager(layoutManager);
        //全科目问答
        questionAdapter.setNewData(VipLoginHelper.getVipFaqs());
    }

    /**
     * 初始化问答轮播
     */
    private void initBanner() {
        // Slides switch every 5000 ms; the CircleIndicator created in this chain is replaced right
        // after by the layout's bannerIndicator, passed with false to setIndicator.
        banner.setAdapter(new BannerQuestionAdapter(BannerQuestionVo.getTestData()))
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(this))
                .setLoopTime(5000);
        bannerIndicator.setVisibility(View.VISIBLE);
        banner.setIndicator(bannerIndicator, false);
    }




    private void updatePayButton(){
        // Ids "1", "6" and "11" hide the two subject labels and the background image and show the
        // plan name instead of the refund promise; currentVip must be set for that text.
        boolean isWeek = "1".equals(selectedVipId) || "6".equals(selectedVipId) || "11".equals(selectedVipId);
        k2Text.setVisibility(isWeek ? View.INVISIBLE : View.VISIBLE);
        k3Text.setVisibility(isWeek ? View.INVISIBLE : View.VISIBLE);
        bgIcon.setVisibility(isWeek ? View.INVISIBLE : View.VISIBLE);
        useDayText.setText(isWeek ? "会员少学一半，可用"+currentVip.getName() : "会员少学一半，承诺考不过全额退款");
        // Only A/B values 2, 4 and 5 change the image: ids 14, 22, 24 and 23 get icon_vip_bgtk,
        // others icon_vip_con.
        if(payChannelType == 2 || payChannelType == 4  || payChannelType == 5){
            if("14".equals(selectedVipId) || "22".equals(selectedVipId) || "24".equals(selectedVipId) || "23".equals(selectedVipId)){
                bgIcon.setImageResource(R.mipmap.icon_vip_bgtk);
            }else {
                bgIcon.setImageResource(R.mipmap.icon_vip_con);
            }
        }
    }

    /**
     * 保留优惠券
     */
    private void onKeepCoupon(CustomizeDialog dialog) {
        // Logs that the coupon was kept and calls build() on the dialog; the page stays open.
        AppLog.onEventV3("pay_full_discount_get", JsonUtils.buildStringJson("from", fromSource));
        dialog.build();
    }

    /**
     * 放弃优惠券
     */
    private void onGiveUpCoupon(CustomizeDialog dialog) {
        AppLog.onEventV3("pay_full_discount_giveup", JsonUtils.buildStringJson("from", fromSource));
        // Logs that the coupon was given up and calls build() on the dialog before the page
        // closes.
        dialog.build();
        finish();
    }

    /**
     * type=0 支付宝 type=1 微信
     */
    private void selectPayChannel(int type) {
        // Stores the channel and swaps the checked and unchecked icons of the two rows; the click
        // handler starts payment right after this.
        payChannel = type;
        if (type == 0) {
            //支付宝
            payCheck1Icon.setVisibility(View.VISIBLE);
            payCheck2Icon.setVisibility(View.GONE);
            payCheck1Unchecked.setVisibility(View.GONE);
            payCheck2Unchecked.setVisibility(View.VISIBLE);
        } else {
            payCheck1Icon.setVisibility(View.GONE);
            payCheck2Icon.setVisibility(View.VISIBLE);
            payCheck1Unchecked.setVisibility(View.VISIBLE);
            payCheck2Unchecked.setVisibility(View.GONE);
        }
        refreshPriceViews();
    }

    /**
     * 选中vip
     * */
    private void selectVip(int type) {
        // Updates slot, current plan and id, re-runs the coupon rules for the new plan, then sets
        // the price text directly without the animation refreshPriceViews uses.
        selectedTab = type;
        if (type == 0) {
            currentVip = vip1Dto;
            selectedVipId = vip1Id;
            refreshCoupon();
            if(selectedCoupon != null){
                couponNewLayout.setVisibility(View.VISIBLE);
            }
            vip1Layout.setSelected(true);
            vip2Layout.setSelected(false);
            vip3Layout.setSelected(false);

            if(money1 % 1 == 0){
                if(useCoupon){
                    // With the coupon on, the discount is subtracted before display: 68.0 with a
                    // discount of 10 shows "58", and 68.5 shows "58.5".
                    money.setText(""+((int)money1 - discountAmount));
                }else{
                    money.setText(""+(int)money1);
                }
            }else{
                if(useCoupon){
                    money.setText(""+(money1 - discountAmount));
                }else{
                    money.setText(""+money1);
                }
            }
            if (vip1Dto != null) {
                moneyOld.setText("¥" + (int)vip1Dto.getOriginalMoney());
                yearsText.setText("/"+vip1Dto.getName());
            }
        } else if (type == 1) {
            currentVip = vip2Dto;
            selectedVipId = vip2Id;
            refreshCoupon();
            couponLayout.setVisibility(View.GONE);
            if(selectedCoupon != null){
                couponNewLayout.setVisibility(View.VISIBLE);
            }
            vip1Layout.setSelected(false);
            vip2Layout.setSelected(true);
            vip3Layout.setSelected(false);
            if(money2 % 1 == 0){
                if(useCoupon){
                    money.setText(""+(int)(money2 - discountAmount));
                }else{
                    money.setText(""+(int)money2);
                }
            }else{
                if(useCoupon){
                    money.setText(""+(money2 - discountAmount));
                }else{
                    money.setText(""+money2);
                }
            }
            if (vip2Dto != null) {
                moneyOld.setText("¥" + (int)vip2Dto.getOriginalMoney());
                yearsText.setText("/"+vip2Dto.getName());
            }
        }else {
            currentVip = vip3Dto;
            selectedVipId = vip3Id;
            refreshCoupon();
            couponLayout.setVisibility(View.GONE);
            if(selectedCoupon != null){
                couponNewLayout.setVisibility(View.VISIBLE);
            }
            vip1Layout.setSelected(false);
            vip2Layout.setSelected(false);
            vip3Layout.setSelected(true);
            if(money3 % 1 == 0){
                if(useCoupon){
                    money.setText(""+(int)(money3 - discountAmount));
                }else{
                    money.setText(""+(int)money3);
                }
            }else{
                if(useCoupon){
                    money.setText(""+(money3 - discountAmount));
                }else{
                    money.setText(""+money3);
                }
            }
            if (vip3Dto != null) {
                moneyOld.setText("¥" + (int)vip3Dto.getOriginalMoney());
                yearsText.setText("/"+vip3Dto.getName());
            }
        }
        // Reads the currentVip and selectedVipId set above.
        updatePayButton();
    }

    /**
     * 刷新用户信息
     * */
    private void refreshUserInfo(){
        // Shows "未登录 " when no nickname is stored; the avatar falls back to the default image when
        // loading fails.
        nickname.setText(MmkvProvider.getMmkv().decodeString("key_sp_nickname", "未登录 "));
        //刷新头像
        Glide.with(activity).load(MmkvProvider.getMmkv().decodeString("key_sp_facepath")).apply(new RequestOptions().error(R.mipmap.ic_default_avatar)).into(headerImage);
        // The stored type name is placed before the vip string to describe the current membership.
        if(VipLoginHelper.hasAnyVip()){
            userVipInfo.setText("您已经开通"+ MmkvProvider.getMmkv().decodeString("key_sp_vip_type_name", "")+ getString(R.string.vip));
        }else{
            userVipInfo.setText("您还未开通会员");
        }
    }

    /**
     *  页面关闭
     * */
    private void handleBackPress() {
        String couponsInfo = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new");
        boolean isShowVip = MmkvProvider.getMmkv().decodeBool("key_mmkv_static_is_show_vip");
        nowTime = System.currentTimeMillis();
        String onDate = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new_ondate");
        // Only users without level-1 membership and with stored coupon data can be offered the
        // coupon; everyone else goes straight to handleExit.
        if(!TextUtils.isEmpty(couponsInfo) && !VipLoginHelper.hasVipLevel(1)){
            // 进入后直接点击关闭，不立即出优惠券
            if(isShowVip || (nowTime - openTime > 5 * 1000 )){
                // The countdown dialog appears when the expiry is missing or passed and either the
                // page was open more than 5000 ms or the offer flag was already set; closing after
                // 3 s on a first visit goes to handleExit instead.
                if(TextUtils.isEmpty(onDate) || VipLoginHelper.getTimeDiff(onDate) <= 0){
                    //弹出优惠券
                    showCouponDialog();
                }else{
                    handleExit();
                    AppLog.onEventV3("pay_full_close", JsonUtils.buildStringJson("from", fromSource));
                }
            }else{
                handleExit();
                AppLog.onEventV3("pay_full_close", JsonUtils.buildStringJson("from", fromSource));
            }
        }else{
            handleExit();
            AppLog.onEventV3("pay_full_close", JsonUtils.buildStringJson("from", fromSource));
        }
        // The flag is set on every close, so later visits skip the five-second wait.
        MmkvProvider.getMmkv().encode("key_mmkv_static_is_show_vip", true);
    }

    /**
     * 倒计时
     */
    private void showCouponDialog(){
        // Both buttons re-run the coupon rules and redraw the price, so any change to the stored
        // coupon data shows on the page.
        CountdownCouponDialog dialog = new CountdownCouponDialog(activity);
        dialog.setDialogInter(new DialogCallback() {
            @Override
            public void onConfirm(String s) {
                refreshCoupon();
                refreshPriceViews();
            }

            @Override
            public void cancel() {
                refreshCoupon();
                refreshPriceViews();
            }
        });
        dialog.show();
    }

    /**
     * 退出页面，未满足条件时先提示放弃优惠
     */
    public void handleExit() {
        // Level-1 members leave at once; others get a confirm dialog showing remainingCount, whose
        // buttons lead to onKeepCoupon or onGiveUpCoupon.
        if(VipLoginHelper.hasVipLevel(1)){
            finish();
        }else{
            new CustomizeDialog(this).build()
                    .setTitle("确认放弃限时优惠吗？")
                    .setConfirmButton("享受优惠", dialog -> onKeepCoupon(dialog))
                    .setCancelButton("放弃优惠", dialog -> onGiveUpCoupon(dialog))
                    .show()
                    .setOfferCount(String.valueOf(remainingCount));
        }
    }

    /**
     * 请求微信支付订单信息
     */
    private void requestPay() {
        // A coupon id is sent only when a coupon is chosen and switched on; otherwise 0 is sent,
        // which also sets isUseCoupon in the success events.
        if(selectedCoupon != null && useCoupon){
            couponId = selectedCoupon.getId();
        }else{
            couponId = 0;
        }
        showLoading();
        // An error shows a type 2 result dialog; a returned PayReq is handed to WeChat, and the
        // outcome arrives later as a wx_pay_* broadcast to payReceiver.
        ApiClient.getInstance().requestWxPayById(selectedVipId, couponId, new PayCallback() {
            @Override
            public void onError(String errorMsg) {
                dismissLoading();
                showResultDialog(2,errorMsg);
            }

            @Override
            public void onPayReq(PayReq payReq) {
                dismissLoading();
                // Without wxApi the API is set up again and this attempt is reported as failed.
                if (wxApi != null) {
                    wxApi.sendReq(payReq);
                } else {
                    // 重新注册微信API
                    initWxApi();
                    showResultDialog(2,"支付失败");
                }
            }
        });
    }

    /**
     * 取消倒计时器
     * */
    public void cancelTimer(){
        // Cleared to null so that startCountdown can create a new timer later.
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }


    @Override
    public void onBackPressed() {
        // System back uses the same close path as the back icon and text.
        handleBackPress();
    }

    @Override
    public void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back: {
                handleBackPress();
                AppLog.onEventV3("pay_full_close", JsonUtils.buildStringJson("from", fromSource));
                break;
            }
            case R.id.rl_coupon_new:{
                //点击优惠券
                if(useCoupon){
                    // Switching the coupon off or on swaps the check icons and redraws the price,
                    // which is animated with the discount when switched on.
                    useCoupon = false;
                    couponCheckIcon.setVisibility(View.GONE);
                    couponCheckUncheckedIcon.setVisibility(View.VISIBLE);
                    refreshPriceViews();
                }else{
                    useCoupon = true;
                    couponCheckIcon.setVisibility(View.VISIBLE);
                    couponCheckUncheckedIcon.setVisibility(View.GONE);
                    refreshPriceViews();
                }
                break;
            }
            case R.id.btn_pay: {
                //点击立即开通
                onPayClick();
                break;
            }
            case R.id.rl_vip1: {
                selectVip(0);
                break;
            }
            case R.id.rl_vip2: {
                selectVip(1);
                break;
            }
            case R.id.rl_vip3: {
                selectVip(2);
                break;
            }
            // Tapping a payment row selects it and starts payment at once.
            case R.id.rl_pay_zfb: {
                selectPayChannel(0);
                onPayClick();
                break;
            }
            case R.id.rl_pay_wx: {
                selectPayChannel(1);
                onPayClick();
                break;
            }
        }
    }

    /**
     * 点击立即开通
     */
    private void onPayClick() {

        // On devices whose brand contains "vivo", a user who is not logged in gets the login
        // dialog and no order is placed.
        if(!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")){
            //vivo渠道 限制未登录
            VipLoginHelper.showLoginDialog(activity,0,"请先登录账号");
            return;
        }

        // Without a loaded list or a plan id, a toast is shown and the list is requested again
        // instead of paying.
        if (hasVipList && !TextUtils.isEmpty(selectedVipId)) {
            requestPay();
            // The is_xf intent extra labels the event as renewal or purchase.
            boolean isXF = getIntent().getBooleanExtra("is_xf", false);
            AppLog.onEventV3("pay_full_payment",
                    JsonUtils.buildTwoStringJson("from", fromSource,
                            "type", isXF ? "续费" : "购买")
            );
        } else {
            ToastUtils2.showShort("暂无资费");
            loadVipList();
        }
    }

    /**
     * 展示支付结果
     */
    private void showResultDialog(int type,  String msg){
        //弹出支付结果窗口
        if (resultDialog != null && resultDialog.isShowing()) {
            // A result dialog already on screen blocks a second one, so repeated broadcasts show a
            // single dialog.
            return;
        }
        // Type 1 is used for success and 2 for failure; confirming closes the page and cancelling
        // does nothing.
        resultDialog = new PayResultDialog(activity, type,msg);
        resultDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(String s) {
                finish();
            }

            @Override
            public void cancel() {

            }
        });
        resultDialog.show();
    }


    /**
     * 展示支付弹窗
     */
    private void showPayDialog(){
        if (payDialog != null && payDialog.isShowing()) {
            return;
        }
        // The price text as displayed, including the discount when applied, is passed with the
        // plan id and with the coupon only while useCoupon is on.
        String money2 = money.getText().toString();
        payDialog = new WechatPayDialog(activity,money2, selectedVipId,useCoupon ? selectedCoupon : null,fromSource);
        payDialog.show();
    }


    /**
     * 开启倒计时
     * */
    private void startCountdown(){
        String onDate = MmkvProvider.getMmkv().decodeString("key_sp_coupons_info_new_ondate");
        if(selectedCoupon != null){
            //升级优惠券不显示时间
            if(selectedCoupon.getType() == 4){
                // Type 4 upgrade coupons show no time, and no timer is started for them.
                onDateText.setVisibility(View.GONE);
                jjsText.setVisibility(View.GONE);
                return;
            }
            if(TextUtils.isEmpty(onDate)){
                // Without a stored expiry the countdown starts at 4 hours, 14,400,000 ms.
                countdownMillis = 4 * 60 * 60 * 1000;
            }else{
                countdownMillis = VipLoginHelper.getTimeDiff(onDate);
            }
            // Only one timer is created; later calls just reset countdownMillis, which the running
            // timer keeps counting down.
            if (countdownTimer == null) {
                countdownTimer = new Timer();
                // The timer thread fires every 200 ms from the start and posts each tick to the UI
                // thread, because views may only be changed there.
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (countdownMillis > 200){
                                    countdownMillis -= 200;
                                } else {
                                    // At zero the coupon rows are hidden, the discount cleared and
                                    // the prices redrawn without it.
                                    countdownMillis = 0;
                                    couponLayout.setVisibility(View.GONE);
                                    couponNewLayout.setVisibility(View.GONE);
                                    discountAmount = 0;
                                    refreshPriceViews();
                                }
                                // Days are split off and not shown: 9,045,000 ms gives 0 days, 2
                                // h, 30 min, 45 s, displayed as "02时30分45秒", while 90,000,000 ms
                                // (25 h) is displayed as "01时00分00秒".
                                long day = countdownMillis / (24 * 60 * 60 * 1000);
                                long hour = countdownMillis / (60 * 60 * 1000) - day * 24;
                                long min = countdownMillis / (60 * 1000) - day * 24 * 60
                                        - hour * 60;
                                long s = (countdownMillis / 1000) - day * 24 * 60 * 60 - hour * 60 * 60
                                        - min * 60;
                                if (hour < 1) {
                                    hour = 0;
                                }
                                if (min < 0) {
                                    min = 0;
                                }
                                if (s < 0) {
                                    s = 0;
                                }

                                String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
                                String minStr = min < 10 ? "0" + min : String.valueOf(min);
                                String secondStr = s < 10 ? "0" + s : String.valueOf(s);

                                onDateText.setText(hourStr+"时"+minStr+"分"+secondStr+"秒");
                            }
                        });
                    }
                }, 0, 200);
            }
        }
    }



    @Override
    protected void onDestroy() {
        // Undoes the registration from initWxApi and stops the timer so no tick reaches the views
        // after the page is gone.
        unregisterReceiver(payReceiver);
        cancelTimer();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the page calls syncVipList, then updateEmpty with the page label and 1.
        ApiClient.getInstance().syncVipList();
        ApiClient.getInstance().updateEmpty("会员页面",1);
    }

    public void setViewLayoutParams38(View image) {
        // The cast requires the card's parent to be a LinearLayout; weight 0.8 and a height of 72
        // dp set the size of the card for plan ids "1" and "11".
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        linearLayoutParams.weight = 0.8f;
        linearLayoutParams.height = DimenUtil.dp2px(activity, 72);
        image.setLayoutParams(linearLayoutParams);
    }
}
