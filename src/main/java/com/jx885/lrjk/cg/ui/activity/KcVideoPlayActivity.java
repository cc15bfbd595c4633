/*
 * Plays one course video and decides what follows it. initData reads the video path, title and
 * course id from the launching intent. initViews then adds the serialized course list and the
 * access flag and calls initVideoPlayer, so it depends on the fields initData fills. The playback
 * position is saved per course in MMKV on pause and restored as the start seek, and finishing the
 * video marks the course as watched under its own key. At the end, a dialog offers either a replay
 * or practice, or, when access is flagged and the course VIP flag is missing, the next lesson or
 * the purchase page.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.common.StatusBarUtils;
import app.helper.AgreementUrls;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.model.dto.KCVideoList;
import com.jx885.lrjk.cg.ui.dialog.CommandDialog;
import com.jx885.lrjk.cg.widget.SampleVideo;
import com.jx885.module.learn.common.EnumLearnType;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import com.shuyu.gsyvideoplayer.listener.VideoPlaybackCallback;

//视频播放界面
public class KcVideoPlayActivity extends BaseActivity  implements CancelAdapt {
    private SampleVideo videoPlayer;
    private OrientationUtils orientationUtils;
    private String videoUrl;
    private String videoTitle;
    private CommandDialog dialog;
    private String courseId;
    private String tipText;
    private KCVideoList.CourseVideoListDTO.DetailsDTO currentVideo;
    private int tipType;

    /**
     * Replaced wholesale in initViews by the list from the intent, then passed on unchanged to the
     * learn screen and to the next instance of this activity.
     */
    private List<KCVideoList.CourseVideoListDTO> videoList = new ArrayList<>();

    /**
     * Holds the result of isFirstCourseVideo for this course; when true and the KCVIP flag in MMKV
     * is false, finishing the video opens the paywall dialog instead of the replay dialog.
     */
    private boolean hasAccess = false;// false 有权限

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        // orientationUtils is only created inside initVideoPlayer, hence the null check.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    //video暂停
    @Override
    protected void onPause() {
        super.onPause();
        // Keyed by course id so each course resumes where it stopped; initVideoPlayer reads the
        // same key as its start seek, defaulting to 0.
        MmkvProvider.getMmkv().encode("seekbarnow" + courseId, videoPlayer.getGSYVideoManager().getCurrentPosition());
        videoPlayer.onVideoPause();
    }

    //video重新播放
    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    //处理横竖屏转换
    @Override
    public void onBackPressed() {
        // In landscape fullscreen, back only clicks the fullscreen button to leave fullscreen and
        // keeps the activity open.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横向全屏
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // The playback callback is detached before leaving, so the completion handler no longer
        // runs while the activity closes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    private void initVideoPlayer() {
        // Prepends the base URL to the intent value in place, so this must run once per instance;
        // a second call would add the prefix twice.
        videoUrl = AgreementUrls.VIDEO_BASE_URL + videoUrl;
        videoPlayer.setUp(videoUrl, true, videoTitle);
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //隐藏全屏按键
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //播放器暂时设置只可以竖屏
        orientationUtils.setEnable(false);
        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(this::onBackButtonClick);
        videoPlayer.setGoListener(new SampleVideo.GoListener() {
            @Override
            public void onBack() {
                // Goes through onBackPressed so the fullscreen handling and callback removal apply
                // here too.
                onBackPressed();
            }

            @Override
            public void onExercise() {
                // Opens practice for this course without finishing, unlike the dialog buttons, so
                // the player stays underneath.
                String[] ids = new String[]{courseId};
                LearnActivity.startKcLearnActivity(activity, EnumLearnType.TYPE_COURSE, ids, videoList, 3);
            }
        });

        // The seek position is set before startPlayLogic so playback begins at the saved point.
        videoPlayer.setSeekOnStart(MmkvProvider.getMmkv().decodeLong("seekbarnow" + courseId, 0));
        videoPlayer.startPlayLogic();
        videoPlayer.setVideoAllCallBack(new VideoPlaybackCallback() {
            @Override
            public void onPlaybackComplete(String url, Object... objects) {
                super.onPlaybackComplete(url, objects);
                // Written before the dialog check so the course counts as watched even when a
                // dialog is already open.
                MmkvProvider.getMmkv().encode("kcsp" + courseId, true);
                // Avoids stacking a second dialog when completion fires while one is still
                // showing.
                if (dialog != null && dialog.isShowing())
                    return;
                if (hasAccess && !MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP")) {
                    showPaywallDialog();
                } else {
                    dialog = new CommandDialog(activity, "", "看重播", "去练题");
                    dialog.setListener(new CommandDialog.CommandDialogListener() {
                        @Override
                        public void onLeft() {
                            videoPlayer.startPlayLogic();
                        }

                        @Override
                        public void onRight() {
                            String[] ids = new String[]{courseId};
                            // Finishing before starting practice replaces this screen rather than
                            // leaving it in the back stack.
                            finish();
                            LearnActivity.startKcLearnActivity(activity, EnumLearnType.TYPE_COURSE, ids, videoList, 3);
                        }
                    });
                    dialog.show();

                }
            }
        });
    }

    private void onBackButtonClick(View view) {
        Tracker.onClick(view);
        onBackPressed();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void showPaywallDialog() {

        //判断是否有下节课，下节课是否是会员可看，页面变更
        currentVideo = VipLoginHelper.getDetailAfterId(courseId, videoList);
        if (currentVideo != null) {
            tipText = "";
            tipType = 0;
        } else {
            tipText = "开通课程可观看全部视频";
            tipType = 1;
        }
        dialog = new CommandDialog(activity, tipText, "去练题", tipType == 0 ? "下一节" : "开通课程");
        dialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
                String[] ids = new String[]{courseId};
                finish();
                LearnActivity.startKcLearnActivity(activity, EnumLearnType.TYPE_COURSE, ids, videoList, 3);
            }

            @Override
            public void onRight() {
                //判断是否有下节课，下节课是否是会员可看，页面变更
                if (tipType == 0) {
                    // A fresh instance of this activity plays the next lesson with the same list,
                    // so it gets its own saved position and access check; the current one then
                    // finishes.
                    startActivity(new Intent(activity, KcVideoPlayActivity.class)
                            .putExtra("videoUrl", currentVideo.getUrl())
                            .putExtra("videoTitle", currentVideo.getSubTitle())
                            .putExtra("courseId", currentVideo.getId())
                            .putExtra("kcVideoList", (Serializable) videoList)
                    );
                } else {
                    startActivity(new Intent(activity, OpenVipKcActivity.class));
                }
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_video_player;
    }

    @Override
    protected void initViews() {
        // Cast without checking, so callers must put the course list under kcVideoList, as
        // showPaywallDialog does.
        videoList = (List<KCVideoList.CourseVideoListDTO>) getIntent().getSerializableExtra("kcVideoList");
        hasAccess = VipLoginHelper.isFirstCourseVideo(courseId,videoList);
        initVideoPlayer();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        videoPlayer = findViewById(R.id.video_player);
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoTitle = getIntent().getStringExtra("videoTitle");
        courseId = getIntent().getStringExtra("courseId");
    }

    @Override
    public void onBaseClick(View v) {

    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.black));
    }
}
