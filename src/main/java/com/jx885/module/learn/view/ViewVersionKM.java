/*
 * Shows the selected car type, a line of update text with a clickable city, and a refresh button
 * that plays a timed progress animation. Each constructor stores the context and then calls init,
 * which inflates the layout and wires both click handlers once. Host code registers callbacks
 * through the two init...Listener methods. The refresh button starts the animation before calling
 * clickRefer, while the car-type row only calls onClick. Displayed text arrives only through
 * setCarTypeString and setLocationCity.
 */
package com.jx885.module.learn.view;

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

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.jx885.module.learn.R;
import com.jx885.library.util.SpannableWrap;

import app.storage.AppInfo;
import app.storage.TimeFormatUtils;

public class ViewVersionKM extends LinearLayout {
    /**
     * Kept in a field because init, which runs right after the super constructor, inflates the
     * layout with it.
     */
    private final Context context;
    //车型点击及刷新的回调
    private CarTypeClickListener mCarTypeClickListener;
    //城市点击的回调
    private CityClickListener mCityClickListener;
    private LinearLayout ll_cartype;
    private TextView tv_car_type;
    private TextView km_databases_info;
    private ImageButton km_databases_check;
    private SeekBar mViewProgressCar;

    public ViewVersionKM(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ViewVersionKM(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ViewVersionKM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so every findViewById below searches them.
        inflate(context, R.layout.view_version_km, this);
        //初始化UI控件
        mViewProgressCar = findViewById(R.id.mViewProgressCar);
        km_databases_info = findViewById(R.id.km_databases_info);
        ll_cartype = findViewById(R.id.ll_cartype);
        tv_car_type = findViewById(R.id.tv_car_type);
        //刷新按钮监听事件
        km_databases_check = findViewById(R.id.km_databases_check);
        // The animation starts before the host is told, so the button is already gone while
        // clickRefer runs and cannot be tapped again until the animation ends and it reappears.
        km_databases_check.setOnClickListener(v -> {
            showNewProgress();
            //通知回调刷新
            if (mCarTypeClickListener != null) {
                mCarTypeClickListener.clickRefer();
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });

        //车型选择切换监听事件
        ll_cartype.setOnClickListener(v -> {
            if (mCarTypeClickListener != null) {
                mCarTypeClickListener.onClick();
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * The info text and the refresh button always switch together; the progress bar is toggled
     * separately in showNewProgress so that it takes their place.
     */
    private void setViewShow(int visibility) {
        km_databases_info.setVisibility(visibility);
        km_databases_check.setVisibility(visibility);
    }

    //设置车型切换回调
    public void initCarTypeListener(CarTypeClickListener mCarTypeClickListener) {
        this.mCarTypeClickListener = mCarTypeClickListener;
    }

    /**
     * 车型切换回调方法
     */
    public interface CarTypeClickListener {
        void onClick();

        void clickRefer();
    }

    public void initCityClickListener(CityClickListener mCityClickListener) {
        this.mCityClickListener = mCityClickListener;
    }

    public void setCarTypeString(String carTypeString) {
        this.tv_car_type.setText(carTypeString);
    }

    public interface CityClickListener {
        void onClick();
    }

    /**
     * Builds one styled line into the info view from three segments: a prefix with the year and
     * month from TimeFormatUtils, the city with its own colour and click handler, and a fixed
     * suffix, all at text size 14 from AppInfo.
     */
    public void setLocationCity(String city) {//显示题库更新信息，城市可点击
        SpannableWrap.setText("已更新至" + TimeFormatUtils.getYearMonth())
                .size(AppInfo.getTextSize(14), false)
                .textColor(Color.parseColor("#666666"))
                .append(city).onclick(view -> {
                    // The city callback belongs to this instance, like the car type one.
                    // A click does nothing if it was never set.
                    if (mCityClickListener != null) {
                        mCityClickListener.onClick();
                    }
                    GravityEngineAutoTrackHelper.trackViewOnClick(view);
                }, true)
                .textColor(Color.parseColor("#EE5D30"))
                .size(AppInfo.getTextSize(14), false)
                .append("最新题库")
                .size(AppInfo.getTextSize(14), false)
                .textColor(Color.parseColor("#666666"))
                .into(km_databases_info);
    }

    //显示进度动画，结束后恢复信息和刷新按钮
    public void showNewProgress() {
        setViewShow(GONE);
        mViewProgressCar.setVisibility(VISIBLE);
        // ObjectAnimator finds setProgress on the SeekBar by this property name and steps it from
        // 0 to 100 over 1600 ms, about 16 ms per percent.
        ObjectAnimator animator = ObjectAnimator.ofInt(mViewProgressCar, "Progress", 0, 100);
        animator.setDuration(1600);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restoring visibility here, not after start(), keeps the info line and button
                // hidden for the whole run; an Android Animator that is cancelled also calls
                // onAnimationEnd, so they come back in that case too.
                mViewProgressCar.setVisibility(GONE);
                setViewShow(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
