package com.shuyu.gsyvideoplayer.video.base;
import android.content.Context;
import android.util.AttributeSet;
/** Stand-in for GSYVideoPlayer's full-screen layer (behaviour lives in GSYVideoView). */
public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {
    public GSYBaseVideoPlayer(Context context) { super(context); }
    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) { super(context, fullFlag); }
    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); }
}
