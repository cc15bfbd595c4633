package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class BanksDto implements Serializable {
    /**
     * An int count that reads 0 when unset.
     */
    private int questionCount;

    public int getQuestionCount() {
        return questionCount;
    }
}
