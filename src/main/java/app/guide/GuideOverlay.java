/*
 * Lays a full-size text view over a given parent and removes it on a tap or through dismiss.
 * attachTo must run before show; until then show does nothing, and it also does nothing once the
 * activity is finishing.
 */
package app.guide;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A one-time hint laid over a page ("上滑查看下一个视频"); a tap anywhere closes it.
 */
public class GuideOverlay {

    private final Activity activity;
    private ViewGroup parent;
    private TextView overlay;

    public GuideOverlay(Activity activity) {
        this.activity = activity;
    }

    public GuideOverlay attachTo(ViewGroup parent) {
        this.parent = parent;
        return this;
    }

    public GuideOverlay show() {
        if (parent == null || activity.isFinishing()) return this;
        overlay = new TextView(activity);
        overlay.setText("上滑查看下一个视频");
        overlay.setTextColor(Color.WHITE);
        overlay.setTextSize(18);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(Color.parseColor("#99000000"));
        overlay.setOnClickListener(v -> dismiss());
        // FrameLayout params at match-parent size, so the overlay fills the parent and takes every
        // tap above what it covers.
        parent.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        // The reference is cleared even when the view is already gone, so isShowing turns false
        // and a second dismiss does nothing.
        overlay = null;
    }
}
