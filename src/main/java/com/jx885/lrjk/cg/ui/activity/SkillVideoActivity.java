/*
 * Plays a vertically swiped list of short skill videos fetched from the server, starting at the
 * index saved in MMKV. initData reads the saved index and requests the list, and once it arrives
 * setupPager builds the adapter and the page callback. Each time the pager settles, that callback
 * shows edge toasts, starts the visible page's video, applies the three-video trial limit for
 * users without VIP, and saves the index. currentIndex is shared by the pager callback, the index
 * dialog's route through selectVideo and the trial check, and any of them may move it.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.track.CrashSceneTag;

import com.selvivik.BaseActivity;
import com.bytedance.applog.AppLog;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.SkillVideosDto;
import com.jx885.lrjk.cg.ui.adapter.SkillViewPagerAdapter;
import com.jx885.lrjk.cg.ui.adapter.holder.SkillShortHolder;
import com.jx885.lrjk.cg.ui.dialog.PayDialog;
import com.jx885.lrjk.cg.ui.dialog.SkillIndexDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;

import app.storage.MmkvProvider;
import common.ToastUtils;

import app.helper.VipLoginHelper;

import callback.AbCallback;
import callback.CallbackHelper;
import callback.ApiCallback;

import app.guide.GuideOverlay;

import app.api.ApiClient;

import app.cache.WatchProgressCache;

public class SkillVideoActivity extends BaseActivity {


    private ViewPager2 viewPager;
    /**
     * Replaced by the parsed response, which the code null-checks before use.
     */
    private List<SkillVideosDto> videos = new ArrayList<>();
    /**
     * The page the pager is on or scrolling through; it starts as the saved index and is written
     * back at each idle state.
     */
    private int currentIndex = 0;
    /**
     * The page index at the previous scroll-state change; an idle state with currentIndex equal to
     * it means the swipe did not leave the page.
     */
    private int settledIndex = 0;
    /**
     * Only the trial-limit dialog is kept here; while it shows, exposeVideo and checkTrialLimit
     * return at once.
     */
    private PayDialog limitDialog;
    private LinearLayout mainLayout;
    private ImageView moreButton;
    private GuideOverlay guideOverlay;
    private SkillViewPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_short_video;
    }

    @Override
    protected void initData() {
        // The saved index may be past the end of the newly loaded list; setupPager resets it in
        // that case.
        currentIndex = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_short_video_record", 0);
        loadVideos();
    }

    private void loadVideos() {
        showLoading();

        ApiClient.getInstance().fetchSubjectList(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.onError(this, code, msg);
            }

            @Override
            public void onSuccess(String json) {
                hideLoading();
                videos = JsonUtils.fromJsonList(json, SkillVideosDto.class);
                // An empty list leaves the pager without an adapter, and neither playback nor the
                // index dialog does anything.
                if (videos != null && videos.size() > 0) {
                    setupPager();
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244224);
        viewPager = findViewById(R.id.view_pager2);
        mainLayout = findViewById(R.id.layout_main);
        moreButton = findViewById(R.id.iv_more);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.black), 0);
    }

    private void setupPager() {
        // The adapter passes the page whose video asks to move on. The next index is used both as
        // the 1-based event value and as the 0-based target page. With 5 videos, position 4 gives
        // 5, which is past the end, so the end toast shows instead of a page move.
        pagerAdapter = new SkillViewPagerAdapter(activity, videos, new AbCallback() {
            @Override
            public void onSuccess(int position) {
                int newPosition = position + 1;
                AppLog.onEventV3("shortvideo_test_next", JsonUtils.buildIntJson("position", newPosition));

                if (newPosition >= videos.size()) {
                    ToastUtils2.showShort("视频补充中，敬请期待…");
                    AppLog.onEventV3("shortvideo_hint_expose");

                } else {
                    viewPager.setCurrentItem(newPosition);
                }
            }
        });

        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);

        // A saved index beyond the list, for example 7 with 5 videos, restarts at page 0.
        if (currentIndex > videos.size() - 1) {
            currentIndex = 0;
        }
        viewPager.setCurrentItem(currentIndex);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Holds the index of the first visible page during a drag, so by the idle state it
                // is the page the pager came to rest on.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // No page change since the last state change means the user swiped against an
                    // edge, so the first or last page shows a toast.
                    if (currentIndex == settledIndex) {
                        if (currentIndex == 0) {
                            ToastUtils.showText("当前已是第一个视频");
                        } else if (currentIndex == videos.size() - 1) {
                            ToastUtils.showText("视频补充中，敬请期待…");
                            AppLog.onEventV3("shortvideo_hint_expose");

                        }
                    }
                    // Page 0 is started from onPageSelected instead. Posting runs the lookup after
                    // the current callback returns.
                    if (currentIndex != 0) {
                        viewPager.post(this::exposeCurrent);
                    }
                    // Runs before the save, so a non-VIP user pulled back to page 2 has 2 stored.
                    checkTrialLimit(currentIndex);
                    MmkvProvider.getMmkv().encode("key_mmkv_static_short_video_record", currentIndex);
                }

                // Updated on every state change, not only idle, so the start of a drag records the
                // page it began from.
                settledIndex = currentIndex;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Covers page 0, which the idle path above skips.
                if (position == 0) {
                    viewPager.post(() -> exposeIndex(position));
                }
            }

            // Reads currentIndex when the posted task runs, not when it was posted.
            private void exposeCurrent() {
                int position = currentIndex;
                exposeVideo(position);
            }

            private void exposeIndex(int position) {
                exposeVideo(position);
            }
        });
    }

    /**
     * Entry point from the index dialog. currentIndex is set before the check, and a non-VIP pick
     * of index 3 or higher shows a pay dialog without moving the pager. That dialog is not kept in
     * limitDialog, so it does not block exposeVideo.
     */
    private void selectVideo(int position) {
        currentIndex = position;
        if (currentIndex > videos.size() - 1) {
            currentIndex = 0;
        }

        if (!VipLoginHelper.hasAnyVip() && currentIndex >= 3) {
            new PayDialog(activity, "", " 短视频", 0).show();
            return;
        }
        viewPager.setCurrentItem(currentIndex);
    }

    private void exposeVideo(int position) {
        // While the trial dialog is up, no video starts, so playback stays stopped behind it.
        if (limitDialog != null && limitDialog.isShowing()) {
            return;
        }
        AppLog.onEventV3("shortvideo_expose", JsonUtils.buildIntJson("position", position + 1));

        // Stops every player first, so only the exposed page plays.
        GSYVideoManager.releaseAllVideos();
        // ViewPager2 holds its pages in a RecyclerView as its first child. The holder is null when
        // that page is not laid out, and then nothing plays.
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            ((SkillShortHolder) holder).getVideoPlayer().startPlayLogic();
        }
    }

    @Override
    public void onBaseClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_more) {
            if (videos != null && videos.size() > 0) {
                // The dialog gets the current video's id, so currentIndex must be a valid index
                // into videos here.
                SkillIndexDialog dialog = new SkillIndexDialog(activity,
                        videos,
                        videos.get(currentIndex).getId());
                dialog.setCallback(position -> selectVideo(position));
                dialog.show();
            }
        }
    }

    // Users without VIP may only watch the first three videos
    private void checkTrialLimit(int index) {
        // Index 3 or higher snaps back to page 2. setCurrentItem(2) leads to another idle pass,
        // where index 2 passes this check.
        if (limitDialog != null && limitDialog.isShowing()) {
            return;
        }
        if (VipLoginHelper.hasAnyVip()) {
            return;
        }
        if (index >= 3) {
            currentIndex = 2;
            viewPager.setCurrentItem(2);
            GSYVideoManager.releaseAllVideos();
            limitDialog = new PayDialog(activity, "", " 短视频", 0);
            limitDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Dismisses an overlay that is still showing before deciding again, so at most one
            // overlay exists.
            if (guideOverlay != null && guideOverlay.isShowing()) {
                guideOverlay.dismiss();
            }
            if (WatchProgressCache.shouldShowGuide()) {
                guideOverlay = new GuideOverlay(this)
                        .attachTo(mainLayout)
                        .show();
                // Clearing the flag right after showing limits the guide to one display each time
                // the flag is set.
                WatchProgressCache.setShowGuide(false);
            }
        }
    }
}
