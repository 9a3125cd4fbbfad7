/*
 * Static helpers for screen metrics, the password format, the app's version name, phone calls and
 * uploads to OBS. None of them keeps state between calls. putObject reports its own failure
 * through ToastUtil and returns null, so callers must test for null before using the result.
 */
package com.telvonia.management.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;

import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.PutObjectResult;

import java.io.File;

/**
 * 工具类
 */
public class ToolUtils {

    /**
     * 判断是否刘海屏 (Android 9+ display cutout)
     */
    public static boolean hasNotchScreen(Activity activity) {
        // Display cutouts exist from API 28 on, so older versions report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            // The root insets are null until the decor view is attached, so a call made before the
            // window is shown also gives false.
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }

    /**
     * 获取状态栏高度 (px)
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing system dimen gives resource id 0, which is returned as a height of 0.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 10.3dp gives
        // 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 密码为8-20位数字字母组合 (必须同时有数字和字母)
     */
    public static boolean isPassword(String password) {
        // The two lookaheads reject strings made only of digits or only of letters. "12345678"
        // fails, "abc12345" passes, lengths of 7 or 21 fail, and null is false.
        return password != null && password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$");
    }

    /**
     * 获取版本号 (versionName)
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package gives an empty version name instead of an exception.
            return "";
        }
    }

    /**
     * 拨打电话：有拨号权限直接拨打，否则打开拨号界面
     */
    public static void call(Activity activity, String tel) {
        Uri uri = Uri.parse("tel:" + tel);
        // With CALL_PHONE granted the number is dialled at once; without it the dialer opens with
        // the number filled in and the user must press call.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(new Intent(Intent.ACTION_CALL, uri));
        } else {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
        }
    }

    /**
     * 上传一个文件到 OBS。网络或服务端错误时关闭加载框 (若有) 并提示，返回 null，表单保留以便再次提交
     */
    public static PutObjectResult putObject(ObsClient obsClient, String bucketName, String objectKey, File file, Dialog progressDialog) {
        try {
            return obsClient.putObject(bucketName, objectKey, file);
        } catch (ObsException e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ToastUtil.showShortToast("上传图片错误");
            return null;
        }
    }
}
