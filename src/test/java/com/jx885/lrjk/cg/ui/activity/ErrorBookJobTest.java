/*
 * Checks that a wrong answer in practice reaches the error book. The test signs the device in by
 * hand and answers the first question of classify c101 wrongly, using the same bit rule as the
 * practice test. It then builds ErrAndColV2Activity and waits for tv_all2 to read 1. Tapping
 * ll_all2 starts a LearnActivity, built from the captured Intent, that has to hold exactly that
 * question, matched by id. idleUntil, pages and loaded are the polling and lookup helpers the
 * steps share.
 */
package com.jx885.lrjk.cg.ui.activity;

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

import com.jx885.library.BaseApp;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.learn.adapter.LearnAdapter;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.stubserver.StandInServer;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.db.BeanLearn;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.api.ApiClient;
import callback.ApiCallback;

/**
 * Error book: a question answered wrong in practice is counted on the error-book page, and the
 * practice of the wrong questions opens with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ErrorBookJobTest {

    /**
     * The same loop as StandInLogin.await but with a 15 s limit; it returns quietly on timeout, so
     * each caller checks the outcome afterwards.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /**
     * ViewPager2's inner RecyclerView, whose rows are the question pages.
     */
    private static RecyclerView pages(LearnActivity page) {
        return (RecyclerView) ((ViewPager2) page.findViewById(R.id.mViewPager)).getChildAt(0);
    }

    /**
     * True once row 0 is laid out and its question text is non-empty; false while the layout
     * manager is still missing.
     */
    private static boolean loaded(RecyclerView list) {
        View v = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(0);
        return v != null && ((TextView) v.findViewById(R.id.learn_tv_question)).getText().length() > 0;
    }

    @Test
    public void aWrongAnswerIsCountedAndPractisedAgain() {
        MMKV.initialize(RuntimeEnvironment.getApplication()); // as App.onCreate does
        // Every media source is reported as 300 ms long with no preparation delay, so the answer
        // sounds can play under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "learn-device-2");
        String base = StandInServer.start();
        BaseDefaultPreferences.setServerType(3);
        BaseDefaultPreferences.setEditService(base);
        // onError leaves the flag false, so a failed login ends at the assert below after 15 s.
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
        idleUntil(() -> in[0]);
        assertTrue("device login", in[0]);

        // practice: a wrong answer to the first question
        Intent practice = new Intent(RuntimeEnvironment.getApplication(), LearnActivity.class)
                .putExtra("showType", EnumLearnType.TYPE_CUSTOM)
                .putExtra("classify_ids", new String[]{"c101"})
                .putExtra("txType", 3);
        LearnActivity page = Robolectric.buildActivity(LearnActivity.class, practice).setup().get();
        RecyclerView list = pages(page);
        idleUntil(() -> loaded(list));
        BeanLearn bean = ((LearnAdapter) list.getAdapter()).getLearnItem(0);
        // For example, item_true 2 (low bit clear) gives 1 and a tap on item_a, while item_true 1
        // gives 2 and a tap on item_b.
        int wrongBit = (bean.getItem_true() & 1) == 0 ? 1 : 2;
        View choose = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.mViewLearnChoose);
        choose.findViewById(wrongBit == 1 ? R.id.item_a : R.id.item_b).performClick();
        if (bean.isMultpick()) {
            choose.findViewById(R.id.item_mult_btn).performClick();
        }
        // Idles so the answer's handling has run before the error book reads its counts.
        shadowOf(Looper.getMainLooper()).idle();

        // the error book counts it
        ErrAndColV2Activity book = Robolectric.buildActivity(ErrAndColV2Activity.class).setup().get();
        idleUntil(() -> "1".contentEquals(((TextView) book.findViewById(R.id.tv_all2)).getText()));
        assertEquals("1", ((TextView) book.findViewById(R.id.tv_all2)).getText().toString());

        // and its practice opens with that question (the screens take no second tap within 800 ms)
        StandInLogin.pause(800);
        book.findViewById(R.id.ll_all2).performClick();
        // Pops the oldest recorded start, which the test expects to be the practice of the wrong
        // questions.
        Intent errors = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LearnActivity errorPage = Robolectric.buildActivity(LearnActivity.class, errors).setup().get();
        RecyclerView errorList = pages(errorPage);
        idleUntil(() -> loaded(errorList));
        // Exactly one page, and its id must match the question answered wrong above.
        assertEquals(1, errorList.getAdapter().getItemCount());
        assertEquals(bean.getId(), ((LearnAdapter) errorList.getAdapter()).getLearnItem(0).getId());
    }
}
