/*
 * Plays audio through one MediaPlayer held in a singleton object, so each play call shares, and
 * may replace, the player the previous call used. Both play overloads toggle: a call while audio
 * is playing pauses it instead of restarting. The Int overload rebuilds the player whenever the
 * resource id changes, while the String overload keeps any existing player and loads the URI into
 * it. release frees the player, and the next play then builds a new one.
 */
package com.jx885.library.util

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

@SuppressLint("StaticFieldLeak")
object UtilInstanceAudio {
    private var mediaPlayer: MediaPlayer? = null
    private var mediaRes: Int? = null

    @JvmStatic
    fun play(ctx: Context, res: Int) {
        // One shared player: a later call with a different res releases it and builds a new one for
        // that clip.
        if (mediaPlayer == null || mediaRes != res) {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer.create(ctx, res)
            mediaRes = res
        }
        if (mediaPlayer == null) return
        mediaPlayer!!.setOnCompletionListener {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
        }
        if (!mediaPlayer!!.isPlaying) {
            mediaPlayer!!.start()
        } else {
            mediaPlayer!!.pause()
        }
    }

    @SuppressLint("StaticFieldLeak")
    @JvmStatic
    fun play(ctx: Context, res: String) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(ctx, Uri.parse(res))
            }
            if (mediaPlayer == null) return
            if (!mediaPlayer!!.isPlaying) {
                // reset is needed before setDataSource on a player that already holds a source,
                // including one just built by create, or setDataSource throws.
                mediaPlayer!!.reset()
                mediaPlayer!!.setDataSource(ctx, Uri.parse(res))
                mediaPlayer!!.prepare()
                mediaPlayer!!.start()
            } else {
                mediaPlayer!!.pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun release() {
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }
}
