/*
 * Shows each order with its id, paid amount, creation time, refund state and product name; the
 * amount reads as "实付￥30元" for 30.0.
 */
package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.MyOrderEntity;

import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderEntity, BaseViewHolder> {

    public MyOrderAdapter(@Nullable List<MyOrderEntity> data) {
        super(R.layout.item_my_order, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MyOrderEntity item) {
        holder.setText(R.id.tv_order, "订单编号:" + item.getId())
                .setText(R.id.tv_momey, String.format("实付￥%s元", formatMoney(item.getOrderMoney())))
                .setText(R.id.tv_data, item.getCreateTime())
                .setText(R.id.tv_status, refundStatus(item.getRefund()))
                .setText(R.id.tv_title, item.getCommodityName());


    }

    /**
     * Only 0 shows paid; every other value, negative ones included, shows refunded.
     */
    private String refundStatus(int refund) {
        if (refund == 0) {
            return "已支付";
        }
        return "已退款";
    }

    /**
     * Drops a zero fraction: 30.0 gives "30", and 29.9 gives "29.9" because 29.9 % 29 is 0.9.
     * Below 1 the divisor is 0 and the double remainder is NaN, so the plain value is returned and
     * 0.0 gives "0.0".
     */
    private String formatMoney(double ordermoney) {
        int dd = (int) ordermoney;
        if (ordermoney % dd == 0) {
            return dd + "";
        }
        return ordermoney + "";
    }
}
