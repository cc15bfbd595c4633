/*
 * Receives the result of VipPayManager.requestWxPay: the PayReq is handed to sendWxPayRequest,
 * which also arms the broadcast receiver that reports the outcome, and the loading view is hidden.
 * Errors become toasts; a duplicate-coupon error on a first attempt instead refreshes coupons and
 * orders again once through WxPayRetryCallback, reusing the same dto, referral id and couple code.
 */
package app.helper;

import android.text.TextUtils;

import app.track.ToastUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.model.kv.CoupleKv;
import com.tencent.mm.opensdk.modelpay.PayReq;

import callback.PayCallback;

class WxPayCallback implements PayCallback {
	final VipPayManager manager;
	final boolean retryable;
	final VipListDto dto;
	/**
	 * Receives the referId argument of requestWxPay and is passed back unchanged on retry.
	 */
	final long amount;
	final String coupleCode;

    WxPayCallback(VipPayManager manager, boolean retryable, VipListDto dto, long amount, String coupleCode) {
        this.manager = manager;
        this.retryable = retryable;
        this.dto = dto;
        this.amount = amount;
        this.coupleCode = coupleCode;
    }

    @Override
	public void onWxPayReq(PayReq req) {
        // Only orders with a non-empty couple code are flagged; buyVipWx's default passes an empty
        // string, so plain purchases skip this.
        if (!TextUtils.isEmpty(coupleCode)) {
            // 标记为情侣充值
            CoupleKv.setPayingByCouple(true);
        }

        manager.sendWxPayRequest(req);
        if (manager.progressDialog != null) {
            manager.progressDialog.hideLoading();
        }
    }

    @Override
	public void onError(String s) {
        if (manager.progressDialog != null) {
            manager.progressDialog.hideLoading();
        }
        if ("优惠券不得重复使用".equals(s)) {
            // 仅首次请求允许重试，避免在一个支付流程中多次重试
            if (retryable){
                // The retry reorders with retryable false, so a second duplicate-coupon error
                // toasts instead of looping.
                PriceFormatter.refreshCouponsThen(new WxPayRetryCallback(this));
            } else {
                ToastUtils.showShort("优惠券不得重复使用,请重试");
                PriceFormatter.refreshCoupons();
            }
        } else if ("网络异常，请稍后再试~".equals(s)) {
            ToastUtil.showToast("网络开小差了，请稍后重试");
        } else {
            ToastUtil.showToast(s);
        }
    }
}
