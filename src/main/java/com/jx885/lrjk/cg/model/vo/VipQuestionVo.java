/*
 * Pairs a question title with its answer text, both fixed by the constructor since the class has
 * no setters.
 */
package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class VipQuestionVo implements Serializable {
    private String answer;
    private String title;

    /**
     * Takes the title first, then the answer.
     */
    public VipQuestionVo(String title, String answer) {
        this.title = title;
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getTitle() {
        return title;
    }
}
