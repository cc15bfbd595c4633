/*
 * Plays one video from a list passed in as JSON, marks where the viewer stopped, and walks them to
 * the next item. initData binds the views and creates the option builder. initViews then reads the
 * intent extras, picks the video at currentIndex and builds the player. Playback callbacks cut
 * non-VIP viewers off after two minutes and report a single progress event. At the end of a video
 * they open a chain of dialogs (finished or last, then comment, then next). onPause stores the
 * playback position per video id in MMKV, and the next initVideoPlayer for that video seeks back
 * to it.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.api.ApiClient;
import app.common.GlideImageLoader;
import app.common.JsonUtils;
import app.common.StatusBarUtils;
import common.ToastUtils;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;
import app.storage.ToastUtils2;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoVipDto;
import com.jx885.lrjk.cg.ui.dialog.CommandDialog;
import com.jx885.lrjk.cg.ui.dialog.EditDialog;
import com.jx885.lrjk.cg.widget.SampleCoverVideo;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.shuyu.gsyvideoplayer.listener.VideoPlaybackCallback;
import com.shuyu.gsyvideoplayer.listener.VideoProgressListener;

public class VipVideoPalyActivity extends BaseActivity {
    /**
     * Index taken from the "position" extra; used only in analytics labels as
     * "(position+1)-(currentIndex+1)", e.g. position 2 and currentIndex 0 give "3-1".
     */
    private int position;
    private SampleCoverVideo videoPlayer;
    private ShineButton goodButton;
    private ShineButton badButton;
    private GSYVideoOptionBuilder playerBuilder;
    /**
     * Set in onPause; together with resumeTime from onResume it gives the watch time, in seconds,
     * that is sent in the exposure event.
     */
    private long pauseTime;
    private long resumeTime;
    private VideoVipDto currentVideo;
    private int currentIndex;
    /**
     * Raw JSON kept as received so showNextSectionDialog can hand the same list to the next
     * instance without encoding it again.
     */
    private String videoListJson;
    /**
     * Always currentIndex + 1; it is not checked against the list size here, because callers only
     * use it after confirming a later item exists.
     */
    private int nextPosition;
    private List<VideoVipDto> vipVideoList;
    private MadeButton btnNormalSpeed;
    private MadeButton btnSlowSpeed;
    private LinearLayout vipTagLayout;
    private LinearLayout stopLayout;
    private TextView tvRestart;
    private TextView tvOpenVip;

    /**
     * Does nothing when the player is not bound; the second argument is passed straight to the
     * player widget.
     */
    private void setPlaySpeed(float speed) {
        if (videoPlayer != null) {
            videoPlayer.setSpeedPlaying(speed, true);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_video_play;
    }

    /**
     * Relies on initData having run first, because it uses goodButton, badButton and
     * playerBuilder, which are assigned there.
     */
    @Override
    protected void initViews() {
        currentIndex = getIntent().getIntExtra("videoPosition", 0);
        position=getIntent().getIntExtra("position", 0);
        nextPosition = currentIndex + 1;
        videoListJson = getIntent().getStringExtra("videoList");

        // With an empty or missing JSON extra no toast is shown and the player is never built, so
        // currentVideo stays null.
        if (!TextUtils.isEmpty(videoListJson)) {
            vipVideoList = JsonUtils.fromJsonList(videoListJson, VideoVipDto.class);
            // Guards the list lookup: a list of 3 with currentIndex 3 fails the size check and
            // shows the "no video" toast instead of throwing.
            if (vipVideoList != null && vipVideoList.size() > currentIndex) {
                currentVideo = vipVideoList.get(currentIndex);
                initVideoPlayer();
            } else {
                ToastUtils.showShort("暂无视频");
            }
        }
        // Both buttons are initialised even when no video was loaded, so the like/dislike
        // listeners are always set.
        goodButton.init(activity);
        badButton.init(activity);
        goodButton.setOnCheckStateChangeListener((view, checked) -> {
            onGoodCheckChanged(view, checked);
        });
        badButton.setOnCheckStateChangeListener((view, checked) -> {
            onBadCheckChanged(view, checked);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244211);
        // Binds every view and click listener that initViews and the lifecycle methods use later.
        videoPlayer = findViewById(R.id.video_player);
        // 点赞
        goodButton = findViewById(R.id.sBtn_1);
        // 点踩
        badButton = findViewById(R.id.sBtn_2);
        btnNormalSpeed= findViewById(R.id.btn_nor);
        btnSlowSpeed= findViewById(R.id.btn_slow);
        vipTagLayout= findViewById(R.id.ll_tag_vip);
        stopLayout= findViewById(R.id.ll_stop);
        tvRestart= findViewById(R.id.tv_reStart);
        tvOpenVip= findViewById(R.id.tv_open_vip);
        btnNormalSpeed.setOnClickListener(this);
        btnSlowSpeed.setOnClickListener(this);
        tvRestart.setOnClickListener(this);
        tvOpenVip.setOnClickListener(this);
        // Created here but configured only in initVideoPlayer, and only when a valid current video
        // exists.
        playerBuilder = new GSYVideoOptionBuilder();
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.black));//状态栏颜色
    }

    /**
     * The two speed buttons toggle as a pair: the chosen one gets the base colour and white text,
     * the other gets the line colour and grey text, then the speed is applied (1.0 or 0.75).
     */
    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nor:
                btnNormalSpeed.setBgColor(getResources().getColor(R.color.ang_color_base));
                btnNormalSpeed.setBgColorPre(getResources().getColor(R.color.ang_color_base_alpha));
                btnSlowSpeed.setBgColor(getResources().getColor(R.color.ang_color_line));
                btnSlowSpeed.setBgColorPre(getResources().getColor(R.color.ang_color_line));
                btnNormalSpeed.setTextColor(getResources().getColor(R.color.white));
                btnSlowSpeed.setTextColor(getResources().getColor(R.color.ang_666666));
                setPlaySpeed(1.0f);
                break;
            case R.id.btn_slow:
                btnNormalSpeed.setBgColor(getResources().getColor(R.color.ang_color_line));
                btnNormalSpeed.setBgColorPre(getResources().getColor(R.color.ang_color_line));
                btnSlowSpeed.setBgColor(getResources().getColor(R.color.ang_color_base));
                btnSlowSpeed.setBgColorPre(getResources().getColor(R.color.ang_color_base_alpha));
                btnNormalSpeed.setTextColor(getResources().getColor(R.color.ang_666666));
                btnSlowSpeed.setTextColor(getResources().getColor(R.color.white));
                setPlaySpeed(0.75f);
                break;
            // Restart hides the stop overlay before calling updateVipState, which shows the start
            // button again only for VIP users, and then starts playback.
            case R.id.tv_reStart:
                stopLayout.setVisibility(View.GONE);
                updateVipState();
                if(videoPlayer!=null){
                    videoPlayer.startPlayLogic();
                }
                break;
            case R.id.tv_open_vip:
                VipLoginHelper.reportVipSource("科一课程页面");
                VipLoginHelper.openVipPage(activity, false, "首页课程视频", 12);
                break;
        }
    }

    private void initVideoPlayer() {
        // Extra request header handed to the player through setMapHeadData.
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");
        String coverImg = currentVideo.getCover(); // 视频封面
        // A fresh ImageView is given to Glide, which fills in the cover image asynchronously; the
        // player shows it as the thumbnail until playback starts.
        ImageView imageView = new ImageView(activity);
        GlideImageLoader.getInstance().loadImage(activity, coverImg, imageView);
        playerBuilder
                .setIsTouchWiget(false) // 不开启触摸手势
                .setThumbImageView(imageView) //视频封面图
                .setUrl(currentVideo.getUrl()) //视频播放地址
                .setVideoTitle(currentVideo.getTitle())
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag("BaseActivity")
                .setMapHeadData(header)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                // 设置视频播放回调
                .setVideoAllCallBack(new VideoPlaybackCallback() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // 本节播放完毕：还有下一节则提示留言或重播，否则提示已是最后一节
                        if (vipVideoList != null && vipVideoList.size() - 1 > currentIndex) {
                            showFinishedDialog();
                        } else {
                            showLastSectionDialog();
                        }
                    }
                })
                // 设置视频播放进度回调
                .setGSYVideoProgressListener(new VideoProgressListener() {
                    @Override
                    public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                        // 非VIP视频播放超过2分钟就不能再看
                        if (!VipLoginHelper.hasAnyVip() && currentPosition / 1000 > 120) {
                            videoPlayer.release();
                            videoPlayer.getStartButton().setVisibility(View.GONE);
                            stopLayout.setVisibility(View.VISIBLE);
                            vipTagLayout.setVisibility(View.GONE);
                        }
                        // 播放超过3秒后上报一次
                        if (!hasReportedPoint) {
                            if (currentPosition > 3000) {
                                ApiClient.getInstance().updateEmpty("科一考点讲解", 1);
                                hasReportedPoint = true;
                            }
                            Log.d("视频播放进度", "progress=" + progress + " ,currentPosition=" + currentPosition);
                        }
                    }
                }).build(videoPlayer);

        // Resumes from the position onPause stored under "seekbarnow" plus the video id, or from 0
        // for a video not seen before.
        videoPlayer.setSeekOnStart(MmkvProvider.getMmkv().decodeLong("seekbarnow" + currentVideo.getId(), 0));
        videoPlayer.startPlayLogic();
        // The player's back button closes the activity and sends the click to both tracking SDKs.
        videoPlayer.getBackButton().setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        // The replay button stays visible and always restarts from 0 (see onReplayClick).
        videoPlayer.getBtnReplay().setVisibility(View.VISIBLE);
        videoPlayer.getBtnReplay().setOnClickListener(v -> onReplayClick(v));
    }

    /**
     * Read and set by the progress listener; it is a field so the single report survives across
     * progress callbacks.
     */
    private boolean hasReportedPoint;

    /**
     * Acts as a one-shot tap: the event is logged and the other button greyed out only on a check,
     * but this button always gets its colour reset and is unchecked again.
     */
    private void onGoodCheckChanged(View view, boolean checked) {
        if(checked){
            AppLog.onEventV3("vip_video_good", JsonUtils.buildStringJson("videoIndex", (position+1)+"-"+(currentIndex + 1)));
            badButton.setBtnColor(Color.parseColor("#aaaaaa"));
        }
        goodButton.setBtnColor(Color.parseColor("#aaFF6666"));
        goodButton.setChecked(false);
    }

    /**
     * Mirrors onGoodCheckChanged with the roles of the two buttons swapped.
     */
    private void onBadCheckChanged(View view, boolean checked) {
        if(checked) {
            AppLog.onEventV3("vip_video_bad", JsonUtils.buildStringJson("videoIndex", (position+1)+"-"+(currentIndex + 1)));
            goodButton.setBtnColor(Color.parseColor("#aaaaaa"));
        }
        badButton.setBtnColor(Color.parseColor("#aaFF6666"));
        badButton.setChecked(false);
    }

    /**
     * Setting the seek to 0 overrides the stored resume position before playback restarts.
     */
    private void onReplayClick(View v) {
        Tracker.onClick(v);
        videoPlayer.setSeekOnStart(0);
        videoPlayer.startPlayLogic();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The position is saved before onVideoPause, so the stored value is where the viewer
        // actually stopped and is restored on the next open.
        super.onPause();
        if(currentVideo!=null){
            MmkvProvider.getMmkv().encode("seekbarnow" + currentVideo.getId(), videoPlayer.getGSYVideoManager().getCurrentPosition());
        }
        videoPlayer.onVideoPause();
        if (currentVideo != null) {
            // Records the id of the last video watched under a fixed key.
            MmkvProvider.getMmkv().encode("key_mmkv_static_vip_video_record", currentVideo.getId());
        }
        pauseTime = System.currentTimeMillis();
        // Watch time is (pauseTime - resumeTime) / 1000, truncated: resuming at 10000 ms and
        // pausing at 75500 ms reports 65.
        AppLog.onEventV3("vip_video_expo",
                JsonUtils.buildIntStringJson("timeInt", (int) ((pauseTime - resumeTime) / 1000), "videoIndex", (position+1)+"-"+(currentIndex + 1)));
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
        resumeTime = System.currentTimeMillis();
        // Runs on every resume so the UI updates after the user returns from the VIP purchase
        // page.
        updateVipState();
    }


    /**
     * VIP users get the tag and stop overlay hidden and the start button shown; for other users
     * only the tag is shown, and a visible stop overlay is left as it is.
     */
    private void updateVipState() {
        if (VipLoginHelper.hasAnyVip()) {
            vipTagLayout.setVisibility(View.GONE);
            stopLayout.setVisibility(View.GONE);
            if (videoPlayer != null) {
                videoPlayer.getStartButton().setVisibility(View.VISIBLE);
            }
        } else {
            vipTagLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showCommentDialog(){
        EditDialog editDialog = new EditDialog(activity);
        editDialog.setCallback(new EditDialog.InputCallback() {
            @Override
            public void onInput(String content) {
                // The message is sent and logged only when both the video id and the typed text
                // are non-empty.
                if (currentVideo != null && !TextUtils.isEmpty(currentVideo.getId())
                        && !TextUtils.isEmpty(content)) {
                    ApiClient.getInstance().sendVipVideoMessage(currentVideo.getId(), content);
                    AppLog.onEventV3("vip_video_message",
                            JsonUtils.buildStringJson("videoIndex", (position + 1) + "-" + (currentIndex + 1)));
                }
                ToastUtils2.showSuccess("提交成功");
                //显示下一节
                if (vipVideoList != null && vipVideoList.size() - 1 > currentIndex) {
                    showNextSectionDialog();
                }
            }
        });
        editDialog.show();
    }

    /**
     * Left button opens the comment dialog, right button logs a replay and restarts the player;
     * the exposure event is logged once the dialog is shown.
     */
    private void showFinishedDialog(){
        CommandDialog commandDialog=new CommandDialog(activity,"本节播放完成","给老师留言","重新播放");
        commandDialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
                showCommentDialog();
            }

            @Override
            public void onRight() {
                AppLog.onEventV3("vip_video_replay", JsonUtils.buildStringJson("videoIndex", (position + 1) + "-" + (currentIndex + 1)));
                if (videoPlayer != null) {
                    videoPlayer.startPlayLogic();
                }
            }
        });
        commandDialog.show();
        AppLog.onEventV3("vip_video_dialog_expo", JsonUtils.buildStringJson("videoIndex", (position + 1) + "-" + (currentIndex + 1)));
    }

    private void showLastSectionDialog(){
        // The left label is empty and onLeft does nothing, so the only action is leaving a
        // comment.
        CommandDialog commandDialog=new CommandDialog(activity,"已经是最后一节","","给老师留言");
        commandDialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {

            }

            @Override
            public void onRight() {
                showCommentDialog();
            }
        });
        commandDialog.show();
    }

    private void showNextSectionDialog(){
        CommandDialog commandDialog=new CommandDialog(activity,"","退出","看下一节");
        commandDialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
                finish();
            }

            @Override
            public void onRight() {
                // Starts a new instance of this activity whose "videoPosition" extra becomes its
                // currentIndex, and finishes this one so the screens do not pile up on the back
                // stack.
                Intent intent = new Intent(activity, VipVideoPalyActivity.class);
                intent.putExtra("videoPosition", nextPosition);
                intent.putExtra("videoList", videoListJson);
                startActivity(intent);
                finish();
            }
        });
        commandDialog.show();
    }
}
