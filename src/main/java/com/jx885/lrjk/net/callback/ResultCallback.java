package com.jx885.lrjk.net.callback;

/**
 * Result of a request made through the app's api wrappers: onSuccess with the response data, or
 * onError with a message.
 */
public interface ResultCallback {

    /**
     * UserApi passes ApiClient's results through unchanged.
     */
    void onSuccess(String data);

    void onError(String msg);
}
