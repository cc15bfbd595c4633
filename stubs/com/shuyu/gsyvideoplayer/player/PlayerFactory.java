package com.shuyu.gsyvideoplayer.player;

/** Stand-in for GSYVideoPlayer's kernel factory: remembers the chosen kernel class and makes one. */
public class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static IPlayerManager getPlayManager() {
        try {
            return playManager.newInstance();
        } catch (Exception e) {
            return new SystemPlayerManager();
        }
    }
}
