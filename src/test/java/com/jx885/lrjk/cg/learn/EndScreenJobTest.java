package com.jx885.lrjk.cg.learn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.adapter.LearnAdapter;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.cg.ui.activity.ReadyLearnActivity;
import com.jx885.lrjk.cg.ui.activity.SkillResultActivity;
import com.jx885.lrjk.model.kv.TestAbKv;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.storage.LearnPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.common.Prefs;
import app.storage.MmkvProvider;

/** Practice in order from its start page; leaving it shows the result page, whose wrong list holds the question answered wrong. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class EndScreenJobTest {

    private static Intent next() {
        StandInLogin.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static RecyclerView loaded(Activity page) {
        RecyclerView list = (RecyclerView) ((ViewPager2) page.findViewById(R.id.mViewPager)).getChildAt(0);
        StandInLogin.await(() -> {
            View v = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(0);
            return v != null && ((TextView) v.findViewById(R.id.learn_tv_question)).getText().length() > 0;
        });
        return list;
    }

    @Test
    public void leavingPracticeShowsTheResultAndTheWrongQuestion() {
        StandInLogin.loggedInUser("13900000041");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        MmkvProvider.getMmkv().encode("key_ab_detailpage", 1); // the A/B group that has the result page
        TestAbKv.setSkillEndPopDialog(0); // and leaves without the end pop-up (earlier tests may store 1)
        Prefs.putInt("key_sp_car_subject", 1); // subject 1 in both stores (earlier tests leave subject 4)
        LearnPreferences.setLearnKMType(1);

        ReadyLearnActivity ready = Robolectric.buildActivity(ReadyLearnActivity.class).setup().get();
        StandInLogin.await(() -> ((TextView) ready.findViewById(R.id.ready_before_tv7)).getText().length() > 0);
        ready.findViewById(R.id.ready_before_btn0).performClick();
        LearnActivity practice = Robolectric.buildActivity(LearnActivity.class, next()).setup().get();
        RecyclerView list = loaded(practice);
        BeanLearn bean = ((LearnAdapter) list.getAdapter()).getLearnItem(0);
        View choose = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.mViewLearnChoose);
        choose.findViewById((bean.getItem_true() & 1) == 0 ? R.id.item_a : R.id.item_b).performClick();
        if (bean.isMultpick()) {
            choose.findViewById(R.id.item_mult_btn).performClick();
        }
        practice.findViewById(R.id.toolbar_btn_back).performClick();

        Intent resultIntent = next();
        assertEquals(SkillResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        SkillResultActivity result = Robolectric.buildActivity(SkillResultActivity.class, resultIntent).setup().get();
        assertEquals("1题", ((TextView) result.findViewById(R.id.tv_wrong_count)).getText().toString());
    }
}
