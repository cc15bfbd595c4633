/*
 * Player with a custom layout that adds a back button and an exercise button; each click is logged
 * to two analytics trackers and forwarded to the GoListener set through setGoListener.
 */
package com.jx885.lrjk.cg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class SampleVideo extends StandardGSYVideoPlayer {
    private GoListener goListener;
    private TextView backView;
    private TextView exerciseView;

    public SampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleVideo(Context context) {
        super(context);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Called after super.init, because the views are looked up in the layout that init
        // inflates.
        bindClicks();
    }

    private void bindClicks() {
        backView = (TextView) this.findViewById(R.id.tv_back);
        exerciseView = (TextView) this.findViewById(R.id.tv_exercise);

        backView.setOnClickListener(view -> {
            onBackClick(view);
        });
        exerciseView.setOnClickListener(view -> {
            onExerciseClick(view);
        });
    }

    private void onBackClick(View view) {
        Tracker.onClick(view);
        // setGoListener must have been called before the first click, because the listener is used
        // directly here.
        goListener.onBack();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onExerciseClick(View view) {
        Tracker.onClick(view);
        goListener.onExercise();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    public void setGoListener(GoListener goListener) {
        this.goListener = goListener;
    }

    /**
     * Receives the two navigation actions from this player's buttons.
     */
    public interface GoListener {
        void onBack();
        void onExercise();
    }
}
