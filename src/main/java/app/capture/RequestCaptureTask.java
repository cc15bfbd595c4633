/*
 * Wraps one OkHttp request in a Runnable that hands it to HttpCapture.saveRequest when run, so the
 * save can happen on whatever thread or executor runs it.
 */
package app.capture;

import com.levine.http_capture.CaptureCallback;
import com.levine.http_capture.HttpCapture;

import okhttp3.Request;

public final class RequestCaptureTask implements Runnable {
    public final Request request;

    public RequestCaptureTask(
            Request request,
            CaptureCallback callback
    ) {
        this.request = request;
    }

    @Override
    public final void run() {
        HttpCapture.saveRequest(this.request, null);
    }
}
