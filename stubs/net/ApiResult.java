/*
 * Stands in for OkGo's Response (see http.HttpClient): the value read from an answer, or the
 * error that stopped it.
 */
package net;

import okhttp3.Response;

public class ApiResult<T> {

    private T body;
    private String errorBody;
    private Throwable exception;
    private Response rawResponse;

    public static <T> ApiResult<T> success(T body, Response raw) {
        ApiResult<T> r = new ApiResult<>();
        r.body = body;
        r.rawResponse = raw;
        return r;
    }

    public static <T> ApiResult<T> error(Response raw, Throwable e) {
        ApiResult<T> r = new ApiResult<>();
        r.rawResponse = raw;
        r.exception = e;
        return r;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * The value read from the answer; for a failed string request, the error answer's text (so
     * callers can read the server's message), else null.
     */
    @SuppressWarnings("unchecked")
    public T body() {
        // Falls back to the error text, unlike OkGo's Response, whose body() gives only the parsed
        // value.
        if (body == null && errorBody != null) {
            try {
                return (T) errorBody;
            } catch (ClassCastException e) {
                return null;
            }
        }
        return body;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public Throwable getException() {
        return exception;
    }

    public String getMessage() {
        return exception == null ? (rawResponse == null ? "" : rawResponse.message()) : exception.getMessage();
    }

    public Response getRawResponse() {
        return rawResponse;
    }

    @Override
    public String toString() {
        return "ApiResult{code=" + code() + ", body=" + body() + ", error=" + exception + "}";
    }
}
