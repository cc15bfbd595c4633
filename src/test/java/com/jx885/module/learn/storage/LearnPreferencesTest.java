/*
 * Sets a free allowance of two questions and checks how adding question ids changes the remaining
 * count, including a repeated id and more ids than the allowance.
 */
package com.jx885.module.learn.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jx885.library.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Free questions: each question answered free counts once against the allowance the server set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class LearnPreferencesTest {

    @Test
    public void freeQuestionsLeftCountEachQuestionOnce() {
        ModulePreferences.setLearnMaxFreeCount(2);
        assertEquals(2, LearnPreferences.getLaveFreeCount());

        assertTrue(LearnPreferences.addFreeQuestionIds(101));
        // A second add of 101 returns false, and the count below shows it uses no more of the
        // allowance.
        assertFalse(LearnPreferences.addFreeQuestionIds(101));
        assertTrue(LearnPreferences.isInFreeQuestionIds(101));
        assertEquals(1, LearnPreferences.getLaveFreeCount());

        LearnPreferences.addFreeQuestionIds(102);
        LearnPreferences.addFreeQuestionIds(103);
        // Three distinct ids against an allowance of 2 give 0, not -1, so the remaining count
        // stops at zero.
        assertEquals(0, LearnPreferences.getLaveFreeCount());
    }
}
