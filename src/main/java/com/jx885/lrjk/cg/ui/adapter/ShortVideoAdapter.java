/*
 * Binds short-video rows to a GSY video player. Each bind builds a fresh option set with the
 * clip's URL and title, caching while playing, auto-rotation and locked landscape for full screen,
 * and then hides the player's title, back and fullscreen controls in the list view. Every player
 * gets the same play tag and its own row position, which lets the player library tell which list
 * row currently owns playback.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.widget.SampleCoverVideo;
import com.jx885.lrjk.model.BeanShortVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

public class ShortVideoAdapter extends BaseQuickAdapter<BeanShortVideo, BaseViewHolder> {
    /**
     * Overwritten on each bind, so it only refers to the most recently bound row's player.
     */
    private SampleCoverVideo videoPlayer;
    private GSYVideoOptionBuilder playerBuilder;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BeanShortVideo shortVideo) {
        videoPlayer = helper.getView(R.id.video_item_player);
        playerBuilder = new GSYVideoOptionBuilder();
        playerBuilder.setIsTouchWiget(false)
                .setUrl(shortVideo.getFullUrl())
                .setVideoTitle(shortVideo.getTitle())
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag("RecyclerView2List")
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(helper.getLayoutPosition())
                .build(videoPlayer);

        // Done after build, since the builder configures the player and could reset these
        // controls' visibility.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
    }

    protected ShortVideoAdapter() {
        super(0);
    }
}
