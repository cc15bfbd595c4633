package com.jx885.library.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar of the library's screens: a back button that closes the hosting activity, a centred
 * title and an optional text button on the right.
 */
public class ViewActionbar extends LinearLayout {

    private final TextView btnLeft;
    private final TextView tvTitle;
    private final TextView btnRight;

    public ViewActionbar(Context context) {
        this(context, null);
    }

    public ViewActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);

        btnLeft = new TextView(context);
        btnLeft.setText("返回");
        btnLeft.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(btnLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        btnRight = new TextView(context);
        btnRight.setVisibility(View.INVISIBLE);
        addView(btnRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setBtnRight(String text) {
        btnRight.setText(text);
        btnRight.setVisibility(View.VISIBLE);
    }

    public View getBtnRight() {
        return btnRight;
    }

    public void setOnClickRightListener(OnClickListener listener) {
        btnRight.setOnClickListener(listener);
    }

    /** White status bar with dark icons, matching the bar. */
    public void setStatusBarMode(Window window) {
        if (window == null) return;
        window.setStatusBarColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
