/*
 * Shows the tip image for the "fast X questions" mode and offers a VIP purchase. launch starts the
 * screen with an isOpenVipDialog extra. initViews picks the image from ClassifyKind.getMustCount
 * for the stored car type and subject, and wires the buy, close and title-bar back buttons. The
 * buy path reports the purchase source and click, opens the VIP page and then closes this screen.
 * onCreate sets the layout before the base class runs and makes the status bar translucent.
 */
package com.jx885.lrjk.ui.main;

import app.helper.VipLoginHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.loginandpay.BasePayAndLoginActivity;

import app.channel.ClassifyKind;

import app.storage.AppInfo;

/**
 * 速成X题提示页
 */
public class LearnFastTipsActivity extends BasePayAndLoginActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context such as the
     * application context.
     */
    public static void launch(Context context, boolean isOpenVipDialog) {
        Intent intent = new Intent(context, LearnFastTipsActivity.class);
        intent.putExtra("isOpenVipDialog", isOpenVipDialog);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();

        ImageView imgTips = findViewById(R.id.img_tips);
        // The must-learn count comes from the stored car type and subject, and getTipsImageRes
        // maps it to an image.
        imgTips.setImageResource(getTipsImageRes(
                ClassifyKind.getMustCount(LearnPreferences.getLearnCarTypeEnum(), LearnPreferences.getLearnKMType())));

        // The extra defaults to true when the intent lacks it.
        boolean isOpenVipDialog = getIntent().getBooleanExtra("isOpenVipDialog", true);
        findViewById(R.id.btn_buy).setOnClickListener(this::onBuyClick);
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);

        TitleBar titleBar = findViewById(R.id.title);
        // The back arrow only finishes the screen, wrapped by the same two click trackers as the
        // buttons.
        titleBar.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                finish();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
    }

    /**
     * Only 200, 500, 600, 700 and 800 have their own images. Any other count, such as 300 or 0,
     * falls through to the 600 image.
     */
    private int getTipsImageRes(int count) {
        switch (count) {
            case 200:
                return R.mipmap.learn_fast_tips_200;
            case 500:
                return R.mipmap.learn_fast_tips_500;
            case 600:
                return R.mipmap.learn_fast_tips_600;
            case 700:
                return R.mipmap.learn_fast_tips_700;
            case 800:
                return R.mipmap.learn_fast_tips_800;
        }
        return R.mipmap.learn_fast_tips_600;
    }

    /**
     * Reports the VIP source, the purchase click and the event first, then opens the VIP page with
     * the arguments shown, then finishes. The tip screen is therefore gone when the user returns
     * from the VIP page.
     */
    private void onBuyClick(View view) {
        Tracker.onClick(view);
        VipLoginHelper.reportVipSource("速成600题页面");
        VipLoginHelper.reportPurchaseClick("速成X题");
        AppLog.onEventV3("exercise_600_open_vip");
        VipLoginHelper.openVipPage(this, false, "精简600题页面", 6);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCloseClick(View view) {
        Tracker.onClick(view);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before super.onCreate, so the layout is in place before any work the
        // base class does in its own onCreate.
        setContentView(R.layout.activity_learn_fast_tips);
        super.onCreate(savedInstanceState);
        CrashSceneTag.setSceneTag(this, 244271);
        // The same flag is passed as value and mask, so only the translucent-status bit changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
        AppInfo.setImmersive(getWindow());
    }

}
