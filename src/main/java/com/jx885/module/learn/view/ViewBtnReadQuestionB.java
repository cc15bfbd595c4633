/*
 * A read-aloud button coloured by the learn theme, with its label sized by a pixel offset.
 * startPlay streams the set audio path through a fresh MediaPlayer and shows a spinner in place of
 * the voice icon. stopPlay puts the icon back, and it runs on completion, on error or on a second
 * tap while playing. Load errors reach the LoadErrorListener with the number of reSetAudioPath
 * calls since clearResetTime.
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

public class ViewBtnReadQuestionB extends RelativeLayout {

    private ImageView ic_voice;
    private ProgressBar ic_progress;
    private TextView tv_title;
    /**
     * Incremented by reSetAudioPath, zeroed by clearResetTime and reported on each load error, so
     * callers can cap retries.
     */
    private int mResetTime = 0;
    private String audioPath;
    private MediaPlayer mediaPlayer;
    private LoadErrorListener mListener;

    public interface LoadErrorListener {
        void loadError(int mResetTime);
    }

    public ViewBtnReadQuestionB(Context context) {
        super(context);
        init(context);
    }

    public ViewBtnReadQuestionB(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewBtnReadQuestionB(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View inflate = inflate(context, R.layout.view_btn_read_question_b, this);
        ic_voice = inflate.findViewById(R.id.ic_voice);
        ic_progress = inflate.findViewById(R.id.progress);
        tv_title = inflate.findViewById(R.id.tv_title);
        refreshTheme();
    }

    /**
     * A player already released by stopPlay can make isPlaying throw IllegalStateException; the
     * catch reports that as not playing.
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
     * Swaps the path and counts a retry without starting playback; startPlay must follow.
     */
    public void reSetAudioPath(String audioPath) {
        this.audioPath = audioPath;
        mResetTime++;
    }

    /**
     * Theme 1 gives the eye-care blue, 2 the night blue and any other value the normal blue,
     * applied to both the title colour and the voice icon tint. init calls this once, and it must
     * be called again after the stored theme changes.
     */
    public void refreshTheme() {
        int learnTheme = LearnPreferences.getLearnTheme();
        if (learnTheme == 1) {
            tv_title.setTextColor(getResources().getColor(R.color.eye_color_blue));
            ImageViewCompat.setImageTintList(ic_voice, AppCompatResources.getColorStateList(getContext(), R.color.eye_color_blue));
        } else if (learnTheme == 2) {
            tv_title.setTextColor(getResources().getColor(R.color.night_color_blue));
            ImageViewCompat.setImageTintList(ic_voice, AppCompatResources.getColorStateList(getContext(), R.color.night_color_blue));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.normal_color_blue));
            ImageViewCompat.setImageTintList(ic_voice, AppCompatResources.getColorStateList(getContext(), R.color.normal_color_blue));
        }
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setErrorListener(LoadErrorListener listener) {
        this.mListener = listener;
    }

    /**
     * size is a pixel offset on the text_size_14 dimension. If that dimension resolves to 28 px,
     * size 4 gives 32 px and size -2 gives 26 px; the stored font level read first does not change
     * the result.
     */
    public void setFontSize(int size) {
        LearnPreferences.getFontSize();
        float normalSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize + size);
    }

    public void startPlay() {
        // A tap during playback stops; a tap during preparation releases the first player and
        // starts a new one.
        if (isPlay()) {
            stopPlay();
            return;
        }
        ic_voice.setVisibility(View.GONE);
        ic_progress.setVisibility(View.VISIBLE);
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(0.8f, 0.8f);
        mediaPlayer.setLooping(false);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            String realUrl = ModuleUtils.getInstance(getContext()).getProxyUrl(audioPath);
            mediaPlayer.setDataSource(getContext(), Uri.parse(realUrl));
            // Playback begins only in the prepared listener, so isPlay stays false while the
            // stream buffers.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(mp -> {
                stopPlay();
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            });
            // Releases the player, restores the icon and reports the retry count.
            mediaPlayer.setOnErrorListener((mp, what, handleExit) -> {
                stopPlay();
                if (mListener != null) mListener.loadError(mResetTime);
                // Returning false also triggers the completion listener, so stopPlay runs again
                // for this player.
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    /**
     * Acts only after a player exists. It stops a playing player, then releases it in any state
     * and restores the icon.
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
