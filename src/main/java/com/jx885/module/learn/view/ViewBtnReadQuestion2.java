/*
 * A read-aloud button that streams a question's audio through MediaPlayer and sizes its label and
 * icons from the stored font level. Callers set the path with setAudioPath or reSetAudioPath and
 * then call startPlay, which also acts as stop while audio is playing. Each play builds a fresh
 * player and shows a spinner in place of the voice icon. Completion and errors both route through
 * stopPlay, which releases the player and brings the icon back. Load errors go to the
 * LoadErrorListener together with the retry count.
 */
package com.jx885.module.learn.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.jx885.library.BaseApp;
import com.jx885.module.learn.ModuleUtils;
import com.jx885.module.learn.R;
import com.jx885.module.learn.storage.LearnPreferences;

import app.storage.AppInfo;

public class ViewBtnReadQuestion2 extends RelativeLayout {

    private ImageView ic_voice;
    private ProgressBar ic_progress;
    private TextView tv_title;
    /**
     * Counts reSetAudioPath calls since the last clearResetTime and is handed to loadError, so
     * after two reSetAudioPath calls a failed load reports 2.
     */
    private int mResetTime = 0;
    private String audioPath;
    /**
     * stopPlay does not set this to null, so it can point at a released player; isPlay reports
     * such a player as not playing.
     */
    private MediaPlayer mediaPlayer;
    private LoadErrorListener mListener;

    public interface LoadErrorListener {
        void loadError(int mResetTime);
    }

    public ViewBtnReadQuestion2(Context context) {
        super(context);
        init(context);
    }

    public ViewBtnReadQuestion2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewBtnReadQuestion2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View inflate = inflate(context, R.layout.view_btn_read_question2, this);
        ic_voice = inflate.findViewById(R.id.ic_voice);
        ic_progress = inflate.findViewById(R.id.progress);
        tv_title = inflate.findViewById(R.id.tv_title);
        refreshTheme();
    }

    /**
     * isPlaying can throw IllegalStateException on a player that stopPlay has already released;
     * the catch turns that into false, so callers can rely on this check alone.
     */
    private boolean isPlay() {
        if (mediaPlayer == null) return false;
        boolean flag = false;
        try {
            flag = mediaPlayer.isPlaying();
        } catch (Exception e) {
        }
        return flag;
    }

    public void clearResetTime() {
        mResetTime = 0;
    }

    /**
     * Used for a retry: it replaces the path and bumps the count but does not start playback, so
     * startPlay must be called afterwards.
     */
    public void reSetAudioPath(String audioPath) {
        this.audioPath = audioPath;
        mResetTime++;
    }

    public void refreshTheme() {
        LearnPreferences.getLearnTheme();
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setErrorListener(LoadErrorListener listener) {
        this.mListener = listener;
    }

    /**
     * The level comes from LearnPreferences.getFontSize, not from the size argument. Levels -1, 0,
     * 1 and 2 pick the 8, 10, 12 and 14 text dimensions and icon boxes from 9.5x7.86 dp up to
     * 17x14 dp; any other level leaves the views unchanged.
     */
    public void setFontSize(int size) {
        int textSize = LearnPreferences.getFontSize();
        float textSize_xs = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_8);
        float textSize_s = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_10);
        float textSize_m = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_12);
        float textSize_l = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        AppInfo.toPixels(6);
        if (textSize == -1) {
            AppInfo.toPixels(4);
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_xs);
            //图片大小
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ConvertUtils.dp2px(9.5f), ConvertUtils.dp2px(7.86f));
            ic_voice.setLayoutParams(llp);
            ic_progress.setLayoutParams(llp);
        } else if (textSize == 1) {
            AppInfo.toPixels(7);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_m);
            //图片大小
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ConvertUtils.dp2px(14.59f), ConvertUtils.dp2px(12.07f));
            ic_voice.setLayoutParams(llp);
            ic_progress.setLayoutParams(llp);
        } else if (textSize == 2) {
            AppInfo.toPixels(8);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_l);
            //图片大小
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ConvertUtils.dp2px(17.0f), ConvertUtils.dp2px(14.0f));
            ic_voice.setLayoutParams(llp);
            ic_progress.setLayoutParams(llp);
        } else if (textSize == 0) {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_s);
            //图片大小
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ConvertUtils.dp2px(12.0f), ConvertUtils.dp2px(10.0f));
            ic_voice.setLayoutParams(llp);
            ic_progress.setLayoutParams(llp);
        }
    }

    public void startPlay() {
        // A second tap while audio is playing acts as stop. While the player is still preparing,
        // isPlaying is false, so a tap then releases the old player and builds a new one.
        if (isPlay()) {
            stopPlay();
            return;
        }
        if (mediaPlayer != null) mediaPlayer.release();
        // Spinner replaces the icon until completion, stopPlay or the error path restores it.
        ic_voice.setVisibility(View.GONE);
        ic_progress.setVisibility(View.VISIBLE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(0.8f, 0.8f);
        mediaPlayer.setLooping(false);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // Any throw from the proxy lookup or setDataSource lands in the catch, which releases
            // the player without calling the listener.
            String realUrl = ModuleUtils.getInstance(getContext()).getProxyUrl(audioPath);
            mediaPlayer.setDataSource(getContext(), Uri.parse(realUrl));
            // prepareAsync returns at once, and the prepared listener starts playback later; until
            // then isPlay reports false.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(mp -> {
                stopPlay();
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            });
            // Releases the player, restores the icon and reports the current retry count.
            mediaPlayer.setOnErrorListener((mp, what, handleExit) -> {
                stopPlay();
                if (mListener != null) mListener.loadError(mResetTime);
                // Returning false makes MediaPlayer also call the completion listener, so stopPlay
                // runs a second time for the same player.
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    /**
     * Does nothing before the first startPlay. stop is called only on a playing player, while
     * release also ends one that is still preparing or has finished; the icon returns in both
     * cases.
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            if (isPlay()) mediaPlayer.stop();
            mediaPlayer.release();
            ic_voice.setVisibility(View.VISIBLE);
            ic_progress.setVisibility(View.GONE);
        }
    }
}
