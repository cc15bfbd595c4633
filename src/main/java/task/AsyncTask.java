package task;

import android.os.Handler;
import android.os.Looper;

/**
 * Work run off the main thread with one input, its result handed back on the main thread.
 * Callers override doInBackground or runInBackground, and onPostExecute or onResult.
 */
public abstract class AsyncTask<P, R> implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final P param;

    public AsyncTask(P param) {
        this.param = param;
    }

    public R doInBackground(P param) {
        return runInBackground(param);
    }

    public R runInBackground(P param) {
        return null;
    }

    public void onPostExecute(R result) {
        onResult(result);
    }

    public void onResult(R result) {
    }

    @Override
    public void run() {
        final R result = doInBackground(param);
        MAIN.post(() -> onPostExecute(result));
    }
}
