/*
 * Measures and empties the app's two cache folders: the internal one always, the external one only
 * while external storage reports itself mounted. Both public methods walk the trees recursively
 * through the same helpers. The total is turned into short text with one decimal.
 */
package com.telvonia.management.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理 (内部缓存 + 外部缓存)
 */
public class DataCleanManager {

    /**
     * 缓存大小，如 "12.3kb"、"1.5MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // Checked on each call, since storage can be unmounted between calls; when it is not
        // mounted, the external folder adds nothing.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除文件夹里的内容 (文件夹本身保留)
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete removes a directory only when it is
            // empty. A failed delete is ignored and the loop goes on.
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        // A null folder, such as an absent external cache, or a missing path counts as 0 bytes. An
        // unreadable folder, where listFiles gives null, also adds 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化单位
     */
    private static String getFormatSize(double size) {
        // Always at least kb: 512 bytes gives "0.5kb" and 0 gives "0.0kb". 1,572,864 bytes is 1536
        // kb, so it gives "1.5MB". Locale.US keeps a dot as the decimal separator on any device.
        double kiloByte = size / 1024;
        if (kiloByte < 1024) {
            return String.format(Locale.US, "%.1fkb", kiloByte);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format(Locale.US, "%.1fMB", megaByte);
        }
        return String.format(Locale.US, "%.1fGB", megaByte / 1024);
    }
}
