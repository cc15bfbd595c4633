package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class QuestionBankIdsDto implements Serializable {
    /**
     * A primitive, so a missing value reads as 0.
     */
    private int jkbdId;
    private String newRuleFlag;

    public int getJkbdId() {
        return jkbdId;
    }

    public String getNewRuleFlag() {
        return newRuleFlag;
    }
}
