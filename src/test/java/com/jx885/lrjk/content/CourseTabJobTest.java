package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.VipVideoPalyActivity;
import com.jx885.lrjk.cg.ui.fragment.TabHomeCourseFragment;
import com.jx885.lrjk.cg.widget.SampleCoverVideo;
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

/** The course tab lists the 考点讲解 videos; a tap opens the player, which starts
 * playing and, without VIP, stops after two minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CourseTabJobTest {

    @After
    public void stop() {
        StandInServer.stop();
    }

    @Test
    public void courseVideoOpensAndPlays() {
        JobTestSupport.startServer();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabHomeCourseFragment tab = new TabHomeCourseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // A one-slot array lets the polling lambda hand the found list back, since the locals it
        // captures must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        JobTestSupport.waitFor(() -> {
            View v = host.findViewById(R.id.rv_video);
            // The view is looked up again on each poll because the fragment's layout may not exist
            // yet; anything that is not a RecyclerView counts as not ready.
            list[0] = v instanceof RecyclerView ? (RecyclerView) v : null;
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        // Exact 720 by 2000 specs followed by layout make the RecyclerView bind its first rows, so
        // child 0 exists.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 720, 2000);
        list[0].getChildAt(0).findViewById(R.id.item_layout).performClick();

        // Robolectric records the started intent on the host instead of launching it, and the
        // player is then built from that intent by hand.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        VipVideoPalyActivity player = Robolectric.buildActivity(VipVideoPalyActivity.class, started).setup().get();
        // Runs the full three-second wait so the player's load and start can complete.
        JobTestSupport.waitFor(() -> false);
        SampleCoverVideo video = player.findViewById(R.id.video_player);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());

        // without VIP the video plays two minutes, then stops behind the open-VIP panel
        ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
        // After 119 s of looper time the position should be at least 118,000 ms, which allows one
        // second of slack under the clock.
        assertTrue(video.getCurrentPositionWhenPlaying() >= 118_000);
        // Three more seconds take the clock to 122 s, past the two-minute mark.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, video.getCurrentState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_stop).getVisibility());
    }
}
