package callback;

/**
 * Result of a dialog, handed back to the screen that opened it. Dialogs report through
 * onAction/onConfirm/cancel; screens override the name they use, each default passes on to the next.
 */
public interface DialogCallback {

    /**
     * Chain: onAction, then onConfirm, confirm and onResult. cancel stands alone and does nothing
     * by default.
     */
    default void onAction(String action) {
        onConfirm(action);
    }

    default void onConfirm(String s) {
        confirm(s);
    }

    default void confirm(String s) {
        onResult(s);
    }

    default void onResult(String s) {
    }

    default void cancel() {
    }
}
