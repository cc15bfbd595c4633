/*
 * An OkHttp interceptor that reports each request and its response body to HttpCapture and then
 * returns the response it received. intercept first tags the outgoing request with a header taken
 * from its hash code and reports that tagged request. It then sends the tagged request down the
 * chain, buffers the whole response body, decodes it to a string and reports it. The body is read
 * from a copy of the buffer, so the caller can still consume it.
 */
package app.capture;

import com.levine.http_capture.HttpCapture;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class HttpCaptureInterceptor implements Interceptor {
    private Request tagRequest(Request request) {
        // The tag value is the original request's hashCode. addHeader appends rather than
        // replaces, so any REQUEST_TAG header already present is kept next to the new one.
        Request tagged =  request.newBuilder()
                .addHeader("REQUEST_TAG", request.hashCode() + "")
                .build();
        HttpCapture.onRequest(tagged, null);
        return tagged;
    }

    private Response captureResponse(Response response) {
        try {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Asking for Long.MAX_VALUE bytes pulls the entire body into memory. clone() below
            // reads a copy, which leaves the buffered bytes in place for the caller.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();

            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // A charset declared in Content-Type takes precedence over the UTF-8 default.
                charset = contentType.charset(charset);
            }
            String bodyString = buffer.clone().readString(charset);
            HttpCapture.onResponse(bodyString, response.newBuilder().build(), null);
        } catch (Exception e) {
            // capture failures are ignored
        }
        // A failure during capture, such as a null body, is swallowed, and the response is still
        // returned as received.
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return captureResponse(chain.proceed(tagRequest(chain.request())));
    }

}
