package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Replacement for XPopup's BasePopupView (the library is not on Maven Central). The popup is a
 * FrameLayout holding the subclass's layout (getImplLayoutId), shown in a Dialog window. The
 * lifecycle hooks keep the names the app's subclasses override: A() runs once when the content is
 * first created, D() after each show, B() after each dismiss; m() dismisses, G() shows, y() tells
 * whether it is showing.
 */
public abstract class BasePopupView extends FrameLayout {
    /** Settings from the builder. */
    boolean dismissOnBackPressed = true;
    boolean dismissOnTouchOutside = true;
    boolean hasShadowBg = true;
    boolean isDestroyOnDismiss;

    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The popup's own content layout. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Gravity of the popup in its window. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** onCreate: the content views exist from here on. */
    protected void A() {
    }

    /** onDismiss. */
    protected void B() {
    }

    /** onShow. */
    protected void D() {
    }

    private void createContent() {
        if (created) {
            return;
        }
        created = true;
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }
        A();
    }

    /** Shows the popup. */
    public BasePopupView show() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        createContent();
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(getPopupGravity());
                if (!hasShadowBg) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
            dialog.setOnDismissListener(d -> B());
        }
        dialog.setCancelable(dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.show();
        D();
        return this;
    }

    /** Shows the popup (the name the app calls on a built popup). */
    public BasePopupView G() {
        return show();
    }

    /** isShow: whether the popup is on screen. */
    public boolean y() {
        return dialog != null && dialog.isShowing();
    }

    /** Dismisses the popup. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Dismisses the popup (the name the app's subclasses call). */
    public void m() {
        dismiss();
    }
}
