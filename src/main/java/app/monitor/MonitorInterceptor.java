/*
 * Counts every request that passes through the chain and records the latest failure, whether a
 * non-success status or an IOException. Each failure is also logged as a warning with the package
 * name.
 */
package app.monitor;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Debug-build monitor of the app's requests: counts them and keeps the last failed one, which a
 * debug screen can read.
 */
public class MonitorInterceptor implements Interceptor {

    /**
     * Both values are static, so every instance shares them; they are guarded by the class lock,
     * the same lock the static synchronized getters take.
     */
    private static int requestCount;
    private static String lastFailure;
    private final Context context;

    public MonitorInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        synchronized (MonitorInterceptor.class) {
            // The count goes up before proceeding, so requests that then fail are included.
            requestCount++;
        }
        try {
            Response response = chain.proceed(request);
            if (!response.isSuccessful()) {
                record(request.url() + " -> " + response.code());
            }
            return response;
        } catch (IOException e) {
            record(request.url() + " -> " + e);
            // Rethrown after recording, so the caller still sees the failure.
            throw e;
        }
    }

    private void record(String failure) {
        synchronized (MonitorInterceptor.class) {
            lastFailure = failure;
        }
        Log.w("Monitor", context.getPackageName() + ": " + failure);
    }

    public static synchronized int getRequestCount() {
        return requestCount;
    }

    public static synchronized String getLastFailure() {
        return lastFailure;
    }
}
