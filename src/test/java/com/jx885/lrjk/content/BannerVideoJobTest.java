package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.VideoPalyActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A home banner's video plays; without VIP it stops after two minutes and its start button goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class BannerVideoJobTest {

    @Test
    public void theBannerVideoPlaysTwoMinutesWithoutVip() {
        JobTestSupport.startServer();
        // the extras the home tab's banner gives (its h5Url, title and video id)
        Intent intent = new Intent().putExtra("videoTitle", "技巧讲解").putExtra("videoId", 11)
                .putExtra("videoUrl", "/h5/skill.html");
        // An explicit component on the intent matches the activity being built.
        intent.setClassName("com.jx885.lrjk", VideoPalyActivity.class.getName());
        VideoPalyActivity activity = Robolectric.buildActivity(VideoPalyActivity.class, intent).setup().get();
        // The condition is never true, so this always runs the full three-second poll, idling the
        // main looper every 20 ms so that server answers can land.
        JobTestSupport.waitFor(() -> false);
        GSYVideoView player = activity.findViewById(R.id.video_player);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());

        // 119 s keeps the clock just under the two-minute mark, and the following 3 s moves it to
        // 122 s, past that mark.
        ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, player.getCurrentState());
        assertEquals(android.view.View.GONE, player.getStartButton().getVisibility());
    }
}
