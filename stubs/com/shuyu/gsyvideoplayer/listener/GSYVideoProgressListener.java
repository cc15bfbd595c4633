package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer's progress callback. */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
