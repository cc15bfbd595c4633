/*
 * Shows a paid course page with a video player and two tabs. It fetches the course and uses its
 * enable flag or the user's VIP level to decide access. With access it builds the player and the
 * intro and chapter tabs at once; without access it first loads the purchase products and prices.
 * The fragments call back here to play or seek videos, and the player's state and progress
 * listeners call back into the chapter fragment to highlight the item being played. Collapsing the
 * app bar moves a prepared video into a small window, and purchases need the privacy checkbox
 * before paying and refreshing the page.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.AgreementUrls;
import app.helper.VipLoginHelper;
import app.helper.VipPayManager;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import app.track.RemoteSwitches;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.BaseFragment;
import com.selvivik.widget.group.TitleBar;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.baidu.mobstat.a0_2;
import com.blankj.utilcode.util.Utils;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoVipDto2;
import com.jx885.lrjk.cg.model.dto.VideoVipDto2Wrap;
import com.jx885.lrjk.cg.model.dto.VipCourse;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.ui.adapter.TabFragmentAdapter;
import com.jx885.lrjk.cg.ui.dialog.AgreementDialog;
import com.jx885.lrjk.cg.ui.fragment.VipCourseChapterFragment;
import com.jx885.lrjk.cg.ui.fragment.VipCourseIntroFragment;
import com.jx885.lrjk.cg.widget.CourseLandLayoutVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;

import java.util.ArrayList;
import java.util.List;

import app.channel.AppUtils;

import app.common.HttpRequest;
import app.common.JsonUtils;
import app.storage.ToastUtils2;

import app.storage.ImageLoader;
import app.storage.Logger;
import app.storage.LogUtil;

import app.api.ApiClient;

import com.shuyu.gsyvideoplayer.listener.VideoPlaybackCallback;
import com.shuyu.gsyvideoplayer.listener.VideoStateListener;
import com.shuyu.gsyvideoplayer.listener.VideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoLockListener;

import callback.AgreeCallback;
import callback.ApiCallback;
import callback.CallbackHelper;

public class VipCourseActivity extends BaseActivity {

    private CourseLandLayoutVideo videoPlayer;
    /**
     * Set by loadVipProducts to whether the product list came back non-empty.
     */
    private boolean hasVipProducts;
    /**
     * Product used by purchaseSingleCourse: the list entry of type 100, or a bare object with id
     * 28 created at purchase time when none was loaded.
     */
    private VipListDto singleCourseDto;
    /**
     * Product used by purchaseForeverVip: the list entry with id 2, the renewal product from
     * loadVipRenewalInfo, or a bare object with id 2 created at purchase time.
     */
    private VipListDto foreverVipDto;
    private TextView km4PriceText;
    private TextView foreverPriceText;
    private RadioGroup payRadioGroup;
    private LinearLayout bottomVipLayout;
    private NestedScrollView contentScrollView;
    private VipCourseIntroFragment introFragment;
    private VipCourseChapterFragment chapterFragment;
    private CheckBox privacyCheckBox;
    private ImageView backImage;
    private ShadowLayout km4PriceLayout;
    private ShadowLayout foreverPriceLayout;
    /**
     * Course flag taken from the server response; the value 1 grants access in hasCourseAccess,
     * and onSingleCoursePurchased sets it to 1 locally.
     */
    private int enableState;
    private RelativeLayout topLayout;
    /**
     * Becomes true in the player's onPrepared callback. It gates the small window, the forwarding
     * of configuration changes and the release in onDestroy.
     */
    private boolean playerPrepared;
    /**
     * Tracks onPause and onResume so that onConfigurationChanged skips the player while the
     * activity is paused.
     */
    private boolean paused;
    /**
     * Start of the visit, stamped at the end of initData; onDestroy reports the difference in
     * seconds.
     */
    private long pageStartTime;
    private AppBarLayout appBarLayout;
    /**
     * True while the collapsed app bar has the video in the small window; it keeps repeated
     * collapsed callbacks from opening a second window.
     */
    private boolean smallWindowShown;
    private TitleBar titleBar;
    private ViewPager viewPager;
    /**
     * Created in setupVideoPlayer, so it stays null until the course has loaded; the null checks
     * elsewhere cover that window.
     */
    private com.shuyu.gsyvideoplayer.utils.OrientationUtils orientationUtils;
    /**
     * Replaced by a new manager on every purchase attempt.
     */
    private VipPayManager payHelper;
    /**
     * Created lazily by the first purchase attempt made without agreement, then reused; onDestroy
     * dismisses it if it is still showing.
     */
    private AgreementDialog privacyDialog;
    // 滚动偏移监听
    private AppBarStateChangeListener offsetChangedListener = new AppBarStateChangeListener() {
        // Holds the last expanded or collapsed state, so an intermediate state can tell whether
        // the bar is leaving the collapsed position.
        private AppBarStateChangeListener.State lastState;

        @Override
        public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
            if (state == AppBarStateChangeListener.State.EXPANDED) {
                //展开状态
                lastState = state;
                titleBar.setVisibility(View.GONE);
            } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                //折叠状态
                lastState = state;
                titleBar.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.GONE);
                // The small window opens only once per collapse and only after the player has
                // prepared, since there is nothing to show before that.
                if (!smallWindowShown && playerPrepared) {
                    // 展示小窗
                    smallWindowShown = true;
                    // 150 dp is converted to pixels and used for both sides, so the window is
                    // square.
                    int w = CommonUtil.dip2px(VipCourseActivity.this, 150);
                    int h = w;
                    // The small window is a separate control view, so the same state and progress
                    // listeners are attached to it and its time is copied from the main player;
                    // this keeps the chapter highlighting in step while the small window plays.
                    GSYVideoControlView gsyVideoControlView = videoPlayer.showSmallVideo(new Point(w, h), true, true);
                    if (gsyVideoControlView != null) {
                        gsyVideoControlView.setGSYStateUiListener(playStateListener);
                        gsyVideoControlView.setGSYVideoProgressListener(playProgressListener);
                        if (gsyVideoControlView instanceof CourseLandLayoutVideo) {
                            CourseLandLayoutVideo controlView = (CourseLandLayoutVideo) gsyVideoControlView;
                            controlView.setCurrentTime(videoPlayer.getPlayedTime());
                        }

                    }
                    // Rotation is switched off while the small window is up and switched back on
                    // when it closes.
                    orientationUtils.setEnable(false);
                }
            } else {
                // Only a move out of the collapsed state restores the back button and closes the
                // small window; intermediate states that follow the expanded state change nothing
                // but lastState.
                if (lastState == AppBarStateChangeListener.State.COLLAPSED) {
                    //由折叠变为中间状态时隐藏标题栏
                    titleBar.setVisibility(View.GONE);
                    backImage.setVisibility(View.VISIBLE);
                    // 关闭小窗
                    if (smallWindowShown) {
                        smallWindowShown = false;
                        orientationUtils.setEnable(true);
                        // The small window is hidden 50 ms later on the player's message queue
                        // instead of inline.
                        videoPlayer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoPlayer.hideSmallVideo();
                            }
                        }, 50);
                    }

                }
                //中间状态
                lastState = state;
            }
        }
    };
    // 播放状态监听器：监听播放的暂停和播放开启 ，控制菜单播放的暂停和播放开启
    private VideoStateListener playStateListener = new VideoStateListener() {

        @Override
        public void onStateChanged(int state) {
            // Callbacks that arrive after finish has started are ignored.
            if (isFinishing()) return;
            if (state == 6) {
                // 播放完成回调，重制小节信息
                chapterFragment.highlightItem(null);
                chapterFragment.onDetailPageChanged(0);
            } else if (state == 5) {
                // 暂停
                chapterFragment.onDetailPageChanged(state);
            } else if (state == 2) {
                // 播放
                chapterFragment.onDetailPageChanged(state);
            } else if (state == 3 || state == 1) {
                // 加载中
                if (chapterFragment != null) {
                    chapterFragment.onDetailPageChanged(state);
                }
            } else if (chapterFragment != null) {
                // Every state not listed above is passed to the chapter list as 0.
                chapterFragment.onDetailPageChanged(0);
            }
        }
    };
    // 播放进度监听器：当前是否在切换小节
    private boolean seekPending;
    // 视频播放进度变化的时候回调
    private VideoProgressListener playProgressListener = new VideoProgressListener() {

        @Override
        public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
            // Every tick is logged through Debuger, even ones that are skipped below.
            Debuger.printfLog(" progress " + progress + " secProgress "
                    + secProgress + " currentPosition " + currentPosition + " duration " + duration);
            // A tick that arrives while an earlier lookup is still running is dropped.
            if (seekPending) {
                return;
            }
            // With no current chapter there is no range to compare, so lookups pause until a
            // chapter callback in setupChapterTabs sets one again.
            if (currentChapter == null || currentChapter.t == null) {
                return;
            }
            seekPending = true;
            // While the position stays inside the current chapter's start and end, nothing is
            // looked up; only crossing a boundary triggers findPlayingItem.
            if (currentPosition >= currentChapter.t.getStartTimeLong()
                    && currentPosition <= currentChapter.t.getEndTimeLong()) {
                seekPending = false;
                return;
            }
            // Outside the range, the fragment searches by video url and position. For example,
            // with a chapter from 0 to 60000 and a position of 61000, the found wrap's position is
            // selected and highlighted and becomes the new range. When nothing matches,
            // currentChapter becomes null and later ticks stop searching.
            VideoVipDto2Wrap vipChapterWrap = chapterFragment.findPlayingItem(videoPlayer.getUrl(), currentPosition);
            if (vipChapterWrap == null) {
                currentChapter = null;
                chapterFragment.highlightItem(null);

            } else {
                currentChapter = vipChapterWrap.getVipDto2();
                int position = vipChapterWrap.getPosition();
                chapterFragment.selectDetailPosition(position);
                chapterFragment.highlightItem(vipChapterWrap);
            }
            seekPending = false;
        }
    };
    // 当前播放的小节信息
    private VideoVipDto2 currentChapter = null;

    /**
     * 购买科目四课程
     */
    private void purchaseSingleCourse() {
        // The fallback product guarantees the pay call always receives an object even when the
        // product list never loaded, which is the case on the access path.
        if (singleCourseDto == null) {
            singleCourseDto = new VipListDto();
            singleCourseDto.setId(28);
        }
        // Without the checkbox ticked, only the agreement dialog is shown. Agreeing ticks the box
        // and clicks the price layout again, which re-enters this method through onBaseClick with
        // the box now checked.
        if (!privacyCheckBox.isChecked()) {
            if (privacyDialog == null) {
                privacyDialog = new AgreementDialog(this);
                privacyDialog.setListener(new AgreeCallback() {
                    @Override
                    public void onAgree(String str) {
                        privacyCheckBox.setChecked(true);
                        km4PriceLayout.performClick();
                    }

                    @Override
                    public void onDisagree() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
            }
            return;
        }
        // A fresh manager is built for each purchase with pay type 12, and success leads to
        // onSingleCoursePurchased. The rb_wx_pay radio button selects buyVipWx; any other
        // selection uses buyVip.
        payHelper = new VipPayManager(activity);
        payHelper.setPayType(12);
        payHelper.setProgressDialog(this);
        payHelper.setPaySuccessListener(() -> onSingleCoursePurchased());
        if (payRadioGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
            payHelper.buyVipWx(singleCourseDto);
        } else {
            payHelper.buyVip(singleCourseDto);
        }
    }

    private GSYBaseVideoPlayer getCurrentPlayer() {
        // Pause, resume and release elsewhere go through the player returned here, not through
        // videoPlayer directly.
        return videoPlayer.getCurrentPlayer();
    }

    /**
     * 格式化价格
     *
     * @param price 价格
     * @return 有小数点则保留小数点，没有小数点则去除.0
     */
    private String formatPrice(double price) {
        // Whole prices lose the decimal part: 99.0 truncates to 99, 99.0 % 99 is 0, and "99" is
        // returned. For 19.9 the remainder is 0.9, so "19.9" is returned. Below 1 the divisor is
        // 0, the double remainder is NaN and unequal to 0, so 0.5 gives "0.5".
        int savePrice = (int) price;
        if (price % savePrice == 0) {
            return savePrice + "";
        } else {
            return price + "";
        }
    }

    /**
     * 加载VIP产品
     */
    private void loadVipProducts(final VipCourse vipCourse) {
        // Runs only for viewers without access. The player and the tabs are built at the end of
        // onSuccess, so an empty list or an error leaves the page without a player.
        ApiClient.getInstance().fetchVipInfo(0, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int code, String error) {
                CallbackHelper.onError(this, code, error);
            }

            @Override
            public void onSuccess(String data) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                List<VipListDto> vipListDtos = JsonUtils.parseArray(data, VipListDto.class);
                if (vipListDtos != null && vipListDtos.size() > 0) {
                    bottomVipLayout.setVisibility(View.VISIBLE);
                    hasVipProducts = true;
                } else {
                    hasVipProducts = false;
                    return;
                }
                for (VipListDto vipListDto : vipListDtos) {
                    // Type 100 marks the single-course product. Among the other entries only id 2
                    // is used, and holders of VIP level 5 or 29 get the renewal product fetched
                    // instead of this entry's price.
                    if (vipListDto.getType() == 100) {
                        // 单独购买科目四课程
                        singleCourseDto = vipListDto;
                        km4PriceText.setText(String.format("¥%s 单独购买", formatPrice(singleCourseDto.getMoney())));
                    } else {
                        if (vipListDto.getId() == 2) {
                            if (VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(29)) {
                                // 查询永久会员续费信息
                                loadVipRenewalInfo();
                            } else {
                                // 开通永久会员
                                foreverVipDto = vipListDto;
                                foreverPriceText.setText(String.format("¥%s 开通永久会员免费看", formatPrice(foreverVipDto.getMoney())));
                            }
                        }
                    }
                }
                // Prices are set before the tabs are built because setupChapterTabs hands the
                // single-course price to the intro fragment.
                updatePriceButtons();
                setupVideoPlayer(vipCourse);
                setupChapterTabs(vipCourse);
            }

            @Override
            public void onError(String errMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * 加载永久会员续费信息
     */
    private void loadVipRenewalInfo() {
        ApiClient.getInstance().getVipRenewalInfo(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int code, String error) {
                CallbackHelper.onError(this, code, error);
            }

            @Override
            public void onSuccess(String data) {
                dismissLoading();
                // The renewal response replaces foreverVipDto, so later purchases and price texts
                // use this product.
                VipListDto vipListDto = JsonUtils.parseObject(data, VipListDto.class);
                foreverVipDto = vipListDto;
                foreverPriceText.setText(String.format("¥%s 升级永久会员免费看", formatPrice(foreverVipDto.getMoney())));
                Logger.log("getVipRenewalInfo", singleCourseDto.toString());
            }

            @Override
            public void onError(String errMsg) {
                Logger.log("getVipRenewalInfoE", errMsg);
                // On failure the error is shown as a toast and the loading indicator is dismissed;
                // the forever price text keeps its earlier value.
                ToastUtils2.show("会员续费:" + errMsg);

                dismissLoading();
            }
        });
    }

    /**
     * 设置视频播放器
     *
     * @param vipCourse 课程信息
     */
    private void setupVideoPlayer(final VipCourse vipCourse) {
        // Loading callbacks can land after the user has left; nothing is built then.
        if (isFinishing()) return;
        // The first directory entry supplies the starting video, so the course needs at least one
        // entry.
        final String url = vipCourse.getDirectoryList().get(0).getVideoUrl();
        ImageView imageView = new ImageView(this);
        // The course's play page image becomes the player's thumbnail, with a default image while
        // it loads.
        ImageLoader.load(imageView, vipCourse.getPlayPage(), R.mipmap.default_loadimage);

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        //默认屏幕暂时不旋转
        new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setVideoTitle("")
                .setShowDragProgressTextOnSeekBar(true)
                .setVideoAllCallBack(new VideoPlaybackCallback() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Debuger.printfError("***** onPrepared **** " + objects[0]);
                        Debuger.printfError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(videoPlayer.isRotateWithSystem());
                        playerPrepared = true;
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationUtils != null) {
                            // Leaving full screen calls backToProtVideo on the helper, the same
                            // call onBackPressed makes.
                            orientationUtils.backToProtVideo();
                        }
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);

                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player
                    }
                }).setLockClickListener(new VideoLockListener() {
            @Override
            public void onLockClick(View view, boolean isLocked) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!isLocked);
                }
            }
        })
                .setGSYStateUiListener(playStateListener)
                .setGSYVideoProgressListener(playProgressListener)
                .build(videoPlayer);
        // Full screen is entered by hand: resolveByClick turns the orientation first, then
        // startWindowFullscreen opens the full-screen window.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                //直接横屏

                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                videoPlayer.startWindowFullscreen(VipCourseActivity.this, true, true);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        // Playback starts right after the options are applied; onPrepared then sets
        // playerPrepared.
        videoPlayer.startPlayLogic();
        videoPlayer.setPlayListener(new CourseLandLayoutVideo.PlayListener() {
        });
        videoPlayer.setLinkScroll(true);
    }

    private void onForeverVipPurchased() {
        // After the report, only the page refresh runs; enableState is left unchanged here, so
        // access after the refresh comes from the server flag or the VIP level check.
        VipLoginHelper.reportSubject4Click("在科目四开通永久会员", "购买成功事件");
        refreshCourseState();
    }

    /**
     * 开通永久会员
     */
    private void purchaseForeverVip() {
        // The fallback with id 2 plays the same role as the single-course fallback.
        if (foreverVipDto == null) {
            foreverVipDto = new VipListDto();
            foreverVipDto.setId(2);
        }
        if (!privacyCheckBox.isChecked()) {
            if (privacyDialog == null) {
                privacyDialog = new AgreementDialog(this);
                privacyDialog.setListener(new AgreeCallback() {
                    @Override
                    public void onAgree(String str) {
                        privacyCheckBox.setChecked(true);
                        // Agreeing ticks the box and re-clicks the forever price layout, so
                        // purchaseForeverVip runs again through onBaseClick.
                        foreverPriceLayout.performClick();
                    }

                    @Override
                    public void onDisagree() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
            }
            return;
        }
        payHelper = new VipPayManager(activity);
        // Same flow as purchaseSingleCourse, with pay type 1 and onForeverVipPurchased on success.
        payHelper.setPayType(1);
        payHelper.setProgressDialog(this);
        payHelper.setPaySuccessListener(() -> onForeverVipPurchased());
        if (payRadioGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
            payHelper.buyVipWx(foreverVipDto);
        } else {
            payHelper.buyVip(foreverVipDto);
        }
    }

    /**
     * 设置小节标签页
     *
     * @param vipCourse 课程信息
     */
    private void setupChapterTabs(final VipCourse vipCourse) {
        // 创建 ViewPager 适配器
        List<BaseFragment> fragmentList = new ArrayList<>();
        // The intro fragment gets the single-course price as text, or an empty string when no
        // product is known.
        introFragment = VipCourseIntroFragment.newInstance(vipCourse, singleCourseDto != null ? "" + singleCourseDto.getMoney() : "");
        chapterFragment = VipCourseChapterFragment.newInstance(vipCourse);
        fragmentList.add(introFragment);
        fragmentList.add(chapterFragment);
        // A directory click in the intro plays that entry, switches to page 1, which is the
        // chapter fragment as the second list item, and scrolls it to the same index.
        introFragment.setIntroListener(new VipCourseIntroFragment.VipIntroListener() {
            @Override
            public void onBuyClick() {
                purchaseSingleCourse();
            }

            @Override
            public void onDirectoryClick(VipCourse.DirectoryListBean directoryListBean, int pos) {
                playDirectoryVideo(directoryListBean);
                viewPager.setCurrentItem(1);
                chapterFragment.scrollToTopic(pos);
            }

            @Override
            public void onShowChapters() {
                viewPager.setCurrentItem(1);
            }
        });
        chapterFragment.setChapterListener(new VipCourseChapterFragment.ChapterListener() {
            @Override
            public void onDetailSelected(VideoVipDto2 vipDto) {
                // Choosing a detail item sets currentChapter and clears seekPending before
                // seeking, so the next progress tick compares against the new range at once. The
                // wrap's position 0 only feeds the highlighting.
                currentChapter = vipDto;
                seekPending = false;
                VideoVipDto2Wrap wrap = new VideoVipDto2Wrap(vipDto, 0);
                chapterFragment.highlightItem(wrap);
                seekChapterVideo(vipDto, vipDto.t.getStartTimeLong());
            }

            @Override
            public void onHeaderSelected(VideoVipDto2 vipDto) {
                // Selecting a header looks up which detail item covers the current playback time
                // in that header's video; when none does, -1 clears the detail selection.
                VideoVipDto2Wrap vipChapterWrap = chapterFragment.findPlayingItem(vipDto.getVideoUrl(),
                        videoPlayer.getCurrentTime());
                if (vipChapterWrap != null) {
                    currentChapter = vipChapterWrap.getVipDto2();
                    chapterFragment.selectDetailPosition(vipChapterWrap.getPosition());
                } else {
                    currentChapter = null;
                    chapterFragment.selectDetailPosition(-1);
                }
                VideoVipDto2Wrap wrap = new VideoVipDto2Wrap(vipDto, 0);
                chapterFragment.highlightItem(wrap);
                seekPending = false;
                // The header then plays or toggles its video through playChapterVideo.
                playChapterVideo(vipDto);
            }
        });
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, 0));
        // With two pages, a limit of 1 keeps both fragments alive, so the player listeners can
        // reach chapterFragment while the intro tab is shown.
        viewPager.setOffscreenPageLimit(1);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_course;
    }

    @Override
    protected void initViews() {
        // The course response decides the page path; on failure only a toast and a log entry
        // appear, and nothing is built.
        ApiClient.getInstance().getVipCourse(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String s) {
                ToastUtils2.show(s);
                LogUtil.print(s);
            }

            @Override
            public void onSuccess(String rs) {
                LogUtil.print(rs);
                // The raw response is passed through parseResponseString before JSON parsing, as
                // loadCourseDetail also does.
                rs = VipLoginHelper.parseResponseString(rs);
                VipCourse vipCourse = JsonUtils.parseObject(rs, VipCourse.class);
                if (vipCourse != null) {
                    // 科目四的状态
                    enableState = vipCourse.getEnable();
                    titleBar.setTitle(vipCourse.getSynopsis());
                    // With access the bottom bar and the open-VIP overlay are hidden and the page
                    // is built directly; without access the products are loaded first and they
                    // build the page. A null course does nothing.
                    if (hasCourseAccess()) {
                        // 有VIP权限
                        hideBottomBar();
                        videoPlayer.setOpenVipVisibility(false);
                        setupVideoPlayer(vipCourse);
                        setupChapterTabs(vipCourse);
                    } else {
                        loadVipProducts(vipCourse);
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        privacyCheckBox = findViewById(R.id.cb_privacy);
        videoPlayer = (CourseLandLayoutVideo) findViewById(R.id.detail_player);
        // The activity itself receives the player's VIP clicks, like the views below whose clicks
        // arrive in onBaseClick.
        videoPlayer.setVipClickListener(this);
        // 科目四价格
        km4PriceText = (TextView) findViewById(R.id.tv_km4_price);
        payRadioGroup = findViewById(R.id.rg_pay);

        // 科目四VIP价格区域
        bottomVipLayout = (LinearLayout) findViewById(R.id.layout_bottom_VIP);
        contentScrollView = findViewById(R.id.ns);
        // 永久会员价格
        foreverPriceText = findViewById(R.id.tv_forever_price);
        // Tab小节
        viewPager = findViewById(R.id.viewPager);
        topLayout = findViewById(R.id.rl_top);
        // 顶部返回按钮
        backImage = findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        // toolbar
        titleBar = findViewById(R.id.titlebar);
        titleBar.setReturnListener(view -> {
            onBackClicked(view);
        });
        // app bar
        appBarLayout = findViewById(R.id.appbar);
        // 科目四价格点击
        km4PriceLayout = (ShadowLayout) findViewById(R.id.sl_km4_price);
        // 永久会员点击
        foreverPriceLayout = findViewById(R.id.sl_forever_price);
        foreverPriceLayout.setOnClickListener(this);
        km4PriceLayout.setOnClickListener(this);
        // When AppUtils.isOppoChannel() is true, the privacy row is always shown; otherwise it is
        // hidden when the remote switch already ticks the box. In both cases the checkbox starts
        // from that switch.
        if (AppUtils.isOppoChannel()) {
            findViewById(R.id.layout_privacy).setVisibility(View.VISIBLE);
            privacyCheckBox.setChecked(RemoteSwitches.agreeOneKeyChecked);
        } else {
            findViewById(R.id.layout_privacy).setVisibility(RemoteSwitches.agreeOneKeyChecked ? View.GONE : View.VISIBLE);
            privacyCheckBox.setChecked(RemoteSwitches.agreeOneKeyChecked);
        }
        pageStartTime = System.currentTimeMillis();
    }

    private void onBackClicked(View view) {
        // The click is tracked before finish and reported to the auto-track helper after it.
        Tracker.onClick(view);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        // When the library reports it left a full-screen window, the back press ends there and the
        // activity stays open.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBaseClick(View v) {
        // Price clicks from the bottom bar and the video overlay ids lead to the same purchase
        // methods, each after a click report.
        switch (v.getId()) {
            case R.id.iv_back:
                // 退出Activity
                finish();
                break;
            case R.id.sl_km4_price:
            case R.id.sl_video_km4_price:
                // 购买科目四价格
                VipLoginHelper.reportSubject4Click("点击单独购买课程按钮", "点击事件");
                purchaseSingleCourse();
                break;
            case R.id.tv_privacy:
                // 点击用户协议
                WebViewActivity.start(activity, AgreementUrls.USER_AGREEMENT,"用户协议");
                break;
            case R.id.sl_forever_price:
            case R.id.sl_video_forever_price:
                // 开通永久会员
                VipLoginHelper.reportSubject4Click("点击永久会员按钮", "点击事件");
                purchaseForeverVip();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了
        if (playerPrepared && !paused) {

            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The visit length is reported in whole seconds: for example, 125400 ms gives 125.
        VipLoginHelper.reportSubject4Click("单用户科目四页面停留时长-" + ((System.currentTimeMillis() - pageStartTime) / 1000), "页面滚动事件");
        // The current player is released only when it was prepared; the orientation listener and
        // all videos are released afterwards.
        if (playerPrepared) {
            getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        com.shuyu.gsyvideoplayer.GSYVideoADManager.releaseAllVideos();
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // Pausing goes through the current player, so a full-screen or small window is paused too.
        getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
        a0_2.e(Utils.getApp());
    }

    @Override
    protected void onResume() {
        getCurrentPlayer().onVideoResume();
        // The offset listener is attached on every resume, so the small-window handling starts
        // only once the activity is in the foreground.
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        super.onResume();
        paused = false;
        a0_2.g();
    }

    /**
     * 购买科目四之后的回调
     */
    private void onSingleCoursePurchased() {
        VipLoginHelper.reportSubject4Click("在科目四单独购买课程", "购买成功事件");
        // 拥有VIP，刷新课程状态
        enableState = 1;
        refreshCourseState();
    }

    /**
     * 重新加载课程详情
     */
    private void loadCourseDetail() {
        // Unlike initViews, this updates the existing fragments instead of building them, and it
        // does nothing when access is still missing.
        ApiClient.getInstance().getVipCourse(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String s) {
                ToastUtils2.show(s);
                LogUtil.print(s);
            }

            @Override
            public void onSuccess(String rs) {
                LogUtil.print(rs);
                rs = VipLoginHelper.parseResponseString(rs);
                VipCourse vipCourse = JsonUtils.parseObject(rs, VipCourse.class);
                if (vipCourse != null) {
                    enableState = vipCourse.getEnable();
                    titleBar.setTitle(vipCourse.getSynopsis());
                    if (hasCourseAccess()) {
                        hideBottomBar();
                        videoPlayer.setOpenVipVisibility(false);
                        chapterFragment.refreshChapters(vipCourse);
                        introFragment.updateCourse(vipCourse);
                    }
                }
            }
        });
    }

    /**
     * 刷新课程状态
     */
    private void refreshCourseState() {
        // The reload is asynchronous, so the fragment resets and the hiding below take effect
        // before the new course arrives.
        loadCourseDetail();
        if (introFragment != null) {
            introFragment.refreshVipState();
        }
        if (chapterFragment != null) {
            chapterFragment.resetChapters();
        }
        hideBottomBar();
        videoPlayer.setOpenVipVisibility(false);
    }

    /**
     * 隐藏底部VIP开通
     */
    private void hideBottomBar() {
        bottomVipLayout.setVisibility(View.GONE);
        // The scroll view's bottom margin is set to 0 and written back through setLayoutParams,
        // since changing the params object alone does not relayout.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentScrollView.getLayoutParams();
        marginLayoutParams.bottomMargin = 0;
        contentScrollView.setLayoutParams(marginLayoutParams);
    }

    /**
     * 更新会员金额
     */
    private void updatePriceButtons() {
        // The overlay prices are set only when both products are known. The second label says
        // upgrade for holders of level 5 or 29 and open otherwise, matching the texts in
        // loadVipProducts.
        videoPlayer.setVipClickListener(this);
        if (singleCourseDto != null && foreverVipDto != null) {
            // 更新价格
            if (VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(29)) {
                videoPlayer.setPriceText(String.format("¥%s 直接购买", formatPrice(singleCourseDto.getMoney())),
                        String.format("¥%s 升级永久会员免费看", formatPrice(foreverVipDto.getMoney())));
            } else {
                videoPlayer.setPriceText(String.format("¥%s 直接购买", formatPrice(singleCourseDto.getMoney())),
                        String.format("¥%s 开通永久会员免费看", formatPrice(foreverVipDto.getMoney())));
            }
        }
    }

    private boolean hasCourseAccess() {
        // Access comes from either the course flag 1 or VIP level 1.
        return enableState == 1 || VipLoginHelper.hasVipLevel(1);
    }

    /**
     * 点击科目章节播放，控制不同VIP等级的播放
     *
     * @param vipDto 目录信息
     */
    private void playChapterVideo(final VideoVipDto2 vipDto) {
        String videoUrl = vipDto.getVideoUrl();
        // An empty url without access pauses playback, shows the open-VIP overlay with prices and
        // tells the chapter list 1. A null url with access returns here without any change.
        if (TextUtils.isEmpty(videoUrl) && !hasCourseAccess()) {
            // 没有购买科目四，显示开通会员
            chapterFragment.onDetailPageChanged(1);
            videoPlayer.getCurrentPlayer().onVideoPause();
            videoPlayer.setOpenVipVisibility(true);
            updatePriceButtons();
            return;
        }
        if (videoUrl == null) {
            return;
        }
        // For the same video, state 2, which the state listener's comments call playing, leads to
        // a pause and any other state to a resume; a subjectSort of 0 also hides the overlay.
        if (videoUrl.equals(videoPlayer.getUrl())) {
            if (videoPlayer.getCurrentPlayer().getCurrentState() == 2) {
                videoPlayer.getCurrentPlayer().onVideoPause();
            } else {
                videoPlayer.getCurrentPlayer().onVideoResume();
            }
            if (vipDto.getSubjectSort() == 0) {
                videoPlayer.setOpenVipVisibility(false);
            }
            return;
        }
        // A different video releases the current one, if any, before setup and start.
        if (videoPlayer.getUrl() != null) {
            // 释放正在播放的
            videoPlayer.getCurrentPlayer().release();
        }
        videoPlayer.getCurrentPlayer().setUp(videoUrl, true, "'");
        videoPlayer.getCurrentPlayer().startPlayLogic();
    }

    /**
     * 点击章节目录后跳转
     *
     * @param vipDto    目录信息
     * @param startTime 开始时间
     */
    private void seekChapterVideo(final VideoVipDto2 vipDto, long startTime) {
        String videoUrl = vipDto.getVideoUrl();
        // The access check is the same as in playChapterVideo, except that the chapter list is not
        // notified.
        if (TextUtils.isEmpty(videoUrl) && !hasCourseAccess()) {
            // 没有购买科目四，显示开通会员
            videoPlayer.getCurrentPlayer().onVideoPause();
            videoPlayer.setOpenVipVisibility(true);
            updatePriceButtons();
            return;
        }
        if (videoUrl == null) {
            return;
        }
        if (videoUrl.equals(videoPlayer.getUrl())) {
            // 视频相同的情况下
            if (vipDto.getSubjectSort() == 0) {
                if (videoPlayer.getCurrentPlayer().getCurrentState() == 2) {
                    videoPlayer.getCurrentPlayer().onVideoPause();
                } else {
                    videoPlayer.getCurrentPlayer().onVideoResume();
                }
                videoPlayer.setOpenVipVisibility(false);
            } else {
                long currentTime = videoPlayer.getCurrentTime();
                int currentState = videoPlayer.getCurrentPlayer().getCurrentState();
                // With the playhead inside the item's half-open range, the click toggles: state 2
                // pauses, 5 resumes, 0 or 7 sets the video up again with a start seek, and 1 or 3
                // do nothing.
                if (currentTime >= vipDto.t.getStartTimeLong() && currentTime < vipDto.t.getEndTimeLong()) {
                    if (currentState == 2) {
                        videoPlayer.getCurrentPlayer().onVideoPause();
                    } else if (currentState != 1 && currentState != 3) {
                        if (currentState == 5) {
                            videoPlayer.getCurrentPlayer().onVideoResume();
                        } else {
                            if (currentState == 0 || currentState == 7) {
                                videoPlayer.getCurrentPlayer().setUp(videoUrl, true, "'");
                                videoPlayer.getCurrentPlayer().setSeekOnStart(startTime);
                                videoPlayer.getCurrentPlayer().startPlayLogic();
                            }
                        }
                    }
                } else {
                    // Outside the range the player jumps to the item: a paused player seeks and
                    // resumes, 0 or 7 set it up with a start seek, and any other state just seeks.
                    // For example, an item starting at 30000 with the playhead at 90000 seeks to
                    // 30000.
                    if (currentState == 5) {
                        videoPlayer.getCurrentPlayer().seekTo(startTime);
                        videoPlayer.getCurrentPlayer().onVideoResume();
                    } else if (currentState == 0 || currentState == 7) {
                        videoPlayer.getCurrentPlayer().setUp(videoUrl, true, "'");
                        videoPlayer.getCurrentPlayer().setSeekOnStart(startTime);
                        videoPlayer.getCurrentPlayer().startPlayLogic();
                    } else if (currentState == 1 || currentState == 3) {
                        videoPlayer.getCurrentPlayer().seekTo(startTime);
                    } else {
                        videoPlayer.getCurrentPlayer().seekTo(startTime);
                    }
                }
            }
            return;
        }
        // 不同的视频
        if (videoPlayer.getUrl() != null) {
            // 释放正在播放的
            videoPlayer.getCurrentPlayer().release();
        }
        videoPlayer.getCurrentPlayer().setUp(videoUrl, true, "'");
        // The seek position is set before startPlayLogic so the new video starts at the item's
        // time instead of zero.
        videoPlayer.getCurrentPlayer().setSeekOnStart(startTime);
        videoPlayer.getCurrentPlayer().startPlayLogic();
    }

    /**
     * 点击目录简介切换到播放
     *
     * @param directoryListBean 目录信息
     */
    private void playDirectoryVideo(VipCourse.DirectoryListBean directoryListBean) {
        String videoUrl = directoryListBean.getVideoUrl();
        // The access check is the same as in seekChapterVideo.
        if (TextUtils.isEmpty(videoUrl) && !hasCourseAccess()) {
            // 没有购买科目四，显示开通会员
            videoPlayer.getCurrentPlayer().onVideoPause();
            videoPlayer.setOpenVipVisibility(true);
            updatePriceButtons();
            return;
        }
        if (videoUrl == null) {
            return;
        }
        if (videoUrl.equals(videoPlayer.getUrl())) {
            // For the same video, only items with subjectSort 0 resume and hide the overlay; every
            // other item leaves the player as it is.
            if (directoryListBean.getSubjectSort() == 0) {
                videoPlayer.getCurrentPlayer().onVideoResume();
                videoPlayer.setOpenVipVisibility(false);
            }
            // 视频相同不需要做任何操作
            return;
        }
        // 不同的视频
        if (videoPlayer.getUrl() != null) {
            // 释放正在播放的
            videoPlayer.getCurrentPlayer().release();
        }
        // A different video always starts from the beginning, with no seek.
        videoPlayer.getCurrentPlayer().setUp(videoUrl, true, "'");
        videoPlayer.getCurrentPlayer().startPlayLogic();
    }
}
