package com.shuyu.gsyvideoplayer.video;
import android.content.Context;
import android.util.AttributeSet;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
/** Stand-in for GSYVideoPlayer's standard player view (no decoding; see GSYVideoView). */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    public StandardGSYVideoPlayer(Context context) { super(context); }
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) { super(context, fullFlag); }
    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); }

    /** The standard controls (res/layout/video_layout_standard, as the library ships them). */
    @Override
    public int getLayoutId() {
        return getResources().getIdentifier("video_layout_standard", "layout", getContext().getPackageName());
    }
}
