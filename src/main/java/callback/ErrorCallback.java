package callback;

/** An ApiCallback that only wants to hear of a failure: success is ignored. */
public interface ErrorCallback extends ApiCallback {

    /**
     * Leaves onError(String) as the only abstract method, so a lambda fits.
     */
    @Override
    default void onSuccess(String result) {
    }
}
