/*
 * Opens the question-page entry in settings under Robolectric, follows the intent that click
 * starts into the practice screen and answers its first question, then checks that the answer
 * panel appears. A static remote switch is turned on for the run and reset after it.
 * StandInLogin.await polls between steps so that asynchronous loads can finish.
 */
package com.jx885.lrjk.cg.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.track.RemoteSwitches;

/** Settings → "做题页设置" (shown when the "mypage" switch is on) opens the practice page with the subject's questions, answered as in practice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MakeQuestionSettingTest {

    @After
    public void switchOff() {
        // The switch is static, so leaving it on would change what later tests in the same JVM
        // see.
        RemoteSwitches.mypageHomeTabOn = false;
    }

    @Test
    public void settingsOpenThePracticePageWithQuestions() {
        StandInLogin.loggedInUser("13900000022");
        // Set before SettingActivity is built, so its setup already sees the switch on.
        RemoteSwitches.mypageHomeTabOn = true;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.make_question_page_settings).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with getNextStartedActivity.
        StandInLogin.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MakeQuestionSettingActivity page = Robolectric.buildActivity(MakeQuestionSettingActivity.class, next).setup().get();
        // A ViewPager2 keeps its pages in an internal RecyclerView as its first child, which is
        // how the page views are reached.
        RecyclerView list = (RecyclerView) ((ViewPager2) page.findViewById(R.id.mViewPager)).getChildAt(0);
        StandInLogin.await(() -> {
            View v = list.getLayoutManager().findViewByPosition(0);
            // The item view can exist before its text is bound, so the wait also requires a
            // non-empty question text.
            return v != null && ((TextView) v.findViewById(R.id.learn_tv_question)).getText().length() > 0;
        });
        // a wrong pick shows the right answer and the explanation
        com.jx885.module.learn.db.BeanLearn bean = ((com.jx885.lrjk.cg.learn.adapter.LearnAdapter) list.getAdapter()).getLearnItem(0);
        View choose = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.mViewLearnChoose);
        // Bit 0 of the correct-answer value decides the option: for a value of 4, 4 & 1 is 0 and A
        // is clicked; for 1, 1 & 1 is 1 and B is clicked.
        choose.findViewById((bean.getItem_true() & 1) == 0 ? R.id.item_a : R.id.item_b).performClick();
        // A multiple-choice question is submitted only through its confirm button, so a single
        // picked option does not finish it.
        if (bean.isMultpick()) {
            choose.findViewById(R.id.item_mult_btn).performClick();
        }
        // A fixed 300 ms pause, not a polled condition, comes before the checks, and the item view
        // is fetched again after it.
        StandInLogin.pause(300);
        View answered = list.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, answered.findViewById(R.id.layout_answer).getVisibility());
        assertTrue(((TextView) answered.findViewById(R.id.learn_tv_answer)).getText().length() > 0);
    }
}
