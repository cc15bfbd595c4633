package listener;

import android.app.Dialog;
import android.view.View;

/** Click on one row of a list dialog or grid. */
public interface ItemClickListener {

    /**
     * Both do nothing by default; a screen overrides the form it uses.
     */
    default void onItemClick(Dialog dialog, View view) {
    }

    default void onItemClick(Object... objects) {
    }
}
