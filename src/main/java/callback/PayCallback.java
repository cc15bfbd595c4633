package callback;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Result of creating a WeChat payment order: the PayReq to hand to WeChat, or an error. The
 * callers name the PayReq step in several ways; each name leads on to the next, so a call under
 * any name reaches the one an implementation overrides.
 */
public interface PayCallback {

    void onError(String error);

    /**
     * Chain: onPayReady, onPayReq, onSuccess, onReady, onWxPayReq. Overriding one catches calls
     * under it and under the names before it.
     */
    default void onPayReady(PayReq req) {
        onPayReq(req);
    }

    default void onPayReq(PayReq req) {
        onSuccess(req);
    }

    default void onSuccess(PayReq req) {
        onReady(req);
    }

    default void onReady(PayReq req) {
        onWxPayReq(req);
    }

    default void onWxPayReq(PayReq req) {
    }
}
