/*
 * Wraps each OkHttp call in log lines at a chosen java.util.logging level, with the amount of
 * detail set by the print level. The request line goes out before the call proceeds and the
 * response line, with the elapsed time, after it. Headers and a capped copy of the body are added
 * at the higher levels. Both settings are plain fields read on every call, so a change applies to
 * the next request.
 */
package httplog;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs each request and its response through java.util.logging; the print level says how much
 * (line only, headers, or the body as well).
 */
public class HttpLogInterceptor implements Interceptor {

    /**
     * Each level adds to the one before it: BASIC logs request and response lines, HEADERS adds
     * both header blocks, and BODY adds the response body as well.
     */
    public enum PrintLevel {
        NONE, BASIC, HEADERS, BODY
    }

    private final Logger logger;
    /**
     * NONE by default, so nothing is logged until setPrintLevel is called.
     */
    private PrintLevel printLevel = PrintLevel.NONE;
    private Level colorLevel = Level.INFO;

    public HttpLogInterceptor(String tag) {
        this.logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(PrintLevel level) {
        this.printLevel = level;
    }

    public void setColorLevel(Level level) {
        this.colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // At NONE the call passes straight through, with no timing and no log record.
        if (printLevel == PrintLevel.NONE) {
            return chain.proceed(request);
        }
        logger.log(colorLevel, "--> " + request.method() + " " + request.url());
        // Only HEADERS or BODY reach this check, because NONE has already returned.
        if (printLevel != PrintLevel.BASIC) {
            logger.log(colorLevel, request.headers().toString());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Nanoseconds are divided down to whole milliseconds, so 250,000,000 ns logs as 250ms.
        long tookMs = (System.nanoTime() - start) / 1_000_000;
        logger.log(colorLevel, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (printLevel == PrintLevel.HEADERS || printLevel == PrintLevel.BODY) {
            logger.log(colorLevel, response.headers().toString());
        }
        if (printLevel == PrintLevel.BODY && response.body() != null) {
            // peekBody copies at most 1,048,576 bytes without consuming the stream, so the caller
            // still reads the full body.
            ResponseBody peeked = response.peekBody(1024 * 1024);
            logger.log(colorLevel, peeked.string());
        }
        return response;
    }
}
