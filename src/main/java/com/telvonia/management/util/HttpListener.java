/*
 * Callback pair for a queued request; what tells apart requests that share one listener.
 */
package com.telvonia.management.util;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * 网络请求结果回调 (主线程)
 */
public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
