/*
 * Forwards each message handled on the given looper to a callback held only weakly; once the
 * callback has been garbage-collected, later messages are dropped silently.
 */
package com.jx885.library.view.BombView;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CallbackHandler extends Handler {
    private final WeakReference<Callback> callbackRef;

    CallbackHandler(Callback pCallback, Looper l) {
        super(l);
        callbackRef = new WeakReference<>(pCallback);

    }

    @Override
    public void handleMessage(Message msg) {
        if (this.callbackRef != null && this.callbackRef.get() != null) {
            this.callbackRef.get().handleMessage(msg);
        }
    }
}
