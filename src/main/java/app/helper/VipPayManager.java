/*
 * Runs VIP purchases over four routes and funnels outcomes into onPaySuccess or showPayResult.
 * buyVip picks the Alipay SDK or an aggregated order opened in the Alipay app by URL scheme;
 * buyVipWx picks native WeChat pay or a WeChat mini program; AppKv test flags take precedence over
 * getOriginPayChannel. WeChat outcomes arrive as broadcasts to payResultReceiver, registered per
 * request and removed after a result or on release, while the aggregated order is queried by reqSn
 * when the top activity resumes. Set progressDialog and payType before buying, since onPaySuccess
 * reads payType to decide what to store.
 */
package app.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.NetworkUtils;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.AliMinReq;
import com.jx885.lrjk.cg.model.AliMinRes;
import com.jx885.lrjk.cg.model.BaseResponse;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.ui.dialog.PayResultDialog;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.model.kv.CoupleKv;
import com.jx885.lrjk.ui.OpenVipSuccessActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.common.JsonUtils;
import app.common.Prefs;
import app.storage.AppInfo;
import app.storage.Logger;
import app.storage.MmkvProvider;
import app.storage.ToastUtils2;
import app.track.ToastUtil;

import async.AsyncRunner;
import task.AsyncTask;
import ui.LoadingView;

import callback.ApiCallback;
import callback.DialogCallback;
import callback.FinishCallback;

/**
 * VIP支付管理类
 * 封装支付调用、支付结果回调、广播监听
 */
public class VipPayManager {
    /**
     * Sent as a string with the success report for payType 5 and 180 only; stays 0 unless a caller
     * assigns it.
     */
    public int uid = 0;
    // 支付类型
    private int payType;
    /**
     * Only one result dialog is kept; showPayResult dismisses a showing one before replacing it.
     */
    private PayResultDialog payDialog;
    /**
     * Called near the end of onPaySuccess after flags are stored, for every payType including ones
     * no branch matches.
     */
    private PaySuccessListener paySuccessListener;
    /**
     * When set, replaces the cancel toast for both WeChat cancel broadcasts and Alipay SDK status
     * 6001.
     */
    private PayCancelListener payCancelListener;
    /**
     * Created and registered on the first WeChat request; release unregisters and clears it so the
     * next request builds a fresh one.
     */
    private IWXAPI wxApi;
    /**
     * The owning screen: the result receiver is registered on it, and its destruction triggers
     * release.
     */
    private Activity activity;
    /**
     * Package-private so the callback classes can hide it; it may stay null, and every use is
     * null-checked, so the loading view is optional.
     */
    LoadingView progressDialog;

    /**
     * Order number of the pending aggregated order, taken from the order response and cleared once
     * the status query returns, whether it succeeds or fails.
     */
    private String reqSn;

    public interface PaySuccessListener {
        void onSuccess2();
    }

    public interface PayCancelListener {
        void onCancel();
    }

    /**
     * Hooks the activity's lifecycle so that on destruction the hook removes itself and release
     * frees wxApi and the receiver.
     */
    public VipPayManager(Activity act) {
        activity = act;
        com.blankj.utilcode.util.ActivityUtils.addActivityLifecycleCallbacks(activity, new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                com.blankj.utilcode.util.ActivityUtils.removeActivityLifecycleCallbacks(activity);
                release();
            }
        });
    }

    /**
     * Passed to OpenVipSuccessActivity; both handlers are empty, so closing that screen triggers
     * nothing here.
     */
    private FinishCallback vipSuccessCallback = new FinishCallback() {
        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * 支付成功处理
     */
    private void onPaySuccess() {
        // Stores VIP flags and shows feedback by payType, then notifies the listener, broadcasts a
        // refresh and clears couple data. Example: payType 180 with temp flag 1 opens the success
        // page with 180天会员, sets the VIP and 180 list flags and reports uid; payType 13 matches no
        // branch, so nothing is stored, yet the course-page refresh is still broadcast.
        DevSettings.getTempFlag();
        // The top activity rather than the field, so the success page opens over whichever screen
        // is in front when the result arrives.
        Activity context = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (payType == 2) {
            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k2", true);
            showPayResult(1, "支付成功");
        } else if (payType == 3) {
            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k3", true);
            showPayResult(1, "支付成功");

        } else if (payType == 5) {
            // Temp flag 1 chooses the full-screen success page; any other value shows the result
            // dialog instead, the same rule the later branches use.
            if (DevSettings.getTempFlag() == 1) {
                OpenVipSuccessActivity.launch(context, "30天会员", vipSuccessCallback);
            } else {
                showPayResult(1, "恭喜您成功开通30天会员");
            }
            Prefs.putBoolean("key_sp_is_vip", true);
            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_30", true);
            // Only the 30-day and 180-day branches send this report.
            ApiClient.getInstance().sendMarkdown(String.valueOf(uid), "1");
        } else if (payType == 180) {
            if (DevSettings.getTempFlag() == 1) {
                OpenVipSuccessActivity.launch(context, "180天会员", vipSuccessCallback);
            } else {
                showPayResult(1, "恭喜您成功开通180天会员");
            }
            Prefs.putBoolean("key_sp_is_vip", true);
            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_180", true);
            ApiClient.getInstance().sendMarkdown(String.valueOf(uid), "1");

        } else if (payType == 11 || payType == 1) {
            if (DevSettings.getTempFlag() == 1) {
                OpenVipSuccessActivity.launch(context, Utils.getApp().getString(R.string.forver_vip), vipSuccessCallback);
            } else {
                showPayResult(1, "恭喜您成功开通永久会员");
            }
            Prefs.putBoolean("key_sp_is_vip", true);
            // Only the forever branch records a type name; payType 12 sets the forever list flag
            // but no name.
            MmkvProvider.getMmkv().encode("key_sp_vip_type_name", "永久VIP");
            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_forever", true);
        } else if (payType == 12) {
            if (DevSettings.getTempFlag() == 1) {
                OpenVipSuccessActivity.launch(context, "科四", vipSuccessCallback);
            } else {
                showPayResult(1, "科四");
            }
            Prefs.putBoolean("key_sp_is_vip", true);
            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_forever", true);
        }

        // Runs after the flags are written, so the listener can read the updated state.
        if (paySuccessListener != null) {
            paySuccessListener.onSuccess2();
        }
        // Types 12 and 13 refresh the course page; every other type refreshes the pay page.
        if (payType == 13 || payType == 12) {
            // 刷新课程页
            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.payCourse");
        } else {
            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");
        }
        // Couple data is cleared and the float hidden after every success, couple purchase or not.
        CoupleKv.setCouple(null);
        VipLoginHelper.sendAppBroadcast("hide_couple_float");
    }

    /**
     * Arms the result receiver before sending so a WeChat outcome broadcast can be caught;
     * receiverRegistered stops the same receiver being registered twice while an earlier request
     * is still pending.
     */
    final void sendWxPayRequest(PayReq req) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(Utils.getApp(), null);
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        // 监听支付结果
        if (activity != null && !activity.isFinishing() && !receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("wx_pay_2");//取消支付
            intentFilter.addAction("wx_pay_1"); //失败
            intentFilter.addAction("wx_pay_0");//支付成功
            intentFilter.addAction("android.lrjk.action.refresh.user_info");
            ContextCompat.registerReceiver(activity, payResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
        if (wxApi != null) {
            wxApi.sendReq(req);
        }
    }

    /// 调用小程序支付
    /// @param path 小程序页面路径
    final void launchMiniProgram(String path) {
        // Same receiver setup as sendWxPayRequest, so a mini-program payment reports through the
        // same wx_pay_* actions; path is the data string returned for the order in AliPayCallback.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(Utils.getApp(), null);
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        // 监听支付结果
        if (activity != null && !activity.isFinishing() && !receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("wx_pay_2");//取消支付
            intentFilter.addAction("wx_pay_1"); //失败
            intentFilter.addAction("wx_pay_0");//支付成功
            intentFilter.addAction("android.lrjk.action.refresh.user_info");
            ContextCompat.registerReceiver(activity, payResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
        if (wxApi != null) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始ID
            req.path = path;               // 拉起小程序页面的可带参路径
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 默认正式版
            wxApi.sendReq(req);
        }
    }

    /**
     * result 1 shows success; any other value is a failure, and a failed payType 1 purchase also
     * refreshes coupons.
     */
    private void showPayResult(int result, String msg) {
        if (result != 1) {
            if (payType == 1) {
                PriceFormatter.refreshCoupons();
            }
        }
        // The dialog attaches to the current top activity, so it appears over whichever screen is
        // in front.
        Activity context = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        // 判断当前Activity是否已经销毁
        if (context.isFinishing()) {
            return;
        }
        // Dismissing first keeps a single dialog on screen when results arrive back to back.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        payDialog = new PayResultDialog(context, result, msg);
        // Both handlers are empty; the dialog only informs.
        payDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(String flag) {

            }

            @Override
            public void cancel() {

            }
        });
        payDialog.show();
    }

    /// 微信下单原生接口
    final void requestWxPay(VipListDto vip, long referId, String couple, boolean isRetry) {
        // isRetry becomes the callback's retryable flag: buyVipWx passes true and
        // WxPayRetryCallback passes false, so a duplicate-coupon error is retried at most once.
        ApiClient.getInstance().requestWxPay(vip, referId, couple, new WxPayCallback(this, isRetry, vip, referId, couple));
    }

    /**
     * 聚合支付
     */
    private void requestAliPayOrder(String id, long referId, String couple) {
        // Places an aggregated order, opens it in the Alipay app through a URL scheme and, when
        // the user comes back, queries its status by reqSn. Unlike the WeChat routes, a
        // duplicate-coupon error here is not retried.
        ApiClient.getInstance().placeWxOrder(id, referId, couple, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                if (progressDialog != null) {
                    progressDialog.hideLoading();
                }

                if (!TextUtils.isEmpty(couple)) {
                    // 标记为情侣充值
                    CoupleKv.setPayingByCouple(true);
                }

                // The response body is the order JSON as a string; it is both parsed for reqsn and
                // embedded in the scheme.
                BaseResponse baseResponse = BaseResponse.resolve(data);
                String body = (String) baseResponse.getBody();

                AliMinReq req = com.blankj.utilcode.util.GsonUtils.fromJson(body, AliMinReq.class);
                reqSn = req.getReqsn();

                // The body is encoded as the payinfo value, then the whole pair is encoded again
                // so it travels as one query value; for example '&' becomes '%26' and then
                // '%2526', and the '=' of 'payinfo=' becomes '%3D'.
                String encodedBody = null;
                try {
                    encodedBody = "payinfo=" + URLEncoder.encode(body, "UTF-8");
                    encodedBody = URLEncoder.encode(encodedBody, "UTF-8");
                    String scheme = "alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/orderDetail/orderDetail&thirdPartSchema="
                            + URLEncoder.encode("allinpaysdk://lrjk/", "UTF-8") + "&query=" + encodedBody;
                    // Registered on the current top activity before the Alipay intent starts, so
                    // that activity's next resume starts the status query; it removes itself on
                    // that resume, so the query runs once.
                    com.blankj.utilcode.util.ActivityUtils.addActivityLifecycleCallbacks(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), new Utils.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityResumed(@NonNull Activity activity) {
                            super.onActivityResumed(activity);
                            com.blankj.utilcode.util.ActivityUtils.removeActivityLifecycleCallbacks(activity);
                            if (progressDialog != null) {
                                // Loading stays up while the order status is fetched.
                                progressDialog.showLoading();
                            }
                            if (reqSn != null) {
                                // 查询订单支付状态
                                ApiClient.getInstance().fetchOrderById(reqSn, new ApiCallback() {

                                    @Override
                                    public void onSuccess(String data) {
                                        AliMinRes aliMinRes = (AliMinRes) VipLoginHelper.parseResponseObject(data, AliMinRes.class);
                                        if (progressDialog != null) {
                                            progressDialog.hideLoading();
                                        }
                                        // Cleared before acting on the result, marking that no
                                        // order is pending.
                                        reqSn = null;

                                        // State 1 counts as paid; any other state, or a null
                                        // result, refreshes coupons without showing a message.
                                        if (aliMinRes != null && aliMinRes.getState() == 1) {
                                            // 支付成功
                                            onPaySuccess();
                                        } else {
                                            PriceFormatter.refreshCoupons();
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                        if (progressDialog != null) {
                                            progressDialog.hideLoading();
                                        }
                                        // A failed query only clears the pending order; the user
                                        // sees no message.
                                        reqSn = null;
                                    }
                                });
                            }
                        }
                    });
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                    // Started from the top activity, the same one whose resume triggers the query.
                    com.blankj.utilcode.util.ActivityUtils.getTopActivity().startActivity(intent);
                } catch (Exception e) {

                }
            }

            // Maps the two known error texts to friendly toasts and shows any other text as is.
            @Override
            public void onError(String error) {
                if (progressDialog != null) {
                    progressDialog.hideLoading();
                }
                if ("优惠券不得重复使用".equals(error)) {
                    ToastUtils.showShort("优惠券不得重复使用,请重试");
                    PriceFormatter.refreshCoupons();
                } else if ("网络异常，请稍后再试~".equals(error)) {
                    ToastUtil.showToast("网络开小差了，请稍后重试");
                } else {
                    ToastUtil.showToast(error);
                }
            }
        });
    }

    /// 微信小程序下单
    final void requestWxPayByOrderId(String id, long referId, String couple, boolean isRetry) {
        // Places a WeChat mini-program order; AliPayCallback turns the returned data into the
        // mini-program path, and isRetry controls its one-time duplicate-coupon retry.
        ApiClient.getInstance().placeWxOrderLegacy(id, referId, couple, new AliPayCallback(this, isRetry, id, referId, couple));
    }

    /**
     * 支付原生接口
     */
    private void startAlipaySdkPay(VipListDto vip, long referId, String couple) {
        // Orders through the Alipay SDK: the server returns the order string, payV2 runs as a
        // background task, and its resultStatus picks success, failure or cancel handling.
        ApiClient.getInstance().requestPayOrder(vip, referId, couple, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                if (progressDialog != null) {
                    progressDialog.hideLoading();
                }

                if (!TextUtils.isEmpty(couple)) {
                    // 标记为情侣充值
                    CoupleKv.setPayingByCouple(true);
                }

                // 异步调用支付宝支付
                AsyncRunner.execute(new AsyncTask<String, String>(data) {
                    @Override
                    public String doInBackground(final String orderInfo) {
                        Activity context = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                        PayTask alipay = new PayTask(context);
                        // payV2 blocks until the user finishes in Alipay, which is why it runs in
                        // doInBackground; true asks the SDK to show its own loading view, and
                        // whitespace is trimmed from the order string first.
                        Map<String, String> result = alipay.payV2(orderInfo.trim(), true);
                        String resultStatus = result.get("resultStatus");
                        return resultStatus;
                    }

                    // 9000 is success, 4000 failure with an install hint, 6001 user cancel; any
                    // other code, e.g. 6002, shows the generic failure with the code appended,
                    // giving 支付失败6002.
                    @Override
                    public void onResult(String resultStatus) {
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 支付成功
                            onPaySuccess();
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            // 支付失败
                            showPayResult(2, "支付失败，请检查是否安装支付宝" + resultStatus);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // Cancels are reported as an event before the listener or toast.
                            VipLoginHelper.reportEventThrottled("LRJKVipPaymentCacel", null, null);
                            if (payCancelListener != null) {
                                payCancelListener.onCancel();
                            } else {
                                ToastUtil.showToast("支付取消");
                            }
                        } else {
                            VipLoginHelper.reportEventThrottled("LRJKVipPaymentFail", null, null);
                            showPayResult(2, "支付失败" + resultStatus);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                if (progressDialog != null) {
                    progressDialog.hideLoading();
                }
                if ("优惠券不得重复使用".equals(error)) {
                    ToastUtils.showShort("优惠券不得重复使用,请重试");
                    PriceFormatter.refreshCoupons();
                } else if ("网络异常，请稍后再试~".equals(error)) {
                    ToastUtil.showToast("网络开小差了，请稍后重试");
                } else {
                    ToastUtil.showToast(error);
                }
            }
        });
    }

    /**
     * True only between registerReceiver and unregisterReceiver, keeping the two calls paired.
     */
    private boolean receiverRegistered = false;
    /**
     * Handles the three wx_pay_* outcomes; each handled outcome unregisters the receiver, so the
     * next WeChat request registers it again.
     */
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "wx_pay_0":
                    onPaySuccess();
                    unregisterPayReceiver();
                    break;
                case "wx_pay_2":
                    VipLoginHelper.reportEventThrottled("LRJKVipPaymentCacel", null, null);
                    // 支付取消
                    if (payCancelListener != null) {
                        payCancelListener.onCancel();
                    } else {
                        ToastUtil.showToast("支付取消");
                    }
                    unregisterPayReceiver();
                    break;
                case "wx_pay_1":
                    VipLoginHelper.reportEventThrottled("LRJKVipPaymentFail", null, null);
                    showPayResult(2, "支付失败");
                    unregisterPayReceiver();
                    break;
            }
        }
    };

    private void unregisterPayReceiver() {
        // Unregisters only when registered and the activity is not finishing, then resets the flag
        // so the next request can register again.
        if (activity != null && !activity.isFinishing() && receiverRegistered) {
            activity.unregisterReceiver(payResultReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * 设置支付成功回调
     */
    public void setPaySuccessListener(PaySuccessListener listener) {
        this.paySuccessListener = listener;
    }

    /**
     * 设置支付类型
     */
    public void setPayType(int type) {
        // Set before a purchase so onPaySuccess stores the right flags; renewVip and the
        // forever-VIP methods set 11 themselves, and release resets it to 0, which matches no
        // success branch.
        this.payType = type;
    }

    /**
     * 支付宝支付购买VIP
     */
    public void buyVip(VipListDto dto) {
        // referId 0 and an empty couple code mean a plain purchase; the empty code leaves the
        // couple flag unset.
        buyVip(dto, 0, "");
    }

    /**
     * Alipay entry point: checks the network before showing loading, then picks the route.
     */
    @SuppressLint("HandlerLeak")
    public void buyVip(VipListDto dto, long referId, String couple) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils2.showWarning("无网络，请检查网络");
            return;
        }
        if (progressDialog != null) {
            progressDialog.showLoading();
        }
        // Test flags win over the configured channel: the original-pay test uses the SDK, the
        // union test the aggregated order; otherwise getOriginPayChannel decides.
        if (AppKv.isTestOriginPay()) {
            startAlipaySdkPay(dto, referId, couple);
        } else if (AppKv.isTestUnionPay()) {
            // Only the id is sent for the aggregated order; the SDK route gets the whole dto.
            requestAliPayOrder(dto.getId() + "", referId, couple);
        } else {
            if (AppKv.getOriginPayChannel()) {
                startAlipaySdkPay(dto, referId, couple);
            } else {
                requestAliPayOrder(dto.getId() + "", referId, couple);
            }
        }
    }

    /**
     * 支付宝支付购买VIP
     */
    public void buyVipById(int id) { buyVipById(String.valueOf(id)); }

    public void buyVipById(String id) {
        buyVipById(id, 0, "");
    }

    /**
     * Builds a dto holding only the id; a non-numeric or null id throws in parseInt, is printed,
     * and ends the purchase with nothing shown to the user.
     */
    public void buyVipById(String id, long referId, String couple) {
        // 创建VipListDto
        VipListDto vip = null;
        try {
            vip = new VipListDto();
            vip.setId(Integer.parseInt(id));
            buyVip(vip, referId, couple);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付购买VIP
     */
    public void buyVipWx(VipListDto dto) {
        buyVipWx(dto, 0, "");
    }

    /**
     * WeChat entry point: needs a network and an installed WeChat, and always starts with retry
     * allowed.
     */
    public void buyVipWx(VipListDto dto, long referId, String couple) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils2.showWarning("无网络，请检查网络");
            return;
        }
        if (!AppInfo.isWeChatInstalled()) {
            ToastUtils2.showWarning("您没有安装微信");
            return;
        }
        if (progressDialog != null) {
            progressDialog.showLoading();
        }
        // Nothing is ordered for a null dto.
        if (dto == null) {
            return;
        }
        // Same channel choice as buyVip, here between native WeChat pay and the mini program.
        if (AppKv.isTestOriginPay()) {
            requestWxPay(dto, referId, couple, true);
        } else if (AppKv.isTestUnionPay()) {
            requestWxPayByOrderId(dto.getId() + "", referId, couple, true);
        } else {
            if (AppKv.getOriginPayChannel()) {
                requestWxPay(dto, referId, couple, true);
            } else {
                requestWxPayByOrderId(dto.getId() + "", referId, couple, true);
            }
        }
    }

    public void buyVipWxById(String id) {
        buyVipWxById(id, 0, "");
    }

    /**
     * Same id-only dto and parse handling as buyVipById, routed to WeChat.
     */
    public void buyVipWxById(String id, long referId, String couple) {
        // 创建VipListDto
        VipListDto vip = null;
        try {
            vip = new VipListDto();
            vip.setId(Integer.parseInt(id));
            buyVipWx(vip, referId, couple);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 续费VIP
     */
    public void renewVip() {
        // Fetches the renewal offer, sets payType 11 and buys it with WeChat.
        if (progressDialog != null) {
            progressDialog.showLoading();
        }
        ApiClient.getInstance().getVipRenewalInfo(new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                VipListDto dto = JsonUtils.fromJson2(data, VipListDto.class);
                setPayType(11);
                buyVipWx(dto);
            }

            @Override
            public void onError(String error) {
                Logger.error("getVipRenewalInfoE", error);
                if (progressDialog != null) {
                    progressDialog.hideLoading();
                }
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * 充值永久VIP
     *
     * @param listener 结果回调，可为null
     */
    public void rechargeForeverVip(VipRenewalListener listener) {
        // 已有该等级VIP时直接返回
        if (VipLoginHelper.hasVipLevel(1)) {
            // Already holding level 1 returns before loading is shown, and the listener is not
            // called.
            return;
        }

        if (progressDialog != null) {
            progressDialog.showLoading();
        }

        // Without any VIP, the level list is fetched and entry id 2 is reported with freePaid
        // false; with some VIP, the renewal info for level 2 is reported with freePaid true.
        // Neither branch buys anything.
        if (!VipLoginHelper.hasAnyVip()) {
            ApiClient.getInstance().fetchRecordsByType(new ApiCallback() {
                @Override
                public void onSuccess(String data) {
                    if (progressDialog != null) {
                        progressDialog.hideLoading();
                    }
                    List<VipListDto> vipLists = JsonUtils.fromJsonList(data, VipListDto.class);
                    // Only this branch sets payType 11; if no entry has id 2, the listener is
                    // never called.
                    setPayType(11);
                    for (VipListDto vipLevel : vipLists) {
                        // 找到永久VIP（ID=2）
                        if (vipLevel.getId() == 2) {
                            if (listener != null) {
                                listener.onRenewalInfo(false, vipLevel);
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    Logger.error("rechargeForeverVip", error);
                    if (progressDialog != null) {
                        progressDialog.hideLoading();
                    }
                    if (listener != null) {
                        listener.onRenewalError(error);
                    }
                }
            });
        } else {
            ApiClient.getInstance().requestVipRenewalInfo(2, new ApiCallback() {
                @Override
                public void onSuccess(String data) {
                    if (progressDialog != null) {
                        progressDialog.hideLoading();
                    }
                    VipListDto dto = JsonUtils.fromJson2(data, VipListDto.class);
                    if (listener != null) {
                        listener.onRenewalInfo(true, dto);
                    }
                }

                @Override
                public void onError(String error) {
                    Logger.error("getVipRenewalInfoE", error);
                    if (progressDialog != null) {
                        progressDialog.hideLoading();
                    }
                    if (listener != null) {
                        listener.onRenewalError(error);
                    }
                }
            });
        }
    }

    /**
     * VIP续费信息回调接口
     */
    public interface VipRenewalListener {
        /**
         * freePaid is true for the renewal-info route taken by existing VIPs and false for the
         * list route.
         */
        void onRenewalInfo(boolean freePaid, VipListDto dto);

        void onRenewalError(String error);
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Frees the WeChat handle, resets payType to 0 and drops the receiver; called when the
     * activity is destroyed.
     */
    public void release() {
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi = null;
        }
        setPayType(0);
        unregisterPayReceiver();
    }

    /**
     * Fetches the level list and buys entry id 2 with WeChat as payType 11, without the level
     * checks done by rechargeForeverVip.
     */
    public void rechargeForeverVipWx() {
        if (progressDialog != null) {
            progressDialog.showLoading();
        }

        ApiClient.getInstance().fetchRecordsByType(new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                List<VipListDto> vipLists = JsonUtils.fromJsonList(data, VipListDto.class);
                setPayType(11);
                for (VipListDto vipLevel : vipLists) {
                    // If no entry has id 2, nothing is bought.
                    if (vipLevel.getId() == 2) {
                        buyVipWx(vipLevel);
                        break;
                    }
                }
            }

            @Override
            public void onError(String error) {
                Logger.error("rechargeForeverVip", error);
                if (progressDialog != null) {
                    progressDialog.hideLoading();
                }
            }
        });
    }

    /**
     * Optional; without it every loading call is skipped.
     */
    public void setProgressDialog(LoadingView dialog) {
        this.progressDialog = dialog;
    }

    /**
     * 设置支付取消回调
     */
    public void setPayCancelListener(PayCancelListener listener) {
        this.payCancelListener = listener;
    }
}
