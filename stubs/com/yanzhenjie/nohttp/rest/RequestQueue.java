// Stand-in for NoHttp (not served by any registry): runs requests on worker threads and delivers
// onStart / onSucceed or onFailed / onFinish on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "nohttp-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * NoHttp's RequestQueue takes a thread count and serves requests only after start(); here the
     * three daemon workers take requests as soon as the queue is built.
     */
    public RequestQueue() {
    }

    /** Stops the queue: requests not yet started are dropped and its worker threads end. */
    public void stop() {
        executor.shutdownNow();
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                T result = null;
                boolean ok;
                try {
                    result = request.execute();
                    ok = true;
                } catch (Exception e) {
                    Log.w("NoHttp", "request " + what + " failed: " + e);
                    ok = false;
                }
                final Response<T> response = new Response<>(result);
                final boolean succeeded = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }
}
