/*
 * Stands in for OkGo's StringCallback (see http.HttpClient): the answer as text.
 */
package httpcallback;

import http.Callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String convertResponse(Response response) throws Exception {
        return response.body() == null ? null : response.body().string();
    }
}
