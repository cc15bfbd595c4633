/*
 * Opens the video player for a subject-2 video and advances the main looper to test the playing
 * time. Without VIP the player is still playing at 20 seconds and is stopped with the stop panel
 * shown two seconds later. A user holding VIP instead keeps playing at 60 seconds with no stop
 * panel. The stores are reset after each test so the login and VIP state from one test does not
 * reach the other.
 */
package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.cg.ui.activity.VideoPlayActivity;
import com.jx885.lrjk.stubserver.StandInServer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.helper.VipLoginHelper;

/** A subject video plays 20 seconds without VIP; with the subject's VIP it plays on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SubjectVideoLimitTest {

    @After
    public void reset() {
        // Clears the stores filled by StandInLogin, so the VIP user of one test is not logged in
        // during the next.
        StandInLogin.freshStores();
    }

    private static VideoPlayActivity open() {
        // The intent carries the URL, title, subject number 2 and article that the player page
        // reads; the subject is what ties the time limit to this video.
        Intent intent = new Intent().putExtra("videoUrl", "http://127.0.0.1/v/km2-1.mp4")
                .putExtra("videoTitle", "倒车入库").putExtra("subject", 2).putExtra("article", "<p>要点</p>");
        intent.setClassName("com.jx885.lrjk", VideoPlayActivity.class.getName());
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        JobTestSupport.waitFor(() -> false);
        return activity;
    }

    @Test
    public void withoutVipTheVideoStopsAfterTwentySeconds() {
        JobTestSupport.startServer();
        VideoPlayActivity activity = open();
        GSYVideoView player = activity.findViewById(R.id.detail_player);
        // The main looper is idled for exactly the 20-second free span, and at that point the
        // player is still playing.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());

        // After 2 more seconds, 22 in all, the player is back in its normal state and the stop
        // panel is visible.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, player.getCurrentState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_stop).getVisibility());
    }

    @Test
    public void theSubjectVipPlaysPastTheLimit() {
        String user = StandInLogin.loggedInUser("13800138031");
        StandInServer.grantVip(user, 3);
        VipLoginHelper.refreshVipStatus();
        StandInLogin.await(() -> VipLoginHelper.hasVipLevel(2));
        VideoPlayActivity activity = open();
        GSYVideoView player = activity.findViewById(R.id.detail_player);
        // Idling 60 seconds is three times the free span, yet the player stays in the playing
        // state.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_stop).getVisibility());
    }
}
