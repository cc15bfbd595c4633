/*
 * Stands in for OkGo's callback base (see HttpClient): turns the HTTP answer into a value and
 * reports it on the main thread.
 */
package http;

import net.ApiResult;

import okhttp3.Response;

public abstract class Callback<T> {

    /** Reads the answer into the value handed to onSuccess; runs off the main thread. */
    public abstract T convertResponse(Response response) throws Exception;

    public void onStart() {
    }

    public abstract void onSuccess(ApiResult<T> response);

    public void onError(ApiResult<T> response) {
        if (response != null && response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    public void onFinish() {
    }
}
