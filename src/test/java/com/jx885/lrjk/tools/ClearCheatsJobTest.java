package com.jx885.lrjk.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.cg.ui.activity.CheatsInfoViewPagerActivity;
import com.jx885.lrjk.cg.ui.activity.ClearCheatsActivity;
import com.jx885.lrjk.cg.ui.activity.ClearCheatsListActivity;
import com.jx885.lrjk.stubserver.StandInServer;
import com.jx885.lrjk.model.kv.AppKv;
import com.youth.banner.Banner;
import com.anythink.core.api.ATSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/**
 * 电子秘籍: the server's tabs and skills, a skill's cards locked until a reward video is watched for
 * one, and the open card's pages; the page's commodity ordered, and once paid (the test's own call)
 * the validity shown and the cards open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClearCheatsJobTest {

    @After
    public void stop() {
        // Both ad flags are turned off after each test so that a reward video enabled in one test
        // cannot fill ads in another.
        ATSDK.setFillForTest(false);
        AppKv.setShowAd(false);
        StandInServer.stop();
    }

    /**
     * Gives the view an exact 720×1600 size and lays it out, so RecyclerViews create their rows
     * and getChildAt can reach them.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1600);
    }

    /** The first skill of the first tab opened from the page; its card list once the two cards arrived. */
    private static RecyclerView firstSkillCards(ClearCheatsActivity cheats) {
        ViewPager2 pager = cheats.findViewById(R.id.viewPager2);
        StandInLogin.await(() -> pager.getAdapter() != null);
        TabLayout tabs = cheats.findViewById(R.id.tab);
        assertEquals(2, tabs.getTabCount());
        // The decor view is laid out so that the pager's first fragment gets a size; the short
        // pause then lets its skill list fill.
        layOut(cheats.getWindow().getDecorView());
        StandInLogin.pause(200);
        RecyclerView skills = cheats.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
        layOut(skills);
        View first = skills.getChildAt(0);
        assertEquals("数字记忆口诀", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.findViewById(R.id.tv_look).performClick();
        // The tap on "tv_look" only records the intent in Robolectric, so the list activity is
        // built by hand from that intent below.
        Intent toList = shadowOf(cheats).getNextStartedActivity();
        assertEquals(ClearCheatsListActivity.class.getName(), toList.getComponent().getClassName());

        ClearCheatsListActivity list = Robolectric.buildActivity(ClearCheatsListActivity.class, toList).setup().get();
        RecyclerView cards = list.findViewById(R.id.rv);
        // The helper returns only once both cards have arrived; both callers then read children 0
        // and 1.
        StandInLogin.await(() -> cards.getAdapter().getItemCount() == 2);
        layOut(cards);
        return cards;
    }

    @Test
    public void skillCardUnlockedByARewardVideoOpensItsPages() {
        StandInLogin.loggedInUser("13800000032");
        RecyclerView cards = firstSkillCards(Robolectric.buildActivity(ClearCheatsActivity.class).setup().get());
        // Before any video is watched, the first card shows its unlock button.
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.sl_click_unlock).getVisibility());

        // the unlock button's tip, then a reward video watched to its end
        AppKv.setShowAd(true);
        ATSDK.setFillForTest(true);
        // The unlock button opens a tip dialog, and its "sl_unlock" button starts the reward video
        // that is filled for the test.
        cards.getChildAt(0).findViewById(R.id.sl_click_unlock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sl_unlock).performClick();
        // The list is laid out again on each poll because it redraws the card once the unlock is
        // recorded.
        StandInLogin.await(() -> {
            layOut(cards);
            return cards.getChildAt(0).findViewById(R.id.sl_click_unlock).getVisibility() == View.GONE;
        });
        View open = cards.getChildAt(0);
        assertEquals(View.GONE, open.findViewById(R.id.sl_click_unlock).getVisibility());
        // One watched video unlocks one card, so the second card stays locked.
        assertEquals(View.VISIBLE, cards.getChildAt(1).findViewById(R.id.sl_click_unlock).getVisibility());
        open.findViewById(R.id.item_layout).performClick();
        // The card list lives in ClearCheatsListActivity, so its context is cast to Activity to
        // read the intent the tap started.
        Intent toPages = shadowOf((android.app.Activity) cards.getContext()).getNextStartedActivity();

        CheatsInfoViewPagerActivity pages = Robolectric.buildActivity(CheatsInfoViewPagerActivity.class, toPages).setup().get();
        Banner banner = pages.findViewById(R.id.banner);
        StandInLogin.await(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getRealCount());
    }

    @Test
    public void commodityOrderedOnThePageOpensTheCardsOncePaid() {
        String user = StandInLogin.loggedInUser("13800000033");
        // The purchase option is switched on, so the page shows the commodity with its 30-day
        // validity and its buy button.
        AppKv.setShowCheatsPurchase("1");
        ActivityController<ClearCheatsActivity> page = Robolectric.buildActivity(ClearCheatsActivity.class).setup();
        ClearCheatsActivity cheats = page.get();
        TextView validity = cheats.findViewById(R.id.tv_clear_cheats_validity);
        StandInLogin.await(() -> "有效期：30天".contentEquals(validity.getText()));
        StandInLogin.pause(900); // a tap within 800 ms of an earlier one is taken as a double tap
        cheats.findViewById(R.id.sl_clear_cheats_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_alipay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_pay).performClick();
        StandInLogin.await(() -> StandInServer.orderIds(user).size() == 1);
        StandInLogin.pause(300); // the order's answer reaches the page, which sends the user to pay
        // After ordering, the page starts an activity whose URI scheme is "alipays", which is the
        // hand-off to Alipay.
        assertEquals("alipays", shadowOf(cheats).getNextStartedActivity().getData().getScheme());
        // ordered, not paid: the page still offers the purchase
        assertEquals(View.VISIBLE, cheats.findViewById(R.id.sl_clear_cheats_buy).getVisibility());

        StandInServer.markOrderPaid(StandInServer.orderIds(user).get(0));
        // Pausing and resuming imitates coming back from payment, and that makes the page ask for
        // the order's state again.
        page.pause().resume(); // back from paying: the page asks the order's state
        StandInLogin.await(() -> cheats.findViewById(R.id.sl_clear_cheats_purchased).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cheats.findViewById(R.id.sl_clear_cheats_buy).getVisibility());
        // The expected expiry date is now plus 30 days, and 30 × 86400000 = 2592000000 ms. That
        // exceeds the int range, so the L suffix keeps the product in long arithmetic. The result
        // is formatted as yyyy-MM-dd.
        assertEquals("到期时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd")
                .format(new java.util.Date(System.currentTimeMillis() + 30 * 86_400_000L)), validity.getText().toString());
        // The helper is run again on the now-paid page, and this time both cards must have no
        // unlock button.
        RecyclerView cards = firstSkillCards(cheats);
        assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.sl_click_unlock).getVisibility());
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.sl_click_unlock).getVisibility());
    }
}
