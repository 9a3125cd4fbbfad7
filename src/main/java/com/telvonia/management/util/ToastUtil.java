/*
 * Shows a short toast from any thread. On the main thread it is shown at once; from any other
 * thread the same call is posted to a handler bound to the main looper.
 */
package com.telvonia.management.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telvonia.management.App.MyApplication;

/**
 * 吐司，可在子线程调用 (shown on the main thread)
 */
public class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShortToast(final String msg) {
        // The check compares loopers rather than thread objects, so a worker thread that has no
        // looper takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
