/*
 * Shows a purchase offer dialog and reports the outcome to an OnPayListener. Cancelling the dialog
 * or pressing the cancel button reports onCancel, and pressing the price button reports which
 * payment option is selected. Everything is set up in the constructor; setPrice and setLimitCount
 * only fill in text afterwards, and the stored price is also sent with the purchase click event.
 * Every click reads the saved coupon from CoupleKv again, so each reported coupon identifier
 * reflects what is stored at that moment. The price button does nothing but show a toast until the
 * agreement box is checked.
 */
package com.jx885.lrjk.ui.dialog;

import app.helper.AgreementUrls;
import app.helper.PriceFormatter;
import app.helper.VipLoginHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.channel.AppUtils;
import app.common.ToastUtils2;
import app.track.RemoteSwitches;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;
import com.jx885.lrjk.model.kv.CoupleKv;

import java.util.HashMap;
import java.util.Map;

public class LimitedTimeOfferDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private OnPayListener listener;

    private TextView priceView;

    private TextView limitCountView;

    private RadioGroup payGroup;

    private CheckBox privacyCheck;

    /**
     * Kept for the purchase event report; it stays null if setPrice was never called.
     */
    private String price;

    public LimitedTimeOfferDialog(Context context, OnPayListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_limited_time_offer, null);
        setContentView(dialogView);

        setCanceledOnTouchOutside(false);

        priceView = findViewById(R.id.tv_forever_price);
        limitCountView = findViewById(R.id.tv_limit_count);
        payGroup = findViewById(R.id.rg_pay);
        privacyCheck = findViewById(R.id.cb_privacy);
        // Only tracks the change; the checked state itself is read later, when the price button is
        // pressed.
        privacyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Tracker.onCheckedChanged(buttonView, isChecked);
                GravityEngineAutoTrackHelper.trackViewOnClick(buttonView, "");
            }
        });

        // On this channel the agreement row is shown and its starting state comes from a remote
        // switch. Elsewhere the row is hidden and the box is pre-checked, so the price button is
        // never blocked.
        if (AppUtils.isOppoChannel()) {
            findViewById(R.id.layout_privacy).setVisibility(View.VISIBLE);
            privacyCheck.setChecked(RemoteSwitches.agreeOneKeyChecked);
        } else {
            findViewById(R.id.layout_privacy).setVisibility(View.GONE);
            privacyCheck.setChecked(true);
        }

        findViewById(R.id.sl_cancel).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.sl_forever_price).setOnClickListener(this);
        findViewById(R.id.layout_privacy).setOnClickListener(this);
        findViewById(R.id.tv_vip_privacy).setOnClickListener(this);

        // Fires when the dialog is cancelled, for example by the back key, since touches outside
        // are turned off above; the listener must be non-null.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });

        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own shape show, at full width
            // and centred.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    public void setPrice(String price) {
        // The price is stored as well as shown, because the purchase click reports it as
        // PaymentLevel.
        this.price = price;
        if (priceView != null) {
            priceView.setText(String.format("%1$s元立刻开通", price));
        }
    }

    public void setLimitCount(int limitCount) {
        if (limitCountView != null) {
            limitCountView.setText(String.format("限时优惠仅剩%1d个名额", limitCount));
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Read fresh on each click; a missing record or coupon only leaves CouponIdentifier out of
        // the reports.
        CoupleRes coupleRes = CoupleKv.getCouple();
        CoupleRes.CouponVoBean couponVoBean = null;
        if (coupleRes != null) {
            couponVoBean = coupleRes.getCouponVo();
        }

        switch (v.getId()) {
            case R.id.sl_cancel:
                Map<String, String> property = new HashMap<>();
                if (couponVoBean != null) {
                    // The identifier is the activity id and the formatted face value, joined by a
                    // colon.
                    property.put("CouponIdentifier", String.format("%s:%s", couponVoBean.getActivityId(), PriceFormatter.format(couponVoBean.getFaceValue())));
                }
                VipLoginHelper.reportEventThrottled("DetainAlertClick", property, null);
                // onCancel is called directly because dismiss does not trigger the
                // OnCancelListener, so this button produces exactly one onCancel.
                listener.onCancel();
                dismiss();
                break;
            case R.id.tv_privacy:
                // performClick toggles the box and fires its change listener, so tapping the text
                // counts like tapping the box.
                privacyCheck.performClick();
                break;
            case R.id.sl_forever_price:
                // With the box unchecked, a toast is shown and the handler stops: nothing is
                // reported and the listener is not called.
                if (!privacyCheck.isChecked()) {
                    ToastUtils2.showShort("请同意《会员协议》");
                    break;
                }
                Map<String, String> property1 = new HashMap<>();
                property1.put("PaymentLevel", price);
                if (couponVoBean != null) {
                    property1.put("CouponIdentifier", String.format("%s:%s", couponVoBean.getActivityId(), PriceFormatter.format(couponVoBean.getFaceValue())));
                }
                VipLoginHelper.reportEventThrottled("DetainAlertClickVIPGo", property1, null);
                // Passes true only when rb_wx_pay is the checked option; any other choice,
                // including none, gives false. The dialog stays open.
                listener.onPayTypeSelected(payGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay);
                break;
            case R.id.tv_vip_privacy:
                // Opens the agreement page in the in-app web view.
                WebViewActivity.start(context, AgreementUrls.VIP, "会员协议");
                break;
            default:
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    public interface OnPayListener {
        void onCancel();

        void onPayTypeSelected(boolean wxPayType);
    }
}
