/*
 * Stands in for the OkGo HTTP library (com.lzy.okgo), which the app calls under renamed packages
 * and which is not served on Maven Central. Only the calls the app makes are here, done for real
 * on OkHttp: request building (tag, headers, params, multipart), execution with the
 * answer delivered on the main thread, string and file answers.
 */
package http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Call> calls = new ArrayList<>();
    private OkHttpClient okHttpClient = withServerSetting(new OkHttpClient.Builder());
    private Application context;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public HttpClient init(Application app) {
        this.context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public HttpClient setOkHttpClient(OkHttpClient client) {
        this.okHttpClient = withServerSetting(client.newBuilder());
        return this;
    }

    /** The app's developer server setting applies to these requests too (see ServerSettingInterceptor). */
    private static OkHttpClient withServerSetting(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new app.common.ServerSettingInterceptor()).build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static <T> RequestBuilder<T> get(String url) {
        return new RequestBuilder<>("GET", url);
    }

    /** A GET request (the app uses it for file downloads). */
    public static <T> RequestBuilder<T> create(String url) {
        return new RequestBuilder<>("GET", url);
    }

    public static <T> RequestBuilder<T> post(String url) {
        return new RequestBuilder<>("POST", url);
    }

    /** Cancels every running call made with this tag. */
    public void cancelTag(Object tag) {
        synchronized (calls) {
            for (Iterator<Call> it = calls.iterator(); it.hasNext(); ) {
                Call call = it.next();
                if (tag != null && tag.equals(call.request().tag())) {
                    call.cancel();
                    it.remove();
                }
            }
        }
    }

    void started(Call call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    void finished(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    void post(Runnable r) {
        mainHandler.post(r);
    }
}
