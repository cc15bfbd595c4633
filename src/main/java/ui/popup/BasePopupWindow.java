/*
 * Base class for focusable popups that inflate a layout as their content, close on the back key
 * and use a transparent background. The constructor inflates the layout, then records the anchor
 * view, the activity and the activity's decor view. It then calls bindViews, bindListeners and
 * setupList in that order, so the later hooks can use views found in bindViews. All three hooks
 * run inside the superclass constructor, before any subclass field initializers or constructor
 * body.
 */
package ui.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {
    protected View decorView;
    protected View anchorView;
    protected Activity activity;

    public BasePopupWindow(
        Activity activity,
        @LayoutRes int layoutResID,
        View anchorView,
        int width,
        int height
    ) {
        super(View.inflate(activity, layoutResID, null), width, height, true);

        initWindow(activity, anchorView);

        bindViews();
        bindListeners();
        setupList();
    }

    private void initWindow(Activity activity, View anchorView) {
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.anchorView = anchorView;
        this.activity = activity;
        // peekDecorView returns null if the activity's decor view has not been created yet.
        decorView = activity.getWindow().peekDecorView();
    }

    protected <VT extends View> VT findView(@IdRes int resId) {
        return getContentView().findViewById(resId);
    }

    protected abstract void bindViews();

    protected abstract void setupList();

    protected abstract void bindListeners();
}
