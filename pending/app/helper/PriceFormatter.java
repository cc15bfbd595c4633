package app.helper;

import android.app.Activity;
import android.content.Context;

import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.jx885.lrjk.cg.ui.dialog.WelfareDialog;
import com.jx885.lrjk.model.kv.CoupleKv;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.api.ApiClient;
import app.common.HttpRequest;
import callback.DialogCallback;

/**
 * Prices as the pay screens show them (yuan, at most two decimals, no trailing zeros: 68.0 is
 * "68", 19.90 is "19.9"), and the stored coupon the prices are reduced by: fetched again from the
 * server, and shown in the welfare popup.
 */
public class PriceFormatter {

    public static String format(double money) {
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The face value of a coupon in the "activityId:amount" identifiers of the pay events. */
    public static String formatAmount(double money) {
        return format(money);
    }

    public static String formatValue(double money) {
        return format(money);
    }

    public static String formatIdentifierAmount(double money) {
        return format(money);
    }

    /**
     * Asks the server for the user's coupon again and stores the answer (an empty answer clears the
     * stored one).
     */
    public static void refreshCoupons() {
        refreshCouponsThen(null);
    }

    /**
     * As refreshCoupons; then the callback is told (success, failure and finish), e.g. to create
     * the order again with the new coupon.
     */
    public static void refreshCouponsThen(HttpRequest.HttpCallback then) {
        ApiClient.getInstance().queryCoupons(new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                CoupleKv.setCouple((CoupleRes) VipLoginHelper.parseResponseObject(response, CoupleRes.class));
                if (then != null) {
                    then.onSuccess(response);
                }
            }

            @Override
            public void onFailure2(String errMsg) {
                if (then != null) {
                    then.onFailure2(errMsg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (then != null) {
                    then.onFinish();
                }
            }
        });
    }

    /**
     * Shows the stored coupon in the welfare popup; its "open VIP" button opens the VIP page.
     */
    public static CenterPopupView showCouponPopup(Context context, Activity activity) {
        WelfareDialog dialog = new WelfareDialog(context);
        dialog.setDialogInter(new DialogCallback() {
            @Override
            public void onAction(String action) {
                if ("openVip".equals(action)) {
                    VipLoginHelper.openVipPage(activity, false, "优惠券弹窗", 0);
                }
            }
        });
        new XPopup.Builder(context).asCustom(dialog).show();
        return dialog;
    }
}
