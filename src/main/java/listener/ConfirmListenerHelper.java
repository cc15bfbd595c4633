package listener;

/**
 * Close handling shared by confirm dialogs: the dialog dismisses itself, so a close that the
 * listener hands over needs no further work here.
 */
public final class ConfirmListenerHelper {

    private ConfirmListenerHelper() {
    }

    /**
     * All three do nothing; the close passes through the listener's own defaults.
     */
    public static void onClose(DialogListener listener) {
    }

    public static void onDismiss(DialogListener listener) {
    }

    public static void handle(DialogListener listener) {
    }
}
