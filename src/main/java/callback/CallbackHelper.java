package callback;

/**
 * Default bodies of ApiCallback's optional steps. An implementation that overrides a step and
 * still wants the default calls the matching method here; every name callers use is kept.
 */
public final class CallbackHelper {

    private CallbackHelper() {
    }

    /**
     * All four defaults are empty, so calling one from an override adds no behaviour.
     */
    public static void onStart(ApiCallback callback) {
    }

    public static void onError(ApiCallback callback, int code, String msg) {
    }

    public static void onComplete(ApiCallback callback) {
    }

    public static void defaultOnFinish(ApiCallback callback) {
    }

    /**
     * The notify, handle, default and dispatch forms only forward to onStart, so they all behave
     * the same.
     */
    public static void notifyStart(ApiCallback callback) {
        onStart(callback);
    }

    public static void handleStart(ApiCallback callback) {
        onStart(callback);
    }

    public static void defaultOnStart(ApiCallback callback) {
        onStart(callback);
    }

    public static void dispatchStart(ApiCallback callback) {
        onStart(callback);
    }

    /**
     * The same holds for the error forms.
     */
    public static void notifyError(ApiCallback callback, int code, String msg) {
        onError(callback, code, msg);
    }

    public static void handleError(ApiCallback callback, int code, String msg) {
        onError(callback, code, msg);
    }

    public static void defaultOnError(ApiCallback callback, int code, String msg) {
        onError(callback, code, msg);
    }

    public static void dispatchError(ApiCallback callback, int code, String msg) {
        onError(callback, code, msg);
    }
}
