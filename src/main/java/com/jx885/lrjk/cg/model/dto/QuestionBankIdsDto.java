package com.jx885.lrjk.cg.model.dto;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class QuestionBankIdsDto {
    private int jkbdId;
    private String newRuleFlag;

    public int getJkbdId() {
        return jkbdId;
    }

    public String getNewRuleFlag() {
        return newRuleFlag;
    }
}
