/*
 * Shows a member-detail screen: a card with the user's avatar, nickname and phone read from MMKV,
 * a list of profile items that open learning, video, exam or refund screens, a list of questions,
 * and, for some member levels, a renewal price with a pay button. initData finds the views and
 * wires the listeners, the scroll effect and a receiver for user-info refresh broadcasts, while
 * initViews reads the launch extras and fills the card. loadRenewalInfo sets vipId, priceLoaded
 * and the price text, which onBaseClick needs before it hands vipId to VipPayManager. A successful
 * payment either opens the success screen or redraws the card through refreshUserInfo.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;
import app.helper.VipPayManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import abtest.AbTestUtils;
import app.api.ApiClient;
import callback.ApiCallback;
import callback.CallbackHelper;
import app.channel.AppUtils;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import listener.VipQuestionListener;
import app.storage.Logger;
import app.storage.MmkvProvider;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.model.vo.VipProfileVo;
import com.jx885.lrjk.cg.ui.adapter.OpenVipQuestionAdapter;
import com.jx885.lrjk.cg.ui.adapter.VipProfileAdapter;
import com.jx885.lrjk.ui.OpenVipSuccessActivity;
import com.jx885.lrjk.ui.exam.TrueExamActivity;
import com.jx885.lrjk.ui.learn.ReadyBeforeExamActivity;
import com.jx885.lrjk.ui.main.LearnFastTipsActivity;
import com.jx885.module.learn.common.EnumLearnType;

import java.util.ArrayList;
import java.util.List;

public class VipDetailActivity extends BaseActivity {
    private String fromPage = "首页";

    private ConstraintLayout cardLayout;
    private ImageView avatar;
    private TextView nicknameText;
    private TextView phoneText;
    private TextView priceText;
    private TextView dateText;
    private ImageView tipImage;
    private ImageView descImage;
    private ImageView headImage;
    private View payLayout;
    private RadioGroup payGroup;
    private RecyclerView profileList;
    private NestedScrollView scrollView;

    private ImageView loginButton;
    private ShadowLayout unloginLayout;

    /**
     * Set only when the renewal request succeeds; while it is false the pay button fetches the
     * price again instead of paying.
     */
    private boolean priceLoaded;
    /**
     * Renewal product id as text, built from the DTO id and passed unchanged to the buy calls.
     */
    private String vipId;
    /**
     * Replaced by a new manager on every pay-button press, so listeners set on an earlier manager
     * are not reused.
     */
    private VipPayManager payHelper;
    private RecyclerView questionList;
    private View bottomSpaceLayout;

    /**
     * Read from the "type" extra with default 0, and sent as text when a payment succeeds.
     */
    private int vipType;
    /**
     * When true, onDestroy broadcasts a request to show an interstitial ad after the screen
     * closes.
     */
    private boolean backShowInterstitialAd;

    ///////////////////////////////////////////////////////////////////////////
    // Logic
    ///////////////////////////////////////////////////////////////////////////

    private void loadRenewalInfo() {
        // On success the response JSON is parsed into VipListDto, and its money value is cast to
        // int before display, which drops any fraction: 68.9 shows as 68.
        ApiClient.getInstance().getVipRenewalInfo(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.handleStart(this);
            }
            @Override
            public void onError(int code, String err) {
                CallbackHelper.handleError(this, code, err);
            }
            @Override
            public void onSuccess(String info) {
                dismissLoading();
                priceLoaded = true;
                VipListDto vipListDto = JsonUtils.fromJson2(info, VipListDto.class);
                vipId = vipListDto.getId() + "";
                priceText.setText((int) vipListDto.getMoney() + "");
            }

            // A failure logs the error, shows a toast and hides the loading state; priceLoaded
            // stays false, so the next pay press retries the request.
            @Override
            public void onError(String err) {
                Logger.error("getVipRenewalInfoE", err);
                ToastUtils2.showShort("会员续费:" + err);
                dismissLoading();
            }
        });
    }

    /**
     * The tap is passed to both tracking helpers around finish so that each of them records it.
     */
    private void onBackClick(View view) {
        Tracker.onClick(view);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Every tap is reported, with a locked marker added to the label, before locked items return
     * early. The position is shifted by one so the cases follow the visible order: position 0 runs
     * case 1, position 8 runs case 9, and position 7 or any position past 8 does nothing.
     */
    private void onProfileItemClick(VipProfileAdapter adapter, BaseQuickAdapter<?, ?> baseQuickAdapter, View view,
                                    int pos) {
        VipProfileVo item = adapter.getData().get(pos);

        ApiClient.getInstance().reportTracking(
                item.getTitle() + (item.isLocked() ? ",未解锁" : ""),
                "会员详情", "点击");
        if (item.isLocked()) {
            return;
        }
        int posFlag = pos + 1;
        switch (posFlag) {
            case 1: {
                // Cases 1 and 2 differ only in the subject value saved under key_sp_car_subject (1
                // or 4), and it is saved before the shared learning launch runs.
                Prefs.putInt("key_sp_car_subject", 1);
                VipLoginHelper.startLearnByMode(this);
            }
            break;
            case 2: {
                Prefs.putInt("key_sp_car_subject", 4);
                VipLoginHelper.startLearnByMode(this);
            }
            break;
            case 3: {
                startActivity(new Intent(activity, SubjectVideoActivity.class).putExtra("title", 2));
            }
            break;
            case 4: {
                startActivity(new Intent(activity, SubjectVideoActivity.class).putExtra("title", 3));
            }
            break;
            case 5: {
                if (VipLoginHelper.hasAnyVip()) {
                    startActivity(new Intent(activity, LearnClassifyActivityNew.class).putExtra("type", 2));
                } else {
                    // Non-members get a screen chosen by the exercise600 experiment: value 1 opens
                    // FastLearnActivity, and any other value, including the default 0, opens the
                    // tips screen.
                    int abVal = AbTestUtils.getAbTestValue("exercise600", 0);
                    if (abVal == 1) {
                        startActivity(new Intent(activity, FastLearnActivity.class));
                    } else {
                        LearnFastTipsActivity.launch(activity, false);
                    }
                }
            }
            break;
            case 6: {
                if (VipLoginHelper.hasAnyVip()) {
                    VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_CUSTOM, AppUtils.getPreExamClassifyIds(), 0, 0, 3);
                } else {
                    ReadyBeforeExamActivity.start(activity);
                }
            }
            break;
            case 7: {
                TrueExamActivity.start(activity, 0);
            }
            break;
            case 9: {
                VipLoginHelper.refundFlow(this);
            }
            break;
        }
    }

    /**
     * Reports the purchase, then with temp flag 1 opens the success screen with the forever-member
     * label and closes; otherwise the card is redrawn in place from the current level.
     */
    private void onPaySuccess() {
        ApiClient.getInstance().sendMarkdown(vipType + "", "1");
        ApiClient.getInstance().reportTracking("会员详情页升级", "VIP来源", "付费");
        if (DevSettings.getTempFlag() == 1) {
            OpenVipSuccessActivity.launch(this, getString(R.string.forver_vip), null);
            finish();
        } else {
            refreshUserInfo();
        }
    }

    /**
     * Redraws the card from stored values and needs the views found in initData. Level 1 gets the
     * forever-style images and hides the date and pay sections; every other state shows them with
     * the temp-style images.
     */
    private void refreshUserInfo() {
        if (VipLoginHelper.isLoggedIn()) {
            unloginLayout.setVisibility(View.GONE);
        } else {
            unloginLayout.setVisibility(View.VISIBLE);
        }
        nicknameText.setText(MmkvProvider.getMmkv().decodeString("key_sp_nickname", ""));
        phoneText.setText(MmkvProvider.getMmkv().decodeString("key_sp_mobile", ""));

        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.ic_default_avatar);
        Glide.with(activity)
                .load(MmkvProvider.getMmkv().decodeString("key_sp_facepath"))
                .apply(requestOptions)
                .into(avatar);

        if (VipLoginHelper.hasVipLevel(1)) {
            this.cardLayout.setBackgroundResource(R.drawable.bg_vip_detail_card);
            dateText.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);

            tipImage.setImageResource(R.drawable.ic_vip_forver_tip);
            descImage.setImageResource(R.drawable.ic_vip_forver_desc);
            headImage.setImageResource(R.drawable.ic_vip_forver_head);
        } else {
            this.cardLayout.setBackgroundResource(R.drawable.bg_vip_detail_card_temp);
            dateText.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.VISIBLE);

            tipImage.setImageResource(R.drawable.ic_vip_temp_tip);
            descImage.setImageResource(R.drawable.ic_vip_temp_desc);
            headImage.setImageResource(R.drawable.ic_vip_temp_head);

            String onDate = MmkvProvider.getMmkv().decodeString("key_mmkv_vip_list_ondate");
            // Only values longer than 10 characters are cut to their first 10, so a 19-character
            // date-time keeps just its date part; empty or shorter values leave the previous text
            // in place.
            if (!TextUtils.isEmpty(onDate) && onDate.length() > 10) {
                dateText.setText("到期时间: " + onDate.substring(0, 10));
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    public static void start(Context context) {
        // Starts without extras, so fromPage becomes null, vipType is 0 and no ad broadcast is
        // sent on exit.
        context.startActivity(new Intent(context, VipDetailActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_detail;
    }

    @Override
    protected void initViews() {
        // Replaces the default page label; getStringExtra returns null when no "from" extra is
        // passed.
        fromPage = getIntent().getStringExtra("from");
        vipType = getIntent().getIntExtra("type", 0);
        backShowInterstitialAd = getIntent().getBooleanExtra("isBackShowIntersitialAD", false);

        refreshUserInfo();

        // Only levels 5 and 29 show the bottom space and request the price here; for anyone else
        // the price stays unloaded until a pay press starts a fetch.
        if (VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(29)) {
            bottomSpaceLayout.setVisibility(View.VISIBLE);
            loadRenewalInfo();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.sv);
        questionList = findViewById(R.id.rv_question);
        profileList = findViewById(R.id.rv_profile);
        avatar = findViewById(R.id.iv_avatar);
        nicknameText = findViewById(R.id.tv_nickname);
        phoneText = findViewById(R.id.tv_phone);
        priceText = findViewById(R.id.tv_vip2_price);
        cardLayout = findViewById(R.id.layout_card);
        dateText = findViewById(R.id.tv_date);
        tipImage = findViewById(R.id.iv_vip_type);
        descImage = findViewById(R.id.ic_vip_desc);
        headImage = findViewById(R.id.iv_vip_head);
        payLayout = findViewById(R.id.layout_pay);
        bottomSpaceLayout = findViewById(R.id.layout_bottom_space);

        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(this::onBackClick);

        findViewById(R.id.btn_pay).setOnClickListener(this);
        payGroup = findViewById(R.id.rg_pay);

        unloginLayout = findViewById(R.id.layout_unlogin);
        loginButton = findViewById(R.id.iv_login);
        loginButton.setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.lrjk.action.refresh.user_info");
        // Registered as not exported, so broadcasts from other apps cannot reach it; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, userInfoReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // question list
        OpenVipQuestionAdapter questionAdapter = new OpenVipQuestionAdapter(VipLoginHelper.getVipQuestions(), new VipQuestionListener(this));
        questionList.setAdapter(questionAdapter);

        // profile list
        List<VipProfileVo> profiles = new ArrayList<>();
        // Uses the same level test as initViews: levels 5 and 29 get the locked list and everyone
        // else the skill list. onProfileItemClick counts positions within whichever list is shown.
        if (VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(29)) {
            profiles.addAll(VipLoginHelper.getLockedVipProfiles());
        } else {
            profiles.addAll(VipLoginHelper.getSkillVipProfiles());
        }
        VipProfileAdapter adapter = new VipProfileAdapter(profiles);
        profileList.setAdapter(adapter);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, pos) -> {
            onProfileItemClick(adapter, baseQuickAdapter, view, pos);
        });

        // the title bar turns black once the content has scrolled past the threshold
        final int statusBarHeight = SizeUtils.dp2px(5);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX,
                                       int scrollY, int oldScrollX, int oldScrollY
            ) {
                // Example: where 5dp equals 15 pixels, a scrollY of 15 keeps the bar transparent
                // and 16 turns it black. The colour is set again on every scroll event.
                if (scrollY > statusBarHeight) {
                    titleBar.setBackgroundColor(ColorUtils.getColor(R.color.black));
                } else {
                    titleBar.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
                }
            }
        });
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setStatusBar(this);
    }

    @Override
    public void onBaseClick(View view) {
        // The pay button first requires a login on devices whose brand string contains "vivo"
        // (case-sensitive match), and then a loaded price. A missing price shows a toast and
        // starts a fetch instead of paying, so the user has to press again.
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.iv_login) {
            VipLoginHelper.showLoginDialogIfNeeded(activity);
        } else if (id == R.id.btn_pay) {
            if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                VipLoginHelper.showLoginDialog(activity, 0, "请先登录账号");
                return;
            }
            if (!priceLoaded) {
                ToastUtils2.showShort("暂无资费");
                loadRenewalInfo();
                return;
            }

            // Pay type 11, the progress dialog and the success callback are set before either buy
            // call, so onPaySuccess runs from this manager.
            payHelper = new VipPayManager(activity);
            payHelper.setPayType(11);
            payHelper.setProgressDialog(this);
            payHelper.setPaySuccessListener(this::onPaySuccess);
            if (payGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
                payHelper.buyVipWxById(vipId);
            } else {
                payHelper.buyVipById(vipId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the superclass teardown; the ad broadcast is sent
        // afterwards, and only when the launch extra asked for it.
        unregisterReceiver(userInfoReceiver);
        super.onDestroy();
        if (backShowInterstitialAd) {
            VipLoginHelper.sendAppBroadcast("show_intersitial_AD");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Broadcast acceptor
    ///////////////////////////////////////////////////////////////////////////

    private final BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the user-info refresh action does anything: it redraws the card from the latest
            // stored values.
            switch (intent.getAction()) {
                case "android.lrjk.action.refresh.user_info":
                    refreshUserInfo();
                    break;
            }
        }
    };
}
