package com.xuexiang.rxutil2.rxjava;

import android.os.Handler;
import android.os.Looper;

import com.xuexiang.rxutil2.rxjava.task.RxAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Replacement for RxUtil2's RxJavaUtils.executeAsyncTask: runs doInIOThread on a worker, then doInUIThread on the main thread. */
public class RxJavaUtils {
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T, R> void executeAsyncTask(final RxAsyncTask<T, R> task) {
        IO.execute(() -> {
            try {
                final R result = task.doInIOThread(task.getInData());
                MAIN.post(() -> task.doInUIThread(result));
            } catch (Throwable t) {
                android.util.Log.e("RxJavaUtils", "async task failed", t);
            }
        });
    }
}
