/*
 * Robolectric test of collecting a question: it opens a custom practice in LearnActivity and
 * collects the first question. It then checks the count and the single group on the collections
 * tab of ErrAndColV2Activity. The tab's all-questions entry must start a practice that holds just
 * that question. The pages helper waits until the practice has laid out its first page with
 * question text.
 */
package com.jx885.lrjk.cg.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.learn.adapter.LearnAdapter;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.cg.ui.fragment.ColV2Fragment;
import com.jx885.module.learn.common.EnumLearnType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Collections: a question collected in practice is counted and listed on the collections tab, and
 * the practice of the collected questions opens with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CollectionsJobTest {

    /**
     * ViewPager2's first child is its inner RecyclerView. The helper waits, up to ten seconds,
     * until position 0 is laid out and its question text is not empty.
     */
    private static RecyclerView pages(LearnActivity page) {
        RecyclerView list = (RecyclerView) ((ViewPager2) page.findViewById(R.id.mViewPager)).getChildAt(0);
        StandInLogin.await(() -> {
            View v = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(0);
            return v != null && ((TextView) v.findViewById(R.id.learn_tv_question)).getText().length() > 0;
        });
        return list;
    }

    @Test
    public void aCollectedQuestionIsCountedAndPractised() {
        StandInLogin.loggedInUser("13900000021");
        // A custom practice over the classify id c102 with txType 3.
        Intent practice = new Intent(RuntimeEnvironment.getApplication(), LearnActivity.class)
                .putExtra("showType", EnumLearnType.TYPE_CUSTOM)
                .putExtra("classify_ids", new String[]{"c102"})
                .putExtra("txType", 3);
        RecyclerView list = pages(Robolectric.buildActivity(LearnActivity.class, practice).setup().get());
        // The id is kept so the collections practice can be matched to it.
        int collected = ((LearnAdapter) list.getAdapter()).getLearnItem(0).getId();
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.mViewBtnCollect).performClick();
        StandInLogin.pause(300);

        // index 1 opens the book on its collections tab.
        ErrAndColV2Activity book = Robolectric.buildActivity(ErrAndColV2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), ErrAndColV2Activity.class).putExtra("index", 1)).setup().get();
        View tab = null;
        for (Fragment f : book.getSupportFragmentManager().getFragments()) {
            if (f instanceof ColV2Fragment) {
                tab = f.getView();
            }
        }
        // An effectively final copy, so the lambda below can use it.
        View col = tab;
        RecyclerView groups = col.findViewById(R.id.rv);
        // Waits until the total reads 1 and one group row is laid out, since both load after the
        // screen opens.
        StandInLogin.await(() -> "1".contentEquals(((TextView) col.findViewById(R.id.tv_all)).getText())
                && groups.getChildCount() == 1);
        assertEquals("1", ((TextView) col.findViewById(R.id.tv_all)).getText().toString());
        assertEquals("1题", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());

        col.findViewById(R.id.ll_all).performClick();
        // The tab starts its practice in a way that is recorded on the application's shadow, so
        // the intent is read from there.
        Intent collections = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RecyclerView colList = pages(Robolectric.buildActivity(LearnActivity.class, collections).setup().get());
        // The practice holds exactly one question, the one collected.
        assertEquals(1, colList.getAdapter().getItemCount());
        assertEquals(collected, ((LearnAdapter) colList.getAdapter()).getLearnItem(0).getId());
    }
}
