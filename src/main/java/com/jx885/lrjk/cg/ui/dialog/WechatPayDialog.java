/*
 * Shows a payment card for an existing order, showing the amount and letting the user pick Alipay
 * or WeChat Pay. Pressing pay goes through pay(): on vivo devices without a login it asks for
 * login. Otherwise ApiClient fetches the chosen channel's payment data, using the order number and
 * an optional coupon id. Alipay finishes on a background task handled in onPostExecute. WeChat
 * reports later through broadcasts caught by the receiver registered during construction and
 * unregistered on dismissal. Both success paths show a PayResultDialog, mark the user VIP in Prefs
 * and MMKV, broadcast a refresh and log two analytics events.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.helper.VipLoginHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.api.ApiClient;
import async.AsyncRunner;
import callback.ApiCallback;
import callback.CallbackHelper;
import callback.DialogCallback;
import callback.PayCallback;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import app.storage.LogUtil;
import app.storage.MmkvProvider;
import task.AsyncTask;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.CouponsDto;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WechatPayDialog extends Dialog {

    private View view;
    private TextView tv_money;
    private ImageView iv_close;
    private TextView btn_pay;
    private RelativeLayout rl_pay_zfb;
    private RelativeLayout rl_pay_wx;

    /**
     * Starts at 0, so Alipay stays selected until payChannel(1) runs; pay() treats any non-zero
     * value as WeChat.
     */
    private int payType = 0; // 0 支付宝 1 微信
    private ImageView iv_pay_is_check1;
    private ImageView iv_pay_is_check2;

    private String money;
    private Context mContext;
    /**
     * Stays 0 without a coupon. Both pay methods copy the coupon's id here before their request,
     * and analytics sends isUseCoupon "1" only when it is non-zero.
     */
    private int couponId = 0;
    private CouponsDto.CouponsDTO couponsDTO;

    /**
     * Built in registerWx during construction; payByWechat calls registerWx again if it is null
     * when a payment request succeeds.
     */
    public IWXAPI wx_api;
    private String orderNum;
    /** 是否为vip 0 永久  1 有限期 */
    private int isVip;
    /**
     * Handles WeChat Pay outcomes delivered under the actions wx_pay_0, wx_pay_1 and wx_pay_2. The
     * receiver is registered in registerWx and removed in onDismissed, so it reacts only while
     * this dialog is open.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "wx_pay_0":
                    // On wx_pay_0, the result dialog, VIP flags and refresh broadcast run in the
                    // same order as the Alipay success branch, but here the analytics events are
                    // logged last.
                    showResultDialog(1, (isVip == 0 ? "恭喜您成功开通永久会员" : "恭喜您成功开通30天会员"));
                    Prefs.putBoolean("key_sp_is_vip", true);
                    MmkvProvider.getMmkv().encode(isVip == 0
                            ? "key_mmkv_vip_list_forever"
                            : "key_mmkv_vip_list_30", true);
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");
                    // payMoney is parsed back from the shown label; e.g. "19.9元" becomes 19.9
                    // after removing "元" and trimming, so the label must hold a plain number.
                    // couponMoney falls back to 0 when there is no coupon.
                    AppLog.onEventV3("pay_dialog_payment_success",
                            JsonUtils.buildFullJson("from", from,
                                    "isUseCoupon", couponId != 0 ? "1" : "0",
                                    "payMoney", Double.parseDouble(tv_money.getText().toString().replace("元", "").trim()),
                                    "couponMoney", couponsDTO != null ? couponsDTO.getPreferentialMoney() : 0,
                                    "practiceCount", MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)));
                    AppLog.onEventV3("pay_payment_success",
                            JsonUtils.buildFullJson("from", from,
                                    "isUseCoupon", couponId != 0 ? "1" : "0",
                                    "payMoney", Double.parseDouble(tv_money.getText().toString().replace("元", "").trim()),
                                    "couponMoney", couponsDTO != null ? couponsDTO.getPreferentialMoney() : 0,
                                    "practiceCount", MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)));
                    break;
                // The failure and cancel actions only show a result dialog (types 2 and 3) and
                // leave the VIP flags untouched.
                case "wx_pay_1":
                    showResultDialog(2, "支付失败");
                    break;

                case "wx_pay_2":
                    showResultDialog(3, "支付取消");
                    break;

                default:
                    break;
            }
        }
    };

    private String from;

    /**
     * couponsDTO may be null, meaning no coupon. from is used only in the analytics payloads, and
     * money is shown exactly as passed, with "元" appended.
     */
    public WechatPayDialog(Context context, String money, String orderNum, CouponsDto.CouponsDTO couponsDTO, String from) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244398);
        this.from = from;
        this.orderNum = orderNum;
        this.couponsDTO = couponsDTO;
        this.money = money;
        initView(context);
    }

    private void showMoney() {
        tv_money.setText(money + "元");
    }

    /**
     * Runs when the dialog is dismissed by any path: close button, result-dialog confirm or the
     * vivo login branch. It unregisters the receiver from the constructor's context.
     */
    private void onDismissed(Context context, DialogInterface dialog) {
        context.unregisterReceiver(receiver);
    }

    private void onAlipayClick(View v) {
        Tracker.onClick(v);
        payChannel(0);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onWechatClick(View v) {
        Tracker.onClick(v);
        payChannel(1);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCloseClick(View v) {
        Tracker.onClick(v);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPayClick(View v) {
        Tracker.onClick(v);
        pay();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stores the choice and shows only that channel's check mark; any non-zero type shows the
     * WeChat mark.
     */
    private void payChannel(int type) {
        payType = type;
        if (type == 0) {
            iv_pay_is_check1.setVisibility(View.VISIBLE);
            iv_pay_is_check2.setVisibility(View.GONE);
        } else {
            iv_pay_is_check1.setVisibility(View.GONE);
            iv_pay_is_check2.setVisibility(View.VISIBLE);
        }
    }

    private void initView(Context context) {
        mContext = context;
        view = View.inflate(context, R.layout.dialog_simplify_pay, null);
        iv_close = view.findViewById(R.id.iv_close);
        btn_pay = view.findViewById(R.id.btn_pay);
        rl_pay_zfb = view.findViewById(R.id.rl_pay_zfb);
        rl_pay_wx = view.findViewById(R.id.rl_pay_wx);
        tv_money = view.findViewById(R.id.tv_money);

        iv_pay_is_check1 = view.findViewById(R.id.iv_pay_check1);
        iv_pay_is_check2 = view.findViewById(R.id.iv_pay_check2);
        setContentView(view);

        // The amount and the WeChat receiver are set up during construction, so the receiver is
        // live before show(); the dismiss listener set next is what releases it.
        showMoney();
        registerWx();

        setOnDismissListener(dialog -> onDismissed(context, dialog));
        rl_pay_zfb.setOnClickListener(this::onAlipayClick);
        rl_pay_wx.setOnClickListener(this::onWechatClick);
        iv_close.setOnClickListener(this::onCloseClick);
        btn_pay.setOnClickListener(this::onPayClick);
    }


    private void showResultDialog(int result, String text) {
        // Callers pass 1 with success text, 2 with failure text and 3 with cancel text.
        PayResultDialog payResultDialog = new PayResultDialog(mContext, result, text);
        payResultDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(String content) {
                // Confirming the result also closes this payment dialog, which triggers
                // onDismissed; cancelling leaves it open.
                dismiss();
            }

            @Override
            public void cancel() {

            }
        });
        payResultDialog.show();
    }

    @SuppressLint("HandlerLeak")
    private void payByAlipay() {
        // The coupon id is copied again on each attempt, so a retry sends the same coupon.
        if (couponsDTO != null) {
            couponId = couponsDTO.getId();
        }
        ApiClient.getInstance().queryVipById(orderNum, couponId, new ApiCallback() {
            @Override
            public void onStart() {
                // Start and code-based errors are delegated to CallbackHelper; only onSuccess and
                // the message-only onError act on this dialog.
                CallbackHelper.dispatchStart(this);
            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.dispatchError(this, code, message);
            }

            @Override
            public void onSuccess(String orderInfo) {
                AsyncRunner.execute(new AsyncTask<String, String>(orderInfo) {
                    @Override
                    public String doInBackground(String orderInfo) {
                        // payV2 blocks until the Alipay flow ends, which is why it runs through
                        // AsyncRunner off the UI thread; mContext must be an Activity for the
                        // cast.
                        PayTask alipay = new PayTask((Activity) mContext);
                        Map<String, String> result = alipay.payV2(orderInfo.trim(), true);
                        // Only the resultStatus entry of the result map is passed on to
                        // onPostExecute.
                        return result.get("resultStatus");
                    }

                    @Override
                    public void onPostExecute(String resultStatus) {
                        // Only the status "9000" takes the success branch. "4000" adds a hint
                        // about installing Alipay, and any other status, including null, is
                        // appended to "支付失败" (a null status gives "支付失败null").
                        if (TextUtils.equals(resultStatus, "9000")) {
                            AppLog.onEventV3("pay_dialog_payment_success",
                                    JsonUtils.buildFullJson("from", from,
                                            "isUseCoupon", couponId != 0 ? "1" : "0",
                                            "payMoney", Double.parseDouble(tv_money.getText().toString().replace("元", "").trim()),
                                            "couponMoney", couponsDTO != null ? couponsDTO.getPreferentialMoney() : 0,
                                            "practiceCount", MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)));
                            AppLog.onEventV3("pay_payment_success",
                                    JsonUtils.buildFullJson("from", from,
                                            "isUseCoupon", couponId != 0 ? "1" : "0",
                                            "payMoney", Double.parseDouble(tv_money.getText().toString().replace("元", "").trim()),
                                            "couponMoney", couponsDTO != null ? couponsDTO.getPreferentialMoney() : 0,
                                            "practiceCount", MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0)));
                            // isVip selects both the message and the MMKV key set to true: 0 gives
                            // the permanent text and key_mmkv_vip_list_forever, and any other
                            // value gives the 30-day text and key_mmkv_vip_list_30.
                            showResultDialog(1, (isVip == 0 ? "恭喜您成功开通永久会员" : "恭喜您成功开通30天会员"));
                            Prefs.putBoolean("key_sp_is_vip", true);
                            MmkvProvider.getMmkv().encode(isVip == 0
                                    ? "key_mmkv_vip_list_forever"
                                    : "key_mmkv_vip_list_30", true);
                            // Sent after both flags are written, so a receiver of the refresh
                            // action that reads them sees the new values.
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");
                        } else {
                            if (TextUtils.equals(resultStatus, "4000")) {
                                showResultDialog(2, "支付失败，请检查是否安装支付宝" + resultStatus);
                            } else {
                                showResultDialog(2, "支付失败" + resultStatus);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                // Message-only errors from the order request are shown as a failure result.
                showResultDialog(2, message);
            }
        });
    }

    private void pay() {
        // Users who are not logged in, on a device whose Build.BRAND contains "vivo", are sent to
        // the login dialog, and this dialog closes without paying. contains is case-sensitive, so
        // only the lowercase brand matches.
        if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
            VipLoginHelper.showLoginDialog((Activity) mContext, 0, "请先登录账号");
            dismiss();
            return;
        }
        if (payType == 0) {
            payByAlipay();
        } else {
            payByWechat();
        }
    }

    private void payByWechat() {
        if (couponsDTO != null) {
            couponId = couponsDTO.getId();
        }
        // The toast appears before the request is made, so it also shows when the request then
        // fails.
        ToastUtils2.showShort("正在拉起微信支付");
        ApiClient.getInstance().requestWxPayById(orderNum, couponId, new PayCallback() {
            @Override
            public void onSuccess(PayReq payReq) {
                if (wx_api != null) {
                    // sendReq hands the request to WeChat; the outcome arrives later through the
                    // receiver, not through this callback.
                    wx_api.sendReq(payReq);
                } else {
                    // If the API handle is missing, it is rebuilt and this attempt is reported as
                    // failed; the user must press pay again.
                    registerWx();
                    showResultDialog(2, "支付失败");
                }
            }

            @Override
            public void onError(String message) {
                showResultDialog(2, message);
            }
        });
    }

    /**
     * Creates the WeChat API handle, registers the app id and subscribes the receiver to the three
     * wx_pay actions. RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
     */
    public void registerWx() {
        wx_api = WXAPIFactory.createWXAPI(mContext, null);
        wx_api.registerApp("YOUR_WX_APP_ID");
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("wx_pay_2");
        mIntentFilter.addAction("wx_pay_1");
        mIntentFilter.addAction("wx_pay_0");
        LogUtil.log("监听广播接收器的注册情况0" + 10, "SimplifyPayDialog.initWX");
        ContextCompat.registerReceiver(mContext, receiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.log("监听广播接收器的注册情况0" + 11, "SimplifyPayDialog.initWX");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (display.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        getWindow().setAttributes(p);     //设置生效
        // Centered, unlike the bottom sheets; e.g. a 720 px display gives (int)(720 × 0.9) = 648
        // px.
        getWindow().setGravity(Gravity.CENTER);
    }

}
