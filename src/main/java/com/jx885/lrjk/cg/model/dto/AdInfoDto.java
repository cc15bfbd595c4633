/*
 * Read-only holder of advertFirst as a double and isOpenAdvert as an int; both read 0 when
 * unfilled.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class AdInfoDto implements Serializable {
    private double advertFirst;
    private int isOpenAdvert;

    public double getAdvertFirst() {
        return advertFirst;
    }

    public int getIsOpenAdvert() {
        return isOpenAdvert;
    }
}
