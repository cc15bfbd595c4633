/*
 * Sells a permanent membership from a simplified-practice screen. On start it fetches the
 * membership plan list from the server and keeps the entry whose id is 2 as the plan to buy. It
 * also sets up the WeChat SDK together with a receiver for payment-result broadcasts. Tapping open
 * runs a login check and then a WeChat payment. The receiver turns a success broadcast into stored
 * VIP flags and a success dialog, and turns the other payment results into a chooser that retries
 * with WeChat or pays through Alipay.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;

import app.storage.Logger;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.track.CrashSceneTag;

import com.alipay.sdk.app.PayTask;
import com.selvivik.BaseActivity;
import com.bytedance.applog.AppLog;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.ui.dialog.PayConfirmDialog2;
import com.jx885.lrjk.cg.ui.dialog.PayResultDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.ApiClient;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import app.storage.LogUtil;
import app.storage.MmkvProvider;

import async.AsyncRunner;

import java.util.List;
import java.util.Map;

import task.AsyncTask;

import callback.ApiCallback;
import callback.DialogCallback;
import callback.PayCallback;

public class FastLearnActivity extends BaseActivity {

    /**
     * The whole plan list as parsed from the server; it is used only to pick selectedVip.
     */
    private List<VipListDto> vipList;
    /**
     * Only one result dialog is shown at a time; see showResultDialog.
     */
    PayResultDialog payDialog;
    public IWXAPI wxApi;
    /**
     * The plan bought by both payment paths; it stays null until loadVipList succeeds with an
     * entry whose id is 2.
     */
    private VipListDto selectedVip;
    /**
     * Reported to analytics as isUseCoupon; nothing in this class changes it from 0, so events
     * report "0".
     */
    private int couponFlag = 0;

    /**
     * Parses the server response into the plan list and picks the first entry with id 2; if no
     * entry matches, selectedVip keeps its previous value.
     */
    private void loadVipList() {
        showLoading();
        ApiClient.getInstance().fetchRecordsByType(new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                FastLearnActivity.this.hideLoading();
                vipList = JsonUtils.fromJsonList(msg, VipListDto.class);
                if (vipList.size() > 0) {
                    for (VipListDto vipListDto : vipList) {
                        if (vipListDto.getId() == 2) {
                            selectedVip = vipListDto;
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                hideLoading();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fast_learn;
    }

    @Override
    protected void initViews() {
        // The list loads asynchronously, so selectedVip may still be null when the button is
        // tapped; onBaseClick handles that case.
        loadVipList();
        initWxApi();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244218);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);
    }

    @Override
    public void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btn_open:
                // A tap made before the plan list arrives, or after loading failed, shows a
                // network toast and retries the load instead of paying.
                if (selectedVip == null) {
                    ToastUtils2.showShort("网络异常，请稍后再试");
                    loadVipList();
                    return;
                }
                AppLog.onEventV3("exercise600_vip");

                checkLoginAndPay();
                break;
        }
    }

    /**
     * Creates a new dialog only when none is showing, so repeated broadcasts or errors do not
     * stack dialogs. Confirming the dialog closes the screen whatever the result.
     */
    private void showResultDialog(int payResult, String tip) {
        if (payDialog == null || !payDialog.isShowing()) {
            payDialog = new PayResultDialog(activity, payResult, tip);
            payDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm(String s) {
                    finish();
                }

                @Override
                public void cancel() {

                }
            });
            payDialog.show();
        }
    }

    /**
     * The chooser reports "1" for WeChat; any other value goes to Alipay.
     */
    private void showPayChoice() {
        PayConfirmDialog2 dialog = new PayConfirmDialog2(activity);
        dialog.setDialogInter(new DialogCallback() {
            @Override
            public void onConfirm(String msg) {
                if ("1".equals(msg)) {
                    payByWechat();
                } else {
                    payByAlipay();
                }
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }

    @SuppressLint("HandlerLeak")
    private void payByAlipay() {
        // The server returns the Alipay order string for the plan; it is trimmed and passed to the
        // SDK.
        ApiClient.getInstance().queryVipById(selectedVip.getId() + "", 0, new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                // payV2 blocks until the Alipay flow ends, so it runs in a background task, and
                // the status is handled on the main thread in onPostExecute.
                AsyncRunner.execute(new AsyncTask<String, String>(msg) {

                    @Override
                    public String doInBackground(String arg) {
                        PayTask alipay = new PayTask(activity);
                        Map<String, String> result = alipay.payV2(arg.trim(), true);
                        Logger.tag("BaseActivity").d(result.toString());
                        return result.get("resultStatus");
                    }

                    @Override
                    public void onPostExecute(String result) {
                        // Only status 9000 is treated as success and stores the VIP flags. Status
                        // 4000 gets an install hint. Any other status, including null, shows a
                        // generic failure with the status appended.
                        if (TextUtils.equals(result, "9000")) {
                            AppLog.onEventV3("pay_full_payment_success", JsonUtils.buildMixedJson("from", "精简600题页面新版", "isUseCoupon", couponFlag != 0 ? "1" : "0", "payMoney", 68d, "couponMoney", 0));
                            showResultDialog(1, "恭喜您成功开通永久会员");
                            Prefs.putBoolean("key_sp_is_vip", true);
                            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_forever", true);
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");
                        } else if (TextUtils.equals(result, "4000")) {
                            showResultDialog(2, "支付失败，请检查是否安装支付宝" + result);
                        } else {
                            showResultDialog(2, "支付失败" + result);
                        }

                    }
                });
            }

            @Override
            public void onError(String msg) {
                showResultDialog(2, msg);
            }
        });
    }

    private void checkLoginAndPay() {
        // The login prompt appears only for users who are not logged in on devices whose brand
        // string matches the check; everyone else goes straight to WeChat payment.
        if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
            VipLoginHelper.showLoginDialog(activity, 0, "请先登录账号");
        } else {
            this.payByWechat();
        }
    }

    private void payByWechat() {
        showLoading();
        // The server builds the PayReq for the plan. sendReq only opens the payment, and its
        // outcome arrives later as a broadcast handled by payResultReceiver.
        ApiClient.getInstance().requestWxPayById(selectedVip.getId() + "", 0, new PayCallback() {
            @Override
            public void onSuccess(PayReq req) {
                hideLoading();
                if (wxApi != null) {
                    wxApi.sendReq(req);
                } else {
                    initWxApi();
                    showResultDialog(2, "支付失败");
                }
            }

            @Override
            public void onError(String msg) {
                FastLearnActivity.this.hideLoading();
                showResultDialog(2, msg);
            }
        });
    }

    /**
     * wx_pay_0 marks success: it sets the VIP flag in both Prefs and MMKV and broadcasts a pay
     * refresh. wx_pay_1 and wx_pay_2 open the payment chooser so the user can retry or switch to
     * Alipay. The VIP user-info refresh shows the success dialog that matches the level reported
     * by VipLoginHelper.
     */
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "wx_pay_0":
                    showResultDialog(1, "恭喜您成功开通永久会员");
                    Prefs.putBoolean("key_sp_is_vip", true);
                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_forever", true);
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");

                    AppLog.onEventV3("pay_full_payment_success", JsonUtils.buildMixedJson("from", "精简600题页面新版", "isUseCoupon", couponFlag != 0 ? "1" : "0", "payMoney", 68d, "couponMoney", 0));
                    break;
                case "wx_pay_1":
                    showPayChoice();
                    break;
                case "wx_pay_2":
                    showPayChoice();
                    break;
                case "android.lrjk.action.refresh.user_info_vip":
                    if (VipLoginHelper.hasVipLevel(1)) {
                        showResultDialog(1, "恭喜您成功开通永久会员");
                    } else if (VipLoginHelper.hasVipLevel(7)) {
                        showResultDialog(1, "恭喜您成功开通10年会员");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The receiver registered in initWxApi is unregistered before the base teardown runs.
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    /**
     * Creates and registers the WeChat API, then registers payResultReceiver for the three payment
     * actions and the two user-info refresh actions.
     */
    public void initWxApi() {
        this.wxApi = WXAPIFactory.createWXAPI(activity, null);
        this.wxApi.registerApp("YOUR_WX_APP_ID");

        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_2");
        filter.addAction("wx_pay_1");
        filter.addAction("wx_pay_0");
        filter.addAction("android.lrjk.action.refresh.user_info");
        filter.addAction("android.lrjk.action.refresh.user_info_vip");

        LogUtil.log("监听广播接收器的注册情况010", "FastLearnActivity.initWX");

        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to the receiver.
        ContextCompat.registerReceiver(activity, payResultReceiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.log("监听广播接收器的注册情况011", "FastLearnActivity.initWX");
    }
}
