/*
 * Holds one purchasable VIP entry: a name and description, a current, original and next-day price
 * as doubles, a type and a bundle flag. The id is the only field a caller can change after
 * creation, through setId.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class VipListDto implements Serializable {
    private String desc;
    private int id;
    private double money;
    private String name;
    private double originalMoney;
    private double tomorrowMoney;
    private int type;
    /**
     * bundleLogic has neither a setter nor a constructor, so it stays false unless something
     * writes the private field by reflection.
     */
    private boolean bundleLogic;

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public double getOriginalMoney() {
        return originalMoney;
    }

    public double getTomorrowMoney() {
        return tomorrowMoney;
    }

    public int getType() {
        return type;
    }

    public boolean isBundleLogic() {
        return bundleLogic;
    }
}
