package com.lzy.okgo.model;

/**
 * Stand-in for OkGo 3.x's Response (see com.lzy.okgo.OkGo): what a callback gets, the converted body
 * on success, or the failure, with okhttp3's response when one arrived.
 */
public final class Response<T> {
    /**
     * OkGo's Response also has isSuccessful, message and headers, which this stub lacks.
     */
    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    public Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    /** The HTTP status, or -1 when no answer arrived. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
