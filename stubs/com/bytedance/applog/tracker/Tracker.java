package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

/**
 * Stand-in for the auto-track hooks of the Volcengine AppLog SDK (com.bytedance.applog.tracker.Tracker),
 * whose calls a build plugin weaves into click/check/page callbacks. There is no analytics service
 * here: every hook does nothing.
 */
public final class Tracker {
    private Tracker() {
    }

    public static void onClick(View view) {
    }

    public static void onClick(DialogInterface dialog, int which) {
    }

    public static void onCheckedChanged(CompoundButton button, boolean isChecked) {
    }

    public static void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    public static void onFocusChange(View view, boolean hasFocus) {
    }

    public static void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onStopTrackingTouch(SeekBar seekBar) {
    }

    public static void onPageStarted(Object client, WebView view, String url, Bitmap favicon) {
    }

    public static void onPageFinished(Object client, WebView view, String url) {
    }
}
