/*
 * Stand-in for the Android Support Library class of this name, which the refresh layout
 * (io.github.scwang90:refresh-layout-kernel, built against the support library) links to; the
 * support library is not served on Maven Central and there is no jetifier here. It is the AndroidX
 * class under the old name.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
