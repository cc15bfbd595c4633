/*
 * Hands AsyncTasks to one thread pool shared by every caller. execute and run behave the same,
 * while submit also returns a Future to wait on or cancel.
 */
package async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import task.AsyncTask;

/** Runs AsyncTasks on a shared background pool. */
public final class AsyncRunner {

    /**
     * A cached pool creates threads as tasks arrive and reuses idle ones, with no upper bound on
     * the thread count.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private AsyncRunner() {
    }

    public static void execute(AsyncTask<?, ?> task) {
        POOL.execute(task);
    }

    public static void run(AsyncTask<?, ?> task) {
        POOL.execute(task);
    }

    public static Future<?> submit(AsyncTask<?, ?> task) {
        return POOL.submit(task);
    }
}
