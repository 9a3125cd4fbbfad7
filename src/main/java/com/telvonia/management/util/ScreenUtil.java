/*
 * Static helpers for dp-to-pixel conversion, date formatting and comparison, and the window's
 * full-screen and navigation-bar flags; none keeps state between calls.
 */
package com.telvonia.management.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 屏幕、时间工具
 */
public class ScreenUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 1.5 is 15.0 +
        // 0.5, giving 15, and 11dp is 16.5 + 0.5, giving 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 毫秒值按 pattern 格式化
     */
    public static String getDate2String(long time, String pattern) {
        // Uses the device's default time zone and locale, so the same millisecond value can print
        // differently on different devices.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 比较两个日期 (yyyy-MM-dd)：1 开始时间大于结束时间，0 其他 (包括有一个为空)
     */
    public static int timeCompare(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            // Returns 1 only when the start day is strictly later. The same day, or a start
            // earlier than the end, gives 0.
            return start.after(end) ? 1 : 0;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 全屏 / 退出全屏
     */
    public static void showFullScreen(Activity activity, boolean isFull) {
        if (isFull) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 隐藏底部虚拟按键
     */
    public static void hideBottomUIMenu(Activity activity) {
        // This sets the whole visibility value, so flags set earlier by other code are dropped.
        // Sticky immersion lets a swipe show the bar briefly before it hides again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
