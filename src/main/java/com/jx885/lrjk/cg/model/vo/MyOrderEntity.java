/*
 * Describes one order as read-only values: a commodity name, a creation time as text, an int id,
 * the amount as a double, an int refund marker, a source and a trade number.
 */
package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class MyOrderEntity implements Serializable {
    private String commodityName;
    private String createTime;
    private int id;
    private double orderMoney;
    /**
     * refund is an int rather than a boolean, so nothing here limits it to two values.
     */
    private int refund;
    private String source;
    private String tradeNo;

    public String getCommodityName() {
        return commodityName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public int getRefund() {
        return refund;
    }

    public String getSource() {
        return source;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
