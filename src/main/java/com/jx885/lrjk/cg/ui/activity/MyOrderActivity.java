/*
 * Lists the user's orders, fetched once when the screen starts. initData wires the title bar and
 * attaches the adapter, whose item click opens the order detail. It then calls loadOrders, which
 * parses the response into order entities. The right-hand title text leads to the refund records
 * screen.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.common.JsonUtils;
import app.helper.VipLoginHelper;
import app.common.StatusBarUtils;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.MyOrderEntity;
import com.jx885.lrjk.cg.ui.adapter.MyOrderAdapter;

import java.util.List;

import callback.ApiCallback;

public class MyOrderActivity extends BaseActivity {

    private RecyclerView rv;


    private MyOrderAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title);
        titleBar.setReturnListener(this::onBackClick);
        titleBar.setTextRightListener(this::onRefundClick);
        rv = (RecyclerView) findViewById(R.id.rv);
        // Starts with no data; rows arrive only from loadOrders.
        adapter = new MyOrderAdapter(null);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked entity itself is passed to the detail screen, which reads it back
                // from the intent.
                MyOrderEntity data = (MyOrderEntity) adapter.getItem(position);
                MyOrderDetailActivity.start(MyOrderActivity.this, data);
            }
        });

        loadOrders();
    }

    private void loadOrders() {
        ApiClient.getInstance().getOrderStatus(new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                List<MyOrderEntity> parse = JsonUtils.fromJsonList(VipLoginHelper.parseResponseString(data), MyOrderEntity.class);
                // Both a null parse result and an empty list show the empty-order layout instead
                // of rows.
                if (parse == null || parse.size() == 0) {
                    View inflate = LayoutInflater.from(MyOrderActivity.this).inflate(R.layout.empty_my_order, null, false);
                    adapter.setEmptyView(inflate);
                } else {
                    adapter.setNewData(parse);
                }

            }

            // Errors are ignored and leave the list as it was.
            @Override
            public void onError(String message) {

            }

        });

    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void onBaseClick(View v) {

    }

    private void onBackClick(View v) {
        finish();
    }

    private void onRefundClick(View v) {
        MyRefundRecordActivity.start(activity);
    }
}
