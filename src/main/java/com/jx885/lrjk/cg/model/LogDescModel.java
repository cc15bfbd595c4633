package com.jx885.lrjk.cg.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class LogDescModel implements Serializable {
    private String time;

    /**
     * time is stored as given, with no null or format check, and no setter replaces it later.
     */
    public LogDescModel(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
