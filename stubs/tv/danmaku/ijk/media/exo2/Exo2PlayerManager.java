package tv.danmaku.ijk.media.exo2;

import com.google.android.exoplayer2.SeekParameters;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/** Stand-in for GSYVideoPlayer's ExoPlayer kernel: holds the seek setting; nothing decodes here. */
public class Exo2PlayerManager implements IPlayerManager {
    private SeekParameters seekParameters;

    /**
     * Only stores the value, unlike GSYVideoPlayer, which also passes it to the running ExoPlayer.
     */
    public void setSeekParameter(SeekParameters seekParameters) {
        this.seekParameters = seekParameters;
    }
}
