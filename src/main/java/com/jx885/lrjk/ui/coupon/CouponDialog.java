/*
 * Wraps an Android Dialog that shows a list of coupons, a confirm button and a close icon.
 * builder() must run first: it inflates dialog_coupon, creates the Dialog and wires the two
 * buttons. setList, setOnDissmissListener, setCanceledOnTouchOutside and setCancelable use mDialog
 * or the views, so they must come after it, and show() displays the dialog. Confirm and close each
 * call their listener, if one is set, and then dismiss. A dismiss callback is installed only
 * through setOnDissmissListener, which also stops the adapter's timer.
 */
package com.jx885.lrjk.ui.coupon;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.util.Common;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.CouponsDto;

import java.util.List;

/**
 * 优惠券弹窗，内部持有Dialog实现
 * 仅实现了基础的xml布局，采用代码的方式弹出dialog，其他相关属性需要通过建造者模式及get/set方法实现
 */
public class CouponDialog {
    private final Context mContext;
    private OnCloseListener mOnCloseListener;
    private OnConfirmListener mOnConfirmListener;
    private onMyDismissListener mOnMyDismissListener;
    private Dialog mDialog;
    private TextView tv_coupon_confirm;
    private ImageView iv_coupon_close;
    private RecyclerView rv_coupon;
    private CouponAdapter mCouponAdapter;

    public CouponDialog(Context context) {
        this.mContext = context;
    }


    /**
     * When builder() has not run, an exception is created only to print a stack trace. The method
     * returns this so calls can be chained.
     */
    public CouponDialog show() {
        if (mDialog == null) {
            try {
                throw new Exception("please init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        build();
        mDialog.show();
        return this;
    }

    /**
     * Does nothing before builder() has created the dialog.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * False before builder() and whenever the dialog is not on screen.
     */
    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 使用建造者模式，初始化dialog,设置默认属性
     */
    public CouponDialog builder() {

        // 弹窗内部布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_coupon, null);
        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.CustomizeDialog);
        mDialog.setCanceledOnTouchOutside(false);
        // Returns true for Back key events whose repeat count is 0, consuming them so Back does
        // not close the dialog.
        mDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        // 设置软键盘模式
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //设置窗口属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //窗口居中
        lp.gravity = Gravity.CENTER;
        //更新属性
        dialogWindow.setAttributes(lp);
        // 初始化布局中的控件
        initView(view);
        return this;
    }

    private void initView(View view) {
        tv_coupon_confirm = (TextView) view.findViewById(R.id.tv_coupon_confirm);
        rv_coupon = (RecyclerView) view.findViewById(R.id.rv_coupon);
        iv_coupon_close = (ImageView) view.findViewById(R.id.iv_coupon_close);

        // 确定
        tv_coupon_confirm.setOnClickListener(v -> {
            // The listener runs before dismiss, so it still sees the dialog showing. The dialog is
            // dismissed even when no listener is set.
            Tracker.onClick(v);
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirm(this);
            }
            dismiss();
        });

        // 关闭
        iv_coupon_close.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (mOnCloseListener != null) {
                mOnCloseListener.onClose(this);
            }
            dismiss();
        });
    }

    /**
     * More than three coupons fixes the list height at 250dp so the list scrolls; four coupons
     * gives 250dp, while three keep the layout's own height. The cast requires the list's parent
     * to be a RelativeLayout.
     */
    public CouponDialog setList(List<CouponsDto.CouponsDTO> list, boolean isReceive) {
        tv_coupon_confirm.setText(isReceive ? "立即领取" : "去使用");
        //  设置recyclerView
        if (list.size() > 3 && mDialog.getWindow() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rv_coupon.getLayoutParams();
            layoutParams.height = Common.dip2px(250);
            rv_coupon.setLayoutParams(layoutParams);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rv_coupon.setLayoutManager(linearLayoutManager);
        //  去除刷新闪屏
        rv_coupon.setItemAnimator(null);
        // Each call replaces the adapter, and the dismiss callback stops the timer only on the
        // latest one.
        mCouponAdapter = new CouponAdapter(list, mContext);
        rv_coupon.setAdapter(mCouponAdapter);
        return this;
    }

    private void build() {
    }


    /***
     * @param listener 确定按钮的事件
     */
    public CouponDialog setConfirmListener(String s, OnConfirmListener listener) {
        this.mOnConfirmListener = listener;
        return this;
    }

    /***
     * @param listener 关闭按钮的事件
     */
    public CouponDialog setCloseListener(OnCloseListener listener) {
        this.mOnCloseListener = listener;
        return this;
    }

    /**
     * dialog消失的监听
     */

    public void setOnDissmissListener(onMyDismissListener listener) {
        // Must be called after builder() and setList, because the dismiss callback calls
        // deleteTimer on mCouponAdapter. It replaces any dismiss listener already on the Dialog.
        this.mOnMyDismissListener = listener;
        mDialog.setOnDismissListener(dialog -> {
            if (mOnMyDismissListener != null) {
                mOnMyDismissListener.onDismiss();
            }
            mCouponAdapter.deleteTimer();
        });
    }

    /**
     * 是否点击mDialog外进行关闭mDialog
     */
    public void setCanceledOnTouchOutside(boolean isTouchClose) {
        // Requires builder() to have created mDialog.
        mDialog.setCanceledOnTouchOutside(isTouchClose);
    }

    /**
     * 设置是否可以点击返回键关闭mDialog
     */
    public void setCancelable(boolean isKeyClose) {
        // Requires builder() to have created mDialog.
        mDialog.setCancelable(isKeyClose);
    }

    /**********************************************
     * 自定义接口监听器，根据自己的dialog内容设计相关监听并返回相关对象
     *******************************************/

    // 关闭按钮监听器
    public interface OnCloseListener {
        /**
         * Receives the CouponDialog whose close icon was tapped.
         */
        void onClose(CouponDialog showPayRecordDialog);
    }


    // 确定按钮监听器
    public interface OnConfirmListener {
        /**
         * Receives the CouponDialog whose confirm button was tapped.
         */
        void onConfirm(CouponDialog showPayRecordDialog);
    }

    // dialog消失的监听器
    public interface onMyDismissListener {
        void onDismiss();
    }

}
