/*
 * Shows how many wrong answers and saved questions the user has, opens practice over either set,
 * clears either set on the server, and hides an ad banner. onResume queries both counts and stores
 * the returned strings in errorCount and collectCount, which guard the open and clear buttons
 * against an empty set. Type code 0 means wrong answers and 1 means saved questions in both
 * loadCount and clearRecords. A broadcast receiver registered in initView and unregistered in
 * onDestroy hides the ad once a payment broadcast arrives.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.ui.bases.BaseActivity;
import com.jx885.lrjk.cg.ui.dialog.AdvertCloseDialog;
import com.jx885.module.learn.common.EnumLearnType;

import app.api.ApiClient;
import callback.ApiCallback;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;
import app.storage.LogUtil;
import app.storage.Logger;
import app.storage.MmkvProvider;
import common.ToastUtils;

public class ErrAndColActivity extends BaseActivity {

    private FrameLayout adFrame;
    private RelativeLayout adRoot;
    private TextView errorNumText, collectNumText;
    private ImageView clearErrorButton, clearCollectButton;
    /**
     * Hold the count strings exactly as the server returns them; until the first query answers
     * they are null, which the "0" checks in onBaseClick do not match.
     */
    private String errorCount, collectCount;
    private TextView adLinkText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_err_and_col;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Tags this screen for crash reports with a fixed scene code.
        CrashSceneTag.setSceneTag(this, 244222);
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(v -> onBackClick(v));

        errorNumText = findViewById(R.id.error_errorNum);
        collectNumText = findViewById(R.id.error_collectNum);

        clearErrorButton = findViewById(R.id.error_clearError);
        clearCollectButton = findViewById(R.id.error_clearCollect);
        // These buttons, the two open views and the ad link all route to onBaseClick with this
        // activity as listener.
        clearErrorButton.setOnClickListener(this);
        clearCollectButton.setOnClickListener(this);

        findViewById(R.id.error_openError).setOnClickListener(this);
        findViewById(R.id.error_openCollect).setOnClickListener(this);

        adFrame = findViewById(R.id.view_learn_classify_ad);
        adRoot = findViewById(R.id.rl_ad);
        adLinkText = findViewById(R.id.tv_qad);
        adLinkText.setOnClickListener(this);

        // payReceiver is a field initializer, so it already exists when registration runs here
        // during initView.
        initReceiver();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.error_clearError:
                // Each branch warns and stops when the matching count is "0", so no clear request
                // is sent and no practice screen opens for an empty set.
                if ("0".equals(errorCount)) {
                    ToastUtils.showWarning("还没有错题哟");
                    return;
                }
                clearRecords(0);
                break;
            case R.id.error_clearCollect:
                if ("0".equals(collectCount)) {
                    ToastUtils.showWarning("还没有收藏哟");
                    return;
                }
                clearRecords(1);
                break;
            case R.id.error_openError:
                if ("0".equals(errorCount)) {
                    ToastUtils.showWarning("还没有错题哟");
                    return;
                }
                LearnActivity.startWithType(activity, EnumLearnType.TYPE_ERROR);
                break;
            case R.id.error_openCollect:
                if ("0".equals(collectCount)) {
                    ToastUtils.showWarning("还没有收藏哟");
                    return;
                }
                LearnActivity.startWithType(activity, EnumLearnType.TYPE_COLLECT);
                break;
            case R.id.tv_qad:
                // A VIP user has the ad hidden at once, and the choice is stored in MMKV under a
                // fixed key. Others get the close dialog only when the inherited keyboardFlag is
                // set; otherwise the ad is just hidden on this screen.
                if (VipLoginHelper.hasAnyVip()) {
                    adRoot.setVisibility(View.GONE);
                    MmkvProvider.getMmkv().encode("key_mmkv_static_ad_vip_close", true);
                } else {
                    if (keyboardFlag) {
                        AdvertCloseDialog advertCloseDialog = new AdvertCloseDialog("", this, new AdvertCloseDialog.CloseAdvertCallback() {
                            @Override
                            public void onCloseImage() {

                            }

                            @Override
                            public void onCloseAdvert() {
                                // Only closing the ad hides it; opening the VIP page leaves the
                                // banner up unless a payment broadcast hides it later.
                                adRoot.setVisibility(View.GONE);
                            }

                            @Override
                            public void onOpenVip() {
                                VipLoginHelper.openVipPage(ErrAndColActivity.this, false, "精简600首页", 0);
                            }
                        });
                        advertCloseDialog.show();
                    } else {
                        adRoot.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    private void clearRecords(int type) {
        // On success the matching count is set to "0" locally instead of being queried again; on
        // error the shown count is left as it was.
        ApiClient.getInstance().removeAllCourses(type, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                if (type == 0) {
                    errorCount = "0";
                    errorNumText.setText(errorCount);
                } else {
                    collectCount = "0";
                    collectNumText.setText(collectCount);
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    private void onBackClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_0");
        filter.addAction("android.lrjk.action.refresh.pay");
        LogUtil.logInfo("监听广播接收器的注册情况010", "ErrAndColActivity.initReceiver");
        // Registered as not exported, so other apps cannot deliver these actions to it.
        ContextCompat.registerReceiver(this, payReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.logInfo("监听广播接收器的注册情况011", "ErrAndColActivity.initReceiver");
    }

    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both listed actions hide the ad banner for this screen only; the hide is not stored
            // in MMKV here.
            switch (intent.getAction()) {
                case "android.lrjk.action.refresh.pay":
                case "wx_pay_0":
                    adRoot.setVisibility(View.GONE);
                    Logger.debug("广告关闭");
                    break;
                default:
                    ToastUtils2.showShort("付款异常");
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after practice in LearnActivity, so both
        // counts refresh; type 1 is saved questions and 0 is wrong answers.
        loadCount(1);
        loadCount(0);
    }

    private void loadCount(int type) {
        // The answer string is shown as is and kept as the guard value; a failed query keeps the
        // old value and shows a toast.
        ApiClient.getInstance().queryScore(type, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                if (type == 0) {
                    errorCount = data;
                    errorNumText.setText(data);
                } else {
                    collectCount = data;
                    collectNumText.setText(data);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils2.showShort("查询失败，请稍后再试");
            }
        });
    }
}
