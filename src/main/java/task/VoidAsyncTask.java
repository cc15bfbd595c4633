package task;

/** A task with no result to hand back: only its background work runs. */
public abstract class VoidAsyncTask<P> extends AsyncTask<P, Void> {

    public VoidAsyncTask(P param) {
        super(param);
    }
}
