/*
 * Shows a card summarizing the user's VIP membership from values stored in MMKV: member type,
 * creation date and order id. initView reads these values once, at construction, and also chooses
 * the button label. onButtonClick later reads that label back to decide whether to open the VIP
 * purchase page, so the label is the only state carried between the two methods. onCreate sizes
 * the window to a fraction of the display width.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.helper.VipLoginHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

public class VipInfoDialog extends Dialog {

    private View view;
    private MadeButton btn_next;
    private TextView tv_order_num;
    private TextView tv_member_type;
    private TextView tv_date;
    private Context mContext;

    public VipInfoDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244405);
        initView(context);
    }

    /**
     * Dismisses first, then branches on the label set in initView: "知道了" only closes the card, and
     * any other label opens the VIP page. The context must be an Activity because of the cast.
     */
    private void onButtonClick(Context context, View v) {
        Tracker.onClick(v);
        dismiss();

        String upgradeText = btn_next.getText().toString();
        if (!"知道了".equals(upgradeText)) {
            VipLoginHelper.openVipPage(((Activity) context), true, "vip详情弹框",5);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView(Context context) {
        mContext = context;
        view = View.inflate(context, R.layout.dialog_vip_info, null);
        btn_next = view.findViewById(R.id.btn_next);
        tv_member_type = view.findViewById(R.id.tv_member_type);
        tv_date = view.findViewById(R.id.tv_date);
        tv_order_num = view.findViewById(R.id.tv_order_num);
        setContentView(view);

        btn_next.setOnClickListener(v -> onButtonClick(context, v));

        String oneStr = MmkvProvider.getMmkv().decodeString("key_sp_vip_type_name");
        // Only a level-1 VIP whose stored type name is empty or contains "永久" gets the "知道了" label
        // and the forever_vip text. Every other case, including users without that level, gets
        // "升级永久VIP" and the stored ondate text as the member type.
        if (VipLoginHelper.hasVipLevel(1)) {
            if (TextUtils.isEmpty(oneStr) || oneStr.contains("永久")) {
                btn_next.setText("知道了");
                tv_member_type.setText(mContext.getString(R.string.forver_vip));
            } else {
                btn_next.setText("升级永久VIP");
                String s = MmkvProvider.getMmkv().decodeString("key_mmkv_vip_list_ondate");
                // An empty or missing stored value leaves the layout's own text in place; the date
                // and order id below follow the same rule.
                if (!TextUtils.isEmpty(s)) {
                    tv_member_type.setText(s);
                }
            }
        } else {
            btn_next.setText("升级永久VIP");
            String s = MmkvProvider.getMmkv().decodeString("key_mmkv_vip_list_ondate");
            if (!TextUtils.isEmpty(s)) {
                tv_member_type.setText(s);
            }
        }

        String s1 = MmkvProvider.getMmkv().decodeString("key_mmkv_vip_list_create_time");
        if (!TextUtils.isEmpty(s1)) {
            tv_date.setText(s1);
        }

        String s2 = MmkvProvider.getMmkv().decodeString("key_mmkv_vip_list_orderid");
        if (!TextUtils.isEmpty(s2)) {
            tv_order_num.setText(s2);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // e.g. a 1080 px display gives (int)(1080 × 0.9f) = 972 px, and the cast drops any
        // fraction.
        p.width = (int) (display.getWidth() * 0.9f);    //宽度设置为屏幕的0.9
        getWindow().setAttributes(p);     //设置生效
    }

}
