package app.common;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor of the long-timeout client: sends every request with a User-Agent naming
 * the app, unless the caller set one.
 */
public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A caller's header is kept even when its value is empty; only a missing header is added.
        if (request.header("User-Agent") == null) {
            request = request.newBuilder().header("User-Agent", "lrjk-android").build();
        }
        return chain.proceed(request);
    }
}
