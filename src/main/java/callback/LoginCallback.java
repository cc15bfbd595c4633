package callback;

/** Result of a check that answers with a state number (e.g. 1 = shown / logged in, 0 = not). */
public interface LoginCallback {

    /**
     * Both are abstract, so every implementation must handle the error too.
     */
    void onSuccess(int state);

    void onError(String error);
}
