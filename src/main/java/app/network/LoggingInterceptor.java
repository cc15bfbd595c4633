/*
 * Logs each request's method and URL before it goes on, then its status and elapsed ms. A request
 * that throws gets no answer line.
 */
package app.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Debug-build interceptor: logs each request line and its answer's status and time. */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpRequest";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Nanoseconds become whole ms, truncated: 45,300,000 ns logs 45ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
