/*
 * Builds all three children in code rather than from a layout file. A back glyph sits at the
 * start, a title is centred in the frame, and a right-hand text button stays hidden until a caller
 * sets its text or a click listener. Tapping back finishes the host, but only when the view's
 * context is an Activity. setStatusBarMode adds the light-status-bar flag to the window's existing
 * flags.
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
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar of the library's screens: a back arrow that closes the activity, a centred title and
 * an optional text button on the right.
 */
public class ViewActionbar extends FrameLayout {

    private final TextView titleView;
    private final TextView btnRight;

    public ViewActionbar(Context context) {
        this(context, null);
    }

    public ViewActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView back = new TextView(context);
        back.setText("\u2039");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        back.setPadding(dp(12), 0, dp(12), 0);
        back.setGravity(Gravity.CENTER);
        // getContext() may be a wrapper rather than the Activity itself, and then the tap does
        // nothing.
        back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        // In a FrameLayout, Gravity.CENTER centres the title over the whole bar width, not the
        // space between the side views.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        btnRight = new TextView(context);
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnRight.setPadding(dp(12), 0, dp(12), 0);
        btnRight.setGravity(Gravity.CENTER);
        btnRight.setVisibility(GONE);
        addView(btnRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 12 dp at density 2.625 gives 31.5 + 0.5 = 32.0, which is
        // cast to 32.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBtnRight(String text) {
        btnRight.setText(text);
        btnRight.setVisibility(VISIBLE);
    }

    public View getBtnRight() {
        return btnRight;
    }

    /**
     * Making the button visible here lets a listener work even if setBtnRight was never called;
     * the text may then be empty.
     */
    public void setOnClickRightListener(View.OnClickListener listener) {
        btnRight.setVisibility(VISIBLE);
        btnRight.setOnClickListener(listener);
    }

    /** Dark status bar icons over this light bar. */
    public void setStatusBarMode(Window window) {
        View decor = window.getDecorView();
        // OR-ing keeps the flags already set on the decor view and only adds the light-status-bar
        // bit.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
