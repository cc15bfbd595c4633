package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

/**
 * Stand-in for the Aliyun player (native decoder absent): keeps the player state machine and
 * reports it to the listeners (prepare leads to prepared, start to started) without decoding or
 * drawing any frame.
 */
public class AliPlayer implements IPlayer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The completion and error listeners are only stored and never called, so playback here never
     * ends or fails. The Aliyun player calls them when the media ends or an error occurs.
     */
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnStateChangedListener stateListener;
    private OnErrorListener errorListener;
    private PlayerConfig config = new PlayerConfig();
    private UrlSource source;
    private int state = idle;

    private void setState(int newState) {
        state = newState;
        if (stateListener != null) stateListener.onStateChanged(newState);
    }

    public void enableLog(boolean enable) { }
    public void setScaleMode(ScaleMode mode) { }
    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
    public void setOnStateChangedListener(OnStateChangedListener l) { stateListener = l; }
    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    public void setDisplay(SurfaceHolder holder) { }
    public void redraw() { }
    public PlayerConfig getConfig() { return config; }
    public void setConfig(PlayerConfig config) { this.config = config; }
    public MediaInfo getMediaInfo() { return source == null ? null : new MediaInfo(); }

    public void setDataSource(UrlSource source) {
        this.source = source;
        setState(initalized);
    }

    public void prepare() {
        MAIN.post(() -> {
            setState(prepared);
            if (preparedListener != null) preparedListener.onPrepared();
        });
    }

    public void start() {
        setState(started);
    }

    public void pause() {
        setState(paused);
    }

    public void stop() {
        setState(stopped);
    }

    public void release() {
        setState(idle);
    }
}
