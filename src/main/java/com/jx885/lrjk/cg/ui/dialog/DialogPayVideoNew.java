/*
 * Shows a price sheet for a VipListDto and reports the chosen payment method through
 * PayDialogCallBack, all set up in the constructor. The price, description and struck-through
 * original price come from the entity, and ids 3 and 4 also get their own title. btnWechatPay
 * passes code 1 and btnZfbPay passes code 2. The pay buttons do not dismiss the dialog themselves,
 * except on the login branch.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import app.helper.VipLoginHelper;
import com.jx885.lrjk.cg.model.dto.VipListDto;

public class DialogPayVideoNew extends Dialog {

    public interface PayDialogCallBack {
        void onPayType(int payType);
    }

    private final PayDialogCallBack iCallBack;

    /**
     * When the login branch can run, context must be an Activity, because it is cast there. The
     * callback is fixed at construction in a final field.
     */
    public DialogPayVideoNew(final Context context, final VipListDto entity, PayDialogCallBack payDialogCallBack) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_pay_video_tips);
        iCallBack = payDialogCallBack;

        // Id 3 puts 二 in the title and id 4 puts 三. Any other id keeps the layout's title. The
        // title view is found with an id from the com.selvivik R class.
        if (entity.getId() == 3 || entity.getId() == 4) {
            ((TextView) findViewById(com.selvivik.R.id.tv_title)).setText("购买科" + (entity.getId() == 3 ? "二" : "三") + "视频教程");
        }

        double money = entity.getMoney();
        // Whole amounts drop the decimal part: 30.0 shows as 30, while 29.9 shows as 29.9.
        if (money % 1 == 0) {
            ((TextView) findViewById(R.id.price)).setText(String.valueOf((int) money));
        } else {
            ((TextView) findViewById(R.id.price)).setText(String.valueOf(money));
        }
        ((TextView) findViewById(R.id.desc)).setText(entity.getDesc());

        TextView tvPriceOriginal = (TextView) findViewById(R.id.price_original);
        // setFlags replaces the paint's flags with strike-through alone rather than adding to
        // them.
        tvPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPriceOriginal.setText("原价" + entity.getOriginalMoney() + "元");

        Button btnWechatPay = (Button) findViewById(R.id.btn_wechat_pay);
        Button btnZfbPay = (Button) findViewById(R.id.btn_zfb_pay);

        btnWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // If the user is not logged in and Build.BRAND contains the fixed substring, a
                // login dialog opens instead of payment and this dialog closes. On other brands,
                // payment goes ahead without a login.
                if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                    VipLoginHelper.showLoginDialog((Activity) context, 0, "请先登录账号");
                    dismiss();
                    return;
                }
                iCallBack.onPayType(1);
            }
        });
        btnZfbPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                    VipLoginHelper.showLoginDialog((Activity) context, 0, "请先登录账号");
                    dismiss();
                    return;
                }
                iCallBack.onPayType(2);
            }
        });
    }
}
