package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class LocalScoreVo implements Serializable {
    private int score;

    /**
     * The score is fixed at construction, since there is no setter.
     */
    public LocalScoreVo(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
