/*
 * Pairs two resource ids, one for the on state and one for the off state, with an IconType; all
 * three are set once in the constructor and nothing here changes them.
 */
package com.jx885.lrjk.model;

import app.like.IconType;
import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class Icon implements Serializable {
    private int onIconResId;
    private int offIconResId;
    private IconType iconType;

    /**
     * The ids are not checked, so 0 or a wrong id is accepted.
     */
    public Icon(int onIconResId, int offIconResId, IconType iconType) {
        this.onIconResId = onIconResId;
        this.offIconResId = offIconResId;
        this.iconType = iconType;
    }

    public int getOnIconResId() {
        return onIconResId;
    }

    public int getOffIconResId() {
        return offIconResId;
    }

    public IconType getIconType() {
        return iconType;
    }
}
