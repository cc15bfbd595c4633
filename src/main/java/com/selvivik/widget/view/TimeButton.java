/*
 * A Button that runs a resend countdown. A click calls the caller's own listener first, then
 * disables the button and starts a one-thread scheduled executor that ticks each second. Each tick
 * only posts a Handler message, and the Handler updates the text and time left. When time runs
 * out, the Handler re-enables the button, restores the idle text and shuts the executor down.
 * saveCountdown and resumeCountdown carry the time left across a teardown through the static
 * TimerStore map.
 */
package com.selvivik.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;

import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import store.TimerStore;

/**
 * TimeButton
 * 重点是重写了setOnClickListener，自身始终作为点击监听器，外部设置的监听器另存并在点击时先调用。
 */
@SuppressLint("AppCompatCustomView")
public class TimeButton extends Button implements View.OnClickListener {

    private long remainingTime; // 剩餘時間
    private long duration = 60000; // 預設60秒
    private String suffixText = "秒可重發"; // 後綴文字
    private String idleText = "取得驗證碼"; // 閒置文字
    private ScheduledExecutorService executor; // 計時控制器
    private TimerTask timerTask; // 計時任務

    public TimeButton(Context context) {
        super(context);
        // The override of setOnClickListener sends a TimeButton argument to the superclass, so
        // this call is what makes onClick run on each click.
        setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        if (clickListener != null) clickListener.onClick(view);
        // prepareTimer must run first: it resets remainingTime to duration and builds the executor
        // and task used below. The first tick fires at delay 0 and shows the full count again
        // before decrementing.
        prepareTimer();
        setText(remainingTime / 1000 + suffixText);
        setEnabled(false);
        executor.scheduleAtFixedRate(timerTask, 0, 1000, TimeUnit.MILLISECONDS);
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    // 計時器狀態的鍵
    private final String timeKey = "time";
    private final String ctimeKey = "ctime";

    // 儲存計時器狀態
    public void saveCountdown() {
        if (TimerStore.savedTimes == null)
            TimerStore.savedTimes = new HashMap<>();
        TimerStore.savedTimes.put(timeKey, remainingTime);
        TimerStore.savedTimes.put(ctimeKey, System.currentTimeMillis());
        stopTimer();
    }

    // 恢復計時器狀態
    public void resumeCountdown() {
        if (TimerStore.savedTimes != null && TimerStore.savedTimes.size() > 0) {
            // Milliseconds past the countdown's end. For example, 30000 ms left saved at 1000 and
            // resumed at 11000 gives 11000 - 1000 - 30000 = -20000, so 20000 ms remain. A positive
            // result means it already ran out, and nothing restarts.
            long t = System.currentTimeMillis() - TimerStore.savedTimes.get(ctimeKey) - TimerStore.savedTimes.get(timeKey);
            // Clearing means a saved state is restored only once.
            TimerStore.savedTimes.clear();
            if (t <= 0) {
                // 啟動計時
                prepareTimer();
                // Assigned after prepareTimer, which would otherwise leave the full duration.
                this.remainingTime = Math.abs(t);
                executor.scheduleAtFixedRate(timerTask, 0, 1000, TimeUnit.MILLISECONDS);
                setText(remainingTime / 1000 + suffixText);
                setEnabled(false);
            }
        }
    }

    // 更新按鈕文字
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shows the value before the decrement, so 60000 ms runs the text from 60 down to 0,
            // and the button unlocks on the next tick, at -1000.
            setText(remainingTime / 1000 + suffixText);
            remainingTime -= 1000;
            if (remainingTime < 0) {
                setEnabled(true);
                setText(idleText);
                stopTimer();
            }
        }
    };

    // 計時器關閉
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (executor != null)
            executor.shutdown();
        executor = null;
    }

    // 計時器準備
    private void prepareTimer() {
        remainingTime = duration; // 初始化計時時間
        executor = new ScheduledThreadPoolExecutor(1);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
    }

    public long getTime() {
        return remainingTime;
    }

    public void setTime(long t) {
        this.remainingTime = t;
    }

    /**
     * Takes effect at the next prepareTimer, not on a countdown already running.
     */
    public TimeButton setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public TimeButton setSuffixText(String e) {
        this.suffixText = e;
        return this;
    }

    public TimeButton setIdleText(String e) {
        this.idleText = e;
        setText(idleText);
        return this;
    }

    // 重寫 setOnClickListener，外部設置的 listener 另存，點擊時先調用
    private OnClickListener clickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only a TimeButton, which here is the view itself from the constructors, reaches the
        // framework. Any other listener, or null, replaces the one stored listener that onClick
        // calls first.
        if (l instanceof TimeButton) {
            super.setOnClickListener(l);
        } else {
            this.clickListener = l;
        }
    }
}
