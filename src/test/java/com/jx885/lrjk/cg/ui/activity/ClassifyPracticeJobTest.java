/*
 * Checks the home entries to classified practice, the 600 quick course and the three-forces test,
 * each with a user logged in by phone through StandInLogin. fromHome hosts TabHomeFragment in a
 * bare FragmentActivity, taps an entry and returns the Intent it starts. row finds a classify row
 * by title prefix, while firstQuestion and pages read the question pages of a started screen.
 * Robolectric only records a started activity without launching it, so each test builds the next
 * screen itself from the captured Intent.
 */
package com.jx885.lrjk.cg.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.learn.ThreeForcesTestExerciseActivity;
import com.jx885.lrjk.cg.learn.ThreeForcesTestGuideActivity;
import com.jx885.lrjk.cg.learn.adapter.LearnAdapter;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.cg.ui.fragment.TabHomeFragment;
import com.jx885.lrjk.stubserver.StandInServer;
import com.jx885.lrjk.ui.main.LearnFastTipsActivity;
import com.jx885.module.learn.db.BeanLearn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import app.helper.VipLoginHelper;

/** Classified practice, the 600 quick course and the three-forces test, from the home screen's entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassifyPracticeJobTest {

    /**
     * Waits up to 10 s for any start recorded on the application, then pops the oldest one;
     * returns null if none came.
     */
    private static Intent next() {
        StandInLogin.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a home entry and returns the screen it starts. */
    private static Intent fromHome(int entry) {
        // A bare host activity, so only the fragment's own views are on screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabHomeFragment home = new TabHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        StandInLogin.await(() -> home.getView().findViewById(entry) != null); // the entries sit in the list's header
        home.getView().findViewById(entry).performClick();
        // The start may be recorded on the host activity or, when it goes through another context,
        // only on the application; the host is checked first, then next() waits for the other.
        Intent started = shadowOf(host).getNextStartedActivity();
        return started != null ? started : next();
    }

    /** The classify page's row whose title starts with the name, once the server's list is shown. */
    private static View row(Activity page, String name) {
        // Scans only the children the list has laid out, so the row has to be among them. Waits up
        // to 10 s and returns null if no title starts with name.
        RecyclerView list = page.findViewById(R.id.rv_info);
        View[] found = new View[1];
        StandInLogin.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
                if (title != null && title.getText().toString().startsWith(name)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static BeanLearn firstQuestion(RecyclerView list) {
        StandInLogin.await(() -> {
            // The layout manager may still be null right after setup, so it is checked before use.
            View v = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(0);
            return v != null && ((TextView) v.findViewById(R.id.learn_tv_question)).getText().length() > 0;
        });
        // Read from the adapter rather than the view, so the answer bits are at hand for the
        // caller.
        return ((LearnAdapter) list.getAdapter()).getLearnItem(0);
    }

    private static RecyclerView pages(Activity page) {
        return (RecyclerView) ((ViewPager2) page.findViewById(R.id.mViewPager)).getChildAt(0);
    }

    @Test
    public void aClassifyFromHomeOpensItsQuestions() {
        StandInLogin.loggedInUser("13900000031");
        Intent intent = fromHome(R.id.third_classify);
        LearnClassifyActivityNew page = Robolectric.buildActivity(LearnClassifyActivityNew.class, intent).setup().get();
        // The row whose title starts with 交通信号 must start practice on classify c102 alone.
        row(page, "交通信号").findViewById(R.id.ll_item).performClick();

        Intent practice = shadowOf(page).getNextStartedActivity();
        assertArrayEquals(new String[]{"c102"}, practice.getStringArrayExtra("classify_ids"));
        BeanLearn first = firstQuestion(pages(Robolectric.buildActivity(LearnActivity.class, practice).setup().get()));
        assertEquals("路口信号灯为红灯亮时，车辆应当怎样做？", first.getContent());
    }

    @Test
    public void theQuickCourseIsForMembersOnly() {
        String user = StandInLogin.loggedInUser("13900000032");
        // Before any membership, the quick-course entry leads to LearnFastTipsActivity instead of
        // the classify list.
        assertEquals(LearnFastTipsActivity.class.getName(), fromHome(R.id.tv_tab_600).getComponent().getClassName());

        // The server grants this user membership and the app refreshes its status; await returns
        // once hasAnyVip is true or after 10 s.
        StandInServer.grantVip(user, 26);
        VipLoginHelper.refreshVipStatus();
        StandInLogin.await(VipLoginHelper::hasAnyVip);
        StandInLogin.pause(800); // the screens take no second tap within 800 ms
        Intent intent = fromHome(R.id.tv_tab_600);
        LearnClassifyActivityNew page = Robolectric.buildActivity(LearnClassifyActivityNew.class, intent).setup().get();
        row(page, "道路通行规定").findViewById(R.id.ll_item).performClick();
        Intent practice = shadowOf(page).getNextStartedActivity();
        assertArrayEquals(new String[]{"c101"}, practice.getStringArrayExtra("classify_ids"));
    }

    @Test
    public void theThreeForcesTestKeepsItsPlace() {
        StandInLogin.loggedInUser("13900000033");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0)); // the answer sounds
        LearnClassifyActivityNew page = Robolectric.buildActivity(LearnClassifyActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), LearnClassifyActivityNew.class).putExtra("type", 1)).setup().get();
        row(page, "三力测试").findViewById(R.id.ll_item).performClick();
        // The three-forces row opens the guide first, not the exercise.
        Intent guideIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(ThreeForcesTestGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        ThreeForcesTestGuideActivity guide = Robolectric.buildActivity(ThreeForcesTestGuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.iv_start_practise).performClick();

        org.robolectric.android.controller.ActivityController<ThreeForcesTestExerciseActivity> exercise =
                Robolectric.buildActivity(ThreeForcesTestExerciseActivity.class, next()).setup();
        RecyclerView list = pages(exercise.get());
        BeanLearn first = firstQuestion(list);
        assertTrue(first.getContent().contains("数字") || first.getContent().contains("前车"));
        View choose = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.mViewLearnChoose2); // this mode shows the lower choices
        // Taps the option meant to be right: A when the low bit of item_true is set, otherwise B.
        // The right count at the bottom should then read 1.
        choose.findViewById((first.getItem_true() & 1) != 0 ? R.id.item_a : R.id.item_b).performClick();
        StandInLogin.await(() -> "1".contentEquals(((TextView) exercise.get().findViewById(R.id.bottom_tv_right)).getText()));
        assertEquals("1", ((TextView) exercise.get().findViewById(R.id.bottom_tv_right)).getText().toString());
        StandInLogin.await(() -> { // the answer sound plays out, then the page moves on: time has to pass
            // idleFor moves the looper clock 50 ms on each pass, so delayed work such as the end
            // of a 300 ms sound and the page turn comes due; a plain idle only runs tasks that are
            // already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return pages(exercise.get()).getLayoutManager().findViewByPosition(1) != null
                    && ((ViewPager2) exercise.get().findViewById(R.id.mViewPager)).getCurrentItem() == 1;
        });
        // Ends the exercise's lifecycle before the guide starts it again from the page reached
        // above.
        exercise.pause().stop().destroy();

        // the guide starts the test again where it was left (the screens take no second tap within 800 ms)
        StandInLogin.pause(800);
        guide.findViewById(R.id.iv_start_practise).performClick();
        // The -1 default tells a missing extra apart from a real index 0; 1 is the page the
        // exercise had moved on to.
        assertEquals(1, next().getIntExtra("indexProgress", -1));
    }
}
