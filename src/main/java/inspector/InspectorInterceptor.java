/*
 * Writes one debug line per call to the Android log, holding the method, the URL and the response
 * code. Instances come only through the Builder.
 */
package inspector;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Records each request line and the response code for inspection in the device log.
 */
public class InspectorInterceptor implements Interceptor {

    private final Context context;

    /**
     * Private, so the Builder is the only way to create one.
     */
    private InspectorInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The line is logged only after the call returns, so a call that throws leaves no record.
        Response response = chain.proceed(request);
        Log.d("Inspector", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public InspectorInterceptor build() {
            return new InspectorInterceptor(context);
        }
    }
}
