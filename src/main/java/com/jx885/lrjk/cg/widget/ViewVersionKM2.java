/*
 * A question-bank status row that also serves as a SmartRefreshLayout header. Tapping the check
 * button plays a 2 s progress animation on the SeekBar and then shows a CommandDialog saying the
 * bank is already up to date. The bar stays visible and is reset to 0. showChecking switches the
 * info text to a checking message, setLocationCity restores the dated line, and
 * setProgressListener reports every progress change. Most RefreshHeader callbacks do nothing, so
 * the refresh layout only moves this view.
 */
package com.jx885.lrjk.cg.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.dialog.CommandDialog;
import com.jx885.library.util.SpannableWrap;

import app.storage.AppInfo;
import app.storage.TimeFormatUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class ViewVersionKM2 extends LinearLayout implements RefreshHeader {

    ///////////////////////////////////////////////////////////////////////////
    // 变量声明
    ///////////////////////////////////////////////////////////////////////////

    private final Context context;

    public ViewVersionKM2(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public ViewVersionKM2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public ViewVersionKM2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private TextView carTypeText;
    private TextView infoText;
    private ImageButton checkButton;
    private SeekBar progressBar;
    private LinearLayout cartypeLayout;

    private void initView(AttributeSet attrs) {
        View.inflate(context, R.layout.view_version_km2, this);
        progressBar = findViewById(R.id.mViewProgressCar);
        infoText = findViewById(R.id.km_databases_info);
        cartypeLayout = findViewById(R.id.ll_cartype);
        carTypeText = findViewById(R.id.tv_car_type);
        checkButton = findViewById(R.id.km_databases_check);

        // The bar is visible from construction on, and nothing in this class hides it again.
        progressBar.setVisibility(View.VISIBLE);
        checkButton.setOnClickListener(this::onCheckClick);
        // The car-type and location handlers only report the click to the two trackers; no
        // listener is invoked.
        cartypeLayout.setOnClickListener(ViewVersionKM2::onCartypeClick);
    }

    private void onCheckClick(View v) {
        Tracker.onClick(v);
        startCheckAnimation();
        AppLog.onEventV3("home_bank_check");
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private static void onCartypeClick(View v) {
        Tracker.onClick(v);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private static void onLocationClick(View v) {
        Tracker.onClick(v);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Changes only the info text's visibility; the check button is left as it is.
     */
    private void setViewShow(int show) {
        infoText.setVisibility(show);
    }

    public void startCheckAnimation() {
        setViewShow(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Drives setProgress from 0 to 100 over 2000 ms. Each step reaches any registered
        // ProgressListener through the SeekBar change callback, with fromUser false.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "Progress", 0, 100);
        animator.setDuration(2000);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The info text is left as the check set it, so it agrees with the dialog.
                progressBar.setVisibility(View.VISIBLE);
                // Resetting to 0 makes the next tap animate from the start. It also sends one more
                // onProgress(0) to a registered ProgressListener.
                progressBar.setProgress(0);
                setViewShow(View.VISIBLE);
                // Built with the constructor's context, whatever kind of context created the view.
                new CommandDialog(context, "您的题库已经是最新版本了！", "", "我知道了").show();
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
        SpannableWrap.setText("已更新至" + TimeFormatUtils.getYearMonth())
                .size(AppInfo.dp2px(14), false)
                .textColor(Color.parseColor("#666666"))
                .append(province)
                .onclick(ViewVersionKM2::onLocationClick, true)
                .textColor(Color.parseColor("#EE5D30"))
                .size(AppInfo.dp2px(14), false)
                .append("最新题库")
                .size(AppInfo.dp2px(14), false)
                .textColor(Color.parseColor("#666666"))
                .into(infoText);
    }

    /**
     * Replaces the whole info line, including the clickable province span, until setLocationCity
     * is called again.
     */
    public void showChecking() {
        infoText.setText("正在检查题库更新情况...");
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 实现Refresh系列
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int headerHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style: the refresh layout moves this header along with the content as it is
        // pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // With horizontal drag unsupported, onHorizontalDrag stays a no-op.
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        // The refresh layout places this LinearLayout itself as the header view.
        return this;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returns 0 as the finish duration reported to the refresh layout.
        return 0;
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Each call installs a new SeekBar listener and replaces any earlier one. The listener is
     * called without a null check, so it must not be null. Progress from user drags and from the
     * check animation both reach it. The end of a drag is only reported to analytics.
     */
    public void setProgressListener(ProgressListener listener) {
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Tracker.onStopTrackingTouch(seekBar);
                GravityEngineAutoTrackHelper.trackViewOnClick(seekBar, "");
            }
        });
    }
}
