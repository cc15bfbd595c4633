/*
 * Order page with three actions: the title closes it, the customer-service link opens support
 * through VipLoginHelper, and the get-card button may open the VIP page. That button does nothing
 * for users holding VIP level 1. Anyone else is sent to the VIP page with the source "退款页面", and
 * the boolean flag is true only when they hold one of levels 5, 29, 7, 6, 27 or 26. initViews is
 * empty because the page has no data to fill.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;

import android.os.Bundle;
import android.view.View;

import app.track.CrashSceneTag;

import com.selvivik.BaseActivity;
import com.jx885.lrjk.R;

/**
 * @Description 订单页
 */
public class OrderActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244223);
        findViewById(R.id.tv_title).setOnClickListener(this);
        findViewById(R.id.tv_kf).setOnClickListener(this);
        findViewById(R.id.btn_get_card).setOnClickListener(this);
    }

    @Override
    public void onBaseClick(View view) {
        // Each branch returns once its id matches, so at most one action runs per click.
        if (view.getId() == R.id.tv_title) {
            finish();
            return;
        }

        if (view.getId() == R.id.tv_kf) {
            VipLoginHelper.openKefu(this);
            return;
        }

        if (view.getId() == R.id.btn_get_card) {
            // A user with level 1 falls through to return. A user with only level 6 gets the true
            // flag, and a user with none of the listed levels gets false.
            if (!VipLoginHelper.hasVipLevel(1)) {
                if (VipLoginHelper.hasVipLevel(5)
                        || VipLoginHelper.hasVipLevel(29)
                        || VipLoginHelper.hasVipLevel(7)
                        || VipLoginHelper.hasVipLevel(6)
                        || VipLoginHelper.hasVipLevel(27)
                        || VipLoginHelper.hasVipLevel(26)) {
                    VipLoginHelper.openVipPage(activity , true,"退款页面",0);
                } else {
                    VipLoginHelper.openVipPage(activity, false,"退款页面",0);
                }
            }
            return;
        }
    }

}
