/*
 * A Button holding the same countdown state as TimeButton but with no click handling of its own.
 * Its Handler tick writes the suffix before the seconds and subtracts 1000 ms. Once the time drops
 * below zero, it only stops the timer, without re-enabling the button or restoring the idle text.
 * saveState records the time left and the save time in the shared TimerStore map, then stops the
 * timer.
 */
package com.selvivik.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import store.TimerStore;

@SuppressLint("AppCompatCustomView")
public class TimeButtonAuto extends Button {

    private long remainingTime; // 剩餘時間
    private long duration = 60000; // 預設60秒
    private String suffixText = "秒可重發"; // 後綴文字
    private String idleText = "取得驗證碼"; // 閒置文字
    private ScheduledExecutorService executor; // 計時控制器
    private TimerTask timerTask; // 計時任務

    private final String timeKey = "time";
    private final String ctimeKey = "ctime";

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shows the seconds before the 1000 ms decrement, so 5000 ms displays the suffix then
            // 5, and the loop stops on the tick after 0.
            setText(suffixText + remainingTime / 1000);
            remainingTime -= 1000;
            if (remainingTime < 0) {
                // 计时结束处理
                stopTimer();
            }
        }
    };

    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (executor != null)
            executor.shutdown();
        executor = null;
    }

    public void saveState() {
        if (TimerStore.savedTimes == null)
            TimerStore.savedTimes = new HashMap<>();
        // Same keys and same map as TimeButton, so whichever view saves last overwrites the
        // other's state.
        TimerStore.savedTimes.put(timeKey, remainingTime);
        TimerStore.savedTimes.put(ctimeKey, System.currentTimeMillis());
        stopTimer();
    }

    public interface TimeCallback {
    }

    public long getTime() {
        return remainingTime;
    }

    public void setTime(long t) {
        this.remainingTime = t;
    }

    public void setTimeInter(TimeCallback call) {
    }

    public TimeButtonAuto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButtonAuto(Context context) {
        super(context);
    }
}
