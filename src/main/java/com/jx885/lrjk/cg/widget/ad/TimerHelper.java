package com.jx885.lrjk.cg.widget.ad;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the timed steps of an ad screen on the main thread; cancel drops every pending step.
 */
public class TimerHelper {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void cancel() {
        // A null token removes every callback and message this handler holds, so one call drops
        // all pending steps at once.
        handler.removeCallbacksAndMessages(null);
    }
}
