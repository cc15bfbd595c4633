/*
 * Stands in for OkGo's request builders (see HttpClient): collects the request and runs it on
 * OkHttp.
 */
package http;

import net.ApiResult;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestBuilder<T> {

    private final String method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, Object> params = new LinkedHashMap<>();
    private Object tag;
    private boolean multipart;
    private RequestBody upBody;

    RequestBuilder(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public RequestBuilder<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder<T> headers(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public RequestBuilder<T> params(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public RequestBuilder<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    /** The stand-in keeps no cache: the key and mode are taken and not used. */
    public RequestBuilder<T> cacheKey(String key) {
        return this;
    }

    public RequestBuilder<T> cacheMode(CacheMode mode) {
        return this;
    }

    /** Posts this body as it is, in place of the params. */
    public RequestBuilder<T> upRequestBody(RequestBody body) {
        this.upBody = body;
        return this;
    }

    Request build() {
        Request.Builder b = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            b.header(h.getKey(), h.getValue());
        }
        if ("GET".equals(method)) {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> p : params.entrySet()) {
                u.addQueryParameter(p.getKey(), String.valueOf(p.getValue()));
            }
            return b.url(u.build()).get().build();
        }
        RequestBody requestBody = null;
        if (upBody != null) {
            requestBody = upBody;
        } else if (multipart) {
            MultipartBody.Builder m = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> p : params.entrySet()) {
                if (p.getValue() instanceof File) {
                    File f = (File) p.getValue();
                    m.addFormDataPart(p.getKey(), f.getName(),
                            RequestBody.create(f, MediaType.parse("application/octet-stream")));
                } else {
                    m.addFormDataPart(p.getKey(), String.valueOf(p.getValue()));
                }
            }
            requestBody = params.isEmpty() ? new FormBody.Builder().build() : m.build();
        } else {
            // A File param here is sent as its path text, while OkGo switches to multipart
            // whenever file params are present.
            FormBody.Builder f = new FormBody.Builder();
            for (Map.Entry<String, Object> p : params.entrySet()) {
                f.add(p.getKey(), String.valueOf(p.getValue()));
            }
            requestBody = f.build();
        }
        return b.url(url).post(requestBody).build();
    }

    /** The callback's own type decides how the answer is read (the app leaves the request's type open). */
    public <R> void execute(final Callback<R> callback) {
        final HttpClient client = HttpClient.getInstance();
        final Request request;
        try {
            request = build();
        } catch (IllegalArgumentException e) {
            client.post(() -> {
                callback.onError(ApiResult.<R>error(null, e));
                callback.onFinish();
            });
            return;
        }
        client.post(callback::onStart);
        Call call = client.getOkHttpClient().newCall(request);
        client.started(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                client.finished(call);
                client.post(() -> {
                    callback.onError(ApiResult.<R>error(null, e));
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                client.finished(call);
                ApiResult<R> result;
                try (Response r = response) {
                    // Any code outside 2xx ends in onError here, while OkGo errors only on 404 and
                    // 5xx and converts other codes as answers.
                    if (r.isSuccessful()) {
                        result = ApiResult.success(callback.convertResponse(r), r);
                    } else {
                        String text = r.body() != null ? r.body().string() : null;
                        result = ApiResult.error(r, new IOException("HTTP " + r.code() + " " + r.message()));
                        result.setErrorBody(text);
                    }
                } catch (Exception e) {
                    result = ApiResult.error(response, e);
                }
                final ApiResult<R> done = result;
                client.post(() -> {
                    if (done.isSuccessful()) {
                        callback.onSuccess(done);
                    } else {
                        callback.onError(done);
                    }
                    callback.onFinish();
                });
            }
        });
    }
}
