package com.jx885.lrjk.content;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.KcVideoPlayActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** A course video left after 40 s starts again from there when the course is opened again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CourseProgressKeptTest {

    /**
     * Both openings call this, so the second carries the same courseId, URL and title as the
     * first; an empty kcVideoList is passed as well.
     */
    private static Intent course() {
        Intent intent = new Intent().putExtra("videoUrl", "/video/c5011.mp4").putExtra("videoTitle", "交通信号")
                .putExtra("courseId", "5011").putExtra("kcVideoList", new ArrayList<>());
        intent.setClassName("com.jx885.lrjk", KcVideoPlayActivity.class.getName());
        return intent;
    }

    @Test
    public void reopeningACourseResumesWhereItWasLeft() {
        JobTestSupport.startServer();
        ActivityController<KcVideoPlayActivity> first = Robolectric.buildActivity(KcVideoPlayActivity.class, course()).setup();
        // Advances the main looper's clock by 40 s so the player's position moves toward that
        // point.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        // Runs the lifecycle to destroy as leaving the screen would, before the second opening is
        // built.
        first.pause().stop().destroy();

        KcVideoPlayActivity again = Robolectric.buildActivity(KcVideoPlayActivity.class, course()).setup().get();
        JobTestSupport.waitFor(() -> false);
        GSYVideoView player = again.findViewById(R.id.video_player);
        // 39,000 ms leaves one second of slack below the 40 s played, and the failure message
        // shows the position actually reached.
        assertTrue(String.valueOf(player.getCurrentPositionWhenPlaying()), player.getCurrentPositionWhenPlaying() >= 39_000);
    }
}
