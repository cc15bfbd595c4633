package com.shuyu.gsyvideoplayer;

/**
 * Stand-in for GSYVideoPlayer's ad-video manager under the obfuscated name the app calls:
 * t() = releaseAllVideos(). No ad video plays here, so there is nothing to release.
 */
public class a_2 {
    public static void t() {
    }
}
