package com.shuyu.gsyvideoplayer.player;

/** Stand-in for GSYVideoPlayer's player-kernel interface (no kernel decodes here). */
public interface IPlayerManager {
}
