/*
 * Keeps one NoHttp request queue for the app and wraps each HttpListener. When the caller asks,
 * the wrapper drops results once their screen is closing. For loading requests it shows a
 * ProgressDialog in onStart and closes it in onFinish. The dialog lives in the per-request
 * wrapper, so parallel requests each get their own.
 */
package com.telvonia.management.util;

import android.app.Activity;
import android.content.Context;

import com.telvonia.management.ui.ProgressDialog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 请求队列 (单例)。可在任意线程调用，回调都在主线程。
 */
public class CallServer {
    private static CallServer callServer;
    private final RequestQueue requestQueue;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * synchronized makes the lazy creation happen only once, even if two threads make the first
     * call together.
     */
    public static synchronized CallServer getRequestIntance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    /**
     * 添加一个请求
     *
     * @param context   请求所在的界面
     * @param what      请求标识，原样回传给 listener
     * @param canCancel 界面关闭后不再回调 (the request ends with its screen)
     * @param isLoading 请求期间显示 ProgressDialog
     */
    public <T> void add(final Context context, int what, Request<T> request, final HttpListener<T> listener,
                        final boolean canCancel, final boolean isLoading) {
        requestQueue.add(what, request, new OnResponseListener<T>() {
            private ProgressDialog dialog;

            @Override
            public void onStart(int what) {
                // A dialog needs a live Activity window. Any other Context, or a finishing or
                // destroyed Activity, runs the request without one.
                if (isLoading && context instanceof Activity && !((Activity) context).isFinishing()
                        && !((Activity) context).isDestroyed()) {
                    dialog = new ProgressDialog(context, "正在加载...");
                    dialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<T> response) {
                if (!isGone()) {
                    listener.onSucceed(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                if (!isGone()) {
                    listener.onFailed(what, response);
                }
            }

            @Override
            public void onFinish(int what) {
                // A destroyed screen has already taken its dialog down with it.
                if (dialog != null && !((Activity) context).isDestroyed()) {
                    // dialog is non-null only when onStart saw an Activity, which is why the cast
                    // in the condition above cannot fail.
                    dialog.dismiss();
                }
                // Cleared either way, so the wrapper stops holding the dialog and, through it, the
                // Activity.
                dialog = null;
            }

            private boolean isGone() {
                // Without canCancel, or with a non-Activity context, results are always delivered.
                if (!canCancel || !(context instanceof Activity)) {
                    return false;
                }
                Activity activity = (Activity) context;
                return activity.isFinishing() || activity.isDestroyed();
            }
        });
    }
}
