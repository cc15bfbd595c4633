package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Map;

/** Stand-in for GSYVideoPlayer's option builder: collects the settings and applies them to a player in build(). */
public class GSYVideoOptionBuilder {
    private View thumbImageView;
    private String url;
    private String videoTitle;
    private boolean cacheWithPlay;
    private boolean rotateViewAuto = true;
    private boolean lockLand;
    private boolean showFullAnimation;
    private boolean needLockFull;
    private boolean isTouchWiget = true;
    private boolean startAfterPrepared = true;
    private boolean autoFullWithSize;
    private boolean rotateWithSystem = true;
    private boolean showDragProgressTextOnSeekBar;
    private long seekOnStart = -1;
    private float seekRatio = 1;
    private int dismissControlTime = 2500;
    private int playPosition = -22;
    private String playTag = "";
    private Map<String, String> mapHeadData;
    private VideoAllCallBack videoAllCallBack;
    private GSYVideoProgressListener progressListener;
    private LockClickListener lockClickListener;
    private GSYStateUiListener stateUiListener;

    public GSYVideoOptionBuilder setThumbImageView(View view) { this.thumbImageView = view; return this; }
    public GSYVideoOptionBuilder setUrl(String url) { this.url = url; return this; }
    public GSYVideoOptionBuilder setVideoTitle(String title) { this.videoTitle = title; return this; }
    public GSYVideoOptionBuilder setCacheWithPlay(boolean v) { this.cacheWithPlay = v; return this; }
    public GSYVideoOptionBuilder setRotateViewAuto(boolean v) { this.rotateViewAuto = v; return this; }
    public GSYVideoOptionBuilder setLockLand(boolean v) { this.lockLand = v; return this; }
    public GSYVideoOptionBuilder setShowFullAnimation(boolean v) { this.showFullAnimation = v; return this; }
    public GSYVideoOptionBuilder setNeedLockFull(boolean v) { this.needLockFull = v; return this; }
    public GSYVideoOptionBuilder setIsTouchWiget(boolean v) { this.isTouchWiget = v; return this; }
    public GSYVideoOptionBuilder setStartAfterPrepared(boolean v) { this.startAfterPrepared = v; return this; }
    public GSYVideoOptionBuilder setAutoFullWithSize(boolean v) { this.autoFullWithSize = v; return this; }
    public GSYVideoOptionBuilder setRotateWithSystem(boolean v) { this.rotateWithSystem = v; return this; }
    public GSYVideoOptionBuilder setShowDragProgressTextOnSeekBar(boolean v) { this.showDragProgressTextOnSeekBar = v; return this; }
    public GSYVideoOptionBuilder setSeekOnStart(long v) { this.seekOnStart = v; return this; }
    public GSYVideoOptionBuilder setSeekRatio(float v) { this.seekRatio = v; return this; }
    public GSYVideoOptionBuilder setDismissControlTime(int v) { this.dismissControlTime = v; return this; }
    public GSYVideoOptionBuilder setPlayPosition(int v) { this.playPosition = v; return this; }
    public GSYVideoOptionBuilder setPlayTag(String v) { this.playTag = v; return this; }
    public GSYVideoOptionBuilder setMapHeadData(Map<String, String> v) { this.mapHeadData = v; return this; }
    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack v) { this.videoAllCallBack = v; return this; }
    public GSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener v) { this.progressListener = v; return this; }
    public GSYVideoOptionBuilder setLockClickListener(LockClickListener v) { this.lockClickListener = v; return this; }
    public GSYVideoOptionBuilder setGSYStateUiListener(GSYStateUiListener v) { this.stateUiListener = v; return this; }

    /**
     * This stub never applies seekRatio or showDragProgressTextOnSeekBar, whereas the library's
     * build passes them on to the player.
     */
    public void build(GSYBaseVideoPlayer player) {
        if (thumbImageView != null) {
            player.setThumbImageView(thumbImageView);
        }
        player.setIsTouchWiget(isTouchWiget);
        player.setStartAfterPrepared(startAfterPrepared);
        player.setAutoFullWithSize(autoFullWithSize);
        player.setRotateWithSystem(rotateWithSystem);
        player.setShowFullAnimation(showFullAnimation);
        player.setNeedLockFull(needLockFull);
        player.setLockLand(lockLand);
        player.setRotateViewAuto(rotateViewAuto);
        player.setSeekOnStart(seekOnStart);
        player.setPlayTag(playTag);
        player.setPlayPosition(playPosition);
        player.setDismissControlTime(dismissControlTime);
        player.setVideoAllCallBack(videoAllCallBack);
        player.setGSYVideoProgressListener(progressListener);
        player.setLockClickListener(lockClickListener);
        player.setGSYStateUiListener(stateUiListener);
        player.setMapHeadData(mapHeadData);
        player.setUp(url, cacheWithPlay, videoTitle);
    }
}
