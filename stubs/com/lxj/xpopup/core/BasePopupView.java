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
 * lifecycle hooks the app's subclasses override: onCreate() runs once when the content is first
 * created, onShow() after each show, onDismiss() after each dismiss.
 */
public abstract class BasePopupView extends FrameLayout {
    /** Settings from the builder. */
    boolean dismissOnBackPressed = true;
    boolean dismissOnTouchOutside = true;
    boolean hasShadowBg = true;
    /**
     * Never read here; in XPopup, true frees the popup's resources on dismiss.
     */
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

    /** The content views exist from here on. */
    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    protected void onShow() {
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
        onCreate();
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
            dialog.setOnDismissListener(d -> onDismiss());
        }
        dialog.setCancelable(dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.show();
        // Runs right after dialog.show(); XPopup calls onShow only once its show animation ends.
        onShow();
        return this;
    }

    /** Whether the popup is on screen. */
    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /** Dismisses the popup. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
