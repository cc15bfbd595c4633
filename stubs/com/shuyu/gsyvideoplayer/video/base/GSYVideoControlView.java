package com.shuyu.gsyvideoplayer.video.base;
import android.content.Context;
import android.util.AttributeSet;
/** Stand-in for GSYVideoPlayer's control layer (behaviour lives in GSYVideoView). */
public abstract class GSYVideoControlView extends GSYVideoView {
    public GSYVideoControlView(Context context) { super(context); }
    public GSYVideoControlView(Context context, Boolean fullFlag) { super(context, fullFlag); }
    public GSYVideoControlView(Context context, AttributeSet attrs) { super(context, attrs); }
}
