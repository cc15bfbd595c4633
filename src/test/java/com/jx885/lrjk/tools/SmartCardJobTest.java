package com.jx885.lrjk.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.cg.ui.activity.SmartCardActivity;
import com.jx885.lrjk.cg.ui.fragment.TabHomeFragment;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Memory cards from the home tab: the server's cards, the trial card open and the member cards locked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SmartCardJobTest {

    @After
    public void stop() {
        StandInServer.stop();
    }

    @Test
    public void homeEntryShowsCardsWithOnlyTheTrialCardOpen() {
        StandInLogin.loggedInUser("13800000031");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabHomeFragment home = new TabHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        StandInLogin.pause(300);
        home.getView().findViewById(R.id.third_card).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SmartCardActivity.class.getName(), started.getComponent().getClassName());

        SmartCardActivity cards = Robolectric.buildActivity(SmartCardActivity.class, started).setup().get();
        ViewPager2 pager = cards.findViewById(R.id.mViewPager);
        StandInLogin.await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 3);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 720, 1200);
        View trial = pages.findViewHolderForAdapterPosition(0).itemView;
        View member = pages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("体验卡片", ((TextView) trial.findViewById(R.id.tv_card_tip)).getText().toString());
        assertEquals(View.GONE, trial.findViewById(R.id.iv_card_lock).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.iv_card_lock).getVisibility());
    }
}
