/*
 * Video player for course videos, built on the GSY standard player. It adds a speed button with a
 * lazily built dialog, a back icon, and a VIP prompt with two price buttons. It keeps its own
 * playedTime, updated by progress callbacks, seeks and setCurrentTime, and reset by setUp. The
 * fullscreen player is a separate instance of this class with its own fields and views. The VIP
 * prompt state, prices and click listeners, and time and URL reads, are passed on to or taken from
 * that instance whenever getFullWindowPlayer or getCurrentPlayer returns one. The fullscreen
 * instance inflates a landscape layout, and init replaces the gesture detector after layout.
 */
package com.jx885.lrjk.cg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.dialog.VideoSpeedDialog;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class CourseLandLayoutVideo extends StandardGSYVideoPlayer {

    /**
     * When true, touches on the non-fullscreen player ask the parent not to intercept, so a
     * scrolling container does not take over the gesture.
     */
    private boolean linkScroll = false;

    /**
     * Last known play position, in the units the player reports to setProgressAndTime. It is set
     * by progress updates, seekTo and setCurrentTime, and reset to 0 by setUp.
     */
    private long playedTime;

    private TextView speedTv;

    /**
     * Built on the first tap of the speed button, reused after that, and dismissed when the view
     * detaches.
     */
    private VideoSpeedDialog speedDialog;
    private PlayListener playListener;

    private ImageView backIcon;

    private LinearLayout openVipLayout;

    private View foreverPriceContainer;

    private TextView foreverPriceText;

    /**
     * Hidden in init and shown only once setPriceText supplies a price.
     */
    private View km4PriceContainer;

    private TextView km4PriceText;

    public long getPlayedTime() {
        return playedTime;
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        // After completion, the shown progress and time go back to zero.
        setTextAndProgress(0, true);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setTextAndProgress(0, true);
    }

    @Override
    protected void clickStartIcon() {
        super.clickStartIcon();
    }

    /**
     * The fullscreen player keeps its own playedTime, so its value is read when it is current;
     * otherwise this view's field is returned.
     */
    public long getCurrentTime() {
        //优先获取全屏的当前值
        GSYBaseVideoPlayer fullWindowPlayer = getCurrentPlayer();
        if (fullWindowPlayer instanceof CourseLandLayoutVideo) {
            return ((CourseLandLayoutVideo) fullWindowPlayer).getPlayedTime();
        }
        return playedTime;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.mipmap.custom_enlarge;
    }

    @Override
    public int getLayoutId() {
        // Both layouts must contain every id that init looks up, because init calls methods on
        // those views without null checks.
        if (mIfCurrentIsFullscreen) {
            return R.layout.fine_course_sample_video_land;
        }
        return R.layout.fine_course_sample_video_custom;
    }

    @Override
    public int getShrinkImageRes() {
        return R.mipmap.custom_shrink;
    }

    public TextView getSpeedTv() {
        return speedTv;
    }

    /**
     * The fullscreen instance has its own mUrl, so it is preferred when it is the current player.
     */
    public String getUrl() {
        //优先获取全屏的当前值
        GSYBaseVideoPlayer fullWindowPlayer = getCurrentPlayer();
        if (fullWindowPlayer instanceof CourseLandLayoutVideo) {
            return ((CourseLandLayoutVideo) fullWindowPlayer).getCurrentUrl();
        }
        return this.mUrl;
    }

    @Override
    public void hideSmallVideo() {
        ViewGroup vp = getViewGroup();
        // super.hideSmallVideo runs only when a small-window player is attached under the activity
        // content view. The back icon, which setSmallVideoTextureView hides, is shown again either
        // way.
        final GSYVideoPlayer old = (GSYVideoPlayer) vp.findViewById(getSmallId());
        if (old != null) {
            super.hideSmallVideo();
        }
        backIcon.setVisibility(VISIBLE);
    }

    @Override
    protected void init(Context context) {
        // The base init inflates the layout, so the findViewById calls below must come after it.
        super.init(context);
        speedTv = findViewById(R.id.tv_speed);
        backIcon = findViewById(R.id.back);
        speedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (speedDialog == null) {
                    speedDialog = new VideoSpeedDialog(ActivityUtils.getTopActivity());
                    speedDialog.setSpeedSelectListener(new VideoSpeedDialog.SpeedSelectListener() {
                        @Override
                        public void onSpeedSelected(float speed) {
                            // speed + "" turns 1.5f into "1.5" and 1.0f into "1.0", which
                            // setSpeedTv replaces with its fixed label.
                            setSpeed(speed);
                            setSpeedTv(speed + "");
                        }
                    });
                }
                speedDialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        openVipLayout = findViewById(R.id.layout_open_vip);

        foreverPriceContainer = findViewById(R.id.sl_video_forever_price);
        km4PriceContainer = findViewById(R.id.sl_video_km4_price);
        km4PriceContainer.setVisibility(GONE);

        foreverPriceText = findViewById(R.id.tv_video_forever_price);
        km4PriceText = findViewById(R.id.tv_video_km4_price);

        // Replace the gesture detector once the view is laid out
        post(new Runnable() {
            @Override
            public void run() {
                // In the new detector a double tap goes to touchDoubleUp, and a confirmed single
                // tap toggles the controls only while no seek, volume or brightness drag is in
                // progress.
                gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        touchDoubleUp(e);
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (!mChangePosition && !mChangeVolume && !mBrightness) {
                            onClickUiToggle(e);
                        }
                        return super.onSingleTapConfirmed(e);
                    }

                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back view finishes the top activity directly; every other id goes to the base
        // handler, and both paths record the click.
        if (v.getId() == R.id.back) {
            ActivityUtils.getTopActivity().finish();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        } else {
            super.onClick(v);
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes an open speed dialog so it does not stay on screen after the player leaves its
        // window.
        if (speedDialog != null && speedDialog.isShowing()) {
            speedDialog.dismiss();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (linkScroll) {
            if (!isIfCurrentIsFullscreen()) {
                // Only the non-fullscreen player blocks parent interception, and only when
                // linkScroll is set.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Hides the lock button on the fullscreen and small-window players, when they are of this
     * class; this instance's own lock button is not touched.
     */
    public void hideAllLockScreens() {
        GSYBaseVideoPlayer fullWindowPlayer = getFullWindowPlayer();
        if (fullWindowPlayer instanceof CourseLandLayoutVideo) {
            CourseLandLayoutVideo player = (CourseLandLayoutVideo) fullWindowPlayer;
            player.hideLockScreen();
        }
        GSYBaseVideoPlayer smallWindowPlayer = getSmallWindowPlayer();
        if (smallWindowPlayer instanceof CourseLandLayoutVideo) {
            CourseLandLayoutVideo player = (CourseLandLayoutVideo) smallWindowPlayer;
            player.hideLockScreen();
        }
    }

    private void hideLockScreen() {
        if (mLockScreen != null) {
            mLockScreen.setVisibility(View.GONE);
        }
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // Closes the progress, volume and brightness dialogs of the fullscreen player being left
        // before the base class restores normal display. The cast assumes that player is of this
        // class.
        CourseLandLayoutVideo sampleCoverVideo = (CourseLandLayoutVideo) gsyVideoPlayer;
        sampleCoverVideo.dismissProgressDialog();
        sampleCoverVideo.dismissVolumeDialog();
        sampleCoverVideo.dismissBrightnessDialog();
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    @Override
    public void seekTo(long time) {
        // Records the target first, so getCurrentTime returns it at once, before any progress
        // callback arrives.
        playedTime = time;
        mCurrentPosition = time;
        super.seekTo(time);
    }

    /**
     * Only records the position in both fields; no seek is issued.
     */
    public void setCurrentTime(long time) {
        this.playedTime = time;
        mCurrentPosition = time;
    }

    public void setLinkScroll(boolean linkScroll) {
        this.linkScroll = linkScroll;
    }

    public void setOpenVipVisibility(boolean visible) {
        //同步到全屏那个
        if (visible) {
            GSYBaseVideoPlayer fullWindowPlayer = getFullWindowPlayer();
            if (fullWindowPlayer instanceof CourseLandLayoutVideo) {
                CourseLandLayoutVideo player = (CourseLandLayoutVideo) fullWindowPlayer;
                player.setVipLayoutVisible(true);
                // When showing the prompt, the fullscreen player's top container is also made
                // visible if it is GONE or INVISIBLE.
                if (player.mTopContainer.getVisibility() == GONE || player.mTopContainer.getVisibility() == INVISIBLE) {
                    player.mTopContainer.setVisibility(VISIBLE);
                }
            }
            setVipLayoutVisible(true);
        } else {
            GSYBaseVideoPlayer fullWindowPlayer = getFullWindowPlayer();
            if (fullWindowPlayer instanceof CourseLandLayoutVideo) {
                CourseLandLayoutVideo player = (CourseLandLayoutVideo) fullWindowPlayer;
                player.setVipLayoutVisible(false);
            }
            setVipLayoutVisible(false);
        }
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    @Override
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        // Every progress update refreshes playedTime, so it follows playback.
        this.playedTime = currentTime;
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
    }

    @Override
    protected void setSmallVideoTextureView() {
        super.setSmallVideoTextureView();
        // The small-window mode hides the back icon; hideSmallVideo shows it again.
        backIcon.setVisibility(View.GONE);
    }

    public void setSpeedTv(String speed) {
        if (speedTv != null) {
            // The exact string "1.0" shows the fixed label; any other string is shown as given,
            // and nothing happens before speedTv exists.
            if ("1.0".equals(speed)) {
                speedTv.setText("倍数");
            } else {
                speedTv.setText(speed);
            }
        }
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // A new URL starts at position 0 for getCurrentTime and getPlayedTime.
        playedTime = 0;
        return super.setUp(url, cacheWithPlay, title);
    }

    public void setVipClickListener(OnClickListener listener) {
        // The same listener goes on both price buttons, on the fullscreen player and on this one.
        GSYBaseVideoPlayer fullWindowPlayer = getFullWindowPlayer();
        if (fullWindowPlayer instanceof CourseLandLayoutVideo) {
            CourseLandLayoutVideo player = (CourseLandLayoutVideo) fullWindowPlayer;
            player.setPriceClickListener(listener);
        }

        setPriceClickListener(listener);
    }

    private void setVipLayoutVisible(boolean visible) {
        // Changes only between GONE and VISIBLE. A layout that is INVISIBLE is left unchanged by
        // both branches; for example, setVipLayoutVisible(true) on an INVISIBLE layout does
        // nothing.
        if (visible) {
            if (openVipLayout.getVisibility() == GONE) {
                openVipLayout.setVisibility(VISIBLE);
            }
        } else {
            if (openVipLayout.getVisibility() == VISIBLE) {
                openVipLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows both prices on the VIP prompt, on the full-screen player too; the single-purchase
     * button, hidden at start, appears once its price is known.
     */
    public void setPriceText(String km4Price, String foreverPrice) {
        GSYBaseVideoPlayer fullWindowPlayer = getFullWindowPlayer();
        if (fullWindowPlayer instanceof CourseLandLayoutVideo) {
            ((CourseLandLayoutVideo) fullWindowPlayer).setPriceText(km4Price, foreverPrice);
        }
        km4PriceText.setText(km4Price);
        foreverPriceText.setText(foreverPrice);
        km4PriceContainer.setVisibility(VISIBLE);
    }

    private void setPriceClickListener(OnClickListener listener) {
        foreverPriceContainer.setOnClickListener(listener);
        km4PriceContainer.setOnClickListener(listener);
    }

    @Override
    protected void showDragProgressTextOnSeekBar(boolean fromUser, int progress) {
        long duration = getDuration();
        long currentTime = progress * duration / 100;
        super.showDragProgressTextOnSeekBar(fromUser, progress);
    }

    @Override
    protected void updateStartImage() {
        // In fullscreen, the pause selector is shown while playing, and the play selector in the
        // error state and every other state; outside fullscreen the base images are used.
        if (mIfCurrentIsFullscreen) {
            if ((mStartButton instanceof ImageView)) {
                ImageView imageView = (ImageView) mStartButton;
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    imageView.setImageResource(R.drawable.video_click_pause_selector);
                } else if (mCurrentState == CURRENT_STATE_ERROR) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                }
            }

        } else {
            super.updateStartImage();
        }
    }

    private ViewGroup getViewGroup() {
        // Finds the activity behind the view's context and returns its content root, where the
        // small-window player is looked up.
        return (ViewGroup) CommonUtil.scanForActivity(getContext()).findViewById(android.R.id.content);
    }

    private String getCurrentUrl() {
        return this.mUrl;
    }

    public CourseLandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CourseLandLayoutVideo(Context context) {
        super(context);
    }

    public CourseLandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setSmallVideoTextureView(OnTouchListener onTouchListener) {
        super.setSmallVideoTextureView(onTouchListener);
        // The small-window close button hides the small window, releases the videos and returns
        // this player to the normal state.
        if (mSmallClose != null) {
            mSmallClose.setVisibility(VISIBLE);
            mSmallClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    hideSmallVideo();
                    releaseVideos();
                    mCurrentState = CURRENT_STATE_NORMAL;
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                }
            });
        }
    }

    public interface PlayListener {
    }
}
