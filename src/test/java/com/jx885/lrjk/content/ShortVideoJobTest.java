package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.FaxianShortActivity;
import com.jx885.lrjk.cg.ui.activity.ShortVideoActivity;
import com.jx885.lrjk.cg.ui.adapter.holder.RecyclerItemNormalHolder;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.ApiClient;
import callback.ApiCallback;

/** The short skill videos from home: the list shows the server's videos, a tap plays that one in the pager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ShortVideoJobTest {

    @Test
    public void aShortVideoFromTheListPlays() {
        JobTestSupport.startServer();
        // A one-slot array carries the callback's answer out, since captured locals must be
        // effectively final.
        String[] json = new String[1];
        ApiClient.getInstance().getVideoList(new ApiCallback() {
            @Override
            public void onSuccess(String info) {
                json[0] = info;
            }

            @Override
            public void onError(String error) {
            }
        });
        JobTestSupport.waitFor(() -> json[0] != null);
        // The raw JSON string goes into the list screen's extra unchanged.
        Intent intent = new Intent().putExtra("short_list", json[0]);
        intent.setClassName("com.jx885.lrjk", FaxianShortActivity.class.getName());
        FaxianShortActivity list = Robolectric.buildActivity(FaxianShortActivity.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_faxian_short);
        // Exact 720 by 3000 specs and layout make the grid bind its first tiles, so child 0
        // exists.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 3000);
        grid.getChildAt(0).findViewById(R.id.ll_item).performClick();

        // The started intent is taken from the list activity's shadow, where Robolectric records
        // it instead of launching it.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertNotNull(started);
        ShortVideoActivity player = Robolectric.buildActivity(ShortVideoActivity.class, started).setup().get();
        ViewPager2 pager = player.findViewById(R.id.view_pager2);
        // Runs the full three-second wait so the pager can bind and the first video can start.
        JobTestSupport.waitFor(() -> false);
        assertEquals(0, pager.getCurrentItem());
        // The pager's first child is its internal RecyclerView, which holds the page holders.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // The holder at adapter position 0 is the page the current-item assertion above points at.
        RecyclerItemNormalHolder page = (RecyclerItemNormalHolder) pages.findViewHolderForAdapterPosition(0);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, page.getVideoPlayer().getCurrentState());
    }
}
