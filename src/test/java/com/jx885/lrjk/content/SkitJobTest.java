package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.skit.SkitRecordActivity;
import com.jx885.lrjk.skit.ViewPager2Activity;
import com.jx885.lrjk.skit.beans.LastestTrailerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.ApiClient;
import callback.ObjectCallback;

/**
 * The short drama of the latest trailer: its episodes page by page, the free ones playable and a
 * paid one behind its unlock panel; the drama then stands in the watch record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SkitJobTest {

    private static void measure(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    @Test
    public void theTrailersDramaPlaysItsFreeEpisodesAndIsRecorded() {
        JobTestSupport.startServer();
        String[] skitId = new String[1];
        ApiClient.getInstance().fetchLatestTrailer(new ObjectCallback() {
            @Override
            public void onSuccess(Object data) {
                skitId[0] = ((LastestTrailerBean) data).getResult().getSkitId();
            }

            @Override
            public void onError(String error) {
            }
        });
        JobTestSupport.waitFor(() -> skitId[0] != null);
        assertNotNull(skitId[0]);

        Intent intent = new Intent().putExtra("skitId", skitId[0]);
        intent.setClassName("com.jx885.lrjk", ViewPager2Activity.class.getName());
        ViewPager2Activity drama = Robolectric.buildActivity(ViewPager2Activity.class, intent).setup().get();
        ViewPager2 pager = drama.findViewById(R.id.view_pager2);
        JobTestSupport.waitFor(() -> pager.getAdapter() != null);
        assertEquals(6, pager.getAdapter().getItemCount());
        measure(pager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        assertEquals(View.GONE, pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unlock_ll).getVisibility());

        pager.setCurrentItem(3, false);
        measure(pager);
        JobTestSupport.waitFor(() -> pages.findViewHolderForAdapterPosition(3) != null);
        assertEquals(View.VISIBLE, pages.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.unlock_ll).getVisibility());

        SkitRecordActivity record = Robolectric.buildActivity(SkitRecordActivity.class).setup().get();
        RecyclerView list = record.findViewById(R.id.rv);
        JobTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        measure(list);
        assertEquals("驾考逆袭记", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
