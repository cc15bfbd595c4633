/*
 * Holds one membership record: createTime, onDate, orderId, vipId and vipName as Strings, and
 * enable, isPermanent and vipType as ints, all read through getters only.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class UserVipInfo implements Serializable {
    private String createTime;
    /**
     * enable and isPermanent are int flags, not booleans, so callers compare them to numbers; each
     * reads 0 when never filled.
     */
    private int enable;
    private int isPermanent;
    /**
     * createTime and onDate are kept as unparsed Strings.
     */
    private String onDate;
    private String orderId;
    private String vipId;
    private String vipName;
    private int vipType;

    public String getCreateTime() {
        return createTime;
    }

    public int getEnable() {
        return enable;
    }

    public int getIsPermanent() {
        return isPermanent;
    }

    public String getOnDate() {
        return onDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getVipId() {
        return vipId;
    }

    public String getVipName() {
        return vipName;
    }

    public int getVipType() {
        return vipType;
    }
}
