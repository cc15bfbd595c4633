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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Memory cards from the home tab: the server's cards, the trial card open and the member cards locked
 * until the permanent VIP ordered on the page is paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SmartCardJobTest {

    @After
    public void stop() {
        StandInServer.stop();
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1200);
    }

    @Test
    public void homeEntryShowsCardsLockedUntilThePermanentVipIsPaid() {
        String user = StandInLogin.loggedInUser("13800000031");
        // A plain FragmentActivity hosts the home tab, so only the fragment's card entry is
        // exercised.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabHomeFragment home = new TabHomeFragment();
        // commitNow creates the fragment's view at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        StandInLogin.pause(900); // past the 800 ms double-click guard, which a tap of the test before may have set
        home.getView().findViewById(R.id.third_card).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SmartCardActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SmartCardActivity> page = Robolectric.buildActivity(SmartCardActivity.class, started).setup();
        SmartCardActivity cards = page.get();
        ViewPager2 pager = cards.findViewById(R.id.mViewPager);
        // The server gives three cards, and the pager's adapter is set once they arrive.
        StandInLogin.await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 3);
        // ViewPager2 keeps its pages in a RecyclerView at child 0.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        layOut(pages);
        // Looking rows up by adapter position keeps the trial card at 0 and the first member card
        // at 1, whatever order the children were laid out in.
        View trial = pages.findViewHolderForAdapterPosition(0).itemView;
        View member = pages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("体验卡片", ((TextView) trial.findViewById(R.id.tv_card_tip)).getText().toString());
        assertEquals(View.GONE, trial.findViewById(R.id.iv_card_lock).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.iv_card_lock).getVisibility());

        // the permanent VIP ordered from the page; paid (the test's own call) before the user comes back
        TextView money = cards.findViewById(R.id.tv_money);
        // The price shows once the permanent VIP commodity has loaded, and ordering needs it.
        StandInLogin.await(() -> money.getText().length() > 0);
        cards.findViewById(R.id.rb_ali_pay).performClick();
        StandInLogin.pause(900); // a tap within 800 ms of an earlier one is taken as a double tap
        cards.findViewById(R.id.sl_pay).performClick();
        StandInLogin.await(() -> StandInServer.orderIds(user).size() == 1);
        StandInLogin.pause(300); // the order's answer reaches the page
        // The order is paid on the server directly. pause().resume() stands in for the user coming
        // back, which makes the page check the order.
        StandInServer.markOrderPaid(StandInServer.orderIds(user).get(0));
        page.pause().resume();
        StandInLogin.await(() -> {
            // The member card is rebound after the VIP arrives, so the pages are laid out again on
            // every poll to read its current view.
            layOut(pages);
            return pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_card_lock).getVisibility() == View.GONE;
        });
        assertEquals(View.GONE, pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_card_lock).getVisibility());
    }
}
