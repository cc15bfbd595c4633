package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.MyCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** My courses: a user who bought none sees the page's empty view, from the server's course page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MyCourseJobTest {

    @Test
    public void noBoughtCourseShowsTheEmptyView() {
        JobTestSupport.startServer();
        MyCourseActivity activity = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the pull-to-refresh starts the first load
        RecyclerView rv = activity.findViewById(R.id.rv);
        // The adapter is cast to BaseQuickAdapter to read its empty-view count and its data list.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Polls for up to three seconds until the empty view is in place; on timeout the assertion
        // below fails.
        JobTestSupport.waitFor(() -> adapter.getEmptyViewCount() == 1);
        assertEquals(1, adapter.getEmptyViewCount());
        // The empty view alone is not enough: the data list must also hold zero courses.
        assertEquals(0, adapter.getData().size());
    }
}
