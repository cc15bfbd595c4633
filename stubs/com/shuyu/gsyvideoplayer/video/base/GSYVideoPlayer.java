package com.shuyu.gsyvideoplayer.video.base;
import android.content.Context;
import android.util.AttributeSet;
/** Stand-in for GSYVideoPlayer's player layer (behaviour lives in GSYVideoView). */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    public GSYVideoPlayer(Context context) { super(context); }
    public GSYVideoPlayer(Context context, Boolean fullFlag) { super(context, fullFlag); }
    public GSYVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); }

    protected void releaseVideos() { com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos(); }
}
