package app.storage;

import android.os.CountDownTimer;

/**
 * Exam countdown: setting the duration starts it; the listener gets a tick each second and the
 * finish when the time is up.
 */
public class CountDownHelper {

    public interface TimerListener {

        default void onTick(long millisUntilFinished) {
            onTimerTick(millisUntilFinished);
        }

        default void onTimerTick(long millisUntilFinished) {
        }

        void onFinish();
    }

    private CountDownTimer timer;
    private TimerListener listener;

    public void start(long millis) {
        cancel();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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

    public void setDuration(long millis) {
        start(millis);
    }

    public void setDurationMillis(long millis) {
        start(millis);
    }

    public void setTotalTime(long millis) {
        start(millis);
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void setTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void stop() {
        cancel();
    }
}
