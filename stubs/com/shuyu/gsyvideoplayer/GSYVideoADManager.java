package com.shuyu.gsyvideoplayer;

/**
 * Stand-in for GSYVideoPlayer's ad-video manager: no ad video plays here, so there is nothing to
 * release.
 */
public class GSYVideoADManager {
    public static void releaseAllVideos() {
    }
}
