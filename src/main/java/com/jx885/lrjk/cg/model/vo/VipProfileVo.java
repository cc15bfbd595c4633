/*
 * Describes one profile entry: a title, an int resource id, a locked flag and a button text. All
 * four are set once by the constructor and afterwards only read through getters.
 */
package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class VipProfileVo implements Serializable {
    private String buttonText;
    private int resourceId;
    private String title;
    private boolean locked;

    /**
     * Arguments come in the order title, resourceId, locked, buttonText, which differs from the
     * order the fields are declared in.
     */
    public VipProfileVo(String title, int resourceId, boolean locked, String buttonText) {
        this.title = title;
        this.resourceId = resourceId;
        this.locked = locked;
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocked() {
        return locked;
    }
}
