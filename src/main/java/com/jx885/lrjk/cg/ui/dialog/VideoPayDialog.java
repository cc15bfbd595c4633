/*
 * Builds a payment prompt for a video course from a VipListDto, showing its title, price,
 * description and struck-through original price. The two pay buttons notify PayListener with type
 * 1 or 2. A user who is not logged in on a device whose Build.BRAND contains the checked text gets
 * the login dialog instead. In that case this dialog is dismissed without notifying the listener.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.helper.VipLoginHelper;
import app.track.CrashSceneTag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VipListDto;

/**
 * @description 购买视频弹窗
 */
public class VideoPayDialog extends Dialog {

    private final PayListener payListener;


    public VideoPayDialog(Context context, VipListDto vip, VideoPayDialog.PayListener listener) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_pay_video_tips);
        CrashSceneTag.setSceneTag(context, 244383);
        payListener = listener;


        // Only ids 3 and 4 change the title, to the subject-two or subject-three video course;
        // other ids keep the layout's title.
        if (vip.getId() == 3 || vip.getId() == 4) {
            TextView title = findViewById(R.id.tv_title);
            title.setText("购买科" + (vip.getId() == 3 ? "二" : "三") + "视频教程");
        }


        double price = vip.getMoney();
        // Whole prices drop the decimal part: 30.0 shows as 30, while 29.9 keeps its decimals.
        if (price % 1 == 0) {
            ((TextView) findViewById(R.id.price)).setText(String.valueOf((int) price));
        } else {
            ((TextView) findViewById(R.id.price)).setText(String.valueOf(price));
        }
        ((TextView) findViewById(R.id.desc)).setText(vip.getDesc());
        TextView price_original = findViewById(R.id.price_original);
        // setFlags replaces the paint's existing flags with the strike-through flag alone.
        price_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        price_original.setText("原价" + vip.getOriginalMoney() + "元");

        Button btn_wx_pay = findViewById(R.id.btn_wechat_pay);
        Button btn_zfb_pay = findViewById(R.id.btn_zfb_pay);

        btn_wx_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // context here is the constructor parameter and must be an Activity for the login
                // dialog cast.
                if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                    VipLoginHelper.showLoginDialog((Activity) context, 0, "请先登录账号");
                    dismiss();
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                // On this path the handler does not dismiss the dialog after notifying the
                // listener.
                payListener.onPayTypeSelected(1);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        btn_zfb_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                    VipLoginHelper.showLoginDialog((Activity) context, 0, "请先登录账号");
                    dismiss();
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                // Same login check as the first button; only the pay type, 2, differs.
                payListener.onPayTypeSelected(2);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }


    public interface PayListener {
        void onPayTypeSelected(int pay_type);
    }


}
