/*
 * Drives a mock exam and the exam statistics screen end to end under Robolectric, against the
 * server started by StandInServer. The first test signs the device in and opens LearnActivity in
 * exam mode. It waits for the first question to show text, answers it, runs the clock-out path
 * through onFinish and confirms the dialog. It then checks the Intent sent to ExamResultActivity
 * and polls savedRecords until the server lists the record. The second test saves six records
 * through ApiClient, then turns on the passed-only switch and reads ExamPassPrefs; every wait
 * idles the main looper so posted work can run.
 */
package com.jx885.lrjk.cg.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.ui.FrameLayoutActivity;
import com.jx885.lrjk.stubserver.StandInServer;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.model.BeanExamRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import app.api.ApiClient;
import callback.ApiCallback;
import app.common.JsonUtils;
import com.jx885.library.BaseApp;
import com.tencent.mmkv.MMKV;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import prefs.ExamPassPrefs;

/**
 * Mock exam: the paper of 100 questions comes from the server; answering and handing in when the
 * clock runs out scores the paper, saves the record and opens the result page with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MockExamJobTest {

    /**
     * Depth-first search from v for the first TextView whose text equals the given string exactly.
     * Children are tried in index order and the first match down any branch wins, so with
     * duplicate texts the earliest in tree order is returned; null when nothing matches.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void handingInSavesTheScoredRecordAndOpensTheResult() {
        MMKV.initialize(RuntimeEnvironment.getApplication()); // as App.onCreate does
        // Every media source is reported as 300 ms long with no preparation delay, so the players
        // created for the answer sounds can prepare and finish under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0)); // the answer sounds
        // A fixed Android id for the device login that follows.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "learn-device-1");
        String base = StandInServer.start();
        // Server type and address are set before loginDevice, the first server call in this test.
        BaseDefaultPreferences.setServerType(3);
        BaseDefaultPreferences.setEditService(base);
        // One-element array so the anonymous callback can set a flag the test reads; onError
        // leaves it false, so a failed login ends in the assert below rather than a hang.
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
        // Polls for at most 10 s of wall time; each pass runs whatever the main looper has due,
        // which lets posted callbacks and UI work run.
        while (!in[0] && System.currentTimeMillis() < loginEnd) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("device login", in[0]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnActivity.class)
                .putExtra("showType", EnumLearnType.TYPE_EXAM_NOR);
        LearnActivity page = Robolectric.buildActivity(LearnActivity.class, intent).setup().get();
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child; position 0 of that
        // list is the first question.
        RecyclerView list = (RecyclerView) ((ViewPager2) page.findViewById(R.id.mViewPager)).getChildAt(0);
        long end = System.currentTimeMillis() + 15000;
        View question = null;
        while (question == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            View v = list.getLayoutManager().findViewByPosition(0);
            // A laid-out row is not enough: the page counts as loaded only once learn_tv_question
            // has text.
            if (v != null && ((TextView) v.findViewById(R.id.learn_tv_question)).getText().length() > 0) question = v;
        }
        assertNotNull("paper loaded", question);
        View choose = question.findViewById(R.id.mViewLearnChoose);
        choose.findViewById(R.id.item_a).performClick();
        // The confirm button is pressed only when visible, so the same steps answer both single-
        // and multiple-choice questions.
        if (choose.findViewById(R.id.item_mult_btn).getVisibility() == View.VISIBLE) {
            choose.findViewById(R.id.item_mult_btn).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();

        page.onFinish(); // the exam clock runs out: "hand in" on the confirm dialog
        // Idles so the confirm dialog is shown before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // the confirm dialog's "hand in" button
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Pops the oldest Intent recorded as started; the test expects that to be the result page.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
        BeanExamRecord record = (BeanExamRecord) result.getSerializableExtra("BeanExamRecord");
        // The record covers the whole paper of 100 questions even though only the first one was
        // answered.
        assertEquals(100, record.getDataSize());
        assertEquals(record.getAnswerRight(), record.getScore()); // 100 questions: one point each
        // the record list (as the record page reads it) holds the saved exam
        final List<BeanExamRecord>[] saved = new List[1];
        // The record may not be listed yet when the result page opens, so the list is fetched
        // again until it is non-empty or StandInLogin.await's 10 s run out.
        StandInLogin.await(() -> {
            saved[0] = savedRecords();
            return saved[0] != null && !saved[0].isEmpty();
        });
        assertEquals(1, saved[0].size());
        assertEquals(record.getScore(), saved[0].get(0).getScore());
    }

    /** The user's exam records, as the record page reads them. */
    private static List<BeanExamRecord> savedRecords() {
        // Same one-element-array pattern: fetchCarSubject's reply is parsed by
        // JsonUtils.fromJsonList into records. On error or timeout the slot stays null and null is
        // returned, which both callers treat as not yet saved.
        final List<BeanExamRecord>[] saved = new List[1];
        ApiClient.getInstance().fetchCarSubject(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                saved[0] = JsonUtils.fromJsonList(result, BeanExamRecord.class);
            }

            @Override
            public void onError(String error) {
            }
        });
        StandInLogin.await(() -> saved[0] != null);
        return saved[0];
    }

    @Test
    public void thePassedOnlyFilterKeepsTheStreakOfAllExams() {
        StandInLogin.deviceUser("exam-stat-device");
        int[] scores = {96, 96, 96, 50, 96, 96}; // runs of three and two high scores, split by a fail
        for (int i = 0; i < scores.length; i++) {
            BeanExamRecord record = new BeanExamRecord();
            record.setSubject(1);
            record.setScore(scores[i]);
            record.setCostTime("10:00");
            ApiClient.getInstance().saveExamRecord(record, 0);
            // Copied into an effectively final local so the lambda can compare against the count
            // after this save; waiting here means each save is listed before the next one is sent.
            int saved = i + 1;
            StandInLogin.await(() -> {
                List<BeanExamRecord> records = savedRecords();
                return records != null && records.size() == saved;
            });
        }
        FrameLayoutActivity page = Robolectric.buildActivity(FrameLayoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FrameLayoutActivity.class)
                        .putExtra("showType", FrameLayoutActivity.ShowType.EXAM_STAT)).setup().get();
        // Waits until the switch exists; if it never appears within 10 s the cast below fails.
        StandInLogin.await(() -> page.findViewById(R.id.hidden60down) != null);

        ((CompoundButton) page.findViewById(R.id.hidden60down)).setChecked(true); // passed exams only
        // Idles so any work the check change posts has run before ExamPassPrefs is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ExamPassPrefs.isPassed()); // the best streak is still three, not five
    }
}
