package com.jx885.lrjk.cg.model.vo;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class LocalScoreVo {
    private int score;

    public LocalScoreVo(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
