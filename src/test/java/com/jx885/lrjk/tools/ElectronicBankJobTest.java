/*
 * Opens the electronic question bank as a logged-in user and waits for three subject-1 chapters.
 * It taps the first chapter and checks that the detail page's header shows that same chapter name.
 * It then taps the title bar's download icon, takes the file path from the resulting dialog, and
 * checks that the file starts with the PDF signature.
 */
package com.jx885.lrjk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.cg.ui.activity.ElectronicBankActivity;
import com.jx885.lrjk.cg.ui.activity.ElectronicDetailActivity;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** Electronic question bank: a chapter of the server's list shows its questions, and its PDF downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ElectronicBankJobTest {

    @After
    public void stop() {
        StandInServer.stop();
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        // The tall 2400-pixel height lets the list lay out all three chapters and the detail rows
        // in one pass.
        v.layout(0, 0, 720, 2400);
    }

    @Test
    public void chapterShowsItsQuestionsAndThePdfDownloads() throws Exception {
        StandInLogin.loggedInUser("13800000033");
        ElectronicBankActivity bank = Robolectric.buildActivity(ElectronicBankActivity.class).setup().get();
        RecyclerView km1 = bank.findViewById(R.id.rb_km1);
        StandInLogin.await(() -> km1.getAdapter().getItemCount() == 3);
        layOut(km1);
        View chapter = km1.getChildAt(0);
        // The chapter name is captured here so it can be compared with the detail page's header
        // later.
        String name = ((TextView) chapter.findViewById(R.id.tv_title)).getText().toString();
        chapter.findViewById(R.id.ll_item).performClick();
        Intent toDetail = shadowOf(bank).getNextStartedActivity();
        assertEquals(ElectronicDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        ElectronicDetailActivity detail = Robolectric.buildActivity(ElectronicDetailActivity.class, toDetail).setup().get();
        RecyclerView questions = detail.findViewById(R.id.rv);
        // header, the chapter's questions, footer
        StandInLogin.await(() -> questions.getAdapter().getItemCount() > 2);
        layOut(questions);
        assertEquals(name, ((TextView) questions.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        detail.findViewById(R.id.title).findViewById(R.id.iv_titlebar_right_end).performClick();
        // The polling waits for the alert dialog whose message begins with "路径：", the one shown
        // once the download has finished.
        StandInLogin.await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && String.valueOf(shadowOf(d).getMessage()).startsWith("路径：");
        });
        // "路径：" is three characters long, so substring(3) leaves just the file path.
        String path = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).substring(3);
        byte[] pdf = Files.readAllBytes(new File(path).toPath());
        // Every PDF file begins with the five ASCII bytes "%PDF-", so this check proves a real PDF
        // was saved.
        assertTrue(new String(pdf, 0, 5).equals("%PDF-"));
    }
}
