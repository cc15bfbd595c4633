/*
 * Plays a short sound effect through one static SoundPool that is created on the first call.
 */
package app.common;

import android.content.Context;
import android.media.SoundPool;

import app.base.ContextHolder;

import com.selvivik.R;

/**
 * 声音播放器，可在任意地方进行声音的播放
 */

public class SoundPlayer {
    private static SoundPool soundPool;

    private static int soundId;

    /**
     * 播放默认提示音
     */
    public static void playDefaultSound() {
        playSound(R.raw.abc);
    }

    /**
     * 播放指定资源的声音，首次调用时加载，之后重复播放已加载的声音
     */
    public static void playSound(int id) {
        if (soundPool == null) {
            // The first call builds the pool and loads only the id it is given; later calls replay
            // that loaded sound, whatever id they pass.
            soundPool = new SoundPool.Builder().build();
            soundId = soundPool.load(getContext(), id, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status == 0) {
                        // A SoundPool sample cannot play until loading ends, so the first play
                        // waits for a successful load (status 0). It plays at 0.4 volume on both
                        // channels, with priority 0, no loop and normal speed.
                        soundPool.play(soundId, 0.4f, 0.4f, 0, 0, 1f);
                    }
                }
            });
        } else {
            soundPool.play(soundId, 0.4f, 0.4f, 0, 0, 1f);
        }
    }

    private static Context getContext() {
        return ContextHolder.getContext();
    }
}
