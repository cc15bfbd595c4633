/*
 * Shows the current car type and question-bank status, and runs a refresh check. Tapping the check
 * button reports the click to analytics, requests city data from ApiClient and plays a 1.6 s
 * progress animation that hides the info text and button. When the animation ends it restores them
 * and, if a live Activity hosts the view, shows a QuestionBankUpdateDialog. The car-type row and
 * the province span in the info text forward their clicks to the BankListener and ClearListener.
 * Both listeners are static, so every instance shares them.
 */
package com.jx885.lrjk.cg.widget;

import app.helper.VipLoginHelper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.dialog.QuestionBankUpdateDialog;
import com.jx885.library.util.SpannableWrap;

import app.api.ApiClient;

import app.storage.AppInfo;
import app.storage.TimeFormatUtils;

import dialog.DialogFactory;

import callback.DialogCallback;

public class ViewVersionKM extends LinearLayout {

    public interface ClearListener {
        void onClick();
    }

    public interface BankListener {
        void onClick();

        void clickRefer();
    }

    /**
     * Static: setting a listener through any instance replaces it for all instances, and the
     * static click handlers read these fields because they have no instance.
     */
    private static BankListener bankListener;
    private static ClearListener clearListener;
    private TextView carTypeText;
    private TextView infoText;
    private ImageButton checkButton;
    private SeekBar progressBar;
    private LinearLayout cartypeLayout;
    private final Context context;
    /**
     * Null unless the constructor's context is an Activity; the dialog at the end of the animation
     * needs it.
     */
    private Activity activity;

    public ViewVersionKM(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initView(attrs);
    }

    public ViewVersionKM(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initView(attrs);
    }


    public ViewVersionKM(Context context) {
        super(context);
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initView(null);
    }

    private void initView(AttributeSet attrs) {
        View.inflate(context, R.layout.view_version_km, this);
        progressBar = findViewById(R.id.mViewProgressCar);
        infoText = findViewById(R.id.km_databases_info);
        cartypeLayout = findViewById(R.id.ll_cartype);
        carTypeText = findViewById(R.id.tv_car_type);
        checkButton = findViewById(R.id.km_databases_check);
        // The check button uses an instance method because it animates this view's progress bar;
        // the car-type row uses a static handler that reads only the static listener.
        checkButton.setOnClickListener(this::onCheckClick);
        cartypeLayout.setOnClickListener(ViewVersionKM::onCartypeClick);
    }

    private void onCheckClick(View v) {
        Tracker.onClick(v);
        VipLoginHelper.reportHomeClick("刷新题库按钮");
        // On each tap the city-data request is issued, then the animation starts, then clickRefer
        // is called, in that order.
        ApiClient.getInstance().queryCityDataWithLocation(null);
        startClearAnimation();
        if (bankListener != null) {
            bankListener.clickRefer();
        }
        AppLog.onEventV3("home_bank_check");
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private static void onCartypeClick(View v) {
        Tracker.onClick(v);
        if (bankListener != null) {
            bankListener.onClick();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private static void onLocationClick(View v) {
        Tracker.onClick(v);
        if (clearListener != null) {
            clearListener.onClick();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Hides or shows the info text and the check button together, so the button cannot be tapped
     * again while the bar animates.
     */
    private void setViewShow(int show) {
        infoText.setVisibility(show);
        checkButton.setVisibility(show);
    }

    public void setBankListener(BankListener bankListener) {
        ViewVersionKM.bankListener = bankListener;
    }

    public void setClearListener(ClearListener clearListener) {
        ViewVersionKM.clearListener = clearListener;
    }

    public void startClearAnimation() {
        setViewShow(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Drives the SeekBar's setProgress from 0 to 100 over 1600 ms. A new animator is built on
        // each call.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "Progress", 0, 100);
        animator.setDuration(1600);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Undoes the hiding done at the start, so the bar disappears and the info text and
                // button return before any dialog appears.
                progressBar.setVisibility(GONE);
                setViewShow(View.VISIBLE);
                // activity is set only when the context is an Activity. With any other context
                // no dialog is shown.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                QuestionBankUpdateDialog dialog = new QuestionBankUpdateDialog(activity, "您确定要清空收藏题目吗？");
                dialog.setDialogInter(new DialogCallback() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void onConfirm(String text) {
                    }
                });
                // The dialog can be dismissed with the back key or by touching outside it.
                new DialogFactory.DialogBuilder(activity).dismissOnBackPressed(true).dismissOnTouchOutside(true).asCustom(dialog).show();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animator.start();
    }

    public void setCarTypeString(String carTypeStr) {
        carTypeText.setText(carTypeStr);
    }

    public void setLocationCity(String province) {
        // Builds the info line in three spans at size AppInfo.dp2px(14): a grey prefix ending with
        // the year and month from TimeFormatUtils, then the province in orange and clickable, then
        // grey suffix text. A click on the province goes through onLocationClick to the
        // ClearListener.
        SpannableWrap.setText("已更新至" + TimeFormatUtils.getYearMonth())
                .size(AppInfo.dp2px(14), false)
                .textColor(Color.parseColor("#666666"))
                .append(province)
                .onclick(ViewVersionKM::onLocationClick, true)
                .textColor(Color.parseColor("#EE5D30"))
                .size(AppInfo.dp2px(14), false)
                .append("最新题库")
                .size(AppInfo.dp2px(14), false)
                .textColor(Color.parseColor("#666666"))
                .into(infoText);
    }


}
