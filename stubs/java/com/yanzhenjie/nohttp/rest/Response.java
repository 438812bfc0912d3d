/* Replacement for the NoHttp library (not served on Maven Central): the outcome of a request, written from this app's calls. */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final int responseCode;
    private final T result;
    private final Exception exception;

    Response(int responseCode, T result, Exception exception) {
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    /** The parsed body; null when no response arrived. */
    public T get() {
        return result;
    }

    /** The HTTP status, -1 when no response arrived. */
    public int responseCode() {
        return responseCode;
    }

    /** Why the request failed, null on success. */
    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "Response{code=" + responseCode + ", result=" + result
                + (exception != null ? ", exception=" + exception : "") + "}";
    }
}
