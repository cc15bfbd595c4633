/*
 * Opens the VIP videos page and polls the fragment manager until a VipVideoFragment has a view
 * whose video list holds at least one item. It lays that list out, taps its first row, and expects
 * the VIP video player to be started.
 */
package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.VipVideoActivity;
import com.jx885.lrjk.cg.ui.activity.VipVideoPalyActivity;
import com.jx885.lrjk.cg.ui.fragment.VipVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The VIP videos page from home: its three tabs, the open tab's videos, a tap opens the player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class VipVideoJobTest {

    @Test
    public void theOpenTabListsVideosAndATapOpensThePlayer() {
        JobTestSupport.startServer();
        VipVideoActivity page = Robolectric.buildActivity(VipVideoActivity.class).setup().get();
        // A one-element array lets the polling lambda below store the list it finds, because a
        // lambda can only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        JobTestSupport.waitFor(() -> {
            // The fragments are scanned on every poll because the tab's fragment and its view may
            // not exist yet when polling begins. If several qualify, the last one seen wins.
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof VipVideoFragment && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rv_video);
                }
            }
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        });
        assertNotNull(list[0]);
        // The list is measured and laid out so that its first row exists as a child view that can
        // be tapped.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 720, 2000);
        list[0].getChildAt(0).findViewById(R.id.item_layout).performClick();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VipVideoPalyActivity.class.getName(), started.getComponent().getClassName());
    }
}
