package x9;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import o9.b_2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import q9.d_2;
import w9.e_2;

/**
 * Stand-in for OkGo's PostRequest under its obfuscated name: a POST of the given body to the url,
 * sent with OkHttp; execute() runs it in the background and reports on the main thread
 * (callback b on a 2xx answer, a otherwise).
 */
public class c_2 {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private Object tag;
    private String cacheKey;
    private b_2 cacheMode = b_2.NO_CACHE;
    private RequestBody body;

    public c_2(String url) {
        this.url = url;
    }

    public c_2 tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public c_2 cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public c_2 cacheMode(b_2 cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** upRequestBody. */
    public c_2 upRequestBody_2(RequestBody body) {
        this.body = body;
        return this;
    }

    public void execute(final d_2 callback) {
        Request request = new Request.Builder().url(url).tag(tag)
                .post(body != null ? body : RequestBody.create(new byte[0], null)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final e_2<String> r = new e_2<>(null, -1, e);
                MAIN.post(() -> callback.a(r));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : null;
                final e_2<String> r = new e_2<>(text, response.code(),
                        response.isSuccessful() ? null : new IOException("HTTP " + response.code()));
                MAIN.post(() -> {
                    if (r.isSuccessful()) callback.b(r);
                    else callback.a(r);
                });
            }
        });
    }
}
