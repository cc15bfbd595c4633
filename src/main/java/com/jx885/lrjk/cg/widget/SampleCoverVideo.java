/*
 * Extends the standard player with a cover image that stays up until the video surface draws, and
 * with controls that stay hidden during playback until the user touches the screen or the seek
 * bar. The cover source, either a URL or a resource ID, is kept in fields so that
 * startWindowFullscreen can load it again into the new full-screen player. The touchedByUser flag
 * is set by the touch handlers and cleared by changeUiToNormal, and the playing and buffering
 * callbacks read it to decide whether to hide the bottom bar and start button. Because
 * setViewShowState drops every hide request for the cover layout, the surface callbacks hide it by
 * calling setVisibility directly.
 */
package com.jx885.lrjk.cg.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jx885.lrjk.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    ImageView thumbImage;
    TextView btnReplay;
    /**
     * Set when the user taps the player or starts dragging the seek bar, and cleared when the UI
     * returns to normal; while it is false, the playing and buffering states keep the bottom bar
     * and start button hidden.
     */
    protected boolean touchedByUser;

    /**
     * 保留封面图片参数，全屏时重新设置
     */
    String imageUrl;
    /**
     * Shared by both cover paths: it is the placeholder and error image for a URL cover, and it is
     * passed on again for a resource cover.
     */
    int placeholderRes;
    /**
     * Zero means no resource cover was set, so startWindowFullscreen skips the resource branch.
     */
    int imageResId = 0;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_skit_layout_cover;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage = findViewById(R.id.thumbImage);
        btnReplay = findViewById(R.id.btn_replay);
        // The cover layout is forced visible at init only in the three listed player states; in
        // any other state it keeps the visibility the parent gave it.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        // Has no effect on a player that has never played, because resetShowType returns early
        // when mHadPlay is false.
        resetShowType();
    }

    public TextView getBtnReplay() {
        return btnReplay;
    }

    public void loadImage(String url, int placeholderRes) {
        this.imageUrl = url;
        this.placeholderRes = placeholderRes;
        // Glide is bound to the application context, so the request does not follow an activity
        // lifecycle; frame takes microseconds, so for a video URL it grabs the frame at one
        // second, and the placeholder also serves as the error image.
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .frame(1000000L)
                        .centerCrop()
                        .error(placeholderRes)
                        .placeholder(placeholderRes))
                .load(url)
                .into(thumbImage);
    }

    /**
     * 设置封面资源ID
     *
     * @param imageResId         封面图片的资源id
     * @param placeholderDrawRes 默认占位图resId
     */
    public void setCoverResource(int imageResId, int placeholderDrawRes) {
        // Stored so that fullscreen can apply it again; imageUrl is left as it is, so if a URL was
        // loaded earlier, fullscreen still prefers the URL.
        this.imageResId = imageResId;
        this.placeholderRes = placeholderDrawRes;
        thumbImage.setImageResource(imageResId);
    }

    /**
     * 切换到正常状态的UI
     */
    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Resetting here means the next playback starts with its controls hidden again, until the
        // user touches the player.
        touchedByUser = false;
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        // When the user has touched the player, the parent's buffering layout is kept so that the
        // controls they brought up stay visible.
        if (!touchedByUser) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!touchedByUser) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        // Unlike the playing states, preparing hides these controls whether or not the user has
        // touched the player.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        // When full screen is locked, a tap only reveals the lock button and is not counted as a
        // user touch, so the playback controls stay hidden.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
        } else {
            touchedByUser = true;
            super.onClickUiToggle(e);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        touchedByUser = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // Right after start, the full controls are swapped for the thin bottom progress bar.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    /**
     * 重置TextureShowType
     */
    private void resetShowType() {
        // Before the first playback there is no texture to lay out; after it, show type 4 is
        // forced and the texture view is laid out again.
        if (!mHadPlay) {
            return;
        }
        GSYVideoType.setShowType(4);
        changeTextureViewShowType();
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }

    /**
     * 不隐藏封面布局
     */
    @Override
    protected void setViewShowState(View view, int visibility) {
        // Requests to make the cover INVISIBLE or GONE are ignored, so the parent's UI changes
        // cannot hide it; only VISIBLE goes through.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);

        if (GSYVideoType.getRenderType() != 0) {
            //非TextureView渲染时隐藏封面
            if (mThumbImageViewLayout != null && (mThumbImageViewLayout.getVisibility() == View.VISIBLE)) {
                mThumbImageViewLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);

        // Unlike onSurfaceAvailable, this hides the cover for every render type, once a frame has
        // updated the surface.
        if (mThumbImageViewLayout != null && (mThumbImageViewLayout.getVisibility() == View.VISIBLE)) {
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 进入全屏
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The returned player is a separate instance, so its cover must be set again from the
        // saved fields, with a URL taking precedence over a resource ID.
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.startWindowFullscreen(context, actionBar, statusBar);

        //全屏后再次配置封面图片
        if (imageUrl != null) {
            sampleCoverVideo.loadImage(this.imageUrl,this.placeholderRes);
        } else if (imageResId != 0) {
            sampleCoverVideo.setCoverResource(this.imageResId, this.placeholderRes);
        }

        // Runs on this inline instance, not on the returned full-screen player.
        resetShowType();

        return sampleCoverVideo;
    }

    /**
     * 退出全屏
     */
    @Override
    protected void clearFullscreenLayout() {
        // Exit requests are ignored until mFullAnimEnd is set.
        if (!mFullAnimEnd) {
            return;
        }

        //清空全屏的标志
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            // The orientation helper's return value becomes the delay before the normal layout is
            // restored; the helper is then disabled and released so it stops reacting to rotation.
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }
        // With the full-screen animation off, the layout is restored at once, whatever the helper
        // returned.
        if (!mShowFullAnimation) {
            delay = 0;
        }
        ViewGroup vp = (CommonUtil.scanForActivity(getContext())).findViewById(android.R.id.content);
        final View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            // Casts the view found under the full-screen ID to this class and clears its
            // full-screen flag as well as this one.
            SampleCoverVideo gsyVideoPlayer = (SampleCoverVideo) oldF;
            gsyVideoPlayer.mIfCurrentIsFullscreen = false;
        }
        // For example, with the animation on and a returned delay of 500, backToNormal runs 500 ms
        // later on this view's handler; with a delay of 0 it runs synchronously.
        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                }
            }, delay);
        }
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        SampleCoverVideo sf = (SampleCoverVideo) from;
        SampleCoverVideo st = (SampleCoverVideo) to;
        // Copied on top of the base parameters so that the copy applies the same animation setting
        // when it leaves full screen.
        st.mShowFullAnimation = sf.mShowFullAnimation;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        // The small floating window has no start button: it is hidden and the field is nulled on
        // that instance.
        sampleCoverVideo.mStartButton.setVisibility(GONE);
        sampleCoverVideo.mStartButton = null;
        resetShowType();
        return sampleCoverVideo;
    }

}
