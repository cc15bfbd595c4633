package task;

/** A task with no result to hand back: only its background work runs. */
public abstract class SimpleAsyncTask<P> extends AsyncTask<P, Void> {

    public SimpleAsyncTask(P param) {
        super(param);
    }
}
