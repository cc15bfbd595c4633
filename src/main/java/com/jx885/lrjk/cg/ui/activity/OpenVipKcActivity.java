/*
 * Sells the course membership. It loads the VIP list, picks the entry with id 10 and shows its
 * price. The user then pays with Alipay or WeChat. Alipay runs the blocking PayTask on a
 * background task and reads resultStatus. WeChat sends a PayReq and gets its outcome back as a
 * broadcast to payResultReceiver, which initWxApi registers and onDestroy unregisters. On success
 * both paths show the same dialog, set the "key_mmkv_vip_list_KCVIP" flag in MMKV and sync the VIP
 * list. Confirming any result dialog closes the activity.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.storage.Logger;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.api.ApiClient;
import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import com.alipay.sdk.app.PayTask;
import com.selvivik.BaseActivity;
import com.selvivik.widget.view.MadeButton;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.ui.dialog.PayResultDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import async.AsyncRunner;

import java.util.List;
import java.util.Map;

import task.AsyncTask;

import callback.ApiCallback;
import callback.DialogCallback;
import callback.PayCallback;

/**
 * 开通课程会员 Activity
 */
public class OpenVipKcActivity extends BaseActivity {

    private TextView backView;
    private TextView priceText;
    private TextView oldPriceText;
    private RelativeLayout alipayLayout;
    private RelativeLayout wxLayout;
    private ImageView alipayCheck;
    private ImageView wxCheck;
    private MadeButton payButton;

    private List<VipListDto> vipList;
    private VipListDto selectedVip;
    /**
     * price and productId are set only by showPrice, from the selected entry.
     */
    private double price;
    private String productId;
    /**
     * 0 means WeChat and 1 means Alipay. An int field starts at 0, so pressing pay before choosing
     * goes to WeChat.
     */
    private int payType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_vip_kc;
    }

    @Override
    protected void initViews() {
        // Registers payResultReceiver here so that the unregister in onDestroy has a registration
        // to remove.
        initWxApi();
        // 加载 VIP 列表
        loadVipList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244233);
        backView = findViewById(R.id.tv_back);
        priceText = findViewById(R.id.tv_price);
        oldPriceText = findViewById(R.id.tv_money_old);
        alipayLayout = findViewById(R.id.rl_pay_zfb);
        wxLayout = findViewById(R.id.rl_pay_wx);
        alipayCheck = findViewById(R.id.iv_pay_check1);
        wxCheck = findViewById(R.id.iv_pay_check2);
        payButton = findViewById(R.id.btn_go);

        backView.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.rl_pay_zfb) {
            selectPayType(1);
        } else if (id == R.id.rl_pay_wx) {
            selectPayType(0);
        } else if (id == R.id.btn_go) {
            // Any value other than 0 is sent to Alipay.
            if (payType == 0) {
                // 微信支付
                payByWechat();
            } else {
                // 支付宝支付
                payByAlipay();
            }
        }
    }

    private void loadVipList() {
        // The loading indicator is hidden in both onSuccess and onError.
        showLoading();
        ApiClient.getInstance().fetchRecordsByType(new ApiCallback() {
            @Override
            public void onSuccess(String string) {
                hideLoading();
                vipList = JsonUtils.fromJsonList(string, VipListDto.class);
                if (vipList != null && vipList.size() > 0) {
                    for (VipListDto dto : vipList) {
                        // If several entries have id 10, the last one wins. If none do,
                        // selectedVip stays null and showPrice changes nothing.
                        if (dto.getId() == 10) {
                            selectedVip = dto;
                        }
                    }
                    showPrice();
                } else {
                    ToastUtils2.showShort("暂无数据，请稍后再试");
                }
            }

            @Override
            public void onError(String string) {
                hideLoading();
            }

        });
    }

    private void showPrice() {
        if (selectedVip != null) {
            price = selectedVip.getMoney();
            productId = selectedVip.getId() + "";
            // price % 1 == 0 tests for a whole number: 98.0 shows "¥98", while 98.5 shows "¥98.5".
            if (price % 1 == 0) {
                priceText.setText("¥" + (int) price);
            } else {
                priceText.setText("¥" + price);
            }

            // The original price is cast to int, so 199.9 shows "¥199". It is then drawn with a
            // strike-through.
            oldPriceText.setText("¥" + (int) selectedVip.getOriginalMoney());
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    private void selectPayType(int type) {
        this.payType = type;

        // Only the chosen method's check icon is visible.
        if (type == 1) {
            alipayCheck.setVisibility(View.VISIBLE);
            wxCheck.setVisibility(View.GONE);
        } else {
            alipayCheck.setVisibility(View.GONE);
            wxCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog type is 1 for success, 2 for failure and 3 for cancel in this class. Confirm
     * finishes the activity whatever the outcome.
     */
    private void showPayDialog(int type, String msg) {
        PayResultDialog payResultDialog = new PayResultDialog(activity, type, msg);
        payResultDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(String actionId) {
                finish();
            }

            @Override
            public void cancel() {
            }

        });
        payResultDialog.show();
    }

    @SuppressLint("HandlerLeak")
    private void payByAlipay(){
        // The server replies with the Alipay order string that is passed to payV2.
        ApiClient.getInstance().queryVipById(productId,0, new ApiCallback() {
            @Override
            public void onSuccess(String paramString) {
                AsyncRunner.execute(new AsyncTask<String, String>(paramString) {
                    @Override
                    public String doInBackground(String param) {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(activity);
                        // 调用支付接口，获取返回结果
                        Map<String, String> result = alipay.payV2(param.trim(), true);
                        Logger.tag("BaseActivity").d(result.toString());
                        return result.get("resultStatus");
                    }

                    @Override
                    public void onResult(String status) {
                        // Only resultStatus "9000" counts as success. "4000" adds a hint to
                        // install Alipay, and any other code is appended to the message, for
                        // example "支付失败" plus the code.
                        if (TextUtils.equals(status, "9000")) {
                            // 支付成功
                            showPayDialog(1, "恭喜您成功开通课程");
                            // 记录已开通课程会员并同步会员
                            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCVIP", true);
                            ApiClient.getInstance().syncVipList();
                        } else {
                            if (TextUtils.equals(status, "4000")) {
                                showPayDialog(2, "支付失败，请检查是否安装支付宝" + status);
                                // 判断resultStatus 为非"9000"则代表可能支付失败
                            } else {
                                showPayDialog(2, "支付失败" + status);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String paramString) {
                showPayDialog(2, paramString);
            }

        });
    }

    // 微信支付
    private void payByWechat(){
        showLoading();
        // The server builds the WeChat PayReq; the result of sendReq comes back later through
        // payResultReceiver.
        ApiClient.getInstance().requestWxPayById(productId, 0, new PayCallback() {
            @Override
            public void onPayReq(PayReq req) {
                hideLoading();
                // 吊起微信支付
                if (wxApi != null) {
                    wxApi.sendReq(req);
                } else {
                    initWxApi();
                    showPayDialog(2, "支付失败");
                }
            }

            @Override
            public void onError(String errorMsg) {
                hideLoading();
                showPayDialog(2, errorMsg);
            }

        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initWxApi during initViews.
        unregisterReceiver(payResultReceiver);
    }

    public IWXAPI wxApi;

    /**
     * 初始化微信支付并注册支付结果广播
     */
    public void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp("YOUR_WX_APP_ID");

        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_2");
        filter.addAction("wx_pay_1");
        filter.addAction("wx_pay_0");
        filter.addAction("android.lrjk.action.refresh.user_info");

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which is where the
        // "wx_pay_*" actions come from.
        ContextCompat.registerReceiver(activity, payResultReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "wx_pay_0", "wx_pay_1" and "wx_pay_2" map to success, failure and cancel dialogs of
            // types 1, 2 and 3. Success also repeats the MMKV flag and sync used by the Alipay
            // path.
            switch (intent.getAction()) {
                case "wx_pay_0":
                    showPayDialog(1, "恭喜您成功开通课程");
                    // 记录已开通课程会员并同步会员
                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCVIP", true);
                    ApiClient.getInstance().syncVipList();
                    break;

                case "wx_pay_1":
                    showPayDialog(2, "支付失败");
                    break;

                case "wx_pay_2":
                    showPayDialog(3, "支付取消");
                    break;
            }
        }
    };

}
