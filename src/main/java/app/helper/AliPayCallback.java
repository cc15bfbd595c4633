/*
 * Handles the server's reply to a WeChat mini-program order placed by
 * VipPayManager.requestWxPayByOrderId: success opens the mini program at the returned path, and
 * every error hides the loading view and shows a toast. A duplicate-coupon error on a retryable
 * first attempt instead refreshes coupons and orders once more through AliPayRetryCallback.
 */
package app.helper;

import app.track.ToastUtil;

import com.blankj.utilcode.util.ToastUtils;

import callback.ApiCallback;

class AliPayCallback implements ApiCallback {
	final VipPayManager manager;
	final boolean retryable;
	final String productId;
	/**
	 * Receives the referId argument of requestWxPayByOrderId and is passed back unchanged on
	 * retry.
	 */
	final long amount;
	final String coupleCode;

    AliPayCallback(VipPayManager manager, boolean retryable, String productId, long amount, String coupleCode) {
        this.manager = manager;
        this.retryable = retryable;
        this.productId = productId;
        this.amount = amount;
        this.coupleCode = coupleCode;
    }

    @Override
    public void onSuccess(String data) {
        manager.launchMiniProgram(data);
        if (manager.progressDialog != null) {
            manager.progressDialog.hideLoading();
        }
    }

    @Override
    public void onError(String error) {
        if (manager.progressDialog != null) {
            manager.progressDialog.hideLoading();
        }
        if ("优惠券不得重复使用".equals(error)) {
            // 仅首次请求允许重试，避免在一个支付流程中多次重试
            if (retryable) {
                // The retry reorders with retryable false, so a second duplicate-coupon error
                // shows the toast instead of retrying again.
                PriceFormatter.refreshCouponsThen(new AliPayRetryCallback(this));
            } else {
                ToastUtils.showShort("优惠券不得重复使用,请重试");
                PriceFormatter.refreshCoupons();
            }
        } else if ("网络异常，请稍后再试~".equals(error)) {
            ToastUtil.showToast("网络开小差了，请稍后重试");
        } else {
            ToastUtil.showToast(error);
        }
    }
}
