package video;

import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.video.VideoSize;

/** Listener of video renderer events. */
public interface VideoEventListener {

  /** Dispatches events to a {@link VideoEventListener}. */
  final class EventDispatcher {

    @Nullable private final Handler handler;
    @Nullable private final VideoEventListener listener;

    public EventDispatcher(@Nullable Handler handler, @Nullable VideoEventListener listener) {
      // The handler is required only when a listener is given; with no listener it is dropped to
      // null, so every dispatch method checks the listener first and never touches the handler.
      this.handler = listener != null ? Assertions.checkNotNull(handler) : null;
      this.listener = listener;
    }

    public void enabled(DecoderCounters decoderCounters) {
      if (listener != null) {
        // Events are posted to the handler's thread instead of being called directly, so the
        // listener always runs on that thread and after the current renderer call returns.
        handler.post(() -> notifyVideoEnabled(decoderCounters));
      }
    }

    public void decoderInitialized(
        String decoderName, long initializedTimestampMs, long initializationDurationMs) {
      if (listener != null) {
        handler.post(
            () -> notifyDecoderInitialized(decoderName, initializedTimestampMs,
                initializationDurationMs));
      }
    }

    public void inputFormatChanged(Format format, @Nullable DecoderReuseEvaluation reuseResult) {
      if (listener != null) {
        handler.post(() -> notifyInputFormatChanged(format, reuseResult));
      }
    }

    public void droppedFrames(int droppedFrameCount, long elapsedMs) {
      if (listener != null) {
        handler.post(() -> notifyDroppedFrames(droppedFrameCount, elapsedMs));
      }
    }

    public void renderedFirstFrame(Object output) {
      if (listener != null) {
        // The render time is read here, on the calling thread, so it records when the frame was
        // rendered and not when the posted task later runs.
        long renderTimeMs = SystemClock.elapsedRealtime();
        // Posting never blocks; if the handler's looper has quit, the event is dropped.
        handler.post(() -> notifyRenderedFirstFrame(output, renderTimeMs));
      }
    }

    public void frameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {
      if (listener != null) {
        handler.post(() -> notifyFrameProcessingOffset(totalProcessingOffsetUs, frameCount));
      }
    }

    public void decoderReleased(String decoderName) {
      if (listener != null) {
        handler.post(() -> notifyDecoderReleased(decoderName));
      }
    }

    public void disabled(DecoderCounters decoderCounters) {
      // Counters are brought up to date on the calling thread before the post, and again inside
      // the posted task, so the listener sees the final counts for this renderer session.
      decoderCounters.ensureUpdated();
      if (listener != null) {
        handler.post(() -> notifyVideoDisabled(decoderCounters));
      }
    }

    public void videoSizeChanged(VideoSize videoSize) {
      if (listener != null) {
        handler.post(() -> notifyVideoSizeChanged(videoSize));
      }
    }

    public void videoCodecError(Exception videoCodecError) {
      if (listener != null) {
        handler.post(() -> notifyCodecError(videoCodecError));
      }
    }

    // Internal methods

    private void notifyVideoEnabled(DecoderCounters decoderCounters) {
      // The listener is never null here, because the notify methods run only from tasks posted
      // after a non-null listener check, and the field is final.
      Util.castNonNull(listener).onVideoEnabled(decoderCounters);
    }

    private void notifyDecoderInitialized(
        String decoderName, long initializedTimestampMs, long initializationDurationMs) {
      Util.castNonNull(listener)
          .onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
    }

    private void notifyInputFormatChanged(Format format, DecoderReuseEvaluation reuseResult) {
      // Both overloads are called, the older one first, so listeners that still implement only the
      // deprecated single-argument form keep receiving format changes.
      VideoEventListener listener = Util.castNonNull(this.listener);
      listener.onVideoInputFormatChanged(format);
      listener.onVideoInputFormatChanged(format, reuseResult);
    }

    private void notifyDroppedFrames(int droppedFrameCount, long elapsedMs) {
      Util.castNonNull(listener).onDroppedFrames(droppedFrameCount, elapsedMs);
    }

    private void notifyRenderedFirstFrame(Object output, long renderTimeMs) {
      Util.castNonNull(listener).onRenderedFirstFrame(output, renderTimeMs);
    }

    private void notifyFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {
      Util.castNonNull(listener).onVideoFrameProcessingOffset(totalProcessingOffsetUs, frameCount);
    }

    private void notifyDecoderReleased(String decoderName) {
      Util.castNonNull(listener).onVideoDecoderReleased(decoderName);
    }

    private void notifyVideoDisabled(DecoderCounters decoderCounters) {
      // Updated again on the handler thread so any writes made on the renderer thread are visible
      // before the listener reads the counters.
      decoderCounters.ensureUpdated();
      Util.castNonNull(listener).onVideoDisabled(decoderCounters);
    }

    private void notifyVideoSizeChanged(VideoSize videoSize) {
      Util.castNonNull(listener).onVideoSizeChanged(videoSize);
    }

    private void notifyCodecError(Exception videoCodecError) {
      Util.castNonNull(listener).onVideoCodecError(videoCodecError);
    }

  }

  /** Called when a video renderer is enabled. */
  void onVideoEnabled(DecoderCounters counters);

  /**
   * Called when a video decoder is initialized.
   *
   * @param decoderName The decoder that was initialized.
   */
  void onVideoDecoderInitialized(
      String decoderName, long initializedTimestampMs, long initializationDurationMs);

  /**
   * Called when the format of the media being consumed by a video renderer changes.
   *
   * @param format The new format.
   */
  @Deprecated
  void onVideoInputFormatChanged(Format format);

  /**
   * Called when the format of the media being consumed by a video renderer changes.
   *
   * @param format The new format.
   * @param decoderReuseResult May be {@code null}.
   */
  void onVideoInputFormatChanged(
      Format format, @Nullable DecoderReuseEvaluation decoderReuseResult);

  /**
   * Called to report the number of frames dropped by a video renderer.
   *
   * @param droppedFrameCount The number of dropped frames.
   * @param elapsedMs The duration in milliseconds over which the frames were dropped.
   */
  void onDroppedFrames(int droppedFrameCount, long elapsedMs);

  /**
   * Called to report the frame processing offset.
   *
   * @param frameCount The number of frames included in the {@code totalOffsetUs}.
   */
  void onVideoFrameProcessingOffset(long totalOffsetUs, int frameCount);

  /**
   * Called when a frame is rendered for the first time.
   *
   * @param output The first rendered frame.
   * @param renderTimeMs {@link SystemClock#elapsedRealtime()} when the first frame was rendered.
   */
  void onRenderedFirstFrame(Object output, long renderTimeMs);

  /**
   * Called when a video renderer is disabled.
   *
   * @param decoderCounters The accumulated video decoder counters.
   */
  void onVideoDisabled(DecoderCounters decoderCounters);

  /**
   * Called when a video decoder is released.
   *
   * @param decoderName The decoder that was released.
   */
  void onVideoDecoderReleased(String decoderName);

  /**
   * Called when the video size changed.
   *
   * @param videoSize The new size of the video.
   */
  void onVideoSizeChanged(VideoSize videoSize);

  /**
   * Called when a video codec error occurred.
   *
   * @param videoCodecError The error.
   */
  void onVideoCodecError(Exception videoCodecError);
}
