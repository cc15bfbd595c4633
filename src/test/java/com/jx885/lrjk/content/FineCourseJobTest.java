package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.FineCourseBannerDto;
import com.jx885.lrjk.cg.model.dto.FineCourseDto;
import com.jx885.lrjk.cg.ui.activity.FineCousePlayActivity;
import com.jx885.lrjk.cg.ui.fragment.FineCourseFragment;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.common.JsonUtils;

/** A paid course tapped on the course page plays its free minute without VIP, then stops at the buy panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class FineCourseJobTest {

    @Test
    public void aCoursePlaysItsFreeMinuteThenStops() {
        JobTestSupport.startServer();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FineCourseFragment.newInstance(0)).commitNow();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the page's pull-to-refresh starts the first load
        RecyclerView list = host.findViewById(R.id.rv);
        // More than one item means at least one course row besides the header.
        JobTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Exact 720 by 3000 specs and layout give the list room to bind the header and the course
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 3000);
        list.getChildAt(1).performClick(); // child 0 is the banner header

        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        // Built from the captured intent, so the player gets exactly the extras the tap put there.
        FineCousePlayActivity player = Robolectric.buildActivity(FineCousePlayActivity.class, started).setup().get();
        JobTestSupport.waitFor(() -> false);
        GSYVideoView video = player.findViewById(R.id.video_player);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
        // 59 s keeps the clock under one minute, and the next 3 s takes it to 62 s, past that
        // mark.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, video.getCurrentState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_stop).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSecondBannerOpensItsCourse() {
        JobTestSupport.startServer();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FineCourseFragment.newInstance(0)).commitNow();
        // Same first-load step as in the other test, done before the list is looked up.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RecyclerView list = host.findViewById(R.id.rv);
        JobTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 3000);
        Banner banner = host.findViewById(R.id.banner);
        // The banner returns a raw adapter type, so casting it to these type arguments is
        // unchecked, hence the annotation on the method.
        BannerAdapter<FineCourseBannerDto, RecyclerView.ViewHolder> pages = banner.getAdapter();
        // Replaces whatever the server sent with two entries, ids 1 and 2, so the expected course
        // is known.
        pages.setDatas(JsonUtils.fromJsonList("[{\"proCourse\":{\"id\":1,\"courseName\":\"一\"}},"
                + "{\"proCourse\":{\"id\":2,\"courseName\":\"二\"}}]", FineCourseBannerDto.class));
        // A view holder is created and bound by hand rather than through layout, with 0 passed as
        // the view type.
        RecyclerView.ViewHolder second = pages.onCreateViewHolder(banner, 0);
        pages.onBindViewHolder(second, 2); // the looping banner's page 2 is its second banner
        // Clicking the bound item runs the listener attached for that page.
        second.itemView.performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        // The started list begins with the tapped course: position 0 holds the entry with id 2,
        // rather than index 1 of both banners.
        assertEquals(0, started.getIntExtra("videoPosition", -1));
        assertEquals(2, JsonUtils.fromJsonList(started.getStringExtra("videoList"), FineCourseDto.RecordsBean.class).get(0).getId());
    }
}
