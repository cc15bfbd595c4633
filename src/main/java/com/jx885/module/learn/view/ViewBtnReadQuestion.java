/*
 * A play/stop button that streams a question's audio through MediaPlayer. The caller sets
 * audioPath first, either with setAudioPath or with reSetAudioPath, which also counts retries.
 * startPlay works as a toggle: a second call while audio plays stops it. Otherwise it builds a
 * fresh player on the URL from ModuleUtils.getProxyUrl and shows a spinner in place of the icon.
 * stopPlay releases the player and restores the icon, and runs on completion, on a player error,
 * or on a direct call. Player errors are also reported to LoadErrorListener with the current retry
 * count.
 */
package com.jx885.module.learn.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.ImageViewCompat;

import com.jx885.library.BaseApp;
import com.jx885.module.learn.ModuleUtils;
import com.jx885.module.learn.R;
import com.jx885.module.learn.storage.LearnPreferences;

import app.storage.AppInfo;

public class ViewBtnReadQuestion extends RelativeLayout {
    /**
     * Holds at most one player. The previous one is released before a new one is created. The
     * field keeps a released player after stopPlay, which is why isPlay guards isPlaying.
     */
    private MediaPlayer mediaPlayer;
    private String audioPath;
    private ImageView ic_voice;
    private ProgressBar ic_progress;
    private TextView tv_title;

    private LoadErrorListener mListener;
    /**
     * Counts reSetAudioPath calls since the last clearResetTime and is passed to
     * LoadErrorListener.loadError. For example, clearResetTime followed by two reSetAudioPath
     * calls and a failure reports 2.
     */
    private int mResetTime = 0;

    public ViewBtnReadQuestion(Context context) {
        super(context);
        init(context);
    }

    public ViewBtnReadQuestion(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewBtnReadQuestion(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_btn_read_question, this);
        ic_voice = (ImageView) findViewById(R.id.ic_voice);
        ic_progress = (ProgressBar) findViewById(R.id.progress);
        tv_title = (TextView) findViewById(R.id.tv_title);

        refreshTheme();
    }

    public void clearResetTime() {
        mResetTime = 0;
    }

    /**
     * Changes only the path and the counter. Playback already running keeps its old source until
     * startPlay builds a new player.
     */
    public void reSetAudioPath(String audioPath) {
        this.audioPath = audioPath;
        mResetTime++;
    }

    public void refreshTheme() {
        int theme = LearnPreferences.getLearnTheme();
        if (theme == 1) {
            tv_title.setTextColor(getResources().getColor(R.color.eye_color_blue));
            ImageViewCompat.setImageTintList(ic_voice, AppCompatResources.getColorStateList(getContext(), R.color.eye_color_blue));
        } else if (theme == 2) {
            tv_title.setTextColor(getResources().getColor(R.color.night_color_blue));
            ImageViewCompat.setImageTintList(ic_voice, AppCompatResources.getColorStateList(getContext(), R.color.night_color_blue));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.normal_color_blue));
            ImageViewCompat.setImageTintList(ic_voice, AppCompatResources.getColorStateList(getContext(), R.color.normal_color_blue));
        }
    }

    /**
     * Unlike reSetAudioPath, this leaves mResetTime unchanged.
     */
    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setErrorListener(LoadErrorListener listener) {
        this.mListener = listener;
    }

    /**
     * The argument is added in pixels to text_size_14's pixel size. The stored font level does not
     * change the result.
     */
    public void setFontSize(int size) {
        int fontSize = LearnPreferences.getFontSize();
        float large = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        AppInfo.dimenPx(6);
        if (fontSize == -1) {
            AppInfo.dimenPx(4);
        } else if (fontSize == 1) {
            AppInfo.dimenPx(7);
        } else if (fontSize == 2) {
            AppInfo.dimenPx(8);
        }
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, large + size);
    }

    /**
     * isPlaying throws IllegalStateException on a released player. The catch turns that case into
     * false, so isPlay is callable after stopPlay.
     */
    private boolean isPlay() {
        if (mediaPlayer == null)
            return false;
        boolean isPlaying = false;
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (Exception e) {
        }
        return isPlaying;
    }

    /**
     * A call while audio is playing stops playback and returns, so the same button press both
     * starts and stops playback.
     */
    public void startPlay() {
        if (isPlay()) {
            stopPlay();
            return;
        }
        // The spinner stays visible through both preparation and playback. Only stopPlay swaps the
        // icon back.
        ic_voice.setVisibility(GONE);
        ic_progress.setVisibility(VISIBLE);
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(0.8f, 0.8f);
        mediaPlayer.setLooping(false);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // getProxyUrl produces the URL used as the data source. setDataSource and prepareAsync
            // both run inside the try, so their exceptions land in the catch below.
            String url = ModuleUtils.getInstance(getContext()).getProxyUrl(audioPath);
            mediaPlayer.setDataSource(getContext(), Uri.parse(url));
            mediaPlayer.prepareAsync();
            // These listeners are registered after prepareAsync. MediaPlayer delivers its
            // callbacks through the Looper of the thread that created it, so they can still fire
            // after this method returns.
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
            });
            mediaPlayer.setOnCompletionListener(mp -> stopPlay());
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> { });
            // stopPlay releases the player and restores the icon.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stopPlay();
                if (mListener != null)
                    mListener.loadError(mResetTime);
                return false;
            });
        }catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    /**
     * Without a player this does nothing. The icon and spinner are swapped back only when a player
     * exists.
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            if (isPlay())
                mediaPlayer.stop();
            mediaPlayer.release();
            ic_voice.setVisibility(VISIBLE);
            ic_progress.setVisibility(GONE);
        }
    }

    /**
     * Receives mResetTime at the moment of a player error.
     */
    public interface LoadErrorListener {
        void loadError(int reSetTime);
    }
}
