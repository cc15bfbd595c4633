/*
 * Builds one HTTP request in builder style and runs it on OkHttp, reporting back through
 * HttpCallback on the main thread. A factory picks one of three clients, which differ in their
 * timeouts and in whether a network interceptor is added. Callers then set the URL, the headers
 * and one of setGetMethod, setFormParams or setJsonBody, and finally call execute. The last of
 * those three setters decides the body. Results arrive in this order: onStart, then onSuccess or
 * the failure chain with onError, then onFinish. The static interceptor is read only inside the
 * constructors, so setInterceptor must run before any instance is created.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ui.LoadingView;
import app.monitor.MonitorInterceptor;
import app.network.LoggingInterceptor;
import app.storage.LogUtil;
import app.storage.Logger;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {

    // 全局Okhttp拦截器
    private static Interceptor interceptor;

    // 设置全局Okhttp拦截器
    public static void setInterceptor(Interceptor interceptor2) {
        // Instances built earlier keep their client, so replacing the interceptor here affects
        // only requests created afterwards.
        interceptor = interceptor2;
    }

    private OkHttpClient client;
    private Handler mainHandler;
    /**
     * buildCall switches on this string; "GET" is the default, and each setter that changes it
     * overwrites the previous choice.
     */
    private String method = "GET";
    private String jsonBody = "";
    private String url = "";
    private Map<String, String> headers = new HashMap<String, String>();
    private Map<String, String> formParams = new HashMap<String, String>();
    private String baseUrl = "";
    private String token = "";
    private String userAgent = "";
    private String cookie = "";

    public static HttpRequest createNetworkRequest() {
        return new HttpRequest(true);
    }

    /**
     * This client adds NetworkInterceptor at the network level and allows longer waits: 15 s to
     * connect and 20 s each to read and write.
     */
    private HttpRequest(boolean isNetwork) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addNetworkInterceptor(new NetworkInterceptor());

        // 设置超时时间
        builder.connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);

        // 添加全局拦截器
        if (interceptor != null) {
            // Application interceptors run in the order they are added: the global one, then (in
            // debug builds) logging and monitoring, then ServerSettingInterceptor last. The
            // logging interceptor therefore sees the request before ServerSettingInterceptor
            // handles it.
            builder.addInterceptor(interceptor);
        }

        if (DebugUtil.isDebug()) {
            builder.addInterceptor(new LoggingInterceptor());
            builder.addInterceptor(new MonitorInterceptor(Utils.getApp()));
        }

        builder.addInterceptor(new ServerSettingInterceptor());
        client = builder.build();
        // OkHttp delivers results on a background thread; every callback is posted through this
        // main-looper handler so callers can touch views.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HttpRequest createDefault() {
        return new HttpRequest();
    }

    /**
     * Default client, with a 10 s connect, read and write timeout.
     */
    private HttpRequest() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);

        // 添加全局拦截器
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }

        if (DebugUtil.isDebug()) {
            builder.addInterceptor(new LoggingInterceptor());
            builder.addInterceptor(new MonitorInterceptor(Utils.getApp()));
        }

        builder.addInterceptor(new ServerSettingInterceptor());
        client = builder.build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // 按超时时间（秒）创建实例，为0时使用默认配置
    public static HttpRequest createWithTimeout(int timeout) {
        // Zero falls back to the default 10 s client. createWithTimeout(30) gives 30 s to connect
        // and read and a 30 s cap on the whole call, while the write timeout stays at 10 s.
        if (timeout == 0) {
            return new HttpRequest();
        }
        return new HttpRequest(timeout);
    }

    /**
     * Only this variant sets callTimeout, which bounds the entire call, including redirects and
     * retries.
     */
    private HttpRequest(int timeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .callTimeout(timeout, TimeUnit.SECONDS);

        // 添加全局拦截器
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }

        if (DebugUtil.isDebug()) {
            builder.addInterceptor(new LoggingInterceptor());
            builder.addInterceptor(new MonitorInterceptor(Utils.getApp()));
        }

        builder.addInterceptor(new ServerSettingInterceptor());
        client = builder.build();

        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static void notifyStart(HttpCallback callback) {
        // A null callback is allowed; every callback path checks for it.
        if (callback != null) {
            callback.onStart();
        }

    }

    /**
     * GET 方法
     */
    public HttpRequest setGetMethod() {
        this.method = "GET";
        // Logs the URL as it is at this moment, so setUrl must come first for the log to show it.
        Logger.debug("HttpRequest", "|  " + "请求地址：" + url);
        return this;
    }

    public HttpRequest setHeaders(Map<String, String> headers) {
        // The caller's map is kept by reference, not copied; buildCall reads it only when execute
        // runs.
        this.headers = headers;
        return this;
    }

    public HttpRequest setFormParams(Map<String, String> params) {
        // Form parameters imply POST. A later setJsonBody switches to POST_JSON, and the form map
        // is then ignored.
        this.method = "POST";
        this.formParams = params;
        return this;
    }

    public HttpRequest setJsonBody(String json) {
        // Marks the request as a JSON POST; the body is sent as given, without validation.
        this.method = "POST_JSON";
        this.jsonBody = json;
        String str = "HttpRequest";
        Logger.debug(str, "------------------------------------------");
        Logger.debug(str, "|  " + "请求地址：" + url);
        Logger.debug(str, "|  " + "请求参数");
        Logger.debug(str, "|  " + json);
        Logger.debug(str, "------------------------------------------");
        return this;
    }

    public void execute(final HttpCallback callback) {
        // A new Call is built from the current fields on each execute, so the same instance can be
        // executed again after its fields change.
        Call call = buildCall();
        this.enqueueCall(call, callback);
    }

    public HttpRequest setUrl(String url) {
        this.url = url;

        return this;
    }

    private Call buildCall() {
        final Request.Builder requestBuilder = new Request.Builder().url(this.url);
        String jsonBody;
        if (this.headers.size() > 0) {
            for (String key : this.headers.keySet()) {
                // header() replaces any earlier value for the same name, so each key is sent once.
                requestBuilder.header(key, this.headers.get(key));
            }
        }

        jsonBody = this.method;
        FormBody.Builder formBuilder;
        RequestBody jsonRequestBody;

        switch (jsonBody) {
            case "GET":
                requestBuilder.get();
                break;
            case "POST":
                formBuilder = new FormBody.Builder();
                // An empty map still produces a POST, with an empty form body.
                if (formParams.size() > 0) {
                    for (String key : this.formParams.keySet()) {
                        formBuilder.add(key, this.formParams.get(key));
                    }
                }
                requestBuilder.post(formBuilder.build());
                break;
            case "POST_JSON":
                // The string is sent as UTF-8, labelled application/json.
                jsonRequestBody = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        this.jsonBody
                );

                requestBuilder.post(jsonRequestBody);

                break;
        }
        Request request = requestBuilder.build();
        return client.newCall(request);
    }

    private void enqueueCall(Call call, final HttpCallback callback) {
        // 先通知开始
        mainHandler.post(() -> notifyStart(callback));
        call.enqueue(new Callback() {
                         public void onFailure(Call call, final IOException e) {
                             Log.e("lrjk-response-fail:", "requestUrl:" + call.request().url().toString() + "请求失败：" + e.toString());
                             LogUtil.d("lrjk-response-fail:", "requestUrl:" + call.request().url().toString() + "请求失败：" + e.toString());
                             e.getMessage();


                             // For a transport failure the callback receives onFailure2 (which
                             // passes on to onFailure and then onFail), then onError with code -1,
                             // then onFinish.
                             mainHandler.post(new Runnable() {
                                 @Override
                                 public void run() {
                                     if (callback != null) {
                                         callback.onFailure2("网络异常，请稍后再试~");
                                         callback.onError(-1, "网络异常，请稍后再试~");
                                         callback.onFinish();
                                     }
                                 }
                             });
                         }

                         public void onResponse(Call call, final Response response) throws IOException {
                             // This logs the body object's toString, not its content; reading the
                             // content here would use up the one-shot stream.
                             Logger.debug("lrjk-response:", "body:" + response.body().toString());
                             if (response.isSuccessful()) {
                                 // string() reads the whole body and closes it on the OkHttp
                                 // thread, before the result is posted, so the main thread never
                                 // does network I/O.
                                 final String body = response.body().string();
                                 mainHandler.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         if (callback != null) {
                                             callback.onSuccess(body);
                                             callback.onFinish();
                                         }
                                     }
                                 });
                             } else {
                                 // The body is closed on a non-2xx reply; code() and message()
                                 // still work afterwards because they come from the status line.
                                 response.close();
                                 mainHandler.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         if (callback != null) {
                                             // onFailure2 gets the server's status text, while
                                             // onError gets the numeric code (for example 404)
                                             // with a fixed user-facing message.
                                             callback.onFailure2(response.message());
                                             callback.onError(response.code(), "网络异常，请稍后再试~");
                                             callback.onFinish();
                                         }
                                     }
                                 });

                             }

                         }
                     }
        );
    }

    public interface ClickCallback {
        void onClick();
    }

    /**
     * The optional LoadingView is shown in onStart and hidden in onFinish. Both the success and
     * failure paths call onFinish, so the loading view is hidden either way.
     */
    public static abstract class HttpCallback {
        private LoadingView call;

        public HttpCallback() {
        }

        public HttpCallback(LoadingView call) {
            this.call = call;
        }

        public void onStart() {
            if (call != null) {
                call.showLoading();
            }
        }

        public void onFinish() {
            if (call != null) {
                call.hideLoading();
            }
        }

        public void onError(int code, String errMsg) {
        }

        public abstract void onSuccess(String response);

        // Callers name the failure step onFailure2, onFailure or onFail: each leads on to the next.
        public void onFailure2(String errMsg) {
            onFailure(errMsg);
        }

        public void onFailure(String errMsg) {
            onFail(errMsg);
        }

        public void onFail(String errMsg) {
        }
    }
}
