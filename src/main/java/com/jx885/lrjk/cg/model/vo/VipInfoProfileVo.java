/*
 * Pairs a title with a locked flag, both fixed at construction since the class has no setters.
 */
package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class VipInfoProfileVo implements Serializable {
    private String title;
    /**
     * Exposed as isLocked(), the usual bean name for a boolean property.
     */
    private boolean locked;

    public VipInfoProfileVo(String title, boolean locked) {
        this.title = title;
        this.locked = locked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocked() {
        return locked;
    }
}
