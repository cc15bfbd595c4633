/*
 * Shows a full-width sheet anchored to the bottom of the screen with two share buttons. Each
 * button sends the app logo through AppHelper.share to its own SHARE_MEDIA target, stores today's
 * date in MMKV under key_mmkv_static_ad_no_vip_close, and dismisses. Every dismissal, by button or
 * otherwise, then calls the DialogInter given to setDialogInter.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.selvivik.utils.CalendarUtil;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.util.MmkvUtil;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.Interface.DialogInter;
import com.jx885.lrjk.cg.app.AppHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends Dialog {
    private Context context;
    private View mDialogView;
    private LinearLayout llWecatFriend;
    private LinearLayout llWecat;
    /**
     * Called by the dismiss listener without a null check, so setDialogInter must run before the
     * dialog can close.
     */
    DialogInter dialogInter;

    public ShareDialog(Context context) {
        super(context, R.style.dialog_tran);
        setCustomDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The width is set to the full display width. The height is left as the layout gives it.
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);
        this.getWindow().setGravity(Gravity.BOTTOM);
    }

    private void setCustomDialog(Context context) {
        this.context = context;
        mDialogView = View.inflate(context, R.layout.pop_share_center, null);
        llWecatFriend = mDialogView.findViewById(R.id.llWecatFriend);
        llWecat = mDialogView.findViewById(R.id.llWecat);
        setContentView(mDialogView);
        llWecatFriend.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The cast needs the constructor's Context to be an Activity. Any other Context throws
            // ClassCastException on click. The logo bitmap is decoded again on every tap.
            AppHelper.share((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE, BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo_r_s));
            // Stores the current date formatted with STR_FOMATER_DATA. Both buttons write the same
            // key, so either share overwrites the last value.
            MmkvUtil.getMMKV().encode("key_mmkv_static_ad_no_vip_close", CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
            // This dismiss also fires the OnDismissListener below, so dialogInter.cancel runs
            // after each share.
            dismiss();
        });
        llWecat.setOnClickListener(v -> {
            Tracker.onClick(v);
            AppHelper.share((Activity) context, SHARE_MEDIA.WEIXIN, BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo_r_s));
            MmkvUtil.getMMKV().encode("key_mmkv_static_ad_no_vip_close", CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
            dismiss();
        });
        // The listener runs for back-press and outside-touch closes as well as button taps,
        // because cancel ends in dismiss.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInter.cancel();
            }
        });
    }

    public void setDialogInter(DialogInter dialogInter) {
        this.dialogInter = dialogInter;
    }
}
