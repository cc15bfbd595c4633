/*
 * Pairs a name with an int vipType, both fixed by the constructor since the class has no setters.
 */
package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class VipOpenHistoryVo implements Serializable {
    private String name;
    /**
     * A plain int, so it is never null; this class does not check its range.
     */
    private int vipType;

    public VipOpenHistoryVo(String name, int vipType) {
        this.name = name;
        this.vipType = vipType;
    }

    public String getName() {
        return name;
    }

    public int getVipType() {
        return vipType;
    }
}
