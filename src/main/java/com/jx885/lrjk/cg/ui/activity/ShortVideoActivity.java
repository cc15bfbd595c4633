/*
 * Plays a vertical pager of short videos, one per page, from a JSON list passed in the launching
 * intent. The page-change callback records scroll positions so that a swipe past either end shows
 * a toast. When a page is selected, it stops every player and then either starts that page's
 * player or, past the fourth page for a user with no VIP, opens a pay dialog instead. Lifecycle
 * callbacks pass pause, resume and release on to GSYVideoManager. A guide overlay appears once,
 * when the window first gains focus while the cached guide flag is set.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.api.ApiClient;
import app.cache.WatchProgressCache;
import app.common.StatusBarUtils;
import app.guide.GuideOverlay;
import app.helper.VipLoginHelper;
import com.shuyu.gsyvideoplayer.listener.VideoProgressListener;
import common.ToastUtils;
import app.track.CrashSceneTag;
import json.JsonUtil;

import com.selvivik.BaseActivity;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoListDto;
import com.jx885.lrjk.cg.ui.adapter.ViewPagerAdapter;
import com.jx885.lrjk.cg.ui.adapter.holder.RecyclerItemNormalHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.List;

public class ShortVideoActivity extends BaseActivity {
    private ViewPager2 viewPager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Starts as the index taken from the "id" extra, then follows onPageScrolled; it is compared
     * with lastPosition to tell whether a swipe actually moved the page.
     */
    private int currentPosition = 0;
    private int lastPosition = 0;
    private String urls;
    private List<VideoListDto> videoList;
    /**
     * Set once for the whole activity, so the three-second play report is sent at most once,
     * however many pages are viewed.
     */
    private boolean progressLogged;
    private GuideOverlay tipPopup;
    private RelativeLayout mainLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_short_video;
    }

    /**
     * videoId is used directly as the starting page index, and urls must be a JSON array of
     * VideoListDto.
     */
    public static void start(Context context, int videoId, String urls, boolean isFav) {
        Intent intent = new Intent(context, ShortVideoActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("isRemote", isFav);
        intent.putExtra("id", videoId);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.black), 0);
    }

    @Override
    protected void initViews() {

        currentPosition = getIntent().getIntExtra("id", 0);

        urls = getIntent().getStringExtra("urls");

        // With an empty or missing urls, no adapter is set, so the pager stays empty and videoList
        // stays null.
        if (!TextUtils.isEmpty(urls)) {
            videoList = JsonUtil.parseList(urls, VideoListDto.class);
            setupViewPager();
        }

        VipLoginHelper.refreshVipIfNotVip();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        CrashSceneTag.setSceneTag(this, 244267);

        viewPager = findViewById(R.id.view_pager2);
        mainLayout = findViewById(R.id.layout_main);

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void setupViewPager() {
        pagerAdapter = new ViewPagerAdapter(this, videoList);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        // Keeps up to three pages on each side of the current one created, so neighbouring view
        // holders can still be found by adapter position.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // An idle state with the position unchanged means the swipe bounced back; for
                // example, with 5 videos, swiping up on index 4 leaves both values at 4 and shows
                // the last-video toast. Bounces on middle pages show nothing.
                if (state == ViewPager2.SCROLL_STATE_IDLE && currentPosition == lastPosition) {
                    if (currentPosition == 0) {
                        ToastUtils.showText("当前已是第一个视频");
                    } else if (currentPosition == videoList.size() - 1) {
                        ToastUtils.showText("已经是最后一个视频");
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
                // Posted so the lookup runs after the pager lays out the new page; run
                // immediately, the view holder may not exist yet and no video would start.
                viewPager.post(() -> notifyPageSelected(position));
            }

            private void notifyPageSelected(int position) {
                onVideoPageSelected(position);
            }
        });
        // Jumps straight to the start index without animation, and the resulting page selection
        // starts the first video.
        viewPager.setCurrentItem(currentPosition, false); // 传递 position 字段
    }
    private void onVideoPageSelected(int position) {
        // Releases every player first, so at most one video plays at a time; ViewPager2's first
        // child is its internal RecyclerView, which is used to find the page's holder.
        GSYVideoManager.releaseAllVideos();
        View childAt = viewPager.getChildAt(0);
        RecyclerView recyclerView = (RecyclerView) childAt;
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            RecyclerItemNormalHolder holder = (RecyclerItemNormalHolder) viewHolder;
            // Indexes 0 to 3 play for everyone; from index 4 on, a user without VIP gets the pay
            // dialog, and the start button is hidden so the video cannot be started by hand.
            if (position > 3 && !VipLoginHelper.hasAnyVip()) {
                VipLoginHelper.reportVipSource("科一科四技巧");
                ApiClient.getInstance().reportTracking("会员购买半弹框new", "技巧小视频播放页", "滑动");
                VipLoginHelper.showPayDialog(this, "开通会员", "技巧小视频页面", 4);
                holder.getVideoPlayer().getStartButton().setVisibility(View.GONE);
            } else {
                holder.getVideoPlayer().getStartButton().setVisibility(View.VISIBLE);
                holder.getVideoPlayer().startPlayLogic();
            }

            holder.getVideoPlayer().setGSYVideoProgressListener(new VideoProgressListener() {
                @Override
                public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                    if (!progressLogged) {
                        // This currentPosition is the listener's playback position in
                        // milliseconds, which shadows the field; 3000 means three seconds of play.
                        if (currentPosition > 3000) {
                            ApiClient.getInstance().updateEmpty("技巧小视频", 1);
                            progressLogged = true;
                        }
                        Log.d("视频播放进度", "progress=" + progress + " ,currentPosition=" + currentPosition);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Returns true when a player was in full screen and has just left it, so that back press
        // is used up without closing the activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://点击返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Any earlier overlay is dismissed first, so repeated focus changes do not stack
            // overlays.
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
            if (WatchProgressCache.shouldShowGuide()) {
                tipPopup = new GuideOverlay(this)
                        .attachTo( mainLayout)
                        .show();
                // The flag is cleared right after showing, so the guide appears only once.
                WatchProgressCache.setShowGuide(false);
            }
        }
    }
}
