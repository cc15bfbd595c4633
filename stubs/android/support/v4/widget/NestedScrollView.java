/*
 * Stand-in for the Android Support Library class of this name, which the refresh layout
 * (io.github.scwang90:refresh-layout-kernel, built against the support library) links to; the
 * support library is not served on Maven Central and there is no jetifier here. It is the AndroidX
 * class under the old name.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
