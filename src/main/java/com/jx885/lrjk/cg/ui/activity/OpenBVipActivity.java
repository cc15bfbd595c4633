/*
 * Gives the VIP purchase page of OpenAVipActivity its own layout, tracking labels, agreement link
 * and a broadcast sent when the page closes. initData and initViews each call the parent first and
 * then handle this page's extra views. The bottom layout is visible only when the inherited coupon
 * is non-null. When the launch intent sets "isBackShowIntersitialAD", the page broadcasts
 * "show_intersitial_AD" as it is destroyed.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.AgreementUrls;
import app.helper.VipLoginHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api.ApiClient;
import app.channel.AppUtils;

import com.jx885.lrjk.R;

public class OpenBVipActivity extends OpenAVipActivity {

    private View bottomLayout;
    private boolean shouldShowAd;

    @Override
    protected void reportStayDuration() {
        // Stay time is in whole seconds, measured from the inherited enterTime. For example,
        // 65,400 ms becomes 65 through integer division.
        long time = System.currentTimeMillis();
        ApiClient.getInstance().reportTracking("进入B版VIP引导页-" + (time - enterTime) / 1000, "VIP购买引导页", "停留时长");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_bvip;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // bottomLayout is found in initData, so this relies on initData having run first.
        bottomLayout.setVisibility(coupon == null ? View.GONE : View.VISIBLE);
        shouldShowAd = getIntent().getBooleanExtra("isBackShowIntersitialAD", false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        bottomLayout = findViewById(R.id.layout_bottom);

        TextView tvPrivacy1 = findViewById(R.id.tv_privacy1);
        // The privacy row is hidden only on the OPPO channel.
        if (AppUtils.isOppoChannel()){
            findViewById(R.id.llyt_privacy).setVisibility(View.GONE);
        }else{
            findViewById(R.id.llyt_privacy).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.tv_privacy2).setOnClickListener(this);
    }

    @Override
    protected void reportPayEntry(String action) {
        // b版提交支付方式统计
        ApiClient.getInstance().reportTracking("B版引导页-" + action, "VIP来源", "付费");

        // 来自直播页面时额外统计付费数
        if ("直播页面".equals(fromPage)) {
            ApiClient.getInstance().reportTracking("各版本付费数-新", "直播会员详情", "付费");
        }
    }

    @Override
    public void onBaseClick(View view) {
        int id = view.getId();
        // Only the agreement link is handled here; every other id goes to the parent's handler.
        if (id == R.id.tv_privacy2) {
            WebViewActivity.start(this, AgreementUrls.VIP_AGREEMENT_URL, "会员协议");
            return;
        }
        super.onBaseClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The broadcast is sent after super.onDestroy, and only when the launch intent asked for
        // it.
        if (shouldShowAd) {
            VipLoginHelper.sendAppBroadcast("show_intersitial_AD");
        }
    }

}
