/*
 * Payment confirmation popup that shows one commodity's formatted price and lets the user pick a
 * payment method from a radio group. After a fast-click, login and privacy-consent gate, it starts
 * the purchase through a VipPayManager bound to the top activity. setCommodityDto has to run
 * before the popup is created, because onCreate writes the price into its label. An unticked
 * consent box opens a reused agreement popup, and agreeing there resumes the payment; dismissing
 * this popup closes that agreement popup too.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.helper.AgreementUrls;
import app.helper.PriceFormatter;
import app.helper.VipPayManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.ClearCheatsCommodityDto;
import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;
import com.jx885.lrjk.model.kv.CoupleKv;
import com.lxj.xpopup.core.CenterPopupView;

import app.channel.AppUtils;

import app.common.LoginChecker;

import app.track.RemoteSwitches;

import app.helper.VipLoginHelper;

import callback.AgreeCallback;
import callback.DialogCallback;

public class PayConfirmDialog extends CenterPopupView {


    private DialogCallback dialogInter;
    private String commodityId;
    private String price;
    private TextView priceText;
    private CheckBox privacyCheck;
    private RadioGroup payGroup;
    /**
     * Cast to Activity for the login chooser, so on that path it must be an Activity or the cast
     * fails.
     */
    private Context context;
    /**
     * Created lazily on the first unticked payment attempt and then reused, so its listener is
     * attached only once.
     */
    private PrivacyAgreementDialog privacyDialog;
    private VipPayManager payHelper;
    private VipPayManager.PaySuccessListener payListener;

    public PayConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("HandlerLeak")
    private void payWithAlipay() {
        // Compared as a string because setCommodityDto builds commodityId by concatenation, so a
        // numeric id 2 arrives here as "2".
        if ("2".equals(commodityId)) {
            // commodity "2" is paid with the stored coupon while it is valid
            if (CoupleKv.isCoupleNullOrOverdue()) {
                payHelper.buyVipById(commodityId);
            } else {
                CoupleRes couple = CoupleKv.getCouple();
                // Even with a coupon record that is not overdue, the discount id is read only when
                // the record and its coupon object both exist. Otherwise the purchase is made
                // without a coupon.
                if (couple != null && couple.getCouponVo() != null) {
                    payHelper.buyVipById(commodityId, couple.getCouponVo().getCouponDisId(), "ssvip_coupon_activity");
                } else {
                    payHelper.buyVipById(commodityId);
                }
            }
        } else {
            payHelper.buyVipById(commodityId);
        }
    }

    private void startPayment() {
        // Returns before any gate runs when LoginChecker reports a fast click, so a rapid repeat
        // tap does not reach the payment call.
        if (LoginChecker.isFastClick()) {
            return;
        }
        if (!VipLoginHelper.isLoggedIn()) {
            // The login gate applies only when the device brand string contains the checked value.
            // In that case the login chooser opens, this popup closes, and no payment starts.
            if (Build.BRAND.contains("vivo")) {
                VipLoginHelper.showLoginChooser((Activity) context, 0, "请先登录账号");
                dismiss();
                return;
            }
        }
        // When consent is missing, payment waits for the agreement popup. The chosen method is
        // read again on agreement, so a radio change made in the meantime is respected.
        if (!privacyCheck.isChecked()) {
            if (privacyDialog == null) {
                privacyDialog = new PrivacyAgreementDialog(context);
                privacyDialog.setListener(new AgreeCallback() {
                    @Override
                    public void onAgree(String code) {
                        // Ticking the box first means a later pay tap skips the agreement popup.
                        privacyCheck.setChecked(true);
                        if (payGroup.getCheckedRadioButtonId() == R.id.rb_alipay) {
                            payWithAlipay();
                        } else {
                            payWithWechat();
                        }
                    }

                    // Refusing or cancelling leaves the box unticked and starts nothing, so the
                    // next pay tap shows the agreement popup again.
                    @Override
                    public void onRefuse() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            // Prevents showing a second copy when the pay area is tapped while the agreement popup
            // is already open.
            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
            }
        } else {
            // Any checked id other than rb_alipay, including -1 when nothing is checked, goes to
            // payWithWechat.
            if (payGroup.getCheckedRadioButtonId() == R.id.rb_alipay) {
                payWithAlipay();
            } else {
                payWithWechat();
            }
        }
    }

    private void payWithWechat() {
        // Mirrors payWithAlipay with the WeChat purchase calls. The coupon applies only to
        // commodity "2" with a valid stored record that holds a coupon object.
        if ("2".equals(commodityId)) {
            // commodity "2" is paid with the stored coupon while it is valid
            if (CoupleKv.isCoupleNullOrOverdue()) {
                payHelper.buyVipWxById(commodityId);
            } else {
                CoupleRes couple = CoupleKv.getCouple();
                if (couple != null && couple.getCouponVo() != null) {
                    payHelper.buyVipWxById(commodityId, couple.getCouponVo().getCouponDisId(), "ssvip_coupon_activity");
                } else {
                    payHelper.buyVipWxById(commodityId);
                }
            }
        } else {
            payHelper.buyVipWxById(commodityId);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pay_confirm_tip;
    }

    public void setCommodityDto(ClearCheatsCommodityDto dto) {
        // The price is formatted once here and read later in onCreate.
        commodityId = dto.getCommodityId() + "";
        price = PriceFormatter.format(dto.getMoney());
    }

    @Override
    protected void onCreate() {
        priceText = findViewById(R.id.tv_pay_price);
        priceText.setText(String.format("￥%s", price));
        privacyCheck = findViewById(R.id.cb_privacy);
        payGroup = findViewById(R.id.rg_pay);
        // On the channel that passes this check, the consent row is shown and its box starts from
        // a remote switch. Elsewhere the row is hidden and pre-ticked, so startPayment goes
        // straight to the payment call.
        if (AppUtils.isOppoChannel()) {
            findViewById(R.id.layout_privacy).setVisibility(VISIBLE);
            privacyCheck.setChecked(RemoteSwitches.agreeOneKeyChecked);
        } else {
            findViewById(R.id.layout_privacy).setVisibility(View.GONE);
            privacyCheck.setChecked(true);
        }

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (dialogInter != null) {
                    dialogInter.onAction("close");
                }
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        // The pay manager binds to whatever activity is on top at creation, not to the context
        // passed in. It gets a progress dialog only when that activity is a BaseActivity.
        Activity activity = ActivityUtils.getTopActivity();
        payHelper = new VipPayManager(activity);
        if (activity instanceof BaseActivity) {
            payHelper.setProgressDialog((BaseActivity) activity);
        }
        payHelper.setPaySuccessListener(new VipPayManager.PaySuccessListener() {
            @Override
            public void onSuccess2() {
                // Forwards success and dismisses this popup only when setPayListener was called.
                // Without a listener, the popup stays open after a successful payment.
                if (payListener != null) {
                    payListener.onSuccess2();
                    dismiss();
                }
            }
        });

        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Opens the privacy agreement page in a web view started from the top activity
                // captured above.
                WebViewActivity.start(activity, AgreementUrls.PRIVACY_URL, "协议");
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        findViewById(R.id.layout_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                startPayment();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Closes the agreement popup together with this one, so it is not left on screen after the
        // payment popup is gone.
        Dialog dialog = privacyDialog;
        if (dialog != null && dialog.isShowing()) {
            privacyDialog.dismiss();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    public void setDialogInter(DialogCallback dialogInter) {
        this.dialogInter = dialogInter;
    }

    public void setPayListener(VipPayManager.PaySuccessListener listener) {
        payListener = listener;
    }
}
