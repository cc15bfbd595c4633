package com.jx885.lrjk.cg.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jx885.lrjk.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Trailer player of the skill result page: the standard player with the sound switch the page
 * drives (setNeedMute, through the player manager as the other sample players do) and the
 * finished state shown when the page reports the end of the video.
 */
public class SampleControlVideo extends StandardGSYVideoPlayer {

    public SampleControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleControlVideo(Context context) {
        super(context);
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_control_video;
    }

    public void setNeedMute(boolean needMute) {
        // The mute flag is set on the shared manager, so it reaches whatever plays through it, not
        // only this view.
        GSYVideoManager.instance().setNeedMute(needMute);
    }

    /** The video played to its end: shows the start (replay) button and the cover again. */
    public void onPlayComplete() {
        changeUiToCompleteShow();
    }
}
