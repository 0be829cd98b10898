// Stand-in for OkGo's model.Response (the library is not served here): the converted body or the failure of one request.
package com.lzy.okgo.model;

public final class Response<T> {
    private T body;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body) {
        Response<T> r = new Response<>();
        r.body = body;
        return r;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> r = new Response<>();
        r.exception = exception;
        return r;
    }

    public void setRawResponse(okhttp3.Response rawResponse) { this.rawResponse = rawResponse; }
    public T body() { return body; }
    public Throwable getException() { return exception; }
    public boolean isSuccessful() { return exception == null; }

    /** The HTTP status code, or -1 when no response arrived. */
    public int code() { return rawResponse == null ? -1 : rawResponse.code(); }
}
