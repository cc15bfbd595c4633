package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.List;

/**
 * Stand-in for GSYVideoPlayer's playback manager (native kernels and decoding are not available
 * here): tracks the current player view, the mute flag and the kernel chosen in PlayerFactory.
 */
public class GSYVideoManager {
    private static GSYVideoManager instance;
    private GSYVideoView currentView;
    private IPlayerManager player;
    private boolean needMute;
    private List<VideoOptionModel> optionModelList;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public void setListener(GSYVideoView view) {
        currentView = view;
    }

    public GSYVideoView listener() {
        return currentView;
    }

    public IPlayerManager getPlayer() {
        if (player == null) {
            player = PlayerFactory.getPlayManager();
        }
        return player;
    }

    public long getCurrentPosition() {
        // This stub reads the position from the current view, whereas the library asks its player
        // kernel.
        return currentView != null ? currentView.getCurrentPositionWhenPlaying() : 0;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setOptionModelList(List<VideoOptionModel> list) {
        // This stub only stores the options, whereas the library hands them to its player kernel.
        this.optionModelList = list;
    }

    public static void releaseAllVideos() {
        GSYVideoManager m = instance();
        if (m.currentView != null) {
            m.currentView.onCompletion();
            m.currentView = null;
        }
        m.player = null;
    }

    public static void onPause() {
        GSYVideoManager m = instance();
        if (m.currentView != null) {
            m.currentView.onVideoPause();
        }
    }

    public static void onResume() {
        onResume(true);
    }

    public static void onResume(boolean seek) {
        GSYVideoManager m = instance();
        if (m.currentView != null) {
            m.currentView.onVideoResume(seek);
        }
    }

    /** Leaves full screen if a player is in it; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoManager m = instance();
        if (m.currentView != null && m.currentView.isIfCurrentIsFullscreen()) {
            m.currentView.exitFullscreen();
            return true;
        }
        return false;
    }
}
