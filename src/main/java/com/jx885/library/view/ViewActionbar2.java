/*
 * Lays out back text, a title and a right-hand text view in one horizontal row, all built in code.
 * Back finishes the host when the context is an Activity. The right view gets no listener here, so
 * callers attach one through getBtnRight.
 */
package com.jx885.library.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar of the single-fragment pages: back (closes the page), the title, and a right-hand
 * button the page sets up itself (the exam pages open the score records with it).
 */
public class ViewActionbar2 extends LinearLayout {

    private final TextView titleView;
    private final TextView btnRight;

    public ViewActionbar2(Context context) {
        this(context, null);
    }

    public ViewActionbar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to pixels with the display density and uses the result as padding on all
        // four sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);

        TextView back = new TextView(context);
        back.setText("返回");
        back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        btnRight = new TextView(context);
        // The right view starts visible with a preset label, and this class has no setter for its
        // text.
        btnRight.setText("记录");
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 makes the title fill the space between back and the right view,
        // and CENTER gravity centres the text within that space.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(btnRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public View getBtnRight() {
        return btnRight;
    }

    /** Light status bar with dark icons, matching the white bar. */
    public void setStatusBarMode(Window window) {
        if (window != null) {
            // Replaces all system UI visibility flags with just the light-status-bar flag; a null
            // window is ignored.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
