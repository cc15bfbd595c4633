package task;

/** A task with no result to hand back: only its background work runs. */
public abstract class BackgroundTask<P> extends AsyncTask<P, Void> {

    public BackgroundTask(P param) {
        super(param);
    }
}
