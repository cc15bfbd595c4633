package app.helper;

import android.app.Activity;
import android.content.Context;

import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.jx885.lrjk.cg.ui.dialog.WelfareDialog;
import com.jx885.lrjk.cg.ui.dialog.WelfareFinalDialog;
import com.jx885.lrjk.cg.ui.dialog.WelfareUpDialog;
import com.jx885.lrjk.model.kv.CoupleKv;
import com.lxj.xpopup.core.CenterPopupView;

import java.math.BigDecimal;

import app.api.ApiClient;
import app.common.HttpRequest;
import app.storage.MmkvProvider;
import com.lxj.xpopup.XPopup;

/**
 * Prices in yuan as the pay screens show them, and the user's coupons: fetched again when the
 * server refuses a used one, and the coupon popup.
 */
public class PriceFormatter {

    /** 38.0 gives "38", 19.90 gives "19.9": no trailing zeros, at most two decimals. */
    public static String format(double yuan) {
        // Rounded half up at two places before stripping, so 19.905 gives 19.91.
        // BigDecimal.valueOf takes the double's shortest decimal text, so 19.9 stays 19.9.
        BigDecimal value = BigDecimal.valueOf(yuan).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // stripTrailingZeros turns 100.00 into 1E+2 with scale -2, and toBigInteger prints that as
        // 100. 38.00 becomes 38.
        return value.scale() <= 0 ? value.toBigInteger().toString() : value.toPlainString();
    }

    public static String formatAmount(double yuan) {
        return format(yuan);
    }

    public static String formatValue(double yuan) {
        return format(yuan);
    }

    public static String formatIdentifierAmount(double yuan) {
        return format(yuan);
    }

    /** Fetches the user's coupons again and keeps them under the key the payment flow clears. */
    public static void refreshCoupons() {
        refreshCouponsThen(null);
    }

    /** As refreshCoupons; then the given callback hears the same answer (its onFinish last). */
    public static void refreshCouponsThen(final HttpRequest.HttpCallback then) {
        ApiClient.getInstance().queryCoupons(new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The coupons are stored only when the answer parses; otherwise the earlier list
                // under the key stays.
                String coupons = VipLoginHelper.parseResponseString(response);
                if (coupons != null) {
                    // The key carries the user id, so each account keeps its own coupons.
                    MmkvProvider.getMmkv().encode("key_sp_coupons_" + DevSettings.getUserId(), coupons);
                }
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
                // The base onFinish runs before the caller's, so the caller's comes last.
                super.onFinish();
                if (then != null) {
                    then.onFinish();
                }
            }
        });
    }

    /**
     * Shows the popup for the stored coupon's stage (1: first offer, 2: raised offer, later: last
     * offer) and returns it so the screen can close it.
     */
    public static CenterPopupView showCouponPopup(Context context, Activity activity) {
        CoupleRes couple = CoupleKv.getCouple();
        // No stored coupon, or none inside it, counts as stage 1. Stages below 1 also show the
        // first offer.
        int stage = couple != null && couple.getCouponVo() != null ? couple.getCouponVo().getCouponStage() : 1;
        CenterPopupView popup;
        if (stage <= 1) {
            popup = new WelfareDialog(context);
        } else if (stage == 2) {
            popup = new WelfareUpDialog(context);
        } else {
            popup = new WelfareFinalDialog(context);
        }
        new XPopup.Builder(activity).asCustom(popup).show();
        return popup;
    }
}
