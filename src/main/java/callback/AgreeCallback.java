package callback;

/**
 * Answer of an agreement / login-rule dialog: agreed, disagreed or closed.
 * Each default passes on to the next name, so the one a screen overrides is reached.
 */
public interface AgreeCallback {

    /**
     * Agree path: onAgree, then onConfirm, then onLoginSuccess.
     */
    default void onAgree(String s) {
        onConfirm(s);
    }

    default void onConfirm(String s) {
        onLoginSuccess(s);
    }

    default void onLoginSuccess(String s) {
    }

    /**
     * Close path: onClose, then onDisagree, onRefuse, onDismiss and onLoginDismiss.
     */
    default void onClose() {
        onDisagree();
    }

    default void onDisagree() {
        onRefuse();
    }

    default void onRefuse() {
        onDismiss();
    }

    default void onDismiss() {
        onLoginDismiss();
    }

    default void onLoginDismiss() {
    }

    /**
     * cancel leads nowhere and must be overridden to act.
     */
    default void cancel() {
    }
}
