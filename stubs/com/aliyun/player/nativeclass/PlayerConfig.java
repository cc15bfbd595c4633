package com.aliyun.player.nativeclass;

/** Stand-in for the Aliyun player's settings (fields the app sets). */
public class PlayerConfig {
    public int mMaxDelayTime = 5000;
    public boolean mEnableSEI;
}
