/*
 * Builds exam view models for a paper size and a number of answered questions, and checks the
 * points per question and the progress percentage derived from them.
 */
package com.jx885.lrjk.ui.exam;

import static org.junit.Assert.assertEquals;

import com.jx885.library.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Real-exam scoring: a 50-question paper (new rules) counts 2 points a question, a 100-question
 * paper 1 point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class TrueExamScoreTest {

    /**
     * The paper size goes into the progress LiveData and each answered index into the completed
     * list. setValue is called directly, which LiveData allows only on the main thread, where
     * Robolectric runs the test.
     */
    private static TrueExamViewModel paperOf(int questions, int done) {
        TrueExamViewModel model = new TrueExamViewModel();
        model.getProgress().setValue(questions);
        for (int i = 0; i < done; i++) {
            model.getCompletedQuestions().add(i);
        }
        return model;
    }

    @Test
    public void pointsPerQuestionFollowThePaperSize() {
        assertEquals(2, paperOf(50, 0).getScoreFactor());
        assertEquals(1, paperOf(100, 0).getScoreFactor());
        // 45 of 50 gives 90 and 45 of 100 gives 45, so the percentage is answered over paper size
        // times 100.
        assertEquals(90, paperOf(50, 45).getProgressPercent());
        assertEquals(45, paperOf(100, 45).getProgressPercent());
    }
}
