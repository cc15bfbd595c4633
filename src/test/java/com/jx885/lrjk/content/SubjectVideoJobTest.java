package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.SubjectVideoActivity;
import com.jx885.lrjk.cg.ui.activity.VideoPlayActivity;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Subject 2 videos: the first ones play without VIP, a later one is refused and does not open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SubjectVideoJobTest {

    @After
    public void stop() {
        StandInServer.stop();
    }

    @Test
    public void freeVideoOpensThePlayerLockedOneDoesNot() {
        JobTestSupport.startServer();
        // The subject number travels in the "title" extra, with 2 meaning subject 2.
        Intent intent = new Intent().putExtra("title", 2);
        intent.setClassName("com.jx885.lrjk", SubjectVideoActivity.class.getName());
        SubjectVideoActivity activity = Robolectric.buildActivity(SubjectVideoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // More than four items guarantees that child 5, tapped below, exists: the header plus at
        // least five videos.
        JobTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);

        // child 0 is the header; children 1.. are videos 0..
        list.getChildAt(1).findViewById(R.id.item_layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());

        // With the header at child 0, child 5 is video 4. That video is past the free ones, so its
        // tap must start no activity at all.
        list.getChildAt(5).findViewById(R.id.item_layout).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
