/*
 * Player with three extra buttons that cycle the picture's aspect mode, rotate it in 90-degree
 * steps and cycle its mirroring, all ignored until playback has started once. The aspect mode is
 * applied through the global GSYVideoType show type followed by a texture relayout, while
 * mirroring is a transform matrix on the texture view that is reapplied whenever the surface
 * becomes available or changes size. The modes live in instance fields and are copied to the
 * full-screen player on entry and back from it when the normal view is restored, so both views
 * share the same settings. Sound is turned on at init through the shared GSYVideoManager.
 */
package com.jx885.lrjk.cg.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class SampleVpControlVideo extends StandardGSYVideoPlayer {


    private TextView moreScaleView, rotateView,transformView;

    /**
     * Copied together with the two mode fields whenever control passes between the inline and
     * full-screen players.
     */
    private int cachedFlag = 0;

    //0默认比例，1为16:9，2为4:3，3为全屏，4为拉伸全屏
    private int scaleMode = 0;
    //0不镜像，1左右镜像，2上下镜像
    private int mirrorMode = 0;

    private LinearLayout bottomLayout;

    public SampleVpControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleVpControlVideo(Context context) {
        super(context);
    }

    public SampleVpControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        bindViews();
        // At init, before any playback, applyScaleMode returns early, so the global show type and
        // button label stay unchanged.
        applyScaleMode();
        setNeedMute(false);
    }

    private void bindViews() {
        moreScaleView = (TextView) findViewById(R.id.moreScale);
        rotateView = (TextView) findViewById(R.id.change_rotate);
        transformView = (TextView) findViewById(R.id.change_transform);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        // The bottom layout of this player's XML is hidden from the start.
        bottomLayout.setVisibility(View.GONE);

        moreScaleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Before the first playback the click is only tracked, and the mode does not
                // change.
                if (!mHadPlay) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                // Moves one step through 0 to 4 and wraps from 4 back to 0; for example, a click
                // in stretched mode 4 returns to default mode 0.
                if (scaleMode == 0) {
                    scaleMode = 1;
                } else if (scaleMode == 1) {
                    scaleMode = 2;
                } else if (scaleMode == 2) {
                    scaleMode = 3;
                } else if (scaleMode == 3) {
                    scaleMode = 4;
                } else if (scaleMode == 4) {
                    scaleMode = 0;
                }
                applyScaleMode();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }


        });

        rotateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (!mHadPlay) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                //每次旋转加90度
                if (mTextureView.getRotation() - mRotate == 270) {
                    mTextureView.setRotation(mRotate);
                    mTextureView.requestLayout();
                } else {
                    mTextureView.setRotation(mTextureView.getRotation() + 90);
                    mTextureView.requestLayout();
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });


        transformView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (!mHadPlay) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                // Cycles through 0, 1, 2 and back to 0, then redraws with the new matrix.
                if (mirrorMode == 0) {
                    mirrorMode = 1;
                } else if (mirrorMode == 1) {
                    mirrorMode = 2;
                } else if (mirrorMode == 2) {
                    mirrorMode = 0;
                }
                applyMirror();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    /**
     * 恢复旋转并应用镜像
     */
    @Override
    public void onSurfaceAvailable(android.view.Surface surface) {
        // 需在super.onSurfaceAvailable()之后调用
        super.onSurfaceAvailable(surface);
        // A new surface resets the rotation to its base, dropping any button rotation, and then
        // the saved mirror mode is applied to the new surface.
        restoreRotation();
        applyMirror();

    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
        // The mirror pivot depends on the view's width or height, so the matrix is rebuilt
        // whenever the size changes.
        applyMirror();

    }


    @Override
    public int getLayoutId() {
        return R.layout.sample_vp_control_video;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();

    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            SampleVpControlVideo sampleVideo = (SampleVpControlVideo) gsyVideoPlayer;
            // Copies the modes back from the full-screen player being closed, so changes made in
            // full screen carry over, and applies the scale mode again here.
            cachedFlag = sampleVideo.cachedFlag;
            scaleMode = sampleVideo.scaleMode;
            mirrorMode = sampleVideo.mirrorMode;
            applyScaleMode();
        }
    }

    /**
     * 恢复原始旋转角度
     */
    private void restoreRotation() {
        if (!mHadPlay) {
            return;
        }
        mTextureView.setRotation(mRotate);
        mTextureView.requestLayout();
    }

    private void applyScaleMode() {
        if (!mHadPlay) {
            return;
        }


        // The full-screen label and show type 4 are set before the branch chain, so a mode outside
        // 0 to 4 ends up with them.
        moreScaleView.setText("全屏");
        GSYVideoType.setShowType(4);

        if (scaleMode == 1) {
            moreScaleView.setText("16:9");
            GSYVideoType.setShowType(1);
        } else if (scaleMode == 2) {
            moreScaleView.setText("4:3");
            GSYVideoType.setShowType(2);
        } else if (scaleMode == 3) {
            moreScaleView.setText("全屏");
            GSYVideoType.setShowType(4);
        } else if (scaleMode == 4) {
            moreScaleView.setText("拉伸全屏");
            GSYVideoType.setShowType(-4);
        } else if (scaleMode == 0) {
            moreScaleView.setText("默认比例");
            GSYVideoType.setShowType(0);
        }
        // The new show type is applied to the texture view and then takes effect on the relayout
        // below.
        changeTextureViewShowType();

        if (mTextureView != null)
            mTextureView.requestLayout();
    }

    protected void applyMirror() {
        if (mirrorMode == 0) {
            Matrix transform = new Matrix();
            // An identity scale clears any earlier mirror; the pivot has no effect at a scale of
            // 1.
            transform.setScale(1, 1, mTextureView.getWidth() / 2, 0);
            mTextureView.setTransform(transform);
            transformView.setText("旋转镜像");
            mTextureView.invalidate();

        } else if (mirrorMode == 1) {
            //左右镜像（沿着y轴翻转）
            Matrix transform = new Matrix();
            // Scaling x by -1 about the horizontal center flips the picture left to right; for
            // example, a width of 1080 puts the pivot at x = 540.
            transform.setScale(-1, 1, mTextureView.getWidth() / 2, 0);
            mTextureView.setTransform(transform);
            transformView.setText("左右镜像");
            mTextureView.invalidate();
        } else if (mirrorMode == 2) {
            //上下镜像（沿着x轴翻转）
            Matrix transform = new Matrix();
            // Scaling y by -1 about the vertical center flips the picture top to bottom; for
            // example, a height of 607 gives a pivot at 303 after integer division.
            transform.setScale(1, -1, 0, mTextureView.getHeight() / 2);
            mTextureView.setTransform(transform);
            transformView.setText("上下镜像");
            mTextureView.invalidate();
        }
    }


    public void setNeedMute(boolean needMute) {
        // Sets mute on the shared GSYVideoManager instance, so the setting belongs to the manager
        // and is not limited to this view.
        GSYVideoManager.instance().setNeedMute(needMute);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        //此处继续把数据传递到全屏后的控制器
        SampleVpControlVideo sampleControlVideo = (SampleVpControlVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        // The full-screen player is a separate instance, so the modes are handed over before its
        // scale mode is applied.
        sampleControlVideo.cachedFlag = cachedFlag;
        sampleControlVideo.scaleMode = scaleMode;
        sampleControlVideo.mirrorMode = mirrorMode;
        sampleControlVideo.applyScaleMode();

        return sampleControlVideo;
    }
}
