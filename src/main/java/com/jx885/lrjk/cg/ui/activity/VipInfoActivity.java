/*
 * Shows the user's VIP membership page and lets a member below level 1 pay for an upgrade. Setup
 * reads intent extras and wires a VipPayManager whose success callback calls onPaySuccess. It
 * fills the header and benefit list from values stored in MMKV, and for level 5 or 29 members it
 * preloads the renewal price into renewalDto. A pay tap runs onBaseClick's checks, fetches the VIP
 * list, then either opens the purchase page or passes renewalDto to pay(), which requires the
 * privacy checkbox. Benefit rows route by title to other screens, and the 技巧直播 row loads live
 * rooms on first use before opening one.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;
import app.helper.VipPayManager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.track.RemoteSwitches;
import app.track.ToastUtil;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.model.vo.VipInfoProfileVo;
import com.jx885.lrjk.cg.ui.adapter.OpenVipQuestionAdapter;
import com.jx885.lrjk.cg.ui.adapter.VipInfoProfileAdapter;
import com.jx885.lrjk.cg.ui.dialog.PrivacyAgreementDialog;
import com.jx885.lrjk.model.BeanLiveRoom;
import com.jx885.lrjk.ui.OpenVipSuccessActivity;
import com.jx885.lrjk.ui.exam.TrueExamActivity;
import com.jx885.lrjk.ui.learn.ReadyBeforeExamActivity;
import com.jx885.lrjk.ui.main.LearnFastTipsActivity;
import com.jx885.lrjk.ui.video.AliVideoPlayActivity;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.http.response.AliVideoSource;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.library.storage.DevSettings;

import app.channel.AppUtils;
import app.api.ApiClient;
import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.storage.MmkvProvider;
import app.storage.Logger;
import storage.ToastHelper;

import listener.VipQuestionListener;

import abtest.AbTestUtils;

import java.util.ArrayList;
import java.util.List;

import callback.AgreeCallback;
import callback.ApiCallback;

public class VipInfoActivity extends BaseActivity {

    private NestedScrollView scrollView;
    private View layoutBottom;
    private RecyclerView profileRecycler;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView phoneView;
    private TextView moneyView;
    private ConstraintLayout cardLayout;
    private TextView vipTypeView;
    private ImageView vipHeadView;
    private View layoutPay;
    private View layoutBottomSpace;

    private RadioGroup payRadioGroup;
    private CheckBox privacyCheckBox;
    private VipInfoProfileAdapter profileAdapter;
    private VipPayManager payManager;
    private PrivacyAgreementDialog payDialog;

    /**
     * Overwritten in initViews by the "from" extra, so it becomes null when the caller sets none.
     */
    private String from = "首页";
    /**
     * Comes from the "type" extra, 0 when absent; onPaySuccess reports it, and the value 13 also
     * makes it close LearnActivity.
     */
    private int vipType;
    /**
     * Set from the server response or the MMKV cache in loadRenewalInfo; onBaseClick passes it to
     * pay() once renewalInfoLoaded is true.
     */
    private VipListDto renewalDto;
    /**
     * Gates payment: while false, a pay tap calls loadRenewalInfo(1) and stops instead of paying.
     */
    private boolean renewalInfoLoaded;

    /**
     * Read from the "isBackShowIntersitialAD" extra; when true, onDestroy sends the
     * show_intersitial_AD broadcast.
     */
    private boolean backShowInterstitialAd;

    // 直播间列表
    private List<BeanLiveRoom> liveRooms = new ArrayList<>();

    /**
     * Opens the page with no extras, so vipType is 0, from is null and closing it sends no ad
     * broadcast.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, VipInfoActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Same as start, but sets the extra that decides whether onDestroy sends the interstitial-ad
     * broadcast.
     */
    public static void startWithBackAd(Context ctx, boolean backAd) {
        Intent intent = new Intent(ctx, VipInfoActivity.class);
        intent.putExtra("isBackShowIntersitialAD", backAd);
        ctx.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_info;
    }

    @Override
    protected void initViews() {
        from = getIntent().getStringExtra("from");
        vipType = getIntent().getIntExtra("type", 0);
        backShowInterstitialAd = getIntent().getBooleanExtra("isBackShowIntersitialAD", false);

        payManager = new VipPayManager(activity);
        payManager.setProgressDialog(this);
        // Every successful payment ends in onPaySuccess, which either leaves for the success
        // screen or redraws this page.
        payManager.setPaySuccessListener(() -> onPaySuccess());

        // Writes to the text and image views, so those fields must already be bound by initData.
        refreshUserInfo();

        // Only level 5 or 29 members get a renewal price up front; for others renewalInfoLoaded
        // stays false, so their first pay tap loads it.
        if(VipLoginHelper.hasVipLevel(5)
                || VipLoginHelper.hasVipLevel(29)) {
            layoutBottomSpace.setVisibility(View.VISIBLE);

            // Mode 0 marks a load made during setup; on failure it only shows the generic retry
            // toast.
            loadRenewalInfo(0);
        }

    }

    /**
     * Requests renewal info for product 2; on success it stores the parsed VipListDto and shows
     * its price. On error it falls back to the JSON cached under key_sp_vip_renewal_info. With no
     * cache it clears renewalInfoLoaded and shows a toast; mode 1, used by a pay tap, asks the
     * user to reconnect before paying.
     */
    private void loadRenewalInfo(int mode) {

        showLoading();
        ApiClient.getInstance().requestVipRenewalInfo(2, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                dismissLoading();

                renewalInfoLoaded = true;
                VipListDto dto = GsonUtils.fromJson(data, VipListDto.class);
                renewalDto = dto;
                moneyView.setText(formatMoney(dto.getMoney()));

            }

            @Override
            public void onError(String errMsg) {
                dismissLoading();

                Logger.error("getVipRenewalInfoE", errMsg);

                String jsonString = MmkvProvider.getMmkv().decodeString("key_sp_vip_renewal_info");
                if(!TextUtils.isEmpty(jsonString)) {
                    // 有缓存则取缓存
                    renewalInfoLoaded = true;
                    VipListDto dto = GsonUtils.fromJson(jsonString, VipListDto.class);
                    renewalDto = dto;
                    moneyView.setText(formatMoney(dto.getMoney()));
                } else {
                    // 无缓存则获取失败
                    renewalInfoLoaded = false;
                    if(mode == 1) {
                        ToastUtil.showToast("网络开小差了，请检查网络连接成功后，再发起支付");
                    } else {
                        ToastUtil.showToast("网络开小差了，请稍后重试");
                    }
                }

            }
        });

    }

    /**
     * Keeps decimals only for fractional amounts: 98.0 gives "98" while 98.5 gives "98.5". Below
     * 1, intMoney is 0 and the double remainder is NaN, so 0.5 stays "0.5".
     */
    private String formatMoney(double money) {
        int intMoney = (int) money;
        String target = "" + money;
        if(money % intMoney == 0) {
            target = "" + intMoney;
        }

        return target;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        scrollView = findViewById(R.id.sv);
        layoutBottom = findViewById(R.id.layout_bottom);
        profileRecycler = findViewById(R.id.rv_profile);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        phoneView = findViewById(R.id.tv_phone);
        moneyView = findViewById(R.id.tv_money);
        cardLayout = findViewById(R.id.layout_card);
        vipTypeView = findViewById(R.id.tv_vip_type);
        vipHeadView = findViewById(R.id.iv_vip_head);
        layoutPay = findViewById(R.id.layout_pay);
        layoutBottomSpace = findViewById(R.id.layout_bottom_space);

        TitleBar titleBar = findViewById(R.id.title);

        titleBar.setReturnListener(view -> onReturnClick(view));

        // The activity itself is the click listener; the sl_pay branch of onBaseClick holds the
        // payment flow.
        findViewById(R.id.sl_pay).setOnClickListener(this);
        payRadioGroup = findViewById(R.id.rg_pay);

        privacyCheckBox = findViewById(R.id.cb_privacy);
        // When AppUtils.isOppoChannel() is true, the agreement row is shown and its default comes
        // from a remote switch. Elsewhere the row is hidden and pre-checked, so pay() goes
        // straight to the purchase.
        if(AppUtils.isOppoChannel()) {
            findViewById(R.id.layout_privacy).setVisibility(View.VISIBLE);
            privacyCheckBox.setChecked(RemoteSwitches.agreeOneKeyChecked);
        } else {
            findViewById(R.id.layout_privacy).setVisibility(View.GONE);
            privacyCheckBox.setChecked(true);
        }

        OpenVipQuestionAdapter questionAdapter = new OpenVipQuestionAdapter(
                VipLoginHelper.getVipQuestions(), new VipQuestionListener(this)
        );

        profileAdapter = new VipInfoProfileAdapter();
        profileRecycler.setAdapter(profileAdapter);

        // Only the sl_locked child reacts; it replays a tap on the pay button, so locked rows lead
        // into the same payment checks.
        profileAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        profileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VipInfoProfileVo profileVo = profileAdapter.getItem(position);
                // A locked row only shows the upgrade hint and opens nothing.
                if(profileVo.isLocked()) {
                    ToastUtils2.showShort("升级永久会员即可解锁全部权益");
                    return;
                }
                // Routes by the row's display title, so these strings must equal the titles in
                // VipLoginHelper's profile lists; a title with no match does nothing.
                switch (profileVo.getTitle()) {
                    case "技巧直播":
                        openLiveRoom();
                        break;
                    case "电子资料":
                        ElectronicBankActivity.launch(VipInfoActivity.this);
                        break;
                    case "考前密卷":
                        // Members start a custom learn session over the pre-exam classify ids;
                        // others get the pre-exam intro screen.
                        if(VipLoginHelper.hasAnyVip()) {
                            VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_CUSTOM,
                                    AppUtils.getPreExamClassifyIds(), 0, 0, 3);
                        } else {
                            ReadyBeforeExamActivity.start(activity);
                        }
                        break;
                    case "速记卡片":
                        startActivity(new Intent(activity, SmartCardActivity.class));
                        break;
                    case "速成600题":
                        if(VipLoginHelper.hasAnyVip()) {
                            startActivity(new Intent(activity, LearnClassifyActivityNew.class)
                                    .putExtra("type", 2)
                            );
                        } else {
                            // Non-members reach FastLearnActivity only when the exercise600 A/B
                            // value is 1 (default 0); otherwise they get the tips screen.
                            if(AbTestUtils.getValue("exercise600", 0) == 1) {
                                startActivity(new Intent(activity, FastLearnActivity.class));
                            } else {
                                LearnFastTipsActivity.launch(activity, false);
                            }
                        }
                        break;
                    case "难题攻克":
                        if(VipLoginHelper.hasAnyVip()) {
                            VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_CUSTOM,
                                    AppUtils.getHardClassifyIds(), 0, 0, 3);
                        } else {
                            // Non-members are recorded as coming from this row, then sent to the
                            // purchase page with source "首页难题攻克".
                            VipLoginHelper.reportVipSource("难题攻克");
                            VipLoginHelper.reportPurchaseClick("难题攻克");
                            VipLoginHelper.openVipPage(activity, false, "首页难题攻克", 10);
                        }
                        break;
                    case "真实模拟考试":
                        TrueExamActivity.start(activity, 0);
                        break;
                    case "速记技巧":
                        VipLoginHelper.startLearnByMode(VipInfoActivity.this);
                        break;
                    case "全部课程":
                        // Broadcasts a tab-switch request and then closes this page.
                        VipLoginHelper.sendAppBroadcast("android.lrjk.action.switch.switchTab");
                        finish();
                        break;
                }
            }
        });

        // The title bar turns black once the content scrolls more than 5dp, and goes back to
        // transparent at 5dp or less.
        int threshold = SizeUtils.dp2px(5.0F);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(scrollY > threshold) {
                    titleBar.setBackgroundColor(ColorUtils.getColor(R.color.black));
                } else {
                    titleBar.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
                }
            }
        });

    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.apply(this);
    }

    private void onReturnClick(View view) {
        // Sends the click to both trackers and closes the page.
        Tracker.onClick(view);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.sl_locked) {
            findViewById(R.id.sl_pay).performClick();
        }
    }

    @Override
    public void onBaseClick(View view) {
        int id = view.getId();
        if (id == R.id.sl_pay) {
            // vivo 未登录时提示用户登录账号
            if(!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                VipLoginHelper.showLoginDialog(activity, 0, "请先登录账号");
                return;
            }

            if(!NetworkUtils.isConnected()) {
                ToastHelper.showWarning("无网络，请检查网络");
                return;
            }
            if(!renewalInfoLoaded) {
                loadRenewalInfo(1);
                return;
            }

            showLoading();
            // Fetches the VIP list for product 2 but does not read the body; the current
            // membership state alone decides between opening the purchase page and paying for
            // renewalDto.
            ApiClient.getInstance().fetchVipList(2, new HttpRequest.HttpCallback() {
                @Override
                public void onFailure2(String errMsg) {
                    dismissLoading();

                    ToastUtil.showToast("网络开小差了，请稍后重试");
                }

                @Override
                public void onSuccess(String data) {
                    if(!VipLoginHelper.hasAnyVip()) {
                        dismissLoading();
                        // 未开通会员
                        VipLoginHelper.openVipPage(activity, false, "首页开通会员", 0);
                    } else {
                        // 已开通会员，发起支付
                        dismissLoading();
                        // Payment type 11 is set on the manager before pay() starts the purchase.
                        payManager.setPayType(11);
                        pay(renewalDto);

                    }
                }
            });

        } else if (id == R.id.tv_back) {
            finish();
        }
    }

    /**
     * With a null product it pays for a new VipListDto with id 2. If the agreement box is
     * unchecked, it shows PrivacyAgreementDialog and returns. Agreeing checks the box and buys
     * with buyVipWx when rb_wx_pay is selected, otherwise with buyVip.
     */
    private void pay(VipListDto dto) {
        if(dto == null) {
            dto = new VipListDto();
            dto.setId(2);
        }

        if(!privacyCheckBox.isChecked()) {
            // 未勾选协议时，先弹窗请用户同意
            if(payDialog == null) {
                VipListDto selectedDto = dto;
                payDialog = new PrivacyAgreementDialog(this);
                payDialog.setListener(new AgreeCallback() {
                    @Override
                    public void onAgree(String typeInfo) {
                        privacyCheckBox.setChecked(true);
                        if(payRadioGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
                            payManager.buyVipWx(selectedDto);
                        } else {
                            payManager.buyVip(selectedDto);
                        }
                    }

                    @Override
                    public void onDisagree() {

                    }

                    @Override
                    public void cancel() { }
                });
            }

            // The isShowing check stops repeated taps from showing the same dialog twice.
            if(!payDialog.isShowing()) {
                payDialog.show();
            }
            return;
        }

        if(payRadioGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
            payManager.buyVipWx(dto);
        } else {
            payManager.buyVip(dto);
        }
    }

    /**
     * Level 1 gets the full list (永久使用, nothing locked); level 5 or 29 gets the locked list
     * (180天使用) when the stored type name starts with "180", else the temp list (30天使用); any
     * other user gets an empty list.
     */
    private void loadProfileItems() {

        List<VipInfoProfileVo> data = new ArrayList<>();
        if (VipLoginHelper.hasVipLevel(1)) {
            data.addAll(VipLoginHelper.getAllVipInfoProfiles());
        } else if(VipLoginHelper.hasVipLevel(5)
                || VipLoginHelper.hasVipLevel(29)) {
            // The empty default means startsWith never runs on null when no type name is stored.
            String vipTypeName = MmkvProvider.getMmkv().decodeString("key_sp_vip_type_name", "");
            if (vipTypeName.startsWith("180")) {
                data.addAll(VipLoginHelper.getLockedVipInfoProfiles());
            } else {
                data.addAll(VipLoginHelper.getTempVipInfoProfiles());
            }
        }

        // Replaces the whole list, so a redraw after payment drops the rows of the old level.
        profileAdapter.setNewData(data);

    }

    /**
     * Fills the header from MMKV: nickname (default 当前无登录), phone and avatar, loaded by Glide with
     * a default placeholder. Level 1 members get 永久VIP or their stored name plus 会员, the permanent
     * badge and no pay area. Everyone else sees the pay area and the temporary badge. It ends by
     * rebuilding the benefit list for the current level.
     */
    private void refreshUserInfo() {

        nicknameView.setText(MmkvProvider.getMmkv().decodeString("key_sp_nickname", "当前无登录"));
        phoneView.setText(MmkvProvider.getMmkv().decodeString("key_sp_mobile", ""));

        Glide.with(activity)
                .load(MmkvProvider.getMmkv().decodeString("key_sp_facepath"))
                .apply(new RequestOptions().placeholder(R.mipmap.ic_default_avatar))
                .into(avatarView);

        String vipName = MmkvProvider.getMmkv().decodeString("key_sp_vip_type_name");
        if(VipLoginHelper.hasVipLevel(1)) {
            if (TextUtils.isEmpty(vipName)) {
                vipTypeView.setText("永久VIP");
            } else {
                vipTypeView.setText(vipName + "会员");
            }
            layoutPay.setVisibility(View.GONE);
            vipHeadView.setImageResource(R.drawable.ic_vip_forver_head);
        } else {
            vipTypeView.setText(vipName + "会员");
            layoutPay.setVisibility(View.VISIBLE);
            vipHeadView.setImageResource(R.drawable.ic_vip_temp_head);
        }

        loadProfileItems();

    }

    /**
     * When vipType is 13 it also closes LearnActivity, then reports vipType with "1" and sends a
     * paid tracking event. If DevSettings.getTempFlag() is 1 it opens the success screen and
     * closes this page; otherwise it redraws the page for the new level.
     */
    private void onPaySuccess() {
        if(vipType == 13) {
            ActivityUtils.finishActivity(LearnActivity.class, false);
        }
        ApiClient.getInstance().sendMarkdown(vipType + "" ,"1");
        ApiClient.getInstance().reportTracking("会员详情页升级", "VIP来源", "付费");
        if(DevSettings.getTempFlag() == 1){
            OpenVipSuccessActivity.launch(VipInfoActivity.this, getString(R.string.forver_vip), null);
            finish();
        } else {
            refreshUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only pages opened through startWithBackAd with true send this broadcast, after the base
        // class has run its own teardown.
        if(backShowInterstitialAd) {
            VipLoginHelper.sendAppBroadcast("show_intersitial_AD");
        }
    }

    /**
     * With no rooms cached it calls loadLiveRooms and returns, and that method calls back here
     * once rooms arrive. It picks room id 3 when RemoteSwitches.liveStreamOn is true, else id 1.
     * The loop keeps the last match, and with no match it falls back to the first room. Only a
     * room whose isStatusLive() is true is played; otherwise the user sees a not-live toast.
     */
    private void openLiveRoom() {

        if(liveRooms == null || liveRooms.size() == 0){
            loadLiveRooms();
            return;
        }

        int size = liveRooms.size();
        BeanLiveRoom targetRoom = null;

        for (int i = 0; i < size; i++){
            if(RemoteSwitches.liveStreamOn && liveRooms.get(i).getId() == 3){
                targetRoom = liveRooms.get(i);
                VipLoginHelper.reportLiveClick("直播间-进入新版直播间");
            } else if (!RemoteSwitches.liveStreamOn && liveRooms.get(i).getId() == 1 ){
                targetRoom = liveRooms.get(i);
                VipLoginHelper.reportLiveClick("直播间-进入默认直播间");
            }
        }

        if(targetRoom == null) {
            targetRoom = liveRooms.get(0);
        }

        if (targetRoom != null && targetRoom.isStatusLive()) {
            AliVideoSource videoSource = new AliVideoSource();
            videoSource.setDzCount(targetRoom.getDzCount());
            videoSource.setVideoUrl(targetRoom.getLiveRtmpUrl());
            videoSource.setRoomId(targetRoom.getId() + "");
            videoSource.setRoomTitle(targetRoom.getTitle());
            // The car type passed is one above the stored learn car type, so a stored 0 is sent as
            // 1.
            AliVideoPlayActivity.start(
                    activity, videoSource,
                    LearnPreferences.getLearnCarType() + 1, LearnPreferences.getLearnKMType()
            );
        } else {
            ToastHelper.showText("尚未开播，敬请期待");
        }
    }

    private void loadLiveRooms() {

        ApiClient.getInstance().getLiveVideoDefault(new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                // An empty or null parse returns here, so openLiveRoom is not re-entered and
                // cannot loop back into another load.
                liveRooms = JsonUtils.fromJsonList(data, BeanLiveRoom.class);
                if(liveRooms == null || liveRooms.isEmpty()) { return; }

                openLiveRoom();
            }

            @Override
            public void onError(String errMsg) {
                // A failed load only shows the error text; liveRooms keeps its earlier value.
                ToastUtils2.showShort(errMsg);
            }
        });

    }

}
