/*
 * Builds a multiple-choice question, ticks options on the real choice view, presses confirm and
 * captures the number the view reports, then checks that number against the question. A second
 * test checks that a key topic containing brackets is coloured as literal text. Each pick makes a
 * new view, so ticks from one pick don't carry into the next.
 */
package com.jx885.module.learn.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.jx885.library.BaseApp;
import com.jx885.module.learn.R;
import com.jx885.module.learn.db.BeanLearn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A multiple-choice answer is the bitmask of the ticked options (A=1 B=2 C=4 D=8), sent by the
 * confirm button; it is right only when it equals the whole answer mask.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AnswerCheckTest {

    private static BeanLearn multipleChoice(int answerMask) {
        return new BeanLearn("1", 10001, 1, 2, null, "题干", "A项", "B项", "C项", "D项", answerMask,
                null, null, null, null, null, null, null, null, "N");
    }

    private static int pick(BeanLearn question, int... optionIds) {
        ViewLearnChoose3 view = new ViewLearnChoose3(RuntimeEnvironment.getApplication());
        List<Integer> sent = new ArrayList<>();
        // Every number the view sends is recorded. The assertion below expects exactly one, from
        // the confirm button, so ticking an option alone must not report an answer.
        view.setOnAnswerClickListener((itemNum, y) -> sent.add(itemNum));
        view.setData(question, false, 0);
        for (int id : optionIds) {
            view.findViewById(id).performClick();
        }
        view.findViewById(R.id.item_mult_btn).performClick();
        assertEquals(1, sent.size());
        return sent.get(0);
    }

    @Test
    public void wholeMaskIsRightAndPartialPickIsWrong() {
        BeanLearn question = multipleChoice(5);

        // A and C give 1 + 4 = 5, which equals the answer mask. A alone gives 1, which
        // isAnswerTrue rejects.
        int both = pick(question, R.id.item_a, R.id.item_c);
        int partial = pick(question, R.id.item_a);

        assertEquals(5, both);
        assertTrue(question.isAnswerTrue(both));
        assertFalse(question.isAnswerTrue(partial));
    }

    @Test
    public void keyTopicWithBracketsIsHighlightedAsWritten() {
        // The answered page highlights the key topic in the title; "(含)" is text, not a pattern.
        BeanLearn question = multipleChoice(5);
        // As a regular expression, "(含)" would match only 含, and the span would start one
        // character later. The assertions pin the span to the literal brackets.
        question.setContent("最高车速不得超过120公里/小时(含)");

        SpannableStringBuilder title = question.getContentToSpannedAndKeyword2(0, "(含)");

        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        // There is one colour span, from the opening bracket to the end of the title, because the
        // topic ends the text.
        assertEquals(1, spans.length);
        assertEquals(title.toString().indexOf("(含)"), title.getSpanStart(spans[0]));
        assertEquals(title.length(), title.getSpanEnd(spans[0]));
    }
}
