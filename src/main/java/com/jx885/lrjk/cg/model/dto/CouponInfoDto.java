/*
 * Holds one coupon: its couponId, invalidHour as a String, and limitMoney and preferentialMoney as
 * whole ints.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class CouponInfoDto implements Serializable {
    private int couponId;
    private String invalidHour;
    /**
     * Both money fields are int, so a fractional amount cannot be held here.
     */
    private int limitMoney;
    private int preferentialMoney;

    public int getCouponId() {
        return couponId;
    }

    public String getInvalidHour() {
        return invalidHour;
    }

    public int getLimitMoney() {
        return limitMoney;
    }

    public int getPreferentialMoney() {
        return preferentialMoney;
    }
}
