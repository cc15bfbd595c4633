package com.shuyu.gsyvideoplayer.video.base;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
/** Stand-in for GSYVideoPlayer's control layer (behaviour lives in GSYVideoView). */
public abstract class GSYVideoControlView extends GSYVideoView {
    public GSYVideoControlView(Context context) { super(context); }
    public GSYVideoControlView(Context context, Boolean fullFlag) { super(context, fullFlag); }
    public GSYVideoControlView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Taps on the player (a subclass may set its own, e.g. for double taps). */
    protected GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) return true;
        return super.onTouchEvent(event);
    }
}
