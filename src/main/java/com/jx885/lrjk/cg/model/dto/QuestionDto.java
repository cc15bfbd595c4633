package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it: a question asked after a skill video. */
public class QuestionDto implements Serializable {
    private String title;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String answer;
    private String skillText;

    public String getTitle() {
        return title;
    }

    /** The options in order; the ones a true/false question lacks are left out. */
    public List<String> getOptions() {
        // Built anew on each call. With option1..4 = A, B, null, "" the list is [A, B].
        List<String> options = new java.util.ArrayList<>();
        for (String o : new String[]{option1, option2, option3, option4}) {
            // Null and empty both count as missing.
            if (o != null && !o.isEmpty()) {
                options.add(o);
            }
        }
        return options;
    }

    /** The right options' numbers from 1, e.g. "1" or "13". */
    public String getAnswer() {
        return answer;
    }

    public String getSkillText() {
        return skillText;
    }
}
