/*
 * Plays one short raw-resource clip through a SoundPool that is created lazily. The first call
 * builds the pool, using the Builder on Lollipop and later and the legacy constructor with up to
 * 10 streams before that. It then starts loading the clip and plays it once loading completes.
 * Later calls play the cached sample id directly.
 */
package com.selvivik.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.selvivik.AngHelper;
import com.selvivik.R;

public class SoundPoolUtils {
    private static SoundPool soundPool;
    private static int tapID;

    private static Context getContext() {
        return AngHelper.getContext();
    }

    public static void playSound() {
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //高版本
                soundPool = new SoundPool.Builder().build();
            } else {
                //低版本
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }
            // Loading is asynchronous; the returned id is kept so later calls can play the clip
            // without reloading.
            tapID = soundPool.load(getContext(), R.raw.abc, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // A status of 0 means the sample loaded successfully.
                    if (status == 0) {
                        //根据加载音乐文件返回音乐的ID进行播放
                        soundPool.play(tapID, 0.4f, 0.4f, 0, 0, 1);
                    }
                }
            });
        } else {
            // Plays at 0.4 volume on both channels, priority 0, no loop, normal rate.
            soundPool.play(tapID, 0.4f, 0.4f, 0, 0, 1);
        }
    }
}
