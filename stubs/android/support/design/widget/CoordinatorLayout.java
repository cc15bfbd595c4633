/*
 * Stand-in for the Android Support Library class of this name, which the refresh layout
 * (io.github.scwang90:refresh-layout-kernel, built against the support library) links to; the
 * support library is not served on Maven Central and there is no jetifier here. It is the AndroidX
 * class under the old name.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
