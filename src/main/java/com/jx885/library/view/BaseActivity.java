package com.jx885.library.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.OnDataListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.storage.ErrorCodeBase;

/**
 * Base of the library's own screens: the subclass sets its layout before super.onCreate, then
 * initView and initViews look up the views. request(what) runs doInBackground off the main thread
 * and hands its result to onSuccess, or a thrown HttpException to onFailure, on the main thread.
 */
public abstract class BaseActivity extends AppCompatActivity implements OnDataListener {

    /**
     * One static thread serves every screen, so requests from all activities run one at a time in
     * submission order.
     */
    private static final ExecutorService REQUESTS = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so code run during it can already use mContext.
        mContext = this;
        super.onCreate(savedInstanceState);
        // initView always runs before initViews; both are empty hooks.
        initView();
        initViews();
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void onMessageEventPosting(ErrorCodeBase event) {
    }

    public void request(int what) {
        request(what, null);
    }

    public void request(final int what, final String url) {
        REQUESTS.execute(() -> {
            try {
                final Object result = doInBackground(what, url);
                mainHandler.post(() -> {
                    // Results that arrive after the screen has finished are dropped.
                    if (!isFinishing()) {
                        onSuccess(what, result);
                    }
                });
            } catch (final HttpException e) {
                mainHandler.post(() -> {
                    if (!isFinishing()) {
                        // httpCode is always 0 here, so the message is the only error detail.
                        onFailure(what, 0, e.getMessage());
                    }
                });
            }
        });
    }

    @Override
    public Object doInBackground(int what, String url) throws HttpException {
        return null;
    }

    @Override
    public void onSuccess(int what, Object result) {
    }

    @Override
    public void onFailure(int what, int httpCode, Object errMsg) {
    }
}
