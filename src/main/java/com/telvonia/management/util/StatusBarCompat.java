/*
 * Colours the status bar of an activity's window; setStatusBar also picks light or dark status-bar
 * icons from that colour.
 */
package com.telvonia.management.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * 状态栏颜色
 */
public class StatusBarCompat {

    /**
     * 设置状态栏颜色
     */
    public static void compat(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and the bar-background flag set, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
    }

    /**
     * 设置状态栏颜色，浅色背景时状态栏文字为深色
     */
    public static void setStatusBar(int statusColor, Activity activity) {
        compat(activity, statusColor);
        Window window = activity.getWindow();
        // Alpha is forced to full before measuring. Luminance above 0.5 asks for dark icons, so
        // white (1.0) gets dark icons and black (0.0) gets light ones.
        new WindowInsetsControllerCompat(window, window.getDecorView())
                .setAppearanceLightStatusBars(ColorUtils.calculateLuminance(statusColor | 0xFF000000) > 0.5);
    }
}
