/*
 * Base activity for account and payment screens that reacts to a pay-refresh broadcast and to
 * message-bus events. The receiver is registered in onCreate as not exported, so broadcasts from
 * other apps don't reach it, and it is removed in onDestroy. A matching broadcast runs
 * onPayRefresh, which by default forwards to the empty onLoginRefresh that subclasses override. A
 * code 1003 bus event shows a loading indicator and posts a code 1002 event back onto the bus;
 * every class except one named MainActivity then passes the event on to the parent handler.
 */
package com.jx885.module.loginandpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.jx885.library.view.BaseActivity;

import eventbus.MessageBus;

import app.common.ToastUtils2;

import s7.BrowserHelper;

import app.storage.ErrorCodeBase;

/**
 * 基本账号/支付 Activity
 */
public class BasePayAndLoginActivity extends BaseActivity {

    private final String tag = BasePayAndLoginActivity.class.getSimpleName();
    public boolean loginRequired = true;
    private boolean loginInProgress = false;
    private final int loginRequestCode = 119;
    private final int payRequestCode = 129;
    private final int registerRequestCode = 139;
    private final int couponRequestCode = 149;
    private final int orderRequestCode = 159;
    private final int refundRequestCode = 169;
    private final int accountRequestCode = 179;
    private final int vipRequestCode = 199;

    private int currentState = 0;

    private void postRefreshEvent() {
        MessageBus.getInstance().post(new ErrorCodeBase(1002));
    }

    public void onPayRefresh() {
        onLoginRefresh();
    }

    /**
     * 空实现，如有需要，子类自己实现
     */
    public void onLoginRefresh() {

    }

    public void showPayMessage() {
        BrowserHelper.showLoading(mContext);
    }

    private final BroadcastReceiver payRefreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "android.lrjk.action.refresh.pay":
                    onPayRefresh();
                    break;
                default:
                    ToastUtils2.showShort("付款异常");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.lrjk.action.refresh.pay");
        ContextCompat.registerReceiver(this, payRefreshReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payRefreshReceiver != null) {
            unregisterReceiver(payRefreshReceiver);
        }
    }

    @Override
    public void onMessageEventPosting(ErrorCodeBase event) {
        // The posted event carries 1002, not 1003, so it does not enter this branch again when it
        // comes back through the bus.
        if (event.getCode() == 1003) {
            showPayMessage();
            postRefreshEvent();
        }
        //MainActivity 不交给父类处理
        if (!TextUtils.equals(getClass().getSimpleName(), "MainActivity"))
            super.onMessageEventPosting(event);
    }
}
