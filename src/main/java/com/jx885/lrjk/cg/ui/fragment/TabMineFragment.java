/*
 * Drives the account tab: initData binds the views, then updateUserInfo fills them from the login
 * state, VIP level, cached profile values and the stored car type, and handleClick turns taps into
 * navigation, login prompts and analytics events. updateUserInfo is guarded by viewsReady, so
 * calls made before the views are bound do nothing. The exam, wrong-answer and favourite counts,
 * the activity banner and the short-video entry each come from an ApiClient request whose callback
 * writes directly into the bound views. Pull-to-refresh and onResume re-run these loaders, so the
 * counts pick up changes made on other screens.
 */
package com.jx885.lrjk.cg.ui.fragment;

import app.helper.VipLoginHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.track.CrashSceneTag;

import com.selvivik.BaseFragment;
import com.selvivik.widget.CircleImageView;
import com.blankj.utilcode.util.DeviceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.model.dto.HomeActBannerDto;
import com.jx885.lrjk.cg.ui.MainActivity;
import com.jx885.lrjk.cg.ui.activity.AccountActivityNew;
import com.jx885.lrjk.cg.ui.activity.ClearCheatsActivity;
import com.jx885.lrjk.cg.ui.activity.ErrAndColV2Activity;
import com.jx885.lrjk.cg.ui.activity.ExamRecordActivity;
import com.jx885.lrjk.cg.ui.activity.MyOrderActivity;
import com.jx885.lrjk.cg.ui.adapter.BannerHomeActivityAdapter;
import com.jx885.lrjk.cg.ui.dialog.CarTypeDialog;
import com.jx885.lrjk.cg.ui.dialog.TestInfoDialog;
import com.jx885.lrjk.cg.ui.setting.SettingActivity;
import com.jx885.lrjk.skit.SkitRecordActivity;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.model.BeanExamRecord;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.channel.AppUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.common.AppVersionUtils;
import app.common.JsonUtils;
import app.common.Prefs;
import common.ToastUtils;

import app.storage.MmkvProvider;

import callback.ApiCallback;
import callback.CallbackHelper;

import app.api.ApiPaths;
import app.api.ApiClient;

import statusbar.StatusBarHelper;

public class TabMineFragment extends BaseFragment {
    private TextView nameView;
    private TextView mobileView;
    private TextView carTypeView;
    private TextView buyVipView;
    private TextView vipInfoView;
    private TextView vipTypeView;
    private TextView expireDateView;
    private TextView errorCountView;
    private TextView collectCountView;
    private TextView examCountView;
    private TextView versionView;
    private TextView vipDescView;

    /**
     * Shown only when VipLoginHelper.isFlagOffAlt() is true; it then lists the API host, the
     * channel and the device model, and only then does tapping it open TestInfoDialog.
     */
    private TextView testEnvView;

    /**
     * Panel for the timed membership levels (5, 29, 6, 27 and 26). updateUserInfo shows it
     * together with the type label and the expiry line, and hides it for every other level.
     */
    private LinearLayout vip30Layout;

    private Banner activityBanner;

    private LinearLayout bannerWrapLayout;
    private LinearLayout userInfoLayout;
    private LinearLayout unloginLayout;
    private RelativeLayout orderLayout;
    private CircleImageView headerImage;
    private SmartRefreshLayout refreshLayout;

    /**
     * Entry to SkitRecordActivity; only the "shortvideo" A/B result decides whether it is visible.
     */
    private RelativeLayout skitLayout;
    
    /**
     * Set as the last step of initData. Until then updateUserInfo returns at once, because the
     * views it writes to are still null.
     */
    private boolean viewsReady = false;

    /**
     * Runs once at the end of initData, so the text it builds is not refreshed later in the
     * fragment's life.
     */
    private void showTestEnvInfo() {
        boolean isTestHost = VipLoginHelper.isFlagOffAlt();
        if (!isTestHost) {
            testEnvView.setVisibility(View.GONE);
        } else {
            testEnvView.setVisibility(View.VISIBLE);
            String tip = "测试环境\n" + ApiPaths.lrjkHostUrl;
            tip += "\n市场包:" + AppUtils.getChannelOrPromotion();

            tip += "\n机型:" + DeviceUtils.getModel() + "\n";
            testEnvView.setText(tip);
        }
    }

    /**
     * Only index 1 shows the entry; 0, 2 or any other value hides it.
     */
    private void setSkitVisible(int abTestIndex) {
        Log.d("ABTestIndex5" , abTestIndex + "");
        if (abTestIndex == 1) {
            skitLayout.setVisibility(View.VISIBLE);
        } else {
            skitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Re-syncs the VIP list, redraws the profile and VIP panels from stored values, reloads the
     * three counts and re-queries the A/B flag, in that order.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        ApiClient.getInstance().syncVipList();
        updateUserInfo();
        refreshCounts();
        observeShortVideo();
        // Ends the refresh animation 500 ms later, whether or not the requests started above have
        // answered yet.
        refreshLayout.finishRefresh(500);
    }

    /**
     * Saves the chosen type before the home data is refreshed, so the refresh reads the new value.
     * The cast below needs the fragment to be hosted by MainActivity; any other host throws
     * ClassCastException.
     */
    private void setCarType(int type) {
        Prefs.putInt("key_sp_car_type", type);
        // Same mapping as in updateUserInfo: 1, 2 and 3 get their own labels, and any other value,
        // e.g. 4 or 0, falls through to the last label. Keep both copies in step.
        carTypeView.setText(type == 1 ? "小车" : type == 2 ? "客车" : type == 3 ? "货车" : "摩托车");
        ((MainActivity) getActivity()).refreshHomeData();

        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.video");
    }

    /**
     * The exam count is the size of the record list parsed from the response, not a number the
     * server sends.
     */
    private void loadExamCount() {
        ApiClient.getInstance().fetchCarSubject(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onError(int code, String body) {
                CallbackHelper.notifyError(this, code, body);
            }

            @Override
            public void onError(String err) {
            }

            @Override
            public void onSuccess(String str) {
                List<BeanExamRecord> records = JsonUtils.fromJsonList(str, BeanExamRecord.class);
                // A response that parses to null or to an empty list both show a count of 0.
                if (records != null && records.size() > 0) {
                    examCountView.setText("模考次数" + records.size());
                } else {
                    examCountView.setText("模考次数0");
                }
            }
        });
    }

    private void observeShortVideo() {
        ApiClient.getInstance().getAbTest("shortvideo", abTestIndex -> {
            setSkitVisible(abTestIndex);
        });
    }

    /**
     * Fills the activity banner from the server. A string-form error or an empty list hides the
     * whole wrapper, so no empty carousel is left on screen.
     */
    private void loadBanner() {
        ApiClient.getInstance().fetchDecodedContent(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onError(int code, String body) {
                CallbackHelper.notifyError(this, code, body);
            }

            @Override
            public void onError(String err) {
                    bannerWrapLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String str) {
                List<HomeActBannerDto> homeDtoList = JsonUtils.fromJsonList(str, HomeActBannerDto.class);
                if (homeDtoList != null && homeDtoList.size() > 0) {
                    bannerWrapLayout.setVisibility(View.VISIBLE);
                    // Each successful load installs a new adapter and click listener. The carousel
                    // advances every 3000 ms and follows the activity lifecycle.
                    activityBanner.setAdapter(new BannerHomeActivityAdapter(homeDtoList))
                            .addBannerLifecycleObserver(activity)
                            .setIndicator(new CircleIndicator(activity))
                            .setLoopTime(3000L)
                            .setOnBannerListener((data, position) -> onBannerClick(data, position));
                } else {
                    bannerWrapLayout.setVisibility(View.GONE);
                }
            }
            // Every non-null entry leads to the same place: a throttled click event is reported,
            // then ClearCheatsActivity opens. The entry's own fields are not read.
            private void onBannerClick(Object data, int position) {
                HomeActBannerDto bannerDto = (HomeActBannerDto) data;
                if (bannerDto != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("ActivityName", "1");
                    map.put("PageName", "2");
                    VipLoginHelper.reportEventThrottled("HpActivityBannerClick", map, null);

                    ClearCheatsActivity.start(activity);
                }
            }
        });
    }

    /**
     * A type of 0 fills the wrong-answer count and any other type fills the favourite count. With
     * isGoDoExam set, the response also decides whether to open LearnActivity or show a warning.
     */
    private void loadQuestionCount(int type, boolean isGoDoExam) {
        ApiClient.getInstance().queryScore(type, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onError(int code, String body) {
                CallbackHelper.notifyError(this, code, body);
            }

            @Override
            public void onError(String err) {
                ToastUtils.showShort("查询失败，请稍后再试");
            }

            @Override
            public void onSuccess(String str) {
                if (type == 0) {
                    errorCountView.setText("共" + str + "题");
                    if (isGoDoExam) {
                        // Only the exact string "0" counts as empty. Any other body, for example
                        // "5", opens the practice screen.
                        if ("0".equals(str)) {
                            app.storage.ToastUtils2.showWarning("还没有错题哟");
                        } else {
                            LearnActivity.startWithType(activity, EnumLearnType.TYPE_ERROR);
                        }
                    }
                } else {
                    collectCountView.setText("共" + str + "题");
                    if (isGoDoExam) {
                        if ("0".equals(str)) {
                            app.storage.ToastUtils2.showWarning("还没有收藏哟");
                        } else {
                            LearnActivity.startWithType(activity, EnumLearnType.TYPE_COLLECT);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called on every resume and on pull-to-refresh. It passes false, so it only updates the
     * labels and never navigates.
     */
    public void refreshCounts() {
        loadExamCount();
        loadQuestionCount(1, false);
        loadQuestionCount(0, false);
    }

    /**
     * The login branch picks the panel, and the first matching VIP level decides the membership
     * text. For a user holding levels 1 and 5, only the level-1 branch runs. The car-type label is
     * written last, whatever the branch.
     */
    public void updateUserInfo() {
        if (!viewsReady) {
            return;
        }
        if (VipLoginHelper.isLoggedIn()) {
            userInfoLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            mobileView.setVisibility(View.VISIBLE);
            nameView.setText(MmkvProvider.getMmkv().decodeString("key_sp_nickname", ""));
            mobileView.setText(MmkvProvider.getMmkv().decodeString("key_sp_mobile", ""));
            Glide.with(activity).load(MmkvProvider.getMmkv().decodeString("key_sp_facepath")).apply(new RequestOptions().error(R.mipmap.ic_default_avatar)).into(headerImage);
        } else {
            userInfoLayout.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);

            mobileView.setText(MmkvProvider.getMmkv().decodeString("key_sp_mobile", ""));
            Glide.with(activity).load(MmkvProvider.getMmkv().decodeString("key_sp_facepath")).apply(new RequestOptions().error(R.mipmap.ic_default_avatar)).into(headerImage);
        }

        String vipName = MmkvProvider.getMmkv().decodeString("key_sp_vip_type_name");
        // Permanent-style levels (1, then 7) show vipInfoView and the description and hide the
        // timed panel. The timed levels below show the upgrade button and the expiry line instead.
        if (VipLoginHelper.hasVipLevel(1)) {
            vipInfoView.setVisibility(View.VISIBLE);
            buyVipView.setVisibility(View.GONE);

            vipInfoView.setText(getString(R.string.forver_vip));
            vipDescView.setVisibility(View.VISIBLE);
            vip30Layout.setVisibility(View.GONE);

            // A non-empty cached type name replaces the fixed label with that name plus the "vip"
            // string. This holds in each VIP branch.
            if (!TextUtils.isEmpty(vipName)) {
                vipInfoView.setText(vipName + getString(R.string.vip));
            }
        } else if (VipLoginHelper.hasVipLevel(7)) {
            vipInfoView.setVisibility(View.VISIBLE);
            buyVipView.setVisibility(View.GONE);

            vipInfoView.setText("10年会员");
            vipDescView.setVisibility(View.VISIBLE);
            vip30Layout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(vipName)) {
                vipInfoView.setText(vipName + getString(R.string.vip));
            }
        } else if (VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(29)) {
            vipInfoView.setVisibility(View.GONE);
            buyVipView.setVisibility(View.VISIBLE);

            vipDescView.setVisibility(View.GONE);
            vip30Layout.setVisibility(View.VISIBLE);
            vipTypeView.setText("30天会员");
            buyVipView.setText("会员升级");

            String onDate = MmkvProvider.getMmkv().decodeString("key_mmkv_vip_list_ondate");
            // Only the first 10 characters are shown, and only when the stored value is longer
            // than 10. A value of exactly 10 characters, or an empty one, leaves expireDateView
            // with its previous text.
            if (!TextUtils.isEmpty(onDate) && onDate.length() > 10) {
                expireDateView.setText("到期时间: " + onDate.substring(0, 10));
            }

            if (!TextUtils.isEmpty(vipName)) {
                vipTypeView.setText(vipName + getString(R.string.vip));
            }
        } else if (VipLoginHelper.hasVipLevel(6)) {
            vipInfoView.setVisibility(View.GONE);
            buyVipView.setVisibility(View.VISIBLE);

            vipDescView.setVisibility(View.GONE);
            vip30Layout.setVisibility(View.VISIBLE);
            vipTypeView.setText("3天会员");
            buyVipView.setText("会员升级");

            String onDate = MmkvProvider.getMmkv().decodeString("key_mmkv_vip_list_ondate");
            if (!TextUtils.isEmpty(onDate) && onDate.length() > 10) {
                expireDateView.setText("到期时间: " + onDate.substring(0, 10));
            }

            if (!TextUtils.isEmpty(vipName)) {
                vipTypeView.setText(vipName + getString(R.string.vip));
            }
        } else if (VipLoginHelper.hasVipLevel(27)) {
            vipInfoView.setVisibility(View.GONE);
            buyVipView.setVisibility(View.VISIBLE);

            vipDescView.setVisibility(View.GONE);
            vip30Layout.setVisibility(View.VISIBLE);
            vipTypeView.setText("21天会员");
            buyVipView.setText("会员升级");

            String onDate = MmkvProvider.getMmkv().decodeString("key_mmkv_vip_list_ondate");
            if (!TextUtils.isEmpty(onDate) && onDate.length() > 10) {
                expireDateView.setText("到期时间: " + onDate.substring(0, 10));
            }

            if (!TextUtils.isEmpty(vipName)) {
                vipTypeView.setText(vipName + getString(R.string.vip));
            }
        } else if (VipLoginHelper.hasVipLevel(26)) {
            vipInfoView.setVisibility(View.GONE);
            buyVipView.setVisibility(View.VISIBLE);

            vipDescView.setVisibility(View.GONE);
            vip30Layout.setVisibility(View.VISIBLE);
            vipTypeView.setText("1年会员");
            buyVipView.setText("会员升级");

            String onDate = MmkvProvider.getMmkv().decodeString("key_mmkv_vip_list_ondate");
            if (!TextUtils.isEmpty(onDate) && onDate.length() > 10) {
                expireDateView.setText("到期时间: " + onDate.substring(0, 10));
            }

            if (!TextUtils.isEmpty(vipName)) {
                vipTypeView.setText(vipName + getString(R.string.vip));
            }
        } else {
            // With no matching level, the timed panel and the membership text are hidden and the
            // buy button shows its purchase text.
            vip30Layout.setVisibility(View.GONE);
            vipInfoView.setVisibility(View.GONE);

            buyVipView.setVisibility(View.VISIBLE);
            vipDescView.setVisibility(View.VISIBLE);
            buyVipView.setText("点击购买");
        }

        // If no car type was ever saved, 1 is the default.
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        String ct = carType == 1 ? "小车" : carType == 2 ? "客车" : carType == 3 ? "货车" : "摩托车";
        carTypeView.setText(ct);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_mine;
    }

    /**
     * Draws the profile, starts the banner and A/B requests, wires pull-to-refresh, and shows the
     * expiry popup only when the user holds no VIP level at all.
     */
    @Override
    protected void initViews() {
        updateUserInfo();
        loadBanner();

        versionView.setText("V" + AppVersionUtils.getVersionName(activity));

        // The refund row is hidden here, even though initData registers a click listener on it.
        orderLayout.setVisibility(View.GONE);

        observeShortVideo();

        refreshLayout.setOnRefreshListener(refresh -> onRefresh(refresh));

        if (!VipLoginHelper.hasAnyVip()) {
            VipLoginHelper.showExpiryPopup(getActivity(), "info");
        }
    }

    /**
     * Binds the views and registers this fragment as the click listener for every tappable row.
     * viewsReady is set only after the last view is bound.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarHelper.applyTopPadding(activity, findViewById(R.id.view_top));
        
        activityBanner = (Banner) findViewById(R.id.banner_activity);

        bannerWrapLayout = (LinearLayout) findViewById(R.id.layout_banner_wrap);
        carTypeView = (TextView) findViewById(R.id.tv_car_type);
        buyVipView = (TextView) findViewById(R.id.tv_buy_vip);
        nameView = (TextView) findViewById(R.id.tv_name);
        mobileView = (TextView) findViewById(R.id.tv_name_sub);
        vipInfoView = (TextView) findViewById(R.id.tv_vip_info);

        errorCountView = (TextView) findViewById(R.id.tv_ct);
        collectCountView = (TextView) findViewById(R.id.tv_sc);
        examCountView = (TextView) findViewById(R.id.tv_mncs);
        versionView = (TextView) findViewById(R.id.tv_version_name);
        headerImage = (CircleImageView) findViewById(R.id.img_my_header);
        userInfoLayout = (LinearLayout) findViewById(R.id.ll_user_info);
        unloginLayout = (LinearLayout) findViewById(R.id.ll_unlogin);
        orderLayout = (RelativeLayout) findViewById(R.id.rl_order);
        vip30Layout = (LinearLayout) findViewById(R.id.ll_vip_30);
        vipDescView = (TextView) findViewById(R.id.tv_vip_desc);
        expireDateView = (TextView) findViewById(R.id.tv_on_date_30);

        testEnvView = (TextView) findViewById(R.id.tv_test);
        // The test-info tap handler is attached only when the flag is on; otherwise tapping
        // testEnvView does nothing.
        if (VipLoginHelper.isFlagOffAlt()) {
            testEnvView.setOnClickListener(this);
        }

        vipTypeView = (TextView) findViewById(R.id.tv_vip_type);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        findViewById(R.id.rl_my_order).setOnClickListener(this);
        findViewById(R.id.rl_change_bank).setOnClickListener(this);
        findViewById(R.id.rl_add_wchart).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);
        findViewById(R.id.rl_check_updata).setOnClickListener(this);
        findViewById(R.id.rl_setting).setOnClickListener(this);

        findViewById(R.id.ll_mine_score).setOnClickListener(this);
        findViewById(R.id.ll_mine_sc).setOnClickListener(this);
        findViewById(R.id.ll_mine_ct).setOnClickListener(this);
        findViewById(R.id.tv_buy_vip).setOnClickListener(this);
        findViewById(R.id.ll_buy_vip).setOnClickListener(this);

        findViewById(R.id.tv_kf).setOnClickListener(this);
        findViewById(R.id.img_my_header).setOnClickListener(this);
        findViewById(R.id.ll_user_info).setOnClickListener(this);
        findViewById(R.id.tv_login_phone).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);

        skitLayout = (RelativeLayout) findViewById(R.id.rl_skit);
        skitLayout.setOnClickListener(this);

        showTestEnvInfo();
        viewsReady = true;
    }

    /**
     * Items tied to account data open their screen when logged in and show the login dialog
     * otherwise. Most branches then log an AppLog event whichever way they went.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mine_score: {
                if (VipLoginHelper.isLoggedIn()) {
                    startActivity(new Intent(activity, ExamRecordActivity.class));
                } else {
                    VipLoginHelper.showLoginDialogIfNeeded(activity);
                }

                AppLog.onEventV3("mine_exam_result");
                break;
            }
            case R.id.ll_mine_ct: {
                if (VipLoginHelper.isLoggedIn()) {
                    ErrAndColV2Activity.startWithIndex(activity, 0);
                } else {
                    VipLoginHelper.showLoginDialogIfNeeded(activity);
                }
                AppLog.onEventV3("mine_error");
                break;
            }
            case R.id.ll_mine_sc: {
                if (VipLoginHelper.isLoggedIn()) {
                    ErrAndColV2Activity.startWithIndex(activity, 1);
                } else {
                    VipLoginHelper.showLoginDialogIfNeeded(activity);
                }
                AppLog.onEventV3("mine_collection");
                break;
            }
            case R.id.rl_skit: {
                 startActivity(new Intent(getActivity(), SkitRecordActivity.class));
                break;
            }
            case R.id.iv_share: {
                VipLoginHelper.reportHomeClick("分享按钮");
                AppUtils.shareToWeChat(activity,null,null, "https://a.app.qq.com/o/simple.jsp?pkgname=com.jx885.lrjk&from=groupmessage",null,0);
                break;
            }
            case R.id.iv_login_wx: {
                VipLoginHelper.authorizeWeChat(activity, SHARE_MEDIA.WEIXIN,0);
                break;
            }
            case R.id.img_my_header:
                // The head-icon and user-info events are logged only in the not-logged-in branch.
                if (VipLoginHelper.isLoggedIn()) {
                    startActivity(new Intent(activity, AccountActivityNew.class));
                } else {
                    VipLoginHelper.showLoginDialogIfNeeded(activity);
                    AppLog.onEventV3("mine_head_icon");
                }
                break;
            case R.id.ll_user_info:
                if (VipLoginHelper.isLoggedIn()) {
                    startActivity(new Intent(activity, AccountActivityNew.class));
                } else {
                    VipLoginHelper.showLoginDialogIfNeeded(activity);
                    AppLog.onEventV3("mine_onekey_login");
                }
                break;
            case R.id.tv_buy_vip:
            case R.id.ll_buy_vip: {
                VipLoginHelper.reportPurchaseClick("我的页面");
                // Case-sensitive match on the brand. A logged-out user on such a device gets the
                // login dialog and returns early, so neither the VIP page nor the "mine_open_vip"
                // event follows.
                if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                    VipLoginHelper.showLoginDialog(activity,0,"");
                    return;
                }

                // True for levels 5, 29, 27 or 26, and it is passed to the VIP page as the renew
                // flag. Level 6 is not part of this check.
                boolean isRenew = VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(29) || VipLoginHelper.hasVipLevel(27) || VipLoginHelper.hasVipLevel(26);
                VipLoginHelper.openVipPageChecked(activity, isRenew, "我的页面", 11);

                AppLog.onEventV3("mine_open_vip");
                break;
            }
            case R.id.rl_check_updata:
                ApiClient.getInstance().checkUpdateForActivity(activity, true, true);
                AppLog.onEventV3("mine_check_updata");
                break;
            case R.id.rl_my_order:
                MyOrderActivity.start(activity);
                break;
            case R.id.tv_kf: {
                VipLoginHelper.openKefu(this);
                AppLog.onEventV3("mine_help");
                break;
            }
            case R.id.rl_add_wchart: {
                VipLoginHelper.openKefu(this);
                AppLog.onEventV3("mine_add_teacher");
                break;
            }
            case R.id.rl_order: {
                VipLoginHelper.refundFlow(this);
                AppLog.onEventV3("mine_refund");
                break;
            }
            case R.id.tv_test: {
                new TestInfoDialog(activity).show();
                break;
            }
            case R.id.rl_change_bank: {
                // The dialog hands back the picked type, and setCarType stores it and refreshes
                // the home data.
                new CarTypeDialog(activity, type -> setCarType(type)).show();
                AppLog.onEventV3("mine_change_car_type");
                break;
            }
            case R.id.rl_setting: {
                startActivity(new Intent(activity, SettingActivity.class));
                AppLog.onEventV3("mine_setting");
                break;
            }
            case R.id.tv_login_phone: {
                VipLoginHelper.showLoginDialogIfNeeded(activity);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reloads the counts each time the tab becomes visible again, so edits made in the error,
     * favourite or exam screens show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshCounts();

        CrashSceneTag.setSceneTag(getContext(), 244277);
    }
}
