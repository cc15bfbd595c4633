package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Stand-in for GSYVideoPlayer's screen-rotation helper: switches the activity between portrait and landscape on request. */
public class OrientationUtils {
    private final Activity activity;
    private boolean enable = true;
    private int screenType; // 0 portrait, 1 landscape

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
    }

    /**
     * Only stored; no sensor follows the device here, unlike the library's helper.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Turns the screen (click on the full-screen button). */
    public void resolveByClick() {
        if (screenType == 0) {
            screenType = 1;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            screenType = 0;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Back to portrait; returns the delay (ms) before the view may be restored. */
    public int backToProtVideo() {
        if (screenType > 0) {
            screenType = 0;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return 500;
        }
        return 0;
    }

    public int getScreenType() {
        return screenType;
    }

    public void releaseListener() {
    }
}
