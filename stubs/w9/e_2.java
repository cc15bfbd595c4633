package w9;

/** Stand-in for OkGo's Response under its obfuscated name: the body, HTTP code and any failure. */
public class e_2<T> {
    private final T body;
    private final int code;
    private final Throwable exception;

    public e_2(T body, int code, Throwable exception) {
        this.body = body;
        this.code = code;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null && code >= 200 && code < 300;
    }
}
