/*
 * Stand-in for the Android Support Library class of this name, which the refresh layout
 * (io.github.scwang90:refresh-layout-kernel, built against the support library) links to; the
 * support library is not served on Maven Central and there is no jetifier here. It is the AndroidX
 * class under the old name.
 */
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {

    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
