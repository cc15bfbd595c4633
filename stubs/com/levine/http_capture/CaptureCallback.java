package com.levine.http_capture;

/** Replacement for http_capture's capture callback (the app passes none; type only). */
public interface CaptureCallback {
    void onCaptured(String record);
}
