/*
 * A GSY video player that uses its own layout with a cover image. loadCover puts an image into the
 * cover view through Glide, and the cover is hidden once a render surface is available. Double-tap
 * only works when enabled, swipe gestures are turned off, and a single tap can go to a caller's
 * listener. onPrepared is overridden so a prepared video can stay paused instead of starting.
 * setUrlAndPrepared sets the URL with start-after-prepare turned off.
 */
package com.jx885.lrjk.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jx885.lrjk.R;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {
    /**
     * url holds the last cover URL so the fullscreen copy can load the same cover.
     */
    private String url;
    private ImageView coverView;
    private View.OnClickListener touchSurfaceUpListener;
    /**
     * supportDoubleUp defaults to false, so double taps are ignored until
     * setSupportDoubleUp(true).
     */
    private boolean supportDoubleUp;

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadCover(String url) {
        this.url = url;
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(new RequestOptions().centerCrop())
                .into(coverView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        coverView = findViewById(R.id.iv_cover);

        // The thumbnail layout is shown only before playback, meaning state -1, normal or error.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // The rest runs only while the state is preparing, so repeated or late calls return here.
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;

        mHadPrepared = true;

        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        // With start-after-prepare off, the player moves to the pause state and stays on its first
        // frame instead of playing.
        if (!mStartAfterPrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            onVideoPause();
            return;
        }
        startAfterPrepared();
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);

        // The cover is hidden as soon as a surface exists, because the video can now draw.
        if (coverView != null) {
            coverView.setVisibility(GONE);
        }

        // With texture rendering the thumbnail is left as it is here. For other render types it is
        // hidden once the surface is available.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        if (supportDoubleUp) {
            super.touchDoubleUp(e);
        }
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // All three gesture flags are cleared after super, so a swipe never seeks, changes volume
        // or changes brightness.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    @Override
    public void touchSurfaceUp() {
        if (touchSurfaceUpListener != null) {
            // The listener receives a null view, so its onClick must not use its argument.
            touchSurfaceUpListener.onClick(null);
        } else {
            super.touchSurfaceUp();
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast assumes the fullscreen player is an EmptyControlVideo. The stored cover URL is
        // loaded into it; if loadCover was never called, that URL is null.
        GSYBaseVideoPlayer player = super.startWindowFullscreen(context, actionBar, statusBar);
        ((EmptyControlVideo) player).loadCover(this.url);
        return player;
    }

    public void setSupportDoubleUp(boolean supportDoubleUp) {
        this.supportDoubleUp = supportDoubleUp;
    }

    public void setUrlAndPrepared(String url) {
        // Start-after-prepare is turned off right after setUp. The direct onPrepared call then
        // matters only if the state is already preparing, and in that case it pauses.
        setUp(url, true, "");
        setStartAfterPrepared(false);
        onPrepared();
    }

    public void setTouchSurfaceUpListener(View.OnClickListener touchSurfaceUpListener) {
        this.touchSurfaceUpListener = touchSurfaceUpListener;
    }
}
