package com.xuexiang.rxutil2.rxjava.task;

/** Replacement for RxUtil2's async task: work on an IO thread, then the result on the UI thread. */
public abstract class RxAsyncTask<T, R> {
    private final T inData;

    public RxAsyncTask(T inData) {
        this.inData = inData;
    }

    public T getInData() {
        return inData;
    }

    public abstract R doInIOThread(T t);

    public abstract void doInUIThread(R r);
}
