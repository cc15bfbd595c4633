/*
 * Top-level sign category list read from a bundled text file, with an ad strip that can be closed.
 * initView finds the views and registers a broadcast receiver, and initData then builds the
 * adapter and fills it from signs/txt/signs.txt, one BeanSigns per line. Tapping an item opens the
 * nested category list for code 11, or the sub-list for any other code. The ad strip hides on a
 * payment broadcast or on its close button, where VIP users hide it at once and that is saved in
 * MMKV, while others may first get a dialog.
 */
package com.jx885.lrjk.cg.ui.signs;

import app.helper.VipLoginHelper;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.BeanSigns;
import com.jx885.lrjk.cg.ui.adapter.SignsListAdapter;
import com.jx885.lrjk.cg.ui.bases.BaseActivity;
import com.jx885.lrjk.cg.ui.dialog.AdvertCloseDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.common.StatusBarUtils;
import app.storage.ToastUtils2;

import app.storage.LogUtil;
import app.storage.Logger;
import app.storage.MmkvProvider;

/**
 * 交通标志列表
 */
public class SignsListAvtivity extends BaseActivity {

    private RecyclerView recyclerView;
    private FrameLayout adContainer;
    private RelativeLayout adLayout;
    private TextView qadView;
    private SignsListAdapter adapter;
    /**
     * The same list is handed to the adapter in loadSigns, so click positions index straight into
     * it.
     */
    private ArrayList<BeanSigns> signsList;

    @SuppressLint("NonConstantResourceId")
    private void initAdapter() {
        // Starts empty, with 1 as the adapter's second argument; rows arrive later through
        // setNewData in loadSigns.
        adapter = new SignsListAdapter(new ArrayList<>(), 1);
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Fires only for child views the adapter registers, so the handler checks for R.id.layout
        // itself.
        adapter.setOnItemChildClickListener((adapter, view, pos) -> onItemChildClick(adapter, view, pos));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
        if (view.getId() == R.id.layout) {
            BeanSigns info = signsList.get(pos);
            String[] s = info.getLine().split("\\|");
            if (TextUtils.equals(s[0], "11")) {
                SignsListBZAvtivity.launch(activity);
            } else {
                SignsListSubActivity.launch(activity, s[2], s[1]);
            }
        }
    }
    /**
     * The filter admits only the two listed actions, and both of them hide the ad strip.
     */
    private final android.content.BroadcastReceiver payReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "android.lrjk.action.refresh.pay":
                case "wx_pay_0":
                    adLayout.setVisibility(View.GONE);
                    Logger.log("广告关闭");
                    break;
                default:
                    ToastUtils2.show("付款异常");
                    break;
            }
        }
    };
    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_0");
        filter.addAction("android.lrjk.action.refresh.pay");
        LogUtil.log("监听广播接收器的注册情况010", "SignsListAvtivity.initReceiver");
        // Registered as not exported, so only broadcasts from this app arrive; it is unregistered
        // in onDestroy.
        ContextCompat.registerReceiver(this, payReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.log("监听广播接收器的注册情况010", "SignsListAvtivity.initReceiver");
    }

    private void onReturnClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads the file line by line into a fresh list; any exception clears it, so the screen shows
     * an empty list rather than a partial one.
     */
    private void loadSigns() {
        signsList = new ArrayList<>();
        try {
            InputStream inputStream = getAssets().open("signs/txt/signs.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                BeanSigns info = new BeanSigns(line);
                signsList.add(info);
                Log.v("info", line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            signsList.clear();
        }

        // Runs after a failure too, in that case with the empty list.
        adapter.setNewData(signsList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signs_list;
    }

    /**
     * Runs initAdapter, which uses recyclerView, so the base class calls initView first.
     */
    @Override
    protected void initData() {
        initAdapter();
        loadSigns();
    }

    @Override
    protected void initView(Bundle bundle) {
        CrashSceneTag.setSceneTag(this, 244234);

        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(view -> onReturnClick(view));
        recyclerView = findViewById(R.id.recycler);
        adContainer = (FrameLayout) findViewById(R.id.view_learn_classify_ad);
        adLayout = (RelativeLayout) findViewById(R.id.rl_ad);
        qadView = (TextView) findViewById(R.id.tv_qad);
        qadView.setOnClickListener(this);
        registerPayReceiver();
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View v) {
        // VIP users hide the strip directly and the closed state is stored under
        // key_mmkv_static_ad_vip_close.
        if (v.getId() == R.id.tv_qad) { // 关闭广告
            if (VipLoginHelper.hasAnyVip()) {
                adLayout.setVisibility(View.GONE);
                MmkvProvider.getMmkv().encode("key_mmkv_static_ad_vip_close", true);
            } else {
                // With keyboardFlag set, non-VIP users get a dialog offering to close the ad or
                // open the VIP page; otherwise the strip simply hides.
                if (keyboardFlag) {
                    new AdvertCloseDialog("", this, new AdvertCloseDialog.CloseAdvertCallback() {
                        @Override
                        public void onCloseImage() {

                        }
                        @Override
                        public void onCloseAdvert() { //关闭广告
                            adLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onOpenVip() { //打开会员
                            VipLoginHelper.openVipPage(SignsListAvtivity.this, false, "精简600首页", 0);
                        }
                    }).show();
                } else {
                    adLayout.setVisibility(View.GONE);
                }

            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // payReceiver is final and initialised at declaration, so this check always passes and
        // unregisters the receiver added in initView.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }
}
