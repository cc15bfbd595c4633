package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer's player-state callback. */
public interface GSYStateUiListener {
    void onStateChanged(int state);
}
