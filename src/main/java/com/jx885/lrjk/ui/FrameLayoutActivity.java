/*
 * Hosts one of three fragments in a shared container, chosen by the ShowType passed as the
 * "showType" extra, and sets the action-bar title to match. The right action-bar button opens the
 * exam record screen for logged-in users and starts one-key login otherwise. An ad strip can be
 * hidden in two ways: by a payment broadcast caught by refreshReceiver, or by tapping its close
 * text. The receiver is registered in initViews and released in onDestroy.
 */
package com.jx885.lrjk.ui;

import app.helper.VipLoginHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.storage.DevSettings;
import com.jx885.library.view.ViewActionbar2;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.ExamRecordActivity;
import com.jx885.lrjk.cg.ui.dialog.AdvertCloseDialog;
import com.jx885.lrjk.cg.widget.onekey.OneKeyLoginHelper;
import com.jx885.lrjk.ui.exam.ExamReadyFragment;
import com.jx885.lrjk.ui.exam.ExamStatFragment;
import com.jx885.lrjk.ui.main.AboutFragment;
import com.jx885.module.loginandpay.BasePayAndLoginActivity;

import app.common.Prefs;
import app.common.ToastUtils2;

import app.storage.ErrorCodeBase;
import app.storage.LogUtil;
import app.storage.Logger;
import app.storage.MmkvProvider;
import storage.ToastHelper;
import app.track.CrashSceneTag;

/**
 * 容器页：展示【关于】、【模拟考试】或【模拟成绩】
 */
public class FrameLayoutActivity extends BasePayAndLoginActivity implements View.OnClickListener {

    /**
     * Sent through the intent as a Serializable extra; start writes it and onCreate reads it back.
     */
    public enum ShowType {
        ABOUT,EXAM_READY, EXAM_STAT
    }

    private ShowType showType;
    private RelativeLayout adLayout;
    private TextView qadView;
    private FrameLayout classifyAdLayout;
    /**
     * Only the non-VIP close path reads this: when true, tapping close shows AdvertCloseDialog
     * instead of hiding the ad at once.
     */
    private boolean adPromptEnabled;

    /**
     * Hides the ad strip once either payment action arrives, so a user who has just paid stops
     * seeing it.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the two actions added in initReceiver are routed here, and both map to the same
            // hide branch.
            switch (action) {
                case "wx_pay_0":
                case "android.lrjk.action.refresh.pay":
                    adLayout.setVisibility(View.GONE);
                    Logger.debug("广告关闭");
                    break;
                default:
                    ToastUtils2.showShort("付款异常");
                    break;
            }
        }
    };

    /**
     * Login is judged by an empty user id. Without one, a toast is shown and one-key login starts.
     * With one, the record screen opens and a "mock_record" event is logged.
     */
    private void onRecordClick(View v) {
        Tracker.onClick(v);
        if (TextUtils.isEmpty(DevSettings.getUserId())) {
            ToastHelper.showText("请先登录");
            new OneKeyLoginHelper().getLoginToken(FrameLayoutActivity.this, 0, 5000, 0);
        } else {
            startActivity(new Intent(this, ExamRecordActivity.class));
            AppLog.onEventV3("mock_record");
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity Context, such as an
     * application context.
     */
    public static void start(Context context, ShowType showType) {
        Intent intent = new Intent(context, FrameLayoutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", showType);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        classifyAdLayout = findViewById(R.id.view_learn_classify_ad);
        adLayout = findViewById(R.id.rl_ad);
        qadView = findViewById(R.id.tv_qad);
        qadView.setOnClickListener(this);
        // Registered here so it pairs with the unregister in onDestroy.
        initReceiver();

    }

    public void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_pay_0");
        intentFilter.addAction("android.lrjk.action.refresh.pay");
        LogUtil.trace("监听广播接收器的注册情况010", "FrameLayoutActivity.initReceiver");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, refreshReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.trace("监听广播接收器的注册情况011", "FrameLayoutActivity.initReceiver");
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        switch (view.getId()) {
            case R.id.tv_qad:
                // Closing works three ways. VIP users hide the ad and have the choice saved.
                // Non-VIP users see a dialog when adPromptEnabled is true. Otherwise the ad is
                // simply hidden.
                if (VipLoginHelper.hasAnyVip()) {
                    adLayout.setVisibility(View.GONE);
                    // Stores in MMKV that a VIP user closed the static ad, so the choice outlasts
                    // this screen.
                    MmkvProvider.getMmkv().encode("key_mmkv_static_ad_vip_close", true);
                } else if (adPromptEnabled) {
                    AdvertCloseDialog advertCloseDialog = new AdvertCloseDialog("", FrameLayoutActivity.this, new AdvertCloseDialog.CloseAdvertCallback() {
                        @Override
                        public void onCloseImage() {

                        }

                        @Override
                        public void onCloseAdvert() {
                            adLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onOpenVip() {
                            // Routes to the VIP page instead of closing the ad; the strip stays
                            // visible.
                            VipLoginHelper.openVipPage(FrameLayoutActivity.this, false, "精简600首页", 0);
                        }
                    });

                    advertCloseDialog.show();
                } else {
                    adLayout.setVisibility(View.GONE);
                }
                break;

        }
        // Runs after the switch for every clicked view, whichever id it has.
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setting the layout first means view lookups made while super.onCreate runs, and later in
        // this method, resolve against activity_framelayout.
        setContentView(R.layout.activity_framelayout);
        super.onCreate(savedInstanceState);
        CrashSceneTag.setSceneTag(this, 244262);
        ViewActionbar2 mViewActionbar = findViewById(R.id.mViewActionbar);
        mViewActionbar.setStatusBarMode(getWindow());
        // If the extra is missing, showType is null and no branch matches. The container then
        // stays empty, though the right button is still wired below.
        showType = (ShowType) getIntent().getSerializableExtra("showType");
        if (showType == ShowType.ABOUT) {
            mViewActionbar.getBtnRight().setVisibility(View.GONE);
            mViewActionbar.setTitle("关于");
            getSupportFragmentManager().beginTransaction().add(R.id.container, new AboutFragment()).commitAllowingStateLoss();
        } else if (showType == ShowType.EXAM_READY) {
            // An explicit "subject" extra wins. Otherwise the stored "key_sp_car_subject"
            // preference is used, and if that is absent the value is 1.
            int subject = getIntent().getIntExtra("subject", Prefs.getInt2("key_sp_car_subject", 1));
            mViewActionbar.setTitle("模拟考试");
            ExamReadyFragment examReadyFragment = new ExamReadyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("subject", subject);
            examReadyFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, examReadyFragment).commitAllowingStateLoss();
        } else if (showType == ShowType.EXAM_STAT) {
            mViewActionbar.setTitle("模拟成绩");
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ExamStatFragment()).commitAllowingStateLoss();
        }

        // Attached for every type; only ABOUT hides the button, so the record shortcut stays
        // reachable on both exam screens.
        mViewActionbar.getBtnRight().setOnClickListener(this::onRecordClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            // Balances the registration made in initReceiver.
            unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onMessageEventPosting(ErrorCodeBase errorCodeBase) {
        super.onMessageEventPosting(errorCodeBase);
    }

}
