/*
 * Shows the details of one order passed in through start and offers copy and call actions for
 * support. start puts the entity in the intent under "data". initData reads it back, fills the
 * text views and registers the click handlers that onBaseClick dispatches. An amount is shown
 * without decimals when it is whole. The third-party trade number is left blank when it is
 * missing.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvivik.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.MyOrderEntity;

import listener.DialogListener;

import app.common.DialogUtils;
import app.common.StatusBarUtils;

public class MyOrderDetailActivity extends BaseActivity {

    private MyOrderEntity data;

    /**
     * The entity is stored as an extra under "data"; initData reads the same key with
     * getSerializableExtra and casts it back.
     */
    public static void start(Context context, MyOrderEntity data) {
        Intent intent = new Intent(context, MyOrderDetailActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_detail;
    }

    @Override
    protected void initViews() {


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.tv_order_copy).setOnClickListener(this);
        findViewById(R.id.tv_phone_call).setOnClickListener(this);
        findViewById(R.id.tv_email_copy).setOnClickListener(this);
        findViewById(R.id.tv_weixin_copy).setOnClickListener(this);


        // Every later line dereferences data, so this screen needs to be opened through start with
        // a non-null entity.
        data = (MyOrderEntity) getIntent().getSerializableExtra("data");
        TextView tvVipType = (TextView) findViewById(R.id.tv_vip_type);
        TextView tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        TextView tvPayMethod = (TextView) findViewById(R.id.tv_pay_method);
        TextView tvPayOrder = (TextView) findViewById(R.id.tv_order);
        TextView tvPayTime = (TextView) findViewById(R.id.tv_pay_time);
        TextView tvThirdOrder = (TextView) findViewById(R.id.tv_third_order);

        tvVipType.setText(data.getCommodityName());
        tvPayMoney.setText("￥" + formatMoney(data.getOrderMoney()));
        tvPayMethod.setText(data.getSource() + "");
        tvPayOrder.setText(data.getId() + "");
        tvPayTime.setText(data.getCreateTime() + "");
        String tradeNo = data.getTradeNo();
        // A trade number that is empty or the literal text "null" leaves the field blank.
        if (!TextUtils.isEmpty(tradeNo) && !"null".equals(tradeNo)) {
            tvThirdOrder.setText(data.getTradeNo() + "");
        } else {
            tvThirdOrder.setText("");
        }
    }

    /**
     * Drops the fraction only for whole amounts. 30.0 gives moneyInt 30 and 30.0 % 30 is 0, so the
     * result is "30". 29.9 gives 29.9 % 29 = 0.9, so the result is "29.9". Below 1 the divisor is
     * 0 and the remainder is NaN, so the test fails and the double's text is returned, for example
     * "0.5".
     */
    private String formatMoney(double money) {
        int moneyInt = (int) money;
        if (money % moneyInt == 0) {
            return moneyInt + "";
        }
        return money + "";
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
    }


    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_copy:
                // Copies the order id, the same value shown in the order field.
                ClipboardUtils.copyText(data.getId() + "");
                ToastUtils.showShort("复制成功");
                break;
            case R.id.tv_phone_call:
                // The dial happens only after the user confirms in the two-button dialog; cancel
                // does nothing.
                DialogUtils.showTwoButtonDialog(this, "拨打客服热线?", "0000-0000000", "取消", "拨打", new DialogListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        PhoneUtils.dial("0000-0000000");
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_email_copy:
                ClipboardUtils.copyText("support@mail.example");
                ToastUtils.showShort("复制成功");
                break;
            case R.id.tv_weixin_copy:
                ClipboardUtils.copyText("service-wechat-01");
                ToastUtils.showShort("复制成功");
                break;
        }
    }
}
