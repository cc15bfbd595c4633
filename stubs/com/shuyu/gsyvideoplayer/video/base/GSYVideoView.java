package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's player view hierarchy (GSYVideoView and the control/base/player
 * classes above it). The native ijk/exo kernels cannot run here, so nothing is decoded: the view
 * inflates the subclass's layout, binds the usual child views by their ids, keeps the player state
 * machine (normal, preparing, playing, pause, complete, error) and reports to the app's callbacks, so
 * screens that host a player run. A started video reaches "prepared" and "playing" with position 0
 * (or its seek-on-start position); while playing, a timer on the main looper advances the position
 * by the time passed times the speed and reports it to the progress listener, as the library's
 * progress timer does. Every video has the same nominal length, STAND_IN_DURATION; at its end
 * the player completes.
 */
public abstract class GSYVideoView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The length of every video here (nothing is decoded, so no real length is known). */
    public static final long STAND_IN_DURATION = 10 * 60 * 1000L;
    /** How often the progress timer reports, in ms (the library's timer period). */
    protected static final int PROGRESS_PERIOD = 300;
    private final Runnable mProgressTask = this::onProgressTick;
    private long mLastTick;

    protected int mCurrentState = -1;
    protected long mCurrentPosition;
    protected long mSeekOnStart = -1;
    protected int mRotate;
    protected int mPlayPosition = -22;
    protected float mSpeed = 1;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mHadPlay;
    protected boolean mHadPrepared;
    protected boolean mStartAfterPrepared = true;
    protected boolean mCache;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mShowFullAnimation;
    protected boolean mFullAnimEnd = true;
    protected boolean mIsTouchWiget = true;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mAutoFullWithSize;
    protected boolean mRotateWithSystem = true;
    protected boolean mNeedOrientationUtils = true;
    protected int mDismissControlTime = 2500;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected String mPlayTag = "";
    protected Map<String, String> mMapHeadData;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected LockClickListener mLockClickListener;
    protected GSYStateUiListener mGsyStateUiListener;
    protected OrientationUtils mOrientationUtils;

    protected TextureView mTextureView;
    protected ViewGroup mTextureViewContainer;
    protected View mStartButton;
    protected View mSmallClose;
    protected ImageView mLockScreen;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mThumbImageView;

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The player's layout; 0 leaves the view empty. */
    public int getLayoutId() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T byName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
        mStartButton = byName("start");
        mSmallClose = byName("small_close");
        mLockScreen = byName("lock_screen");
        mBackButton = byName("back");
        mFullscreenButton = byName("fullscreen");
        mTitleTextView = byName("title");
        mCurrentTimeTextView = byName("current");
        mTotalTimeTextView = byName("total");
        mProgressBar = byName("progress");
        mBottomProgressBar = byName("bottom_progressbar");
        mTopContainer = byName("layout_top");
        mBottomContainer = byName("layout_bottom");
        mThumbImageViewLayout = byName("thumb");
        mTextureViewContainer = byName("surface_container");
        mTextureView = new TextureView(context);
        if (mTextureViewContainer != null) {
            mTextureViewContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
    }

    // ---- setup ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        if (mTitleTextView != null && title != null) {
            mTitleTextView.setText(title);
        }
        if (mCurrentState != CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        if (mThumbImageViewLayout != null && view != null) {
            mThumbImageViewLayout.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) { mVideoAllCallBack = callBack; }
    public void setGSYVideoProgressListener(GSYVideoProgressListener l) { mGSYVideoProgressListener = l; }
    public void setLockClickListener(LockClickListener l) { mLockClickListener = l; }
    public void setGSYStateUiListener(GSYStateUiListener l) { mGsyStateUiListener = l; }
    public void setIsTouchWiget(boolean v) { mIsTouchWiget = v; }
    public void setStartAfterPrepared(boolean v) { mStartAfterPrepared = v; }
    public void setAutoFullWithSize(boolean v) { mAutoFullWithSize = v; }
    public void setRotateWithSystem(boolean v) { mRotateWithSystem = v; }
    public boolean isRotateWithSystem() { return mRotateWithSystem; }
    public void setShowFullAnimation(boolean v) { mShowFullAnimation = v; }
    public void setNeedLockFull(boolean v) { mNeedLockFull = v; }
    public void setLockLand(boolean v) { mLockLand = v; }
    public void setRotateViewAuto(boolean v) { mRotateViewAuto = v; }
    public void setNeedOrientationUtils(boolean v) { mNeedOrientationUtils = v; }
    public void setSeekOnStart(long v) { mSeekOnStart = v; }
    public void setPlayTag(String v) { mPlayTag = v; }
    public void setPlayPosition(int v) { mPlayPosition = v; }
    public void setMapHeadData(Map<String, String> v) { mMapHeadData = v; }
    public void setDismissControlTime(int v) { mDismissControlTime = v; }
    public void setSpeed(float speed) { advancePosition(); mSpeed = speed; }
    /**
     * The soundTouch flag is ignored here and only the speed is applied, whereas the library
     * passes the flag on to the player so that pitch is kept while the speed changes.
     */
    public void setSpeedPlaying(float speed, boolean soundTouch) { setSpeed(speed); }
    public float getSpeed() { return mSpeed; }

    // ---- state ----

    public int getCurrentState() { return mCurrentState; }
    public boolean isIfCurrentIsFullscreen() { return mIfCurrentIsFullscreen; }
    public long getDuration() { return mHadPrepared ? STAND_IN_DURATION : 0; }
    public long getCurrentPositionWhenPlaying() { return mCurrentPosition; }
    public GSYVideoManager getGSYVideoManager() { return GSYVideoManager.instance(); }
    protected boolean isCurrentMediaListener() { return GSYVideoManager.instance().listener() == this; }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL: changeUiToNormal(); break;
            case CURRENT_STATE_PREPAREING: changeUiToPreparingShow(); break;
            case CURRENT_STATE_PLAYING: changeUiToPlayingShow(); break;
            case CURRENT_STATE_PLAYING_BUFFERING_START: changeUiToPlayingBufferingShow(); break;
            case CURRENT_STATE_PAUSE: changeUiToPauseShow(); break;
            case CURRENT_STATE_AUTO_COMPLETE: changeUiToCompleteShow(); break;
            case CURRENT_STATE_ERROR: changeUiToError(); break;
            default: break;
        }
        updateStartImage();
        if (state == CURRENT_STATE_PLAYING) {
            startProgressTimer();
        } else {
            cancelProgressTimer();
        }
        if (mGsyStateUiListener != null) {
            mGsyStateUiListener.onStateChanged(state);
        }
    }

    /** Starts playback: preparing, then prepared on the next main-loop turn. */
    public void startPlayLogic() {
        GSYVideoManager.instance().setListener(this);
        mHadPrepared = false;
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        MAIN.post(this::onPrepared);
    }

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        mHadPrepared = true;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        if (!mStartAfterPrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            return;
        }
        startAfterPrepared();
    }

    public void startAfterPrepared() {
        mHadPlay = true;
        if (mSeekOnStart > 0) {
            mCurrentPosition = mSeekOnStart;
            mSeekOnStart = 0;
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void seekTo(long position) {
        mCurrentPosition = Math.max(0, Math.min(position, STAND_IN_DURATION));
        mLastTick = SystemClock.uptimeMillis();
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setTextAndProgress(0, true);
        }
    }

    // ---- progress timer ----

    protected void startProgressTimer() {
        MAIN.removeCallbacks(mProgressTask);
        mLastTick = SystemClock.uptimeMillis();
        MAIN.postDelayed(mProgressTask, PROGRESS_PERIOD);
    }

    protected void cancelProgressTimer() {
        MAIN.removeCallbacks(mProgressTask);
    }

    /** Moves the position on by the time played since the last tick, at the current speed. */
    private void advancePosition() {
        if (mCurrentState != CURRENT_STATE_PLAYING) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        mCurrentPosition = Math.min(STAND_IN_DURATION, mCurrentPosition + (long) ((now - mLastTick) * mSpeed));
        mLastTick = now;
    }

    private void onProgressTick() {
        if (mCurrentState != CURRENT_STATE_PLAYING) {
            return;
        }
        advancePosition();
        if (mCurrentPosition >= STAND_IN_DURATION) {
            setTextAndProgress(0, true);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onAutoCompletion();
            }
            return;
        }
        setTextAndProgress(0, false);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            MAIN.postDelayed(mProgressTask, PROGRESS_PERIOD);
        }
    }

    /** The end of the video: complete state, then the app's auto-complete callback. */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mHadPlay = false;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        advancePosition();
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /**
     * The seek flag is ignored here and the position is left as it was, whereas the library seeks
     * the player back to the position saved on pause when the flag is true.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE && mHadPrepared) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Playback released by the manager. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void release() {
        if (isCurrentMediaListener()) {
            GSYVideoManager.releaseAllVideos();
        }
        mHadPlay = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR || mCurrentState == -1) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        }
    }

    // ---- surface ----

    public void onSurfaceAvailable(Surface surface) { }
    public void onSurfaceSizeChanged(Surface surface, int width, int height) { }
    public void onSurfaceUpdated(Surface surface) { }
    public void changeTextureViewShowType() { }

    // ---- UI hooks (subclasses change their views here) ----

    protected void changeUiToNormal() { setViewShowState(mStartButton, VISIBLE); setViewShowState(mThumbImageViewLayout, VISIBLE); }
    protected void changeUiToPreparingShow() { setViewShowState(mStartButton, INVISIBLE); }
    protected void changeUiToPlayingShow() { setViewShowState(mStartButton, VISIBLE); setViewShowState(mThumbImageViewLayout, INVISIBLE); }
    protected void changeUiToPlayingBufferingShow() { setViewShowState(mStartButton, INVISIBLE); }
    protected void changeUiToPauseShow() { setViewShowState(mStartButton, VISIBLE); }
    protected void changeUiToCompleteShow() { setViewShowState(mStartButton, VISIBLE); setViewShowState(mThumbImageViewLayout, VISIBLE); }
    protected void changeUiToCompleteClear() { setViewShowState(mStartButton, VISIBLE); }
    protected void changeUiToError() { setViewShowState(mStartButton, VISIBLE); }
    protected void updateStartImage() { }
    protected void onClickUiToggle(MotionEvent e) { }
    protected void touchDoubleUp(MotionEvent e) { }
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) { }
    public void touchSurfaceUp() { }
    protected void showDragProgressTextOnSeekBar(boolean fromUser, int progress) { }
    protected void dismissBrightnessDialog() { }
    protected void dismissProgressDialog() { }
    protected void dismissVolumeDialog() { }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void setTextAndProgress(int secProgress, boolean forceChange) {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        long progress = position * 100 / (duration == 0 ? 1 : duration);
        setProgressAndTime(progress, secProgress, position, duration, forceChange);
    }

    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress((int) progress, (int) secProgress, (int) currentTime, (int) totalTime);
        }
        if (mProgressBar != null && (progress != 0 || forceChange)) {
            mProgressBar.setProgress((int) progress);
        }
        if (mBottomProgressBar != null && (progress != 0 || forceChange)) {
            mBottomProgressBar.setProgress((int) progress);
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(com.shuyu.gsyvideoplayer.utils.CommonUtil.stringForTime(totalTime));
        }
        if (mCurrentTimeTextView != null && (currentTime > 0 || forceChange)) {
            mCurrentTimeTextView.setText(com.shuyu.gsyvideoplayer.utils.CommonUtil.stringForTime(currentTime));
        }
    }

    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { showDragProgressTextOnSeekBar(fromUser, progress); }
    @Override public void onStartTrackingTouch(SeekBar seekBar) { }
    /** A drag on the seek bar seeks to its place in the video. */
    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        if (mHadPrepared && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            seekTo(seekBar.getProgress() * getDuration() / 100);
        }
    }

    // ---- views ----

    public View getStartButton() { return mStartButton; }
    public ImageView getBackButton() { return mBackButton; }
    public ImageView getFullscreenButton() { return mFullscreenButton; }
    public TextView getTitleTextView() { return mTitleTextView; }
    public int getEnlargeImageRes() { return 0; }
    public int getShrinkImageRes() { return 0; }

    // ---- full screen / small window ----

    protected int getFullId() { return View.generateViewId(); }
    protected int getSmallId() { return View.generateViewId(); }

    public GSYVideoPlayer getCurrentPlayer() {
        return (GSYVideoPlayer) this;
    }

    /**
     * The library looks up a separate full-screen player in the activity's window by its id, but
     * here the result is this same view when it is marked full screen, and null otherwise.
     */
    public GSYVideoPlayer getFullWindowPlayer() {
        return mIfCurrentIsFullscreen ? (GSYVideoPlayer) this : null;
    }

    /**
     * This always returns null here because showSmallVideo makes no small window, whereas the
     * library returns the floating small-window player while one is shown.
     */
    public GSYVideoPlayer getSmallWindowPlayer() {
        return null;
    }

    /** Full screen in place: the same view is marked full screen (no second player is made). */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mIfCurrentIsFullscreen = true;
        if (mFullscreenButton != null && getShrinkImageRes() != 0) {
            mFullscreenButton.setImageResource(getShrinkImageRes());
        }
        return (GSYBaseVideoPlayer) this;
    }

    public void exitFullscreen() {
        mIfCurrentIsFullscreen = false;
        clearFullscreenLayout();
        backToNormal();
    }

    protected void clearFullscreenLayout() { }

    protected void backToNormal() {
        if (mFullscreenButton != null && getEnlargeImageRes() != 0) {
            mFullscreenButton.setImageResource(getEnlargeImageRes());
        }
    }

    /**
     * Both are empty here, so no state is copied between players, whereas the library moves the
     * playing state and settings between the normal and full-screen players.
     */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) { }
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) { }

    /**
     * No floating window is added here and this view is returned unchanged, whereas the library
     * creates a second, small player over the activity.
     */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        return (GSYBaseVideoPlayer) this;
    }

    public void hideSmallVideo() { }
    protected void setSmallVideoTextureView() { }
    protected void setSmallVideoTextureView(View.OnTouchListener onTouchListener) { }

    /** Follows a rotation: enters full screen in landscape, leaves it in portrait. */
    public void onConfigurationChanged(Activity activity, android.content.res.Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (mIfCurrentIsFullscreen) {
            exitFullscreen();
        }
    }

    protected Activity getActivityContext() {
        return com.shuyu.gsyvideoplayer.utils.CommonUtil.scanForActivity(getContext());
    }
}
