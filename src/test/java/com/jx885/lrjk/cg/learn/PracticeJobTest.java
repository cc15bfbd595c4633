/*
 * Checks LearnActivity's practice screen against the server started by StandInServer. The first
 * test signs the device in by hand and opens practice on classify c101 through openPractice. It
 * waits with firstPage for the first question, taps a choice picked from the bean's answer bits so
 * that it is wrong, and checks the answer and explanation panels. The second test binds one
 * ViewHolder to positions 0 and 1 in turn and checks that row 0's official explanation does not
 * survive the rebind when row 1 has none.
 */
package com.jx885.lrjk.cg.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.stubserver.StandInServer;
import com.jx885.lrjk.cg.learn.adapter.LearnAdapter;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.db.BeanLearn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import app.api.ApiClient;
import callback.ApiCallback;
import com.jx885.library.BaseApp;
import com.tencent.mmkv.MMKV;

/** Practice: the questions of a classify come from the server; a wrong answer shows the right answer and the explanation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class PracticeJobTest {

    /**
     * Polls for up to 15 s of wall time, idling the main looper on each pass, until the row at
     * position 0 is laid out and its question text is non-empty. The layout manager is
     * null-checked because the inner list may not have one yet. Throws AssertionError on timeout
     * instead of returning null.
     */
    private static View firstPage(RecyclerView list) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            View page = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(0);
            if (page != null && ((TextView) page.findViewById(R.id.learn_tv_question)).getText().length() > 0) {
                return page;
            }
            // Yields between polls so work on other threads can progress.
            Thread.yield();
        }
        throw new AssertionError("no question loaded");
    }

    @Test
    public void wrongAnswerShowsTheRightAnswerAndTheExplanation() {
        MMKV.initialize(RuntimeEnvironment.getApplication()); // as App.onCreate does
        // Runs before anything reads the stores, so preferences and MMKV data left by earlier
        // tests in the same process are dropped.
        StandInLogin.freshStores();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0)); // the answer sounds
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "learn-device-1");
        String base = StandInServer.start();
        BaseDefaultPreferences.setServerType(3);
        BaseDefaultPreferences.setEditService(base);
        final boolean[] in = new boolean[1];
        ApiClient.getInstance().loginDevice(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                in[0] = true;
            }

            @Override
            public void onError(String error) {
            }
        });
        long loginEnd = System.currentTimeMillis() + 10000;
        while (!in[0] && System.currentTimeMillis() < loginEnd) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("device login", in[0]);
        RecyclerView list = openPractice();

        View question = firstPage(list);
        // A wrong pick keeps the page (a right one moves on to the next question).
        BeanLearn bean = ((LearnAdapter) list.getAdapter()).getLearnItem(0);
        // The code treats the low bit of item_true as option A. If that bit is clear, A is wrong
        // and tapped; otherwise B is tapped. For example, item_true 4 gives wrongBit 1 and a tap
        // on item_a, and item_true 1 gives wrongBit 2 and a tap on item_b.
        int wrongBit = (bean.getItem_true() & 1) == 0 ? 1 : 2;
        View choose = question.findViewById(R.id.mViewLearnChoose);
        choose.findViewById(wrongBit == 1 ? R.id.item_a : R.id.item_b).performClick();
        if (bean.isMultpick()) {
            choose.findViewById(R.id.item_mult_btn).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Looked up again rather than reusing question, since the row at position 0 may have been
        // rebound after the answer.
        View answered = list.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, answered.findViewById(R.id.layout_answer).getVisibility());
        assertTrue(((TextView) answered.findViewById(R.id.learn_tv_answer)).getText().length() > 0);
        assertEquals(View.VISIBLE, answered.findViewById(R.id.layout_explain).getVisibility());
    }

    @Test
    public void aRowReboundToAQuestionWithoutOfficialExplanationDropsTheLastOne() {
        // StandInLogin.deviceUser does the store reset, server start and device login that the
        // first test does by hand.
        StandInLogin.deviceUser("learn-device-2");
        RecyclerView list = openPractice();
        firstPage(list);
        LearnAdapter adapter = (LearnAdapter) list.getAdapter();
        // Row 1's bean is changed in the adapter's data before any row shows it, so the bind at
        // position 1 reads the empty explanation.
        adapter.getLearnItem(1).setOfficial_expl(""); // a question with no official explanation
        // With answers shown, the first bind can leave row 0's official explanation in
        // learn_tv_official; the assertion checks that the second bind clears it.
        adapter.setShowAnswers(true);

        // The holder is created and bound directly, outside RecyclerView's own layout, so the very
        // same holder is rebound for position 1.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1); // the same row recycled for the next question
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.learn_tv_official)).getText().toString());
    }

    /** Opens the practice screen on classify c101 and returns its question list. */
    private static RecyclerView openPractice() {
        // Practice mode TYPE_CUSTOM on the single classify c101 with txType 3. Returns
        // ViewPager2's inner RecyclerView without waiting for its questions to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnActivity.class)
                .putExtra("showType", EnumLearnType.TYPE_CUSTOM)
                .putExtra("classify_ids", new String[]{"c101"})
                .putExtra("txType", 3);
        LearnActivity page = Robolectric.buildActivity(LearnActivity.class, intent).setup().get();
        return (RecyclerView) ((ViewPager2) page.findViewById(R.id.mViewPager)).getChildAt(0);
    }
}
