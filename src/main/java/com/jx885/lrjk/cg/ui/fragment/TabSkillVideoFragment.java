/*
 * Shows a vertical, swipeable list of skill videos and plays only the page in view. loadVideos
 * fetches and parses the list, and setupPager builds the ViewPager2 with an adapter and a page
 * callback. On each page selection the callback releases every GSY player, then starts the player
 * in that page's view holder. The page callback tracks the scroll position to show a toast when
 * the user drags past the first or last video. Pause, resume and destroy are passed on to
 * GSYVideoManager.
 */
package com.jx885.lrjk.cg.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.track.CrashSceneTag;

import com.selvivik.BaseFragment;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.SkillVideosDto;
import com.jx885.lrjk.cg.ui.adapter.SkillViewPagerAdapter;
import com.jx885.lrjk.cg.ui.adapter.holder.SkillShortHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import app.common.JsonUtils;

import app.storage.ToastUtils2;

import callback.AbCallback;
import callback.CallbackHelper;
import callback.ApiCallback;

import app.api.ApiClient;

import statusbar.StatusBarHelper;

public class TabSkillVideoFragment extends BaseFragment {
    private ViewPager2 viewPager;
    private RelativeLayout rootLayout;

    private SkillViewPagerAdapter adapter;
    /**
     * Replaced wholesale by the parsed response; it can become null when parsing fails.
     */
    private List<SkillVideosDto> videos = new ArrayList<>();
    /**
     * currentPosition is the page last reported by onPageScrolled, and lastPosition is its value
     * at the previous scroll-state change; setupPager compares the two to spot an edge drag.
     */
    private int currentPosition = 0;
    private int lastPosition = 0;

    private void loadVideos() {
        ApiClient.getInstance().fetchSubjectList(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onError(int code, String body) {
                CallbackHelper.notifyError(this, code, body);
            }

            @Override
            public void onError(String err) {

            }

            @Override
            public void onSuccess(String str) {
                // The pager is built only when the list is non-null and non-empty, so an empty
                // response leaves the page blank.
                videos = JsonUtils.fromJsonList(str, SkillVideosDto.class);
                if (videos != null && videos.size() > 0) {
                    setupPager();
                }
            }
        });
    }

    private void setupPager() {
        adapter = new SkillViewPagerAdapter(activity, videos, new AbCallback() {
            @Override
            public void onSuccess(int status) {

            }
        });
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Keeps three pages on each side laid out, so nearby holders usually exist when
        // playVideoAt looks them up.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag that settles back on the same page means the user pushed against an edge.
                // At index 0 the first-video toast shows, and at size-1 the last-video toast
                // shows. A one-item list always hits the first branch.
                if (state == ViewPager2.SCROLL_STATE_IDLE && currentPosition == lastPosition) {
                    if (currentPosition == 0) {
                        ToastUtils2.showText("当前已是第一个视频");
                    } else if (currentPosition == videos.size() - 1) {
                        ToastUtils2.showText("已经是最后一个视频");
                    }
                }
                lastPosition = currentPosition;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Posting delays playback until after the pending layout pass, when the holder for
                // the new position is more likely to be attached.
                viewPager.post(() -> {
                    playPage(position);
                });
            }

            private void playPage(int position) {
                playVideoAt(position);
            }
        });
        // Starts on page 0, because currentPosition is still 0 when the pager is first built.
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Releases every player first, so at most one video plays. A holder not yet laid out is found
     * as null and nothing starts.
     */
    private void playVideoAt(int pos) {
        GSYVideoManager.releaseAllVideos();
        // Reads ViewPager2's first child as its internal RecyclerView. The cast below needs the
        // adapter to create only SkillShortHolder items.
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);
        if (viewHolder != null) {
            SkillShortHolder holder = (SkillShortHolder) viewHolder;
            holder.getVideoPlayer().startPlayLogic();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_short_video;
    }

    @Override
    protected void initViews() {
        loadVideos();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarHelper.applyTopPadding(activity, findViewById(R.id.view_top));
        viewPager = (ViewPager2) findViewById(R.id.view_pager2);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_main);
    }

    @Override
    public void handleClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
        CrashSceneTag.setSceneTag(getContext(), 244278);
    }
}
