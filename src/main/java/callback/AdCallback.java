package callback;

/** Called once the check or dialog it was given to is done. */
public interface AdCallback {

    /**
     * Single method, so a lambda or method reference fits.
     */
    void onComplete();
}
