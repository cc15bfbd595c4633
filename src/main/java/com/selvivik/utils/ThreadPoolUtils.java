/*
 * Shares one cached thread pool across the app. addThread submits work, which reuses idle threads
 * and creates new ones as needed.
 */
package com.selvivik.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public static void addThread(Runnable runnable) {
        cachedThreadPool.execute(runnable);
    }

    public static ExecutorService getCachedThreadPool() {
        return cachedThreadPool;
    }

}
