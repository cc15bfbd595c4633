package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoVipDto2;
import com.jx885.lrjk.cg.ui.activity.VipCourseActivity;
import com.jx885.lrjk.cg.ui.adapter.VipChapteDetailAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The VIP course page loads the course from the server and lists its chapters with their sections. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class VipCourseJobTest {

    @Test
    public void theCoursePageListsItsChapters() {
        JobTestSupport.startServer();
        VipCourseActivity page = Robolectric.buildActivity(VipCourseActivity.class).setup().get();
        // Both the view and its items are checked, because the list is filled only once the course
        // arrives from the server.
        JobTestSupport.waitFor(() -> page.findViewById(R.id.rv_video) != null
                && ((RecyclerView) page.findViewById(R.id.rv_video)).getAdapter().getItemCount() > 0);
        VipChapteDetailAdapter chapters = (VipChapteDetailAdapter) ((RecyclerView) page.findViewById(R.id.rv_video)).getAdapter();
        assertEquals(4, chapters.getItemCount()); // two chapters, each a header and one section
        // Rows run header, section, header, section, so position 2 is the second chapter's header.
        VideoVipDto2 second = chapters.getItem(2);
        assertEquals("通行规定", second.header);
        assertEquals("", second.getVideoUrl()); // not bought: only the free first chapter's video is given
    }
}
