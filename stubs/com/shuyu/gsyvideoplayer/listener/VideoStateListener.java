package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer's player-state callback under the name the app's screens use. */
public interface VideoStateListener extends GSYStateUiListener {
}
