package callback;

/**
 * Result of one request made through ApiClient: onSuccess with the body or value the request
 * yields, onError with a message. The other steps are optional; CallbackHelper holds their
 * default bodies, which implementations call from their overrides.
 */
public interface ApiCallback {

    void onSuccess(String result);

    void onError(String error);

    default void onStart() {
        CallbackHelper.onStart(this);
    }

    /**
     * The default does nothing, so a coded error never reaches onError(String) unless this is
     * overridden.
     */
    default void onError(int code, String msg) {
        CallbackHelper.onError(this, code, msg);
    }

    default void onFinish() {
        CallbackHelper.defaultOnFinish(this);
    }

    default void onComplete() {
        CallbackHelper.onComplete(this);
    }
}
