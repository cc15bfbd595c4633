/*
 * Holds one purchasable item: its id, an int expire value, money and originalMoney.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ClearCheatsCommodityDto implements Serializable {
    private String commodityId;
    private int expire;
    /**
     * Both prices are double, so sums and comparisons on them carry binary rounding, and a missing
     * value reads as 0.0.
     */
    private double money;
    private double originalMoney;

    public String getCommodityId() {
        return commodityId;
    }

    public int getExpire() {
        return expire;
    }

    public double getMoney() {
        return money;
    }

    public double getOriginalMoney() {
        return originalMoney;
    }
}
