package com.shuyu.gsyvideoplayer.player;

/** Stand-in for GSYVideoPlayer's default player kernel. */
public class SystemPlayerManager implements IPlayerManager {
}
