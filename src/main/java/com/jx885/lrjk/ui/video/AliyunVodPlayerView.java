/*
 * Wraps the Aliyun player in a RelativeLayout with a full-size SurfaceView and a centered error
 * view. Every constructor calls init, which creates the surface, the player, the network watchdog
 * and the error view in that order. setLocalSource resets the player and prepares a new UrlSource,
 * and the prepared callback then starts playback through startIfReady. State callbacks keep
 * playerState current. Network changes replay the stored source while playing or in error and show
 * the error view on disconnect. releasePlay ends all of this; after it, every method that checks
 * for a player does nothing.
 */
package com.jx885.lrjk.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.utils.NetWatchdog;
import com.aliyun.utils.VcPlayerLog;
import com.jx885.lrjk.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AliyunVodPlayerView extends RelativeLayout {
    private static final String TAG = AliyunVodPlayerView.class.getSimpleName();
    private final Map<MediaInfo, Boolean> mediaInfoCache = new HashMap<>();

    /**
     * player is null after releasePlay, and most methods check for that before using it.
     */
    private AliPlayer player;
    SurfaceView surfaceView;
    private NetWatchdog netWatchdog;
    ErrorView errorView;
    private boolean autoStart = false;
    /**
     * playerState holds the last value from the player's state listener and starts at 0.
     */
    private int playerState = 0;
    /**
     * urlSource keeps the last source passed to setLocalSource, so network changes can prepare it
     * again.
     */
    private UrlSource urlSource;

    public AliyunVodPlayerView(Context context) {
        super(context);
        init();
    }

    private void addSurfaceView(SurfaceView surfaceView) {
        LayoutParams matchParent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(surfaceView, matchParent);
    }

    private void clearUrlSource() {
        urlSource = null;
    }

    private void initPlayer() {
        // The application context keeps the native player from holding on to the hosting Activity.
        player = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());
        player.enableLog(false);
        //设置填充模式
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);

        player.setOnCompletionListener(AliyunVodPlayerView::onCompletion);
        player.setOnPreparedListener(this::onPrepared);
        player.setOnStateChangedListener(this::onStateChanged);
        player.setOnErrorListener(AliyunVodPlayerView::onError);
    }

    private void initErrorView() {
        errorView = new ErrorView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(errorView, params);
        errorView.setVisibility(GONE);
    }

    private void initNetWatchdog() {
        Context context = getContext();
        netWatchdog = new NetWatchdog(context);
        netWatchdog.setNetChangeListener(new WatchdogListener(this));
    }

    /**
     * The surface callbacks attach the player's display when the surface appears, redraw on resize
     * and detach it on destroy. Each one checks the player for null because the surface can
     * outlive releasePlay.
     */
    private void initSurface() {
        surfaceView = new SurfaceView(getContext().getApplicationContext());
        addSurfaceView(surfaceView);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d(TAG, " surfaceCreated = " + "surfaceHolder = " + surfaceHolder);
                if (player != null) {
                    player.setDisplay(surfaceHolder);
                    player.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
                VcPlayerLog.d(TAG, " surfaceChanged " + "surfaceHolder = " + surfaceHolder + " ," +
                        " " + " width = " + w + " , height = " + h);
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d(TAG, " surfaceDestroyed = " + "surfaceHolder = " + surfaceHolder);
                if (player != null) {
                    // The display is cleared on destroy so the player keeps no handle to a dead
                    // surface.
                    player.setDisplay(null);
                }
            }
        });
    }

    private static void onCompletion() {
        Log.e(TAG, "播放完成onCompletion");
    }

    private void onPrepared() {
        Log.e(TAG, "准备成功onPrepared");
        // Preparation leads straight into playback when the recorded state is prepared or paused.
        startIfReady();
    }

    private void onStateChanged(int newState) {
        Log.e(TAG, "playerStateChange:" + newState);
        this.playerState = newState;
        if (newState != IPlayer.error) {
            // Any state other than error hides the error view, so a recovered player also clears
            // the disconnect message.
            errorView.setVisibility(GONE);
        }
    }

    private static void onError(ErrorInfo errorInfo) {
        Log.e(TAG, "播放器出错：code:" + errorInfo.getCode() + "msg:" + errorInfo.getMsg() + "extra:" + errorInfo.getExtra());
    }

    private void onNet4GToWifi() {
        Log.e(TAG, "on4GtoWifi: " + this.playerState);
        // Playing or failed playback is restarted from the stored source after a 4G to Wi-Fi
        // switch. Idle, paused and other states are left alone.
        if (this.playerState == IPlayer.started || this.playerState == IPlayer.error) {
            setLocalSource(urlSource);
        }
    }

    private void onNetDisconnected2() {
        Log.e(TAG, "onNetDisconnected: " + this.playerState);
        errorView.setErrorMsg(getContext().getString(R.string.network_disconnect));
        // A disconnect only shows the message; the player's own state is not changed here.
        errorView.setVisibility(VISIBLE);
    }

    private void onWifiTo4G2() {
        Log.e(TAG, "onWifiTo4G: " + this.playerState);
        if (this.playerState == IPlayer.started || this.playerState == IPlayer.error) {
            setLocalSource(urlSource);
        }
    }

    /**
     * The source must be set before prepare; prepare's result comes back through onPrepared and
     * the state listener.
     */
    private void prepareSource(UrlSource source) {
        player.setDataSource(source);
        player.prepare();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Network watching does not start by itself; the caller must call this after construction.
     */
    public void startNetWatch() {
        netWatchdog.startWatch();
    }

    /**
     * 停止播放并且释放playInfo对象
     */
    public void stopAndRemove() {
        // The current MediaInfo is looked up before stop, so the same key is removed from
        // mediaInfoCache afterwards.
        MediaInfo mediaInfo = null;
        if (player != null && mediaInfoCache != null) {
            mediaInfo = player.getMediaInfo();
            Boolean aBoolean = mediaInfoCache.get(mediaInfo);
        }
        if (player != null)
            player.stop();
        if (mediaInfoCache != null)
            mediaInfoCache.remove(mediaInfo);
    }

    public void stopNetWatch() {
        netWatchdog.stopWatch();
    }

    /** Stops watching the network and releases the player; the view cannot play afterwards. */
    public void releasePlay() {
        stopNetWatch();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public PlayerConfig getPlayerConfig() {
        if (player != null) return player.getConfig();
        return null;
    }

    public int getPlayerState() {
        return playerState;
    }

    /**
     * Every constructor already calls init. Calling it again adds another surface and error view
     * and creates another player.
     */
    public void init() {
        initSurface();
        initPlayer();
        initNetWatchdog();
        initErrorView();
    }

    /**
     * Does nothing once the player is released. Otherwise it stops the current playback, stores
     * the new source and prepares it; playback then starts from onPrepared.
     */
    public void setLocalSource(UrlSource source) {
        if (player == null) return;
        clearUrlSource();
        reset();
        urlSource = source;
        prepareSource(source);
    }

    public void setPlayerConfig(PlayerConfig config) {
        if (player != null) player.setConfig(config);
    }

    public void reset() {
        autoStart = false;
        stopAndRemove();
    }

    /**
     * Starts only from the prepared or paused state. For example, in the started or error state
     * nothing happens.
     */
    public void startIfReady() {
        if (player == null) {
            return;
        }
        if (playerState == IPlayer.prepared || playerState == IPlayer.paused) {
            player.start();
        }
    }

    /**
     * The listener holds the view weakly, so the watchdog alone does not keep the view alive. Once
     * the view is collected, each callback does nothing.
     */
    private static class WatchdogListener implements NetWatchdog.NetChangeListener {
        private final WeakReference<AliyunVodPlayerView> viewRef;

        public WatchdogListener(AliyunVodPlayerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void on4GToWifi() {
            AliyunVodPlayerView playerView = viewRef.get();
            if (playerView != null) {
                playerView.onNet4GToWifi();
            }
        }

        @Override
        public void onNetDisconnected() {
            AliyunVodPlayerView playerView = viewRef.get();
            if (playerView != null) {
                playerView.onNetDisconnected2();
            }
        }

        @Override
        public void onWifiTo4G() {
            AliyunVodPlayerView playerView = viewRef.get();
            if (playerView != null) {
                playerView.onWifiTo4G2();
            }
        }
    }

}
