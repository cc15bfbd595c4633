package listener;

import android.app.Dialog;

/**
 * Buttons of a message/confirm dialog. Each default passes on to the next name, so the one a
 * screen overrides is reached.
 */
public interface DialogListener {

    default void onConfirm(Dialog dialog) {
        onConfirmClick(dialog);
    }

    default void onConfirmClick(Dialog dialog) {
    }

    /**
     * onConfirm() without a dialog does nothing by default and passes nothing on.
     */
    default void onConfirm() {
    }

    /**
     * The defaults form a chain: cancel, then onCancel, then onClose, then onDismiss. Overriding
     * any one catches the calls above it.
     */
    default void cancel() {
        onCancel();
    }

    default void onCancel() {
        onClose();
    }

    default void onClose() {
        onDismiss();
    }

    default void onDismiss() {
    }

    default void onTitleLongClick() {
    }
}
