package callback;

/**
 * Close of a pay / open-VIP result screen: going on (login, course) or going back.
 * Each default passes on to the next name, so the one a screen overrides is reached.
 */
public interface FinishCallback {

    /**
     * Forward path: onGoLogin, then onConfirm, onFinish and onBackToCourse.
     */
    default void onGoLogin() {
        onConfirm();
    }

    default void onConfirm() {
        onFinish();
    }

    default void onFinish() {
        onBackToCourse();
    }

    default void onBackToCourse() {
    }

    /**
     * Back path: onBack, then onCancel and onBackToHome. The two paths never meet.
     */
    default void onBack() {
        onCancel();
    }

    default void onCancel() {
        onBackToHome();
    }

    default void onBackToHome() {
    }
}
