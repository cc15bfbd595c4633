package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.learn.adapter.LearnAdapter;
import com.jx885.lrjk.cg.ui.MainActivity;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.cg.ui.activity.ReadyLearnActivity;
import com.jx885.lrjk.cg.ui.activity.SkillResultActivityB;
import com.jx885.lrjk.model.kv.TestAbKv;
import com.jx885.lrjk.skit.SkitRecordActivity;
import com.jx885.lrjk.skit.ViewPager2Activity;
import com.jx885.lrjk.skit.ViewPagerAdapter;
import com.jx885.lrjk.stubserver.StandInServer;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.storage.LearnPreferences;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.common.Prefs;

/**
 * A user in the short-drama A/B groups (detailpage, shortvideo 1 on the server): a practice session
 * ends on the result page with 看全集, which opens the drama; a free episode plays, a locked one
 * offers its batch unlock, whose order stays unpaid; the drama then stands in 我的 → 追剧记录.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SkitJobTest {

    /** The server stays up for the whole run: the groups set here are undone. */
    @After
    public void undo() {
        StandInServer.setAbTest("detailpage", 0);
        StandInServer.setAbTest("shortvideo", 0);
        StandInLogin.freshStores();
    }

    /**
     * Exact 720 by 1280 measure and layout; without them no page holder can be looked up by
     * adapter position.
     */
    private static void measure(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /**
     * Polls until the application has a queued started activity, then takes it off the queue, so
     * each call consumes exactly one intent.
     */
    private static Intent next() {
        StandInLogin.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** From the practice start page: answers the first question and leaves the session. */
    private static void practiceAndLeave() {
        ReadyLearnActivity ready = Robolectric.buildActivity(ReadyLearnActivity.class).setup().get();
        // Waits for this text view to fill, which shows the start page has its data.
        StandInLogin.await(() -> ((TextView) ready.findViewById(R.id.ready_before_tv7)).getText().length() > 0);
        // Starts the session; the intent it queues is picked up by next() just below.
        ready.findViewById(R.id.ready_before_btn0).performClick();
        LearnActivity practice = Robolectric.buildActivity(LearnActivity.class, next()).setup().get();
        RecyclerView list = (RecyclerView) ((ViewPager2) practice.findViewById(R.id.mViewPager)).getChildAt(0);
        StandInLogin.await(() -> {
            // The layout manager can still be null on early polls, so it is checked before use.
            View v = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(0);
            return v != null && ((TextView) v.findViewById(R.id.learn_tv_question)).getText().length() > 0;
        });
        BeanLearn bean = ((LearnAdapter) list.getAdapter()).getLearnItem(0);
        View choose = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.mViewLearnChoose);
        // Bit 0 of the correct-answer value decides the option: for 3, 3 & 1 is 1 and B is
        // clicked; for 2, 2 & 1 is 0 and A is clicked.
        choose.findViewById((bean.getItem_true() & 1) == 0 ? R.id.item_a : R.id.item_b).performClick();
        // A multiple-choice question is submitted only through its confirm button.
        if (bean.isMultpick()) {
            choose.findViewById(R.id.item_mult_btn).performClick();
        }
        StandInLogin.pause(500); // the trailer and the shortvideo group arrive while the user practises
        // Leaves through the toolbar back button, the same exit a user takes.
        practice.findViewById(R.id.toolbar_btn_back).performClick();
    }

    @Test
    public void theResultPagesDramaPlaysItsFreeEpisodesOrdersAnUnlockUnpaidAndIsRecorded() {
        String user = StandInLogin.loggedInUser("13900000051");
        StandInServer.setAbTest("detailpage", 1);
        StandInServer.setAbTest("shortvideo", 1);
        // Every media source reports a 300 ms duration and prepares with no delay, so the players
        // can reach the playing state under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        TestAbKv.setSkillEndPopDialog(0);
        Prefs.putInt("key_sp_car_subject", 1);
        LearnPreferences.setLearnKMType(1);

        // the first session ends as the default group (no result page) while the group is asked of the server
        practiceAndLeave();
        // A further 500 ms gives any late activity start time to show up before the check.
        StandInLogin.pause(500);
        // Null here means leaving the first session started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        practiceAndLeave();
        // The second session must queue the result page.
        Intent resultIntent = next();
        assertEquals(SkillResultActivityB.class.getName(), resultIntent.getComponent().getClassName());
        SkillResultActivityB result = Robolectric.buildActivity(SkillResultActivityB.class, resultIntent).setup().get();
        TextView lookAll = result.findViewById(R.id.look_all_video_tv);
        // The link text fills in once the drama's title has arrived.
        StandInLogin.await(() -> lookAll.getText().toString().contains("驾考逆袭记"));
        assertEquals("点击看全集《驾考逆袭记》", lookAll.getText().toString());
        StandInLogin.pause(900); // taps closer than the screens' double-tap guard are dropped
        lookAll.performClick();

        Intent dramaIntent = next();
        assertEquals(ViewPager2Activity.class.getName(), dramaIntent.getComponent().getClassName());
        ViewPager2Activity drama = Robolectric.buildActivity(ViewPager2Activity.class, dramaIntent).setup().get();
        ViewPager2 pager = drama.findViewById(R.id.view_pager2);
        StandInLogin.await(() -> pager.getAdapter() != null);
        // The drama's pager must hold six episodes.
        assertEquals(6, pager.getAdapter().getItemCount());
        // The pager has no size until it is laid out, and without that no page holders exist.
        measure(pager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        ViewPagerAdapter.RecyclerItemNormalHolder free = (ViewPagerAdapter.RecyclerItemNormalHolder) pages.findViewHolderForAdapterPosition(0);
        // The first episode shows no unlock bar.
        assertEquals(View.GONE, free.itemView.findViewById(R.id.unlock_ll).getVisibility());
        // The start button is tapped to begin playback, and the state is then polled until it is
        // playing.
        free.getVideoPlayer().getStartButton().performClick();
        StandInLogin.await(() -> free.getVideoPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, free.getVideoPlayer().getCurrentState());

        // Jumps to the fourth episode without animation; the layout that follows binds that page.
        pager.setCurrentItem(3, false);
        measure(pager);
        // Waits until the holder for position 3 is bound.
        StandInLogin.await(() -> pages.findViewHolderForAdapterPosition(3) != null);
        View locked = pages.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.VISIBLE, locked.findViewById(R.id.unlock_ll).getVisibility());
        TextView batch = locked.findViewById(R.id.unlock_one_tv);
        // The locked page shows both offers with these exact texts.
        assertEquals("3.0元解锁后3集", batch.getText().toString());
        assertEquals("9.9元解锁所有集", ((TextView) locked.findViewById(R.id.unlock_nine_tv)).getText().toString());

        // the offer orders the next three episodes; WeChat is not installed here, so nothing pays it and, opened again, the episode stays locked
        batch.performClick();
        StandInLogin.await(() -> StandInServer.orderIds(user).size() == 1);
        assertEquals(1, StandInServer.orderIds(user).size());
        StandInLogin.pause(300);
        // A fresh activity from the same drama intent, whose page 3 must still show the unlock bar
        // because the order stays unpaid.
        ViewPager2Activity again = Robolectric.buildActivity(ViewPager2Activity.class, dramaIntent).setup().get();
        ViewPager2 pager2 = again.findViewById(R.id.view_pager2);
        StandInLogin.await(() -> pager2.getAdapter() != null);
        pager2.setCurrentItem(3, false);
        measure(pager2);
        RecyclerView pages2 = (RecyclerView) pager2.getChildAt(0);
        StandInLogin.await(() -> pages2.findViewHolderForAdapterPosition(3) != null);
        assertEquals(View.VISIBLE, pages2.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.unlock_ll).getVisibility());

        // The main screen is built fresh and given 500 ms for its loads before the tab tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInLogin.pause(500);
        main.findViewById(R.id.tab_main_mine).performClick();
        // The view is null until the mine tab's content exists, so null is checked before
        // visibility is read.
        StandInLogin.await(() -> main.findViewById(R.id.rl_skit) != null && main.findViewById(R.id.rl_skit).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rl_skit).performClick();
        Intent recordIntent = next();
        assertEquals(SkitRecordActivity.class.getName(), recordIntent.getComponent().getClassName());
        SkitRecordActivity record = Robolectric.buildActivity(SkitRecordActivity.class, recordIntent).setup().get();
        RecyclerView list = record.findViewById(R.id.rv);
        // Polls until the record list has entries.
        StandInLogin.await(() -> list.getAdapter().getItemCount() > 0);
        measure(list);
        // The first record's title must be the drama opened above.
        assertEquals("驾考逆袭记", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
