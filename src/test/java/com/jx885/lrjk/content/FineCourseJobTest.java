package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.FineCousePlayActivity;
import com.jx885.lrjk.cg.model.dto.FineCourseDto;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.api.ApiClient;
import app.helper.VipLoginHelper;
import callback.ApiCallback;

/** A paid course of the course page plays its free minute without VIP, then stops at the buy panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class FineCourseJobTest {

    @Test
    public void aCoursePlaysItsFreeMinuteThenStops() {
        JobTestSupport.startServer();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the course page's own list call, then its own way into the player with the tapped course
        List<FineCourseDto.RecordsBean> courses = new ArrayList<>();
        ApiClient.getInstance().getPage(1, new ApiCallback() {
            @Override
            public void onSuccess(String body) {
                courses.addAll(VipLoginHelper.parseResponseObject(body, FineCourseDto.class).getRecords());
            }

            @Override
            public void onError(String error) {
            }
        });
        JobTestSupport.waitFor(() -> !courses.isEmpty());
        FineCousePlayActivity.openCourse(host, 0, false, courses);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        FineCousePlayActivity player = Robolectric.buildActivity(FineCousePlayActivity.class, started).setup().get();
        JobTestSupport.waitFor(() -> false);
        GSYVideoView video = player.findViewById(R.id.video_player);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, video.getCurrentState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_stop).getVisibility());
    }
}
