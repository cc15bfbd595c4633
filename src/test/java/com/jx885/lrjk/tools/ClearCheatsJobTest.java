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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/**
 * 电子秘籍: the server's tabs and skills, a skill's cards locked until a reward video is watched for
 * one, and the open card's pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClearCheatsJobTest {

    @After
    public void stop() {
        ATSDK.setFillForTest(false);
        AppKv.setShowAd(false);
        StandInServer.stop();
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1600);
    }

    @Test
    public void skillCardUnlockedByARewardVideoOpensItsPages() {
        StandInLogin.loggedInUser("13800000032");
        ClearCheatsActivity cheats = Robolectric.buildActivity(ClearCheatsActivity.class).setup().get();
        ViewPager2 pager = cheats.findViewById(R.id.viewPager2);
        StandInLogin.await(() -> pager.getAdapter() != null);
        TabLayout tabs = cheats.findViewById(R.id.tab);
        assertEquals(2, tabs.getTabCount());
        layOut(cheats.getWindow().getDecorView());
        StandInLogin.pause(200);
        RecyclerView skills = cheats.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
        layOut(skills);
        View first = skills.getChildAt(0);
        assertEquals("数字记忆口诀", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.findViewById(R.id.tv_look).performClick();
        Intent toList = shadowOf(cheats).getNextStartedActivity();
        assertEquals(ClearCheatsListActivity.class.getName(), toList.getComponent().getClassName());

        ClearCheatsListActivity list = Robolectric.buildActivity(ClearCheatsListActivity.class, toList).setup().get();
        RecyclerView cards = list.findViewById(R.id.rv);
        StandInLogin.await(() -> cards.getAdapter().getItemCount() == 2);
        layOut(cards);
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.sl_click_unlock).getVisibility());

        // the unlock button's tip, then a reward video watched to its end
        AppKv.setShowAd(true);
        ATSDK.setFillForTest(true);
        cards.getChildAt(0).findViewById(R.id.sl_click_unlock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sl_unlock).performClick();
        StandInLogin.await(() -> {
            layOut(cards);
            return cards.getChildAt(0).findViewById(R.id.sl_click_unlock).getVisibility() == View.GONE;
        });
        View open = cards.getChildAt(0);
        assertEquals(View.GONE, open.findViewById(R.id.sl_click_unlock).getVisibility());
        assertEquals(View.VISIBLE, cards.getChildAt(1).findViewById(R.id.sl_click_unlock).getVisibility());
        open.findViewById(R.id.item_layout).performClick();
        Intent toPages = shadowOf(list).getNextStartedActivity();

        CheatsInfoViewPagerActivity pages = Robolectric.buildActivity(CheatsInfoViewPagerActivity.class, toPages).setup().get();
        Banner banner = pages.findViewById(R.id.banner);
        StandInLogin.await(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getRealCount());
    }
}
