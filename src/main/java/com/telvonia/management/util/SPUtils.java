/*
 * Stores and reads values in one private SharedPreferences file, keeping only two types: booleans
 * and strings.
 */
package com.telvonia.management.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取 (String / Boolean)
 */
public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";

    /**
     * 保存数据，Boolean 存 boolean，其余存 String
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Any non-Boolean is stored as its String.valueOf, so 5 becomes "5" and null becomes
        // "null". apply writes to disk in the background.
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型取
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's type picks the getter. Any default other than a Boolean is cast to String,
        // so an Integer default throws ClassCastException. Reading a key stored under the other
        // type also throws.
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
