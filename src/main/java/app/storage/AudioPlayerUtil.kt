/*
 * Shares one MediaPlayer across calls: play pauses it if it is playing, and otherwise reloads the
 * given URI and starts from the beginning; release frees it.
 */
package app.storage

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log

/**
 * 音频播放工具类
 */
object AudioPlayerUtil {

    private var player: MediaPlayer? = null

    @JvmStatic
    fun play(ctx: Context, res: String) {
        try {
            // The player is only created when absent, so a new URI takes effect through the reload
            // below. If create fails and returns null, nothing plays.
            if (player == null) {
                player = MediaPlayer.create(ctx, Uri.parse(res))
            }
            player?.run {
                // Calling play again on a paused player restarts the clip instead of resuming it.
                if (isPlaying) {
                    pause()
                } else {
                    Log.d("UtilInstanceAudio-play","\u91ca\u653e\u5175\u91cd\u65b0\u52a0\u8f7d\u97f3\u9891\u8d44\u6e90")
                    stop()
                    reset()
                    setDataSource(ctx, Uri.parse(res))
                    prepare()
                    start()
                }
            }
        } catch (e: Exception) {
            // Errors are only printed, so callers are never told that playback failed.
            e.printStackTrace()
        }
    }

    /**
     * 释放播放器
     */
    @JvmStatic
    fun release() {
        player?.run {
            release()
            // Clearing the field lets the next play build a fresh player.
            player = null
        }
    }
}
