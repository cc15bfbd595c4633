package com.levine.http_capture;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import kotlin.jvm.functions.Function0;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for the http_capture debug tool (not on Maven Central): while enabled it records
 * each request and response (method, url, code, body) in a bounded in-memory list and writes them
 * to the log; getRecords() returns them, and open() runs the app's open listener (its debug page).
 */
public final class HttpCapture {
    public static final HttpCapture INSTANCE = new HttpCapture();
    private static final String TAG = "HttpCapture";
    private static final int MAX_RECORDS = 200;

    private final Deque<String> records = new ArrayDeque<>();
    private volatile boolean enabled;
    private Context context;
    private Function0<? extends Object> onOpenListener;

    private HttpCapture() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLogLevel(Context context) {
    }

    public void setOnOpenListener(Function0<? extends Object> listener) {
        this.onOpenListener = listener;
    }

    public void open() {
        if (onOpenListener != null) {
            onOpenListener.invoke();
        }
    }

    public synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }

    private void record(String text, CaptureCallback callback) {
        if (!enabled) {
            return;
        }
        synchronized (this) {
            if (records.size() >= MAX_RECORDS) {
                records.removeFirst();
            }
            records.addLast(text);
        }
        Log.d(TAG, text);
        if (callback != null) {
            callback.onCaptured(text);
        }
    }

    public static void onRequest(Request request, CaptureCallback callback) {
        saveRequest(request, callback);
    }

    public static void saveRequest(Request request, CaptureCallback callback) {
        if (request != null) {
            INSTANCE.record("--> " + request.method() + " " + request.url(), callback);
        }
    }

    public static void onResponse(String body, Response response, CaptureCallback callback) {
        saveResponse(body, response, callback);
    }

    public static void saveResponse(String body, Response response, CaptureCallback callback) {
        if (response != null) {
            INSTANCE.record("<-- " + response.code() + " " + response.request().url() + "\n" + body, callback);
        }
    }
}
