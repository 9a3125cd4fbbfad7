/*
 * Builds a loading dialog in code: a spinner over a message, on a rounded translucent black box
 * inside a transparent window. Touches outside do not close it, and dismiss forwards calls made
 * off the main thread to the main looper.
 */
package com.telvonia.management.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框 (转圈 + 文字)。dismiss 可在子线程调用。
 */
public class ProgressDialog extends Dialog {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        // Sizes scale with density; at density 2.0 the padding is 40px, the corner radius 16px and
        // the gap above the text 20px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, (int) (10 * density), 0, 0);
        layout.addView(textView);

        setContentView(layout);
        if (getWindow() != null) {
            // Clearing the window's own background leaves only the rounded box visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void dismiss() {
        // From another thread the call returns at once and the close happens later, so the caller
        // cannot assume the dialog is already gone.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.dismiss();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ProgressDialog.super.dismiss();
                }
            });
        }
    }
}
