package com.selvivik.utils;

import android.util.DisplayMetrics;
import android.view.View;

import com.selvivik.AngHelper;

/** Screen and size helpers of the com.selvivik widgets. */
public class CommonUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5, so 26.
        return (int) (dp * AngHelper.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in dp. */
    public static float getScreenWidthDP() {
        DisplayMetrics dm = AngHelper.getContext().getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    /** Height the view wants when measured without limits. */
    public static int getViewMeasuredHeight(View view) {
        // UNSPECIFIED with size 0 lets the view take its natural height. This overwrites the
        // view's previous measurement.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
