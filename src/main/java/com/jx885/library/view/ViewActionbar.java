package com.jx885.library.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selvivik.R;
import com.selvivik.widget.group.TitleBar;

/**
 * Title bar of the plain screens (settings, web page, city list): the return arrow closes the
 * screen it sits in, and one text button on the right that a screen names and listens to.
 */
public class ViewActionbar extends TitleBar {

    public ViewActionbar(Context context) {
        this(context, null);
    }

    public ViewActionbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewActionbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setReturnListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public TextView getBtnRight() {
        return findViewById(R.id.tv_titlebar_right_end);
    }

    public void setBtnRight(String text) {
        getBtnRight().setText(text);
        showRightEndText();
    }

    public void setOnClickRightListener(View.OnClickListener listener) {
        setTextRightListener(listener);
    }

    /**
     * Dark status bar icons over the light page.
     */
    public void setStatusBarMode(Window window) {
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
