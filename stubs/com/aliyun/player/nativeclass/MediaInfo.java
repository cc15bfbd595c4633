package com.aliyun.player.nativeclass;

/** Stand-in for the Aliyun player's media information (nothing is probed here). */
public class MediaInfo {
}
