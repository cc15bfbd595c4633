package com.selvivik.interfaces;

import android.app.Dialog;
import android.view.View;

/** Button listeners of the com.selvivik dialogs. */
public interface AngDialogInterface {

    /** Message dialog: the first button cancels, the second confirms. */
    interface OnAlertClickListener {
        /**
         * cancel gets no dialog, so the listener has no dialog from this call to close.
         */
        void cancel();

        void confirm(Dialog dialog);
    }

    /** Item list dialog: the clicked row's view (its tag holds the row). */
    interface OnItemAlertClickListener {
        void onClick(Dialog dialog, View view);
    }

    /** Input dialog: the text typed in. */
    interface OnInputAlertClickListener {
        /**
         * input is passed as typed; any trimming or empty check is up to the listener.
         */
        void confirm(Dialog dialog, String input);
    }
}
