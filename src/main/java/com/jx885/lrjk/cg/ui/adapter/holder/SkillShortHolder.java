/*
 * Plays a skill short video in a list row and, once it finishes, offers a question dialog for it.
 * Each bind sets up the player, clears the question list and starts an async fetch; the response
 * fills the list only if the row is still bound to the same video id. On completion the video id
 * is marked in MMKV, a finish overlay appears and, when questions have arrived, a dialog opens
 * whose result hides the overlay and replays. State shared between bind, player callback and
 * network response lives in the question list, the bound id and the dialog field.
 */
package com.jx885.lrjk.cg.ui.adapter.holder;

import app.helper.AgreementUrls;
import app.helper.VipLoginHelper;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.QuestionDto;
import com.jx885.lrjk.cg.model.dto.SkillVideosDto;
import com.jx885.lrjk.cg.ui.dialog.SkillShortVideoDialog;
import com.jx885.lrjk.cg.widget.SampleCoverVideo;
import com.jx885.lrjk.ui.like.LikeButton;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.common.GlideImageLoader;
import app.common.JsonUtils;

import app.storage.MmkvProvider;

import callback.AbCallback;
import callback.ApiCallback;
import callback.CallbackHelper;
import callback.DialogCallback;

import app.api.ApiClient;

import com.shuyu.gsyvideoplayer.listener.VideoPlaybackCallback;

public class SkillShortHolder extends RecyclerItemBaseHolder {

    protected Context context;

    SampleCoverVideo videoPlayer;
    ImageView coverImage;
    Button shareButton;
    LikeButton likeButton;
    TextView likeText;
    GSYVideoOptionBuilder videoBuilder;

    RelativeLayout finishLayout;
    TextView finishText;

    /**
     * Replaced on each bind and by each matching response; stays empty until questions arrive or
     * when the fetch fails.
     */
    private List<QuestionDto> questions = new ArrayList<>();
    /**
     * The video id of the latest bind, used to drop responses that arrive after the row was
     * rebound to another video.
     */
    private String boundVideoId;
    /**
     * Kept so that a later completion can tell whether a dialog from an earlier one is still open.
     */
    private SkillShortVideoDialog skillDialog;

    public SkillShortHolder(Context context, View v) {
        super(v);
        this.context = context;
        videoPlayer = v.findViewById(R.id.video_item_player);
        shareButton = v.findViewById(R.id.btn_share);
        likeButton = v.findViewById(R.id.like_button);
        likeText = v.findViewById(R.id.tv_like);

        finishLayout = v.findViewById(R.id.rl_finish);
        finishText = v.findViewById(R.id.tv_finish);

        coverImage = new ImageView(context);
        videoBuilder = new GSYVideoOptionBuilder();

        // Share, like and like count are hidden once here and nothing in this class shows them
        // again.
        shareButton.setVisibility(View.GONE);
        likeButton.setVisibility(View.GONE);
        likeText.setVisibility(View.GONE);
    }

    /**
     * Hides the finish overlay as a side effect, so any caller taking the player to restart it
     * clears the completion screen first.
     */
    public SampleCoverVideo getVideoPlayer() {
        if (finishLayout != null) {
            finishLayout.setVisibility(View.GONE);
        }
        return videoPlayer;
    }

    /**
     * The position is captured in the completion callback for the dialog and the logged event, and
     * abCallback is passed to each dialog created.
     */
    public void bindVideo(int position, SkillVideosDto video, AbCallback abCallback) {
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");

        String coverUrl = AgreementUrls.BASE_URL + video.getUrl() + "?x-oss-process=video/snapshot,t_800,f_jpg,m_fast";
        GlideImageLoader.getInstance().loadImage(context, coverUrl, coverImage);

        videoBuilder.setIsTouchWiget(false)
                .setThumbImageView(coverImage)
                .setUrl(AgreementUrls.BASE_URL + video.getUrl())
                .setVideoTitle(video.getName())
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag("RecyclerView2List")
                .setMapHeadData(header)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setVideoAllCallBack(new VideoPlaybackCallback() {
                    @Override
                    public void onPlayComplete(String s, Object... objects) {
                        super.onPlayComplete(s, objects);
                        // The flag only goes from 0 to 1: for video "42" the first completion
                        // writes 1 under "mmkv_skill_index_42", and any nonzero value already
                        // stored is left as it is.
                        int value = MmkvProvider.getMmkv().decodeInt("mmkv_skill_index_" + video.getId(), 0);
                        if (value == 0) {
                            MmkvProvider.getMmkv().encode("mmkv_skill_index_" + video.getId(), 1);
                        }
                        // The start button is hidden so the finish overlay is the only control
                        // left after playback ends.
                        videoPlayer.getStartButton().setVisibility(View.GONE);
                        if (finishLayout != null) {
                            finishLayout.setVisibility(View.VISIBLE);
                        }
                        // No dialog opens while the list is null or empty, for example before the
                        // fetch has returned or after it failed; the overlay still shows.
                        if (questions != null && questions.size() > 0) {
                            // A new dialog is created for each completion, but not while the
                            // earlier one is still showing, so dialogs never stack.
                            if (skillDialog == null || !skillDialog.isShowing()) {
                                skillDialog = new SkillShortVideoDialog(context, video.getId(), questions, position, abCallback);
                                skillDialog.setCallback(new DialogCallback() {
                                    @Override
                                    public void onResult(String msg) {
                                        // Hides the overlay and replays from the start, then logs
                                        // the one-based row: position 0 is sent as 1.
                                        if (videoPlayer != null) {
                                            if (finishLayout != null) {
                                                finishLayout.setVisibility(View.GONE);
                                            }
                                            videoPlayer.startPlayLogic();

                                            AppLog.onEventV3("shortvideo_test_reset", JsonUtils.createJson("position", position + 1));
                                        }
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                                skillDialog.show();
                            }
                        }
                    }
                })
                .build(videoPlayer);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                VipLoginHelper.openQqDownloadPage();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });

        // The method reference is set again on each bind, replacing the earlier listener.
        finishText.setOnClickListener(this::onFinishClick);

        // Questions are fetched on every bind and replace the list when they arrive; until then
        // the list is empty, and responses for a previously bound video are ignored.
        boundVideoId = video.getId();
        questions = new ArrayList<>();
        loadQuestions(video.getId());
    }

    private void onFinishClick(View view) {
        Tracker.onClick(view);
        // 隐藏结束层并重新播放
        getVideoPlayer().startPlayLogic();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Errors reach only the default handlers and the empty list stays in place, so the dialog is
     * just skipped.
     */
    private void loadQuestions(String id) {
        ApiClient.getInstance().fetchVideoList(id, new ApiCallback() {
            @Override
            public void onFinish() {
                CallbackHelper.defaultOnFinish(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.defaultOnError(this, code, msg);
            }

            @Override
            public void onSuccess(String response) {
                // Compares against the id of the latest bind, so a slow reply for an earlier video
                // cannot fill the list of the current one.
                if (Objects.equals(id, boundVideoId)) {
                    // The parse result may replace the list with null; the completion check
                    // handles both null and empty.
                    questions = JsonUtils.fromJsonList(response, QuestionDto.class);
                }

            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
