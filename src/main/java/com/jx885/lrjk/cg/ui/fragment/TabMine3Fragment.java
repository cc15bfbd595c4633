/*
 * Runs the profile tab of the app. It shows login state, membership tier and expiry, the chosen
 * vehicle type, and counts of wrong, collected and mock-exam questions. It also links to account,
 * purchase, settings and other screens. initData binds every view and click listener and then sets
 * the initialized flag; initViews and refreshUserView read those views, so they are only usable
 * after it. The counts come from three asynchronous ApiClient requests started by loadData on each
 * resume and on pull-to-refresh, whose callbacks write straight into the bound labels. Every click
 * goes through handleClick, which switches on the view id.
 */
package com.jx885.lrjk.cg.ui.fragment;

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

import androidx.recyclerview.widget.RecyclerView;

import app.track.CrashSceneTag;

import com.selvivik.BaseFragment;
import com.selvivik.widget.CircleImageView;
import com.blankj.utilcode.util.DeviceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.ui.MainActivity;
import com.jx885.lrjk.cg.ui.activity.AccountActivityNew;
import com.jx885.lrjk.cg.ui.activity.ExamRecordActivity;
import com.jx885.lrjk.cg.ui.adapter.HomeMineVipProfileAdapter;
import com.jx885.lrjk.cg.ui.dialog.AddTeacherDialog;
import com.jx885.lrjk.cg.ui.dialog.CarTypeDialog;
import com.jx885.lrjk.cg.ui.dialog.LaunchAppDialog;
import com.jx885.lrjk.cg.ui.dialog.TestInfoDialog;
import com.jx885.lrjk.cg.ui.setting.SettingActivity;
import com.jx885.lrjk.skit.SkitRecordActivity;
import com.jx885.lrjk.ui.FrameLayoutActivity;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.model.BeanExamRecord;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import app.api.ApiClient;
import app.api.ApiPaths;
import callback.ApiCallback;
import callback.CallbackHelper;
import app.channel.AppUtils;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import app.common.AppVersionUtils;
import app.helper.VipLoginHelper;
import app.helper.VipPayManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.storage.MmkvProvider;
import storage.ToastHelper;
import statusbar.StatusBarHelper;

public class TabMine3Fragment extends BaseFragment {
    private LinearLayout
            userInfoLayout,
            unloginLayout,
            vip30Layout;
    private RelativeLayout orderLayout, skitLayout;
    private SmartRefreshLayout refreshLayout;
    private View discountView;
    private RecyclerView profileRecyclerView;
    private TextView
            carTypeText,
            buyVipText,
            nameText,
            phoneText,
            vipInfoText,
            wrongCountText,
            collectCountText,
            mockExamCountText,
            versionText,
            vipDescText,
            vipProfileText;
    private TextView
            onDateText,
            testText,
            vipTypeText;
    private CircleImageView headerImage;

    /**
     * Set only at the end of initData. refreshUserView is public and returns early while this is
     * false, so a call that arrives before the views are bound does nothing instead of touching
     * null fields.
     */
    private boolean initialized = false;

    /**
     * Shows how many exam records the fetchCarSubject request returns. A null or empty parsed list
     * shows 0, and a three-element list shows "模考次数3". Only the length of the list is used.
     */
    private void loadExamRecordCount() {
        ApiClient.getInstance().fetchCarSubject(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.handleStart(this);
            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.handleError(this, code, message);
            }

            @Override
            public void onSuccess(String data) {
                List<BeanExamRecord> list = JsonUtils.fromJsonList(data, BeanExamRecord.class);

                if (list != null && list.size() > 0) {
                    mockExamCountText.setText("模考次数" + list.size());
                } else {
                    mockExamCountText.setText("模考次数0");
                }
            }

            // The single-string error overload is left empty, so on that path the label keeps
            // whatever count it showed before.
            @Override
            public void onError(String message) {}
        });
    }

    /**
     * Asks for the "shortvideo" split-test value and hands the returned int to
     * updateSkitVisibility. It runs from initViews and on every pull-to-refresh, so the row can
     * change visibility while the tab is open.
     */
    private void observeShortVideoTab() {
        TabMine3Fragment fragment = this;
        ApiClient.getInstance().getAbTest("shortvideo",i -> fragment.updateSkitVisibility(i));
    }

    /**
     * Fetches one count from queryScore. type 0 is the wrong-question count shown in
     * wrongCountText, and any other value is the collected count shown in collectCountText. data
     * is used as the count text as-is, so "12" becomes "共12题". navigate is true only for taps. A
     * count of exactly "0" then shows a warning toast; any other value opens LearnActivity in the
     * matching mode.
     */
    private void loadWrongOrCollect(int type, boolean navigate) {
        ApiClient.getInstance().queryScore(type, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.handleStart(this);
            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.handleError(this, code, message);
            }

            @Override
            public void onSuccess(String data) {
                if (type == 0) {
                    wrongCountText.setText("共" + data + "题");
                    if (navigate) {
                        if ("0".equals(data)) {
                            ToastHelper.showWarning("还没有错题哟");
                        } else {
                            LearnActivity.startWithType(activity, EnumLearnType.TYPE_ERROR);
                        }
                    }
                } else {
                    collectCountText.setText("共" + data + "题");
                    if (navigate) {
                        if ("0".equals(data)) {
                            ToastHelper.showWarning("还没有收藏哟");
                        } else {
                            LearnActivity.startWithType(activity, EnumLearnType.TYPE_COLLECT);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                // This toast appears for background loads too (navigate false), not only for taps.
                ToastUtils2.showShort("查询失败，请稍后再试");
            }
        });
    }

    /**
     * The diagnostic label is visible only when VipLoginHelper.isFlagOffAlt() returns true. It
     * then lists the API host, promotion channel, device model and a stored install value, one per
     * line. The same flag decides in initData whether the label gets a click listener.
     */
    private void showTestInfo() {
        if (!VipLoginHelper.isFlagOffAlt()) {
            testText.setVisibility(View.GONE);
        } else {
            testText.setVisibility(View.VISIBLE);
            testText.setText(
                            "测试环境\n" + ApiPaths.lrjkHostUrl + "\n"
                            + "投放包:" + AppUtils.getPromotion() + "\n"
                            + "机型:" + DeviceUtils.getModel() + "\n"
                            + "Openinstall-uniqueId:" + MmkvProvider.getMmkv().decodeString("key_openinstall_result") + "\n");
        }
    }

    /**
     * Only the value 1 shows the skit row; 0, negative values and any other number hide it.
     */
    private void updateSkitVisibility(int i) {
        Log.d("ABTestIndex5", "" + i);
        if (i == 1) {
            skitLayout.setVisibility(View.VISIBLE);
        } else {
            skitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh handler. It re-syncs the VIP list, redraws the user area and profile list,
     * restarts the three count requests and re-reads the split test. finishRefresh(500) closes the
     * spinner after a 500 ms delay whether or not those asynchronous calls have finished.
     */
    private void onRefresh(RefreshLayout finisher) {
        ApiClient.getInstance().syncVipList();
        refreshUserView();
        refreshProfileList();
        loadData();
        observeShortVideoTab();
        finisher.finishRefresh(500);
    }

    /**
     * Callback from CarTypeDialog. It saves the choice under the same key that refreshUserView
     * reads, so the label survives a redraw. The mapping is 1 to 小车, 2 to 客车 and 3 to 货车, and
     * every other value, including 0, shows 摩托车. The cast needs the hosting activity to be
     * MainActivity, or it throws ClassCastException.
     */
    private void onCarTypeSelected(int i) {
        Prefs.putInt("key_sp_car_type", i);
        carTypeText.setText(i == 1 ? "小车" : i == 2 ? "客车" : i == 3 ? "货车" : "摩托车");
        ((MainActivity)getActivity()).refreshHome();
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.video");
    }

    /**
     * Builds a new adapter from the current VIP profile list on each call rather than updating the
     * old one.
     */
    private void refreshProfileList() {
        HomeMineVipProfileAdapter adapter = new HomeMineVipProfileAdapter(VipLoginHelper.getVipProfiles());
        profileRecyclerView.setAdapter(adapter);
    }

    /**
     * Redraws the user and membership area from stored values. It has three parts: the login
     * block, then a tier chain checked in a fixed order, then the vehicle label and the profile
     * hint.
     */
    public void refreshUserView() {
        if (!initialized) return;
            if (VipLoginHelper.isLoggedIn()) {
            userInfoLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            phoneText.setVisibility(View.VISIBLE);
            nameText.setText(MmkvProvider.getMmkv().decodeString("key_sp_nickname", ""));
            phoneText.setText(MmkvProvider.getMmkv().decodeString("key_sp_mobile", ""));
            // The logged-in and logged-out branches load the same stored avatar path. Without a
            // stored path the placeholder avatar stays visible.
            Glide.with(activity)
                    .load(MmkvProvider.getMmkv().decodeString("key_sp_facepath"))
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_default_avatar))
                    .into(headerImage);
        } else {
            userInfoLayout.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
            phoneText.setText(MmkvProvider.getMmkv().decodeString("key_sp_mobile", ""));
            Glide.with(activity)
                    .load(MmkvProvider.getMmkv().decodeString("key_sp_facepath"))
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_default_avatar))
                    .into(headerImage);
        }
        refreshProfileList();

        // When a tier name is stored, it replaces the default tier label in each member branch,
        // with the R.string.vip text appended.
        final String vipTypeName = MmkvProvider.getMmkv().decodeString("key_sp_vip_type_name");
        // Level 1 is checked first, so a user holding level 1 together with any other level always
        // gets this layout. Levels are tested in the order 1, then 5 or 29, then 6, 27, 26, and
        // only the first match is drawn.
        if (VipLoginHelper.hasVipLevel(1)) {
            vipInfoText.setVisibility(View.VISIBLE);
            buyVipText.setVisibility(View.GONE);
            vipInfoText.setText("尊敬的永久会员");
            vipDescText.setVisibility(View.VISIBLE);
            vip30Layout.setVisibility(View.GONE);
            discountView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(vipTypeName)) {
                vipInfoText.setText(vipTypeName + getString(R.string.vip));
            }
        } else if (VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(29)) {
            vipInfoText.setVisibility(View.GONE);
            buyVipText.setVisibility(View.VISIBLE);
            vipDescText.setVisibility(View.GONE);
            vip30Layout.setVisibility(View.VISIBLE);
            discountView.setVisibility(View.GONE);
            vipTypeText.setText("尊敬的30天VIP会员");
            buyVipText.setText("立即升级");
            String vipOnDate = MmkvProvider.getMmkv().decodeString("key_mmkv_vip_list_ondate");
            // Only a value longer than 10 characters is used. Something shaped like yyyy-MM-dd
            // hh:mm:ss is cut to yyyy-MM-dd, and the two replaceFirst calls turn it into
            // yyyy年MM月dd日. A shorter or empty value leaves onDateText unchanged.
            if (!TextUtils.isEmpty(vipOnDate) && vipOnDate.length() > 10) {
                vipOnDate = vipOnDate.substring(0, 10);
                onDateText.setText("有效期至: "
                        + vipOnDate.replaceFirst("-", "年").replaceFirst("-", "月")
                        + "日");
            }
            if (!TextUtils.isEmpty(vipTypeName)) {
                vipTypeText.setText(vipTypeName + getString(R.string.vip));
            }
        } else if (VipLoginHelper.hasVipLevel(6)) {
            vipInfoText.setVisibility(View.GONE);
            buyVipText.setVisibility(View.VISIBLE);
            vipDescText.setVisibility(View.GONE);
            discountView.setVisibility(View.GONE);
            vip30Layout.setVisibility(View.VISIBLE);
            vipTypeText.setText("3天会员");
            buyVipText.setText("立即升级");
            // Unlike the level 5/29 branch, this branch shows the 10-character prefix without
            // rewriting the dashes. The 27 and 26 branches below do the same.
            String vipOnDate = MmkvProvider.getMmkv().decodeString("key_mmkv_vip_list_ondate");
            if (!TextUtils.isEmpty(vipOnDate) && vipOnDate.length() > 10) {
                vipOnDate = vipOnDate.substring(0, 10);
                onDateText.setText("到期时间: " + vipOnDate);
            }
            if (!TextUtils.isEmpty(vipTypeName)) {
                vipTypeText.setText(vipTypeName + getString(R.string.vip));
            }
        } else if (VipLoginHelper.hasVipLevel(27)) {
            vipInfoText.setVisibility(View.GONE);
            buyVipText.setVisibility(View.VISIBLE);
            vipDescText.setVisibility(View.GONE);
            vip30Layout.setVisibility(View.VISIBLE);
            discountView.setVisibility(View.GONE);
            vipTypeText.setText("21天会员");
            buyVipText.setText("会员升级");
            String vipOnDate = MmkvProvider.getMmkv().decodeString("key_mmkv_vip_list_ondate");
            if (!TextUtils.isEmpty(vipOnDate) && vipOnDate.length() > 10) {
                vipOnDate = vipOnDate.substring(0, 10);
                onDateText.setText("到期时间: " + vipOnDate);
            }
            if (!TextUtils.isEmpty(vipTypeName)) {
                vipTypeText.setText(vipTypeName + getString(R.string.vip));
            }
        } else if (VipLoginHelper.hasVipLevel(26)) {
            vipInfoText.setVisibility(View.GONE);
            buyVipText.setVisibility(View.VISIBLE);
            vipDescText.setVisibility(View.GONE);
            vip30Layout.setVisibility(View.VISIBLE);
            discountView.setVisibility(View.GONE);
            vipTypeText.setText("1年会员");
            buyVipText.setText("会员升级");
            String vipOnDate = MmkvProvider.getMmkv().decodeString("key_mmkv_vip_list_ondate");
            if (!TextUtils.isEmpty(vipOnDate) && vipOnDate.length() > 10) {
                vipOnDate = vipOnDate.substring(0, 10);
                onDateText.setText("到期时间: " + vipOnDate);
            }
            if (!TextUtils.isEmpty(vipTypeName)) {
                vipTypeText.setText(vipTypeName + getString(R.string.vip));
            }
        } else {
            // Fallback for a user with none of the checked levels. It hides the member block and
            // shows the discount banner and description.
            vip30Layout.setVisibility(View.GONE);
            vipInfoText.setVisibility(View.GONE);
            buyVipText.setVisibility(View.VISIBLE);
            discountView.setVisibility(View.VISIBLE);
            vipDescText.setVisibility(View.VISIBLE);
            buyVipText.setText("立即开通");
        }

        // If no type has been saved, the default of 1 shows 小车. The mapping must match
        // onCarTypeSelected.
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        carTypeText.setText(carType == 1 ? "小车" : carType == 2 ? "客车" : carType == 3 ? "货车" : "摩托车");

        // This hint uses its own shorter chain. Levels 6, 27 and 26 fall into the generic text,
        // unlike the tier chain above.
        if (VipLoginHelper.hasVipLevel(1)) {
            vipProfileText.setText("您已解锁全部会员权益");
        } else if (VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(29)) {
            vipProfileText.setText("升级永久会员解锁全部特权");
        } else {
            vipProfileText.setText("开通会员解锁更多权益");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_mine3;
    }

    @Override
    protected void initViews() {
        // Dereferences views that only initData assigns, so it must run after initData.
        // refreshUserView also depends on the initialized flag that initData sets.
        refreshUserView();
        versionText.setText("V" + AppVersionUtils.getVersionName(activity));
        // The order row is shown only when the stored value is exactly "1". A missing, null or any
        // other value hides it.
        if ("1".equals(MmkvProvider.getMmkv().decodeString("key_mmkv_static_refund_btn"))) {
            orderLayout.setVisibility(View.VISIBLE);
        } else {
            orderLayout.setVisibility(View.GONE);
        }
        observeShortVideoTab();
        TabMine3Fragment fragment = this;
        // Handles pull-to-refresh through onRefresh, which finishes the spinner itself.
        refreshLayout.setOnRefreshListener(layout -> fragment.onRefresh(layout));
        refreshProfileList();

        // Users with no VIP level get the expiry popup each time the views are initialised.
        if (!VipLoginHelper.hasAnyVip()) {
            VipLoginHelper.showExpiryPopup(getActivity(), "info");
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // Binds every field and registers this fragment as the click listener. handleClick then
        // tells the taps apart by view id.
        StatusBarHelper.applyTo(activity, findViewById(R.id.view_top));
        carTypeText = (TextView) findViewById(R.id.tv_car_type);
        buyVipText = (TextView) findViewById(R.id.tv_buy_vip);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_name_sub);
        vipInfoText = (TextView) findViewById(R.id.tv_vip_info);
        wrongCountText = (TextView) findViewById(R.id.tv_ct);
        collectCountText = (TextView) findViewById(R.id.tv_sc);
        mockExamCountText = (TextView) findViewById(R.id.tv_mncs);
        versionText = (TextView) findViewById(R.id.tv_version_name);
        headerImage = (CircleImageView) findViewById(R.id.img_my_header);
        userInfoLayout = (LinearLayout) findViewById(R.id.ll_user_info);
        unloginLayout = (LinearLayout) findViewById(R.id.ll_unlogin);
        orderLayout = (RelativeLayout) findViewById(R.id.rl_order);
        vip30Layout = (LinearLayout) findViewById(R.id.ll_vip_30);
        vipDescText = (TextView) findViewById(R.id.tv_vip_desc);
        onDateText = (TextView) findViewById(R.id.tv_on_date_30);
        testText = (TextView) findViewById(R.id.tv_test);

        // The test label gets a listener only when the flag is set at this moment. The tv_test
        // case in handleClick is reachable only in that state.
        if (VipLoginHelper.isFlagOffAlt()) {
            testText.setOnClickListener(this);
        }
        vipTypeText = (TextView) findViewById(R.id.tv_vip_type);
        vipProfileText = (TextView) findViewById(R.id.tv_vip_profile);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        discountView = findViewById(R.id.sl_discount);
        profileRecyclerView = (RecyclerView) findViewById(R.id.rv_profile);

        findViewById(R.id.ll_car_type).setOnClickListener(this);
        findViewById(R.id.rl_about_me).setOnClickListener(this);
        findViewById(R.id.rl_add_wchart).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);
        findViewById(R.id.rl_check_updata).setOnClickListener(this);
        findViewById(R.id.rl_setting).setOnClickListener(this);
        findViewById(R.id.ll_mine_score).setOnClickListener(this);
        findViewById(R.id.ll_mine_sc).setOnClickListener(this);
        findViewById(R.id.ll_mine_ct).setOnClickListener(this);
        findViewById(R.id.tv_buy_vip).setOnClickListener(this);
        findViewById(R.id.sl_buy_vip).setOnClickListener(this);
        findViewById(R.id.layout_vip_profile).setOnClickListener(this);
        findViewById(R.id.img_my_header).setOnClickListener(this);
        findViewById(R.id.ll_user_info).setOnClickListener(this);
        findViewById(R.id.tv_login_phone).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.iv_douyin).setOnClickListener(this);
        findViewById(R.id.iv_weixin).setOnClickListener(this);

        skitLayout = (RelativeLayout) findViewById(R.id.rl_skit);
        skitLayout.setOnClickListener(this);
        showTestInfo();
        // Set last so that refreshUserView cannot run against partially bound views.
        initialized = true;
    }

    /**
     * Every case returns right after handling its tap. Ids with no case fall out of the switch and
     * do nothing.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
            case R.id.img_my_header:
                // When logged in, the account screen opens. Otherwise the login dialog is offered
                // and an event is logged, and the same pattern is used for ll_user_info.
                if (VipLoginHelper.isLoggedIn()) {
                    Intent intentAccount = new Intent(activity, AccountActivityNew.class);
                    startActivity(intentAccount);
                } else {
                    VipLoginHelper.showLoginDialogIfNeeded(activity);
                    AppLog.onEventV3("mine_head_icon");
                }
                return;
            case R.id.tv_login_phone:
                VipLoginHelper.showLoginDialogIfNeeded(activity);
                return;
            case R.id.iv_login_wx:
                VipLoginHelper.authorizeWeChat(activity, SHARE_MEDIA.WEIXIN, 0);
                return;
            case R.id.iv_douyin:
                // Checks by package name whether the target app is installed before opening the
                // launch dialog. Otherwise it shows a toast.
                if (com.blankj.utilcode.util.AppUtils.isAppInstalled("com.ss.android.ugc.aweme")) {
                    new LaunchAppDialog(activity).show();
                } else {
                    ToastUtils2.showShort("未安装抖音应用");
                }
                return;
            case R.id.iv_weixin:
                AddTeacherDialog addTeacherDialog = new AddTeacherDialog(activity, "添加微信获取驾考新资讯");
                addTeacherDialog.setCancelable(false);
                addTeacherDialog.show();
                addTeacherDialog.hideTips();
                return;
            case R.id.iv_share:
                VipLoginHelper.reportHomeClick("分享按钮");
                AppUtils.shareToWeChat(activity, null, null, "https://a.app.qq.com/o/simple.jsp?pkgname=com.jx885.lrjk&from=groupmessage", null, 0);
                return;
            case R.id.ll_car_type:
                TabMine3Fragment fragment = this;
                // The dialog returns the chosen index to onCarTypeSelected, which saves and shows
                // it.
                new CarTypeDialog(activity, i -> fragment.onCarTypeSelected(i)).show();
                AppLog.onEventV3("mine_change_car_type");
                return;
            case R.id.sl_buy_vip:
            case R.id.layout_vip_profile:
                // On devices whose Build.BRAND contains "vivo" (case-sensitive), a logged-out user
                // gets the login dialog instead of the VIP page. Every other combination goes on
                // to openVipPage.
                if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                    VipLoginHelper.showLoginDialog(activity, 0, "");
                    return;
                }
                // The boolean argument is true when the user holds any of levels 5, 29, 27 or 26.
                VipLoginHelper.openVipPage(activity, VipLoginHelper.hasVipLevel(5)|| VipLoginHelper.hasVipLevel(29) || VipLoginHelper.hasVipLevel(27) || VipLoginHelper.hasVipLevel(26), "我的页面", 11);
                AppLog.onEventV3("mine_open_vip");
                return;
            case R.id.tv_buy_vip:
                if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                    VipLoginHelper.showLoginDialog(activity, 0, "");
                    return;
                }
                // Level 1 holders are sent to the VIP page. Everyone else starts a purchase
                // through a new VipPayManager that uses this fragment for its progress dialog.
                if (VipLoginHelper.hasVipLevel(1)) {
                    VipLoginHelper.openVipPage(activity, VipLoginHelper.hasVipLevel(5)|| VipLoginHelper.hasVipLevel(29) || VipLoginHelper.hasVipLevel(27) || VipLoginHelper.hasVipLevel(26), "我的页面", 11);
                } else {
                    VipPayManager vipPayManager = new VipPayManager(activity);
                    vipPayManager.setProgressDialog(this);
                    vipPayManager.rechargeForeverVipWx();
                }
                return;
            case R.id.ll_mine_score:
                startActivity(new Intent(activity, ExamRecordActivity.class));
                AppLog.onEventV3("mine_exam_result");
                return;
            case R.id.ll_mine_sc:
                // navigate true means the count is fetched first. The learn screen opens only if
                // it is non-zero, so the stored list is never opened empty.
                loadWrongOrCollect(1, true);
                AppLog.onEventV3("mine_collection");
                return;
            case R.id.ll_mine_ct:
                loadWrongOrCollect(0, true);
                AppLog.onEventV3("mine_error");
                return;
            case R.id.tv_kf:
                VipLoginHelper.openKefu(this);
                AppLog.onEventV3("mine_help");
                return;
            case R.id.rl_order:
                VipLoginHelper.refundFlow(this);
                AppLog.onEventV3("mine_refund");
                return;
            case R.id.rl_add_wchart:
                VipLoginHelper.openKefu(this);
                AppLog.onEventV3("mine_add_teacher");
                return;
            case R.id.rl_check_updata:
                ApiClient.getInstance().checkUpdateForActivity(activity, true, true);
                AppLog.onEventV3("mine_check_updata");
                return;
            case R.id.rl_setting:
                startActivity(new Intent(activity, SettingActivity.class));
                AppLog.onEventV3("mine_setting");
                return;
            case R.id.rl_about_me:
                FrameLayoutActivity.start(activity, FrameLayoutActivity.ShowType.ABOUT);
                return;
            case R.id.ll_user_info:
                if (VipLoginHelper.isLoggedIn()) {
                    startActivity(new Intent(activity, AccountActivityNew.class));
                } else {
                    VipLoginHelper.showLoginDialogIfNeeded(activity);
                    AppLog.onEventV3("mine_onekey_login");
                }
                return;
            case R.id.tv_test:
                new TestInfoDialog(activity).show();
                return;
            case R.id.rl_skit:
                startActivity(new Intent(getActivity(), SkitRecordActivity.class));
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all three counts on every resume, so changes made on other screens show when the
        // tab returns.
        loadData();
        CrashSceneTag.setSceneTag(getContext(), 244277);
    }

    /**
     * Starts three independent asynchronous requests with navigate false, so they only update
     * labels. They may complete in any order, and each callback writes only its own label.
     */
    public void loadData() {
        loadExamRecordCount();
        loadWrongOrCollect(1, false);
        loadWrongOrCollect(0, false);
    }
}
