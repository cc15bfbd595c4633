package callback;

/** Answer of an A/B test query: the index of the group this user is in. */
public interface AbCallback {

    /**
     * Single method, so a lambda can implement it.
     */
    void onSuccess(int index);
}
