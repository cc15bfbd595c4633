/*
 * Fragment that plays one short video passed in its arguments and remembers where playback
 * stopped. On activity creation it reads the video, sets up and starts the player, and asks the
 * shared GSYVideoManager to seek to the position saved for that video's id. The progress listener
 * keeps the latest position, which onDestroy writes back under the same id before releasing all
 * videos. Pause and resume follow the fragment lifecycle.
 */
package com.jx885.lrjk.ui.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jx885.library.util.NLog;
import com.jx885.lrjk.R;
import com.jx885.lrjk.model.BeanShortVideo;
import com.jx885.lrjk.storage.video.VideoPreferences;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class AnotherRoomFragment extends Fragment {
    private BeanShortVideo mBeanShortVideo;
    private StandardGSYVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Last currentPosition reported by the progress listener; it stays zero until the first
     * callback, so a fragment destroyed before any progress saves zero.
     */
    private int prePlayProgress;

    /**
     * Stores the video in the arguments bundle under the key read back in onActivityCreated, so it
     * survives the system re-creating the fragment.
     */
    static AnotherRoomFragment newInstance(BeanShortVideo beanShortVideo) {
        AnotherRoomFragment anotherRoomFragment = new AnotherRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BeanShortVideo", beanShortVideo);
        anotherRoomFragment.setArguments(bundle);
        return anotherRoomFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_another_room, container, false);
        videoPlayer = view.findViewById(R.id.mEmptyControlVideo);
        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBeanShortVideo = (BeanShortVideo) getArguments().getSerializable("BeanShortVideo");
        // With no video, the player is never set up and onDestroy skips setProgress.
        if (mBeanShortVideo == null) return;

        initVideoPlayer(mBeanShortVideo.getFullUrl(), mBeanShortVideo.getTitle());
        initProgress();
    }

    private void setProgress() {
        VideoPreferences.setAnotherRoomPlay(mBeanShortVideo.getId(), prePlayProgress);
    }

    private void initProgress() {
        // Example: if an earlier session saved 45000 for this id, the option asks playback to
        // start at 45000, in the same units as the listener's currentPosition.
        int lastPosition = VideoPreferences.getAnotherRoomPlay(mBeanShortVideo.getId());
        VideoOptionModel videoOptionModel = new VideoOptionModel(4, "seek-at-start", lastPosition);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        // The option list is set on the manager singleton rather than on this player, replacing
        // any list set before.
        GSYVideoManager.instance().setOptionModelList(list);
    }

    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer(String url, String title) {
        videoPlayer.setUp(url, false, title);

        // 设置控制栏自动隐藏时间
        videoPlayer.setDismissControlTime(1800);

        // 设置顶部标题是否显示
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        // 设置返回键是否显示
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setAutoFullWithSize(true);

        // 设置播放进度监听
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // 这里记录下播放的进度
                NLog.d("Hyt", "播放进度:" + prePlayProgress);
                // Each callback overwrites the value, so only the most recent position is kept for
                // saving.
                prePlayProgress = currentPosition;
            }
        });

        // 设置播放器的触摸事件
        videoPlayer.setIsTouchWiget(true);
        // 开始自动播放
        videoPlayer.startPlayLogic();
    }

    /**
     * Pauses playback when the fragment leaves the foreground; onResume continues it when the
     * fragment returns.
     */
    @Override public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    /**
     * Progress is saved first, keyed by the video id, so the next fragment for the same video
     * starts from here. releaseAllVideos then stops every player held by the manager, not only
     * this one.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (mBeanShortVideo != null) setProgress();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
