package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ClearCheatsCommodityDto implements Serializable {
    private String commodityId;
    private int expire;
    private String money;
    private String originalMoney;

    public String getCommodityId() {
        return commodityId;
    }

    public int getExpire() {
        return expire;
    }

    public String getMoney() {
        return money;
    }

    public String getOriginalMoney() {
        return originalMoney;
    }
}
