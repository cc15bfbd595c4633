package com.shuyu.gsyvideoplayer.video.base;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
/** Stand-in for GSYVideoPlayer's control layer (behaviour lives in GSYVideoView). */
public abstract class GSYVideoControlView extends GSYVideoView {
    /** Touch gestures on the player; subclasses may replace it. */
    protected GestureDetector gestureDetector;

    public GSYVideoControlView(Context context) { super(context); }
    public GSYVideoControlView(Context context, Boolean fullFlag) { super(context, fullFlag); }
    public GSYVideoControlView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Releases every player, as the library's player does. */
    protected void releaseVideos() { GSYVideoManager.releaseAllVideos(); }
}
