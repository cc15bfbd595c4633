/*
 * Waits for the coupon refresh started by AliPayCallback to end, whatever its outcome, then places
 * the same mini-program order again through VipPayManager with retrying disabled.
 */
package app.helper;

import app.common.HttpRequest;

//重试创建订单的回调，不需要进行错误处理
class AliPayRetryCallback extends HttpRequest.HttpCallback {
	final AliPayCallback outer;

    AliPayRetryCallback(AliPayCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onFailure2(String s) {

    }

    @Override
    public void onFinish() {
        super.onFinish();
        // 重新创建订单，不再允许重试
        outer.manager.requestWxPayByOrderId(outer.productId, outer.amount, outer.coupleCode, false);
    }
}
