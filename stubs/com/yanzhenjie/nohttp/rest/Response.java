// Stand-in for NoHttp (not served by any registry): the parsed reply of one request.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final T result;

    Response(T result) {
        this.result = result;
    }

    /**
     * The parsed reply; null when the request failed.
     */
    public T get() {
        return result;
    }
}
