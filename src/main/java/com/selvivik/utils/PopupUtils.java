/*
 * Wraps one focusable PopupWindow built from a content view and dims the host activity's window
 * while it is shown. Each constructor calls init, which creates the window with a transparent
 * background so touches outside it dismiss it. init also installs a dismiss listener that puts the
 * window alpha back to 1. Show overloads that take an alpha first show the popup, then apply that
 * alpha to the activity window. The content view's context is cast to Activity, so it must be one.
 * createAnimation is separate: it slides a target view in or out with a ValueAnimator and can fade
 * a root view while sliding out.
 */
package com.selvivik.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 显示pop以及动画
 */
public class PopupUtils {

    /**
     * Durations in milliseconds: 300 for sliding in, 200 for sliding out. The slide-out alpha
     * formula in createAnimation divides by the 200.
     */
    public final static int ANIMATION_IN_TIME = 300;
    public final static int ANIMATION_OUT_TIME = 200;

    private PopupWindow mPopupWindow;
    private Context mContext;

    public PopupUtils(View contentView) {
        this(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public PopupUtils(View contentView, int width, int height) {
        init(contentView, width, height);
    }

    public PopupUtils(View contentView, int width, int height, int animationStyle) {
        init(contentView, width, height);
        mPopupWindow.setAnimationStyle(animationStyle);
    }

    private void init(View contentView, int width, int height) {
        this.mContext = contentView.getContext();
        // The fourth argument makes the window focusable when it is created. width and height may
        // be exact pixels or WRAP_CONTENT.
        mPopupWindow = new PopupWindow(contentView, width, height, true);
        // A non-null background is what lets an outside touch or the back key dismiss the popup.
        // Transparency keeps the content view's own look.
        mPopupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the activity window dimmed by the alpha show overloads. The cast throws
                // ClassCastException if the content view was not inflated with an Activity
                // context.
                clearBackgroundAlpha((Activity) mContext);
            }
        });
    }

    /**
     * Replaces the listener installed in init. After this call the window alpha is restored on
     * dismiss only if the new listener does it.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * The alpha is applied even when the popup was already showing and the show call below
     * returned early.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, float alpha) {
        showAtLocation(parent, gravity, x, y);
        backgroundAlpha((Activity) mContext, alpha);
    }

    /**
     * Returns early while showing, so a second call does not move an open popup.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow.isShowing())
            return;
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff, float alpha) {
        showAsDropDown(anchor, xoff, yoff);
        backgroundAlpha((Activity) mContext, alpha);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Defaults the gravity to TOP|START, which places the popup below the anchor aligned to
        // its start edge.
        showAsDropDown(anchor, xoff, yoff, Gravity.TOP | Gravity.START);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity, float alpha) {
        showAsDropDown(anchor, xoff, yoff, gravity);
        backgroundAlpha((Activity) mContext, alpha);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (mPopupWindow.isShowing()) {
            return;
        }
        // From API 24 the height is forced to the space left below the anchor's visible frame. For
        // example, a decor frame bottom of 1920 and an anchor bottom of 1800 give a height of 120.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The activity comes from the anchor's context here, not from mContext.
            Activity activity = (Activity) anchor.getContext();
            Rect Rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(Rect);
            int statusHeight = Rect.bottom - rect.bottom;
            mPopupWindow.setHeight(statusHeight);
        }
        mPopupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * Does nothing when the popup is not showing, so it can be called more than once.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Sets the opacity of the whole activity window, 0 to 1, and adds FLAG_DIM_BEHIND.
     * clearBackgroundAlpha undoes both.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void clearBackgroundAlpha(Activity context) {
        backgroundAlpha(context, 1.0f);
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 清除之前的模糊效果
    }

    /**
     * 滑入/滑出动画
     */
    public void createAnimation(final boolean isIn, final View rootView, final View target, final AnimInterface animInterface) {
        // The target's measured height sets how far it travels, obtained through a helper in the
        // same package.
        int height = CommonUtils.getViewMeasuredHeight(target);
        float startValue, endValue;
        // Sliding in moves Y from -height to 0; sliding out moves it from 0 to -height. For a
        // height of 400, sliding in runs Y from -400 to 0 over 300 ms.
        if (isIn) {
            startValue = -height;
            endValue = 0;
        } else {
            startValue = 0;
            endValue = -height;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator.setDuration(isIn ? ANIMATION_IN_TIME : ANIMATION_OUT_TIME);
        valueAnimator.setRepeatCount(0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // While sliding out, the root alpha is 1 - |value| / duration, with a duration of
                // 200 ms. For a height of 150 the final value is -150, which gives an alpha of
                // 0.25.
                float value = (Float) valueAnimator.getAnimatedValue();
                target.setY(value);
                if (!isIn)//收回时更改透明度
                    rootView.setAlpha(1 - (Math.abs(value) / (valueAnimator.getDuration())));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The callback is optional and runs once the animator finishes.
                if (animInterface != null)
                    animInterface.animEnd();

            }
        });
        valueAnimator.start();
    }

    /**
     * Exposes the underlying window for settings this class does not wrap.
     */
    public PopupWindow getmPopupWindow() {
        return mPopupWindow;
    }

    /**
     * Receives a single notification when a createAnimation run ends.
     */
    public interface AnimInterface {
        void animEnd();
    }
}
