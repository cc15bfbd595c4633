/*
 * Pairs a response body string with its OkHttp response in a Runnable. Running it passes both to
 * HttpCapture.saveResponse, so the save can be deferred to whichever thread or executor runs the
 * task.
 */
package app.capture;

import com.levine.http_capture.CaptureCallback;
import com.levine.http_capture.HttpCapture;

import okhttp3.Response;

public final class ResponseCaptureTask implements Runnable {
    public final String body;
    public final Response response;

    public ResponseCaptureTask(
            String body,
            Response response,
            CaptureCallback callback
    ) {
        this.body = body;
        this.response = response;
    }

    @Override
    public final void run() {
        HttpCapture.saveResponse(this.body, this.response, null);
    }
}
