/*
 * Plays one video given by the intent's URL and title, using a GSY player configured once in
 * initPlayer. initData finds the player and creates the option builder; initViews then reads the
 * extras and starts playback only when the URL is not empty. Users with no membership are cut off
 * after two minutes. Each pause reports the seconds watched since the last resume under the
 * videoId extra.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.widget.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiClient;
import app.common.StatusBarUtils;
import app.helper.VipLoginHelper;

import com.shuyu.gsyvideoplayer.listener.VideoPlaybackCallback;
import com.shuyu.gsyvideoplayer.listener.VideoProgressListener;

public class VideoPalyActivity extends BaseActivity {
    private SampleCoverVideo player;
    private GSYVideoOptionBuilder playerBuilder;
    private String videoUrl;
    private String videoTitle;
    private long startTime;
    private long endTime;
    /**
     * Defaults to 0 when the extra is absent, and is sent with each watch-time report.
     */
    private int videoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initViews() {
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoTitle = getIntent().getStringExtra("videoTitle");
        videoId = getIntent().getIntExtra("videoId", 0);
        // With an empty URL the player is never configured or started.
        if (!TextUtils.isEmpty(videoUrl)){
            initPlayer();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244212);
        player = findViewById(R.id.video_player);
        playerBuilder = new GSYVideoOptionBuilder();

    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setSolidColor(activity, ContextCompat.getColor(this, R.color.black));

    }

    @Override
    public void onBaseClick(View v) {

    }

    private void initPlayer() {
        Map<String, String> header = new HashMap<String, String>();
        // Passed to the player through setMapHeadData below.
        header.put("ee", "33");
        playerBuilder.setIsTouchWiget(false)
            .setUrl(videoUrl)
            .setVideoTitle(videoTitle)
            .setCacheWithPlay(true)
            .setRotateViewAuto(true)
            .setLockLand(true)
            .setPlayTag("BaseActivity")
            .setMapHeadData(header)
            .setShowFullAnimation(true)
            .setNeedLockFull(true)
            .setVideoAllCallBack(new VideoPlaybackCallback() {

                @Override
                public void onVideoEvent(String url, Object... objects) {
                    super.onVideoEvent(url, objects);
                }
            })
            .setGSYVideoProgressListener(new VideoProgressListener() {
                @Override
                public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                    // currentPosition is in milliseconds and is divided into whole seconds. The
                    // cut therefore happens from 121000 ms (121 > 120); at 120999 ms the value is
                    // 120 and playback continues.
                    if (!VipLoginHelper.hasAnyVip() && currentPosition / 1000 > 2 * 60) {
                        //视频播放超过2分钟时暂停。
                        player.release();
                        // release stops playback and the start button is hidden; the replay button
                        // set up below is still shown.
                        player.getStartButton().setVisibility(View.GONE);
                    }
                }
            })
            .build(player);
        player.startPlayLogic();
        player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                finish();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        // Fullscreen is hidden and replay is shown, wired to onReplayClick.
        player.getFullscreenButton().setVisibility(View.GONE);
        player.getBtnReplay().setVisibility(View.VISIBLE);
        player.getBtnReplay().setOnClickListener(this::onReplayClick);
    }

    private void onReplayClick(View v) {
        Tracker.onClick(v);
        // Seeks to 0 first, so the replay starts from the beginning rather than the last position.
        player.setSeekOnStart(0L);
        player.startPlayLogic();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.onVideoPause();
        // startTime is set in onResume, which runs before each onPause, so the difference covers
        // one visible stretch. For example, 90500 ms gives 90 after whole-second division.
        endTime = System.currentTimeMillis();
        ApiClient.getInstance().reportBannerView(videoId, (endTime - startTime) / 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        player.onVideoResume();
        // Restarts the timer for the next watch-time report.
        startTime = System.currentTimeMillis();
    }
}
