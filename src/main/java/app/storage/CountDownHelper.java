package app.storage;

import android.os.CountDownTimer;

/**
 * The exam clock of the practice pages: counts down on the main thread in one-second steps and
 * reports each tick (the time left) and the end to its listener. start(millis) runs it at once;
 * a page that sets the duration first starts it when it hands over its listener.
 */
public class CountDownHelper {

    public interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private static final long STEP_MS = 1000L;

    private long durationMillis;
    private TimerListener listener;
    private CountDownTimer timer;

    public void start(long millis) {
        durationMillis = millis;
        // Cancels any running timer first, so only one clock ticks at a time.
        cancel();
        timer = new CountDownTimer(millis, STEP_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The listener is read at each tick, so one set mid-run takes over.
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void setDuration(long millis) {
        durationMillis = millis;
    }

    public void setTimerListener(TimerListener listener) {
        this.listener = listener;
        // Starts only if no timer exists and a duration is set. A timer that ran out stays set, so
        // only start runs it again.
        if (timer == null && durationMillis > 0) {
            start(durationMillis);
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
