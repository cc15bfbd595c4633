/*
 * Shows a two-column grid of short tip videos, passed in as a JSON string in the launch intent,
 * with a banner-ad header and a bottom bar for buying a lifetime VIP. initData finds the views,
 * parses the list and creates the VipPayManager. It sets the privacy checkbox by channel and then
 * calls loadVipInfo, which stores the current VIP offer in vip and shows its price. A pay tap
 * reloads the offer if vip is still null; otherwise it calls buyVipById and then pay. A successful
 * payment re-runs refreshBottomLayout, which hides the bar once any VIP is held.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;
import app.helper.VipPayManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track.CrashSceneTag;
import app.track.RemoteSwitches;
import app.track.ToastUtil;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoListDto;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.ui.adapter.VideoJqAdapter;
import com.jx885.lrjk.cg.ui.dialog.AdvertCloseDialog;
import com.jx885.lrjk.cg.ui.dialog.PrivacyAgreementDialog;

import app.channel.AppUtils;

import app.common.JsonUtils;
import app.common.Prefs;
import app.common.StatusBarUtils;

import app.storage.MmkvProvider;

import json.JsonUtil;

import callback.AgreeCallback;

import java.util.ArrayList;
import java.util.List;

public class FaxianShortActivity extends BaseActivity {

    private VipPayManager payPresenter;
    private TitleBar titleBar;
    RecyclerView videoRecycler;
    private VideoJqAdapter adapter;
    List<VideoListDto> videoList;
    private CheckBox privacyCheck;
    private VipListDto vip;
    private RadioGroup radioGroup;
    private TextView moneyText;
    private RelativeLayout layoutAdBanner;
    private FrameLayout llBannerContainer;
    private View headerView;
    private PrivacyAgreementDialog privacyAgreementDialog;
    private View layoutBottom;

    /**
     * A null argument is replaced by a new offer with id 2. The chosen offer is kept in vip
     * because the dialog callback reads that field later. When the privacy box is unchecked, the
     * dialog is built once and reused. It is shown only if it is not already showing, so repeated
     * taps do not stack it.
     */
    private void pay(VipListDto vipListDto) {
        if (vipListDto == null) {
            vipListDto = new VipListDto();
            vipListDto.setId(2);
        }
        vip = vipListDto;
        if (!privacyCheck.isChecked()) {
            if (privacyAgreementDialog == null) {
                privacyAgreementDialog = new PrivacyAgreementDialog(this);
                privacyAgreementDialog.setListener(new AgreeCallback() {
                    @Override
                    public void onAgree(String carType) {
                        privacyCheck.setChecked(true);
                        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
                            payPresenter.buyVipWx(vip);
                        } else {
                            payPresenter.buyVip(vip);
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
            if (!privacyAgreementDialog.isShowing()) {
                privacyAgreementDialog.show();
            }
        } else {
            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
                payPresenter.buyVipWx(vip);
            } else {
                payPresenter.buyVip(vip);
            }
        }
    }

    /**
     * Called at startup and after each successful payment, so the bar disappears as soon as
     * VipLoginHelper reports any VIP.
     */
    private void refreshBottomLayout() {
        if (VipLoginHelper.hasAnyVip()) {
            layoutBottom.setVisibility(View.GONE);
        } else {
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 技巧短视频
     *
     * @param videoListJsonStr
     */
    public static void start(Context context, String videoListJsonStr) {
        // The "short_list" key must match the one read in initData, or the grid stays empty.
        Intent intent = new Intent(context, FaxianShortActivity.class);
        intent.putExtra("short_list", videoListJsonStr);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Drops the decimal part only for whole amounts. For example, 68.0 gives m = 68 and remainder
     * 0, so it returns "68". For 68.5 the remainder is 0.5, so it returns "68.5". Below 1, m is 0
     * and money % 0 is NaN, so the raw double is printed, for example "0.5".
     */
    private String formatMoney(double money) {
        int m = (int) money;
        if (money % m == 0) {
            return m + "";
        } else {
            return money + "";
        }
    }

    /**
     * On success, the server's offer replaces vip, which onBaseClick needs before it will buy. On
     * error, only a toast is shown and vip keeps its old value, which may be null.
     */
    private void loadVipInfo() {
        payPresenter.rechargeForeverVip(new VipPayManager.VipRenewalListener() {

            @Override
            public void onRenewalInfo(boolean z, VipListDto vipListDto) {
                vip = vipListDto;
                //当前最新价格
                moneyText.setText(formatMoney(vip.getMoney()));
            }

            @Override
            public void onRenewalError(String str) {
                ToastUtil.showToast("网络开小差了，请稍后重试");
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244270);
        layoutBottom = findViewById(R.id.layout_bottom);
        privacyCheck = findViewById(R.id.cb_privacy);
        moneyText = findViewById(R.id.tv_money);
        radioGroup = findViewById(R.id.rg_pay);
        findViewById(R.id.sl_pay).setOnClickListener(this);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setReturnListener(view -> {
            onBackClick(view);
        });
        videoRecycler = findViewById(R.id.rv_faxian_short);
        String videoListJsonStr = getIntent().getStringExtra("short_list");
        // With a missing or empty extra, videoList stays null and the grid below is never set up.
        if (!TextUtils.isEmpty(videoListJsonStr)) {
            videoList = JsonUtil.fromJsonList(videoListJsonStr, VideoListDto.class);
        }
        // The adapter must exist before initVideoList, which attaches it to the RecyclerView.
        adapter = new VideoJqAdapter(new ArrayList<>());
        if (videoList != null && videoList.size() > 0) {
            initVideoList();
        }
        headerView = LayoutInflater.from(activity).inflate(R.layout.headview_faxian_short_banner_ad, null);
        layoutAdBanner = headerView.findViewById(R.id.rl_ad);
        llBannerContainer = headerView.findViewById(R.id.view_learn_ad);
        headerView.findViewById(R.id.tv_qad).setOnClickListener(this);
        // Must be created before loadVipInfo at the end of this method and before any pay tap,
        // since both use it.
        payPresenter = new VipPayManager(this);
        payPresenter.setProgressDialog(this);
        payPresenter.setPaySuccessListener(new VipPayManager.PaySuccessListener() {
            @Override
            public void onSuccess2() {
                refreshBottomLayout();
            }
        });
        // Only the Oppo channel shows the privacy row, with its initial state taken from a remote
        // switch. Other channels hide the row and pre-check the box, so pay goes straight to
        // purchase.
        if (AppUtils.isOppoChannel()) {
            findViewById(R.id.layout_privacy).setVisibility(View.VISIBLE);
            privacyCheck.setChecked(RemoteSwitches.agreeOneKeyChecked);
        } else {
            findViewById(R.id.layout_privacy).setVisibility(View.GONE);
            privacyCheck.setChecked(true);
        }
        // Sets the bar's first visibility from the current VIP state.
        refreshBottomLayout();
        loadVipInfo();
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    private void initVideoList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        videoRecycler.setLayoutManager(gridLayoutManager);
        videoRecycler.setAdapter(adapter);
        // Listens for clicks on child views inside each item, not on the whole item.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onVideoItemClick(adapter, view, position);
        });
        adapter.setNewData(videoList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_faxian_short;
    }

    private void onBackClick(View view) {
        Tracker.onClick(view);
        finish();
        // 代码埋点
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int which) {
        // Passes the whole list as JSON plus the tapped index. The event value joins the stored
        // subject (default 1) and the index, so subject 1 and position 3 give "1_3".
        ShortVideoActivity.start(activity, which, JsonUtil.toJson(videoList), false);
        // AppLog 事件上报
        AppLog.onEventV3("skill_video", JsonUtils.buildStringJson("item", Prefs.getInt2("key_sp_car_subject", 1) + "_" + which));
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            // The buy click is reported only for users without VIP.
            case R.id.sl_pay:
                if (!VipLoginHelper.hasAnyVip()) {
                    VipLoginHelper.reportForeverBuyClick("技巧小视频列表页");
                }
                // If the offer has not loaded yet, the first tap only retries the load and
                // returns, so the user must tap again.
                if (vip == null) {
                    loadVipInfo();
                    return;
                }
                // Users without VIP get id "1" and existing VIP holders get id "11". pay(vip) then
                // runs the purchase, including the privacy check.
                if (!VipLoginHelper.hasAnyVip()) {
                    payPresenter.buyVipById("1");
                } else {
                    payPresenter.buyVipById("11");
                }
                pay(vip);
                break;
            case R.id.tv_qad: {
                // VIP users close the banner directly, and the choice is saved to MMKV. Others get
                // a dialog that can hide the banner for this screen only or open the VIP page.
                if (VipLoginHelper.hasAnyVip()) {
                    layoutAdBanner.setVisibility(View.GONE);
                    MmkvProvider.getMmkv().encode("key_mmkv_static_ad_vip_close", true);
                } else {
                    //弹窗关闭广告
                    AdvertCloseDialog dialog = new AdvertCloseDialog("", this, new AdvertCloseDialog.CloseAdvertCallback() {
                        @Override
                        public void onCloseImage() {

                        }

                        @Override
                        public void onCloseAdvert() {
                            layoutAdBanner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onOpenVip() {
                            VipLoginHelper.openVipPage(FaxianShortActivity.this, false, "技巧小视频", 0);
                        }
                    });
                    dialog.show();
                }

                break;
            }
        }
    }
}
