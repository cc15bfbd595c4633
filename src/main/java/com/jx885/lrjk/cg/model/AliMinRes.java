package com.jx885.lrjk.cg.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class AliMinRes implements Serializable {
    /**
     * 0 when the answer has no state, which cannot be told apart from an explicit 0.
     */
    private int state;

    public int getState() {
        return state;
    }
}
