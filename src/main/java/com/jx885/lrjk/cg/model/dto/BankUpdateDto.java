/*
 * Read-only holder of a title, a context string and an int version; version reads 0 when unfilled.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class BankUpdateDto implements Serializable {
    private String context;
    private String title;
    private int version;

    public String getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }
}
