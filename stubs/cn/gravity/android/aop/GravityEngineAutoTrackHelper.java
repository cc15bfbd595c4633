package cn.gravity.android.aop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

/**
 * Stand-in for the GravityEngine SDK's auto-track hooks, whose calls a build plugin weaves into
 * click/check callbacks. There is no analytics service here: every hook does nothing.
 */
public final class GravityEngineAutoTrackHelper {
    private GravityEngineAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackViewOnClick(View view, String elementId) {
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId, String elementId) {
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
    }

    public static void trackTabLayoutSelected(Object listener, Object tab) {
    }
}
