package callback;

/** Result of a request whose answer ApiClient has already parsed into an object. */
public interface ObjectCallback {

    /**
     * data is an Object; the receiver casts it to the parsed type.
     */
    void onSuccess(Object data);

    void onError(String error);
}
