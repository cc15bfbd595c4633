/*
 * Binds a video list item to the row's player. Each bind loads a cover frame into an ImageView
 * made in code, reapplies one reused option builder to the player with this item's URL, title and
 * list position, hides the header controls, and sets the share button. The holder keeps the
 * context it was created with for image loading; callers get the player through getVideoPlayer to
 * control playback.
 */
package com.jx885.lrjk.cg.ui.adapter.holder;

import app.helper.AgreementUrls;
import app.helper.VipLoginHelper;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoListDto;
import com.jx885.lrjk.cg.widget.SampleCoverVideo;
import com.jx885.lrjk.ui.like.LikeButton;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.util.HashMap;
import java.util.Map;

import app.common.GlideImageLoader;

import app.storage.AppInfo;

public class RecyclerItemNormalHolder extends RecyclerItemBaseHolder {

    protected Context context;

    SampleCoverVideo videoPlayer;
    ImageView coverImage;
    Button shareButton;
    LikeButton likeButton;
    GSYVideoOptionBuilder videoBuilder;

    public RecyclerItemNormalHolder(Context context, View v) {
        super(v);
        this.context = context;
        videoPlayer = v.findViewById(R.id.video_item_player);
        shareButton = v.findViewById(R.id.btn_share);
        likeButton = v.findViewById(R.id.like_button);

        // The cover view is never put in the layout; the builder hands it to the player as the
        // thumbnail shown before playback starts.
        coverImage = new ImageView(context);
        // One builder serves every bind; each bind sets the same options again, so the values from
        // the last bind are the ones applied.
        videoBuilder = new GSYVideoOptionBuilder();
    }

    public SampleCoverVideo getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * The header map, the cover request and the player setup are rebuilt on every bind, so a
     * recycled row shows only the newly bound item.
     */
    public void bindVideo(int position, VideoListDto dto) {
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");

        // Both the cover and the stream come from BASE_URL plus the item's relative URL; the cover
        // adds a fixed processing query to the same file.
        String coverUrl = AgreementUrls.BASE_URL + dto.getUrl() + "?x-oss-process=video/snapshot,t_800,f_jpg,m_fast";
        GlideImageLoader.getInstance().loadImage(context, coverUrl, coverImage);

        // The shared play tag together with the adapter position identifies which row's player
        // owns the current playback in the list.
        videoBuilder.setIsTouchWiget(false)
                .setThumbImageView(coverImage)
                .setUrl(AgreementUrls.BASE_URL + dto.getUrl())
                .setVideoTitle(dto.getTitle())
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag("RecyclerView2List")
                .setMapHeadData(header)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .build(videoPlayer);
        // These calls come after build, on the player that build has just configured, so that list
        // rows show no title, back or fullscreen control.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);

        // Visibility is set on every bind in both branches, so a recycled row never keeps a state
        // from an earlier item.
        if (AppInfo.isShareEnabled()) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        // A fresh listener on each bind replaces the previous one; a click is logged to both
        // trackers around opening the download page.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                VipLoginHelper.openQqDownloadPage();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
    }
}
