/*
 * Sends a correction for a question through CorrectionActivity and waits until the form finishes.
 * From the form's title bar it opens MyCorrectionActivity and idles the looper until the first
 * tab's list shows the single correction as pending. It then opens that correction's detail and
 * checks that the text sent is shown.
 */
package com.jx885.lrjk.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.CorrectionActivity;
import com.jx885.lrjk.cg.learn.MyCorrectionActivity;
import com.jx885.lrjk.cg.learn.MyCorrectionDetailActivity;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** My corrections: a correction sent from a question is listed as pending, and its detail shows what was sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MyCorrectionJobTest {

    @After
    public void stop() {
        StandInServer.stop();
    }

    /**
     * Lays the view out at 720×1600 so the RecyclerView rows exist before they are tapped or read.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1600);
    }

    @Test
    public void sentCorrectionIsListedWithItsDetail() {
        StandInLogin.loggedInUser("13800000034");
        // The form is opened for question 10001 with serial number 1 and an empty explanation.
        Intent toForm = new Intent(RuntimeEnvironment.getApplication(), CorrectionActivity.class)
                .putExtra("questionId", "10001").putExtra("serialNumber", 1).putExtra("explanation", "");
        CorrectionActivity form = Robolectric.buildActivity(CorrectionActivity.class, toForm).setup().get();
        RecyclerView types = form.findViewById(R.id.rv_correction);
        layOut(types);
        // The list is laid out again after the tap because choosing a type redraws its rows.
        types.getChildAt(1).findViewById(R.id.ll_correction_item).performClick(); // 答案有误
        layOut(types);
        ((EditText) form.findViewById(R.id.et_correction)).setText("答案应为错误");
        form.findViewById(R.id.tv_correction).performClick();
        // The form finishes only after sending, so waiting for isFinishing waits for the server to
        // accept the correction.
        StandInLogin.await(form::isFinishing);

        // Robolectric still allows taps on the finishing form, and its title bar's right-hand text
        // opens the user's own corrections.
        form.findViewById(R.id.title).findViewById(R.id.tv_titlebar_right_end).performClick();
        Intent toMine = shadowOf(form).getNextStartedActivity();
        assertEquals(MyCorrectionActivity.class.getName(), toMine.getComponent().getClassName());
        MyCorrectionActivity mine = Robolectric.buildActivity(MyCorrectionActivity.class, toMine).setup().get();
        StandInLogin.await(() -> !mine.getSupportFragmentManager().getFragments().isEmpty());
        RecyclerView all = mine.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
        // the list loads from the refresh layout's auto-refresh, which runs after its delay and animation
        StandInLogin.await(() -> {
            // Each poll advances the main looper by 100 ms. This lets the delayed auto-refresh and
            // its animation run until the list holds the one correction.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return all.getAdapter().getItemCount() == 1;
        });
        layOut(all);
        View row = all.getChildAt(0);
        assertEquals("答案有误", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // A visible "sl_un_handle" marks the correction as pending, since it has not been handled
        // yet.
        assertEquals(View.VISIBLE, row.findViewById(R.id.sl_un_handle).getVisibility());
        row.performClick();
        Intent toDetail = shadowOf(mine).getNextStartedActivity();

        MyCorrectionDetailActivity detail = Robolectric.buildActivity(MyCorrectionDetailActivity.class, toDetail).setup().get();
        // The detail page shows the exact text typed into the form.
        assertEquals("答案应为错误", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
    }
}
