/*
 * Full-screen, centered guide overlay built around a frame animation. builder() creates the
 * Dialog, inflates the layout and starts the animation. It must run before show() or either cancel
 * setter. Any touch-down on the guide area closes the overlay, while the back key is intercepted.
 */
package com.jx885.lrjk.ui.video;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jx885.lrjk.R;

public class VideoPointDialog {
 
    private final Context mContext;
    private ImageView iv_guide;
    private Dialog mDialog;
    private RelativeLayout ll_guide;
    private OnCancelListener mOnCancelListener;
    private OnConfirmListener mOnConfirmListener;

    public VideoPointDialog(Context context) {
        mContext = context;
    }
 
    /**
     * Requires builder() to have run first; when it has not, a stack trace is logged before the
     * call on mDialog.
     */
    public VideoPointDialog show() {
        if (mDialog == null) {
            try {
                throw new Exception("please init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDialog.show();
        return this;
    }
 
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
 
    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * container only supplies layout parameters for the inflated root; the view is not attached to
     * it, because the Dialog takes it through setContentView.
     */
    public VideoPointDialog builder(ViewGroup container) {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_video_point, container, false);
        mDialog = new Dialog(mContext, R.style.CustomizeDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // 拦截返回键，不让其关闭对话框
        mDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
 
        mDialog.setContentView(view);

        Window dialogWindow = mDialog.getWindow();
        // Zero decor padding, together with full width and height, lets the layout fill the whole
        // screen without the window's default inset.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 获取window的属性，即宽，高，灰色背影等
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        initView(view);
 
        return this;
    }

    private void initView(View view) {
        iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
        ll_guide = (RelativeLayout) view.findViewById(R.id.ll_guide);

        // The iv_guide background in the layout must be an AnimationDrawable, or this cast throws;
        // start is skipped when the animation is already running.
        AnimationDrawable background = (AnimationDrawable) iv_guide.getBackground();
        if (!background.isRunning()) {
            background.start();
        }
        mDialog.setCancelable(true);

        // Dismisses on the first ACTION_DOWN anywhere in ll_guide. Returning false leaves the
        // event unconsumed, so ll_guide's own touch handling still runs.
        ll_guide.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
            return false;
        });
    }
 
    /**
     * 设置Dialog以外的区域是否可以点击使window消失
     * @param isCancel true 点击外部区域取消 false 不取消
     */
    public void setCanceledOnTouchOutside(boolean isCancel) {
        mDialog.setCanceledOnTouchOutside(isCancel);
    }
 
    /**
     * 设置接下back键是否可以取消Dialog使window消失
     * @param isCancel true 可取消 false 不可取消
     */
    public void setCancelable(boolean isCancel) {
        mDialog.setCancelable(isCancel);
    }

    public interface OnCancelListener {
        void onCancel(VideoPointDialog dialog);
    }
 
    public interface OnConfirmListener {
        void onConfirm(VideoPointDialog dialog);
    }
}
