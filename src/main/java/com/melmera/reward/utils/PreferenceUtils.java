/*
 * Each static method passes its arguments unchanged to a SharedPrefsUtil method and returns that
 * result; the class keeps no state. The string and boolean calls go to the getConfig and putConfig
 * variants. getList calls SharedPrefsUtil.getList instead, so that method decides which store a
 * list comes from.
 */
package com.melmera.reward.utils;

import android.content.Context;

import java.util.ArrayList;

/**
 * SharedPreferences 工具类（旧名），交给 SharedPrefsUtil 的 "config" 文件
 */
public class PreferenceUtils {

    public static String getString(Context context, String key, String defaultValue) {
        return SharedPrefsUtil.getConfigString(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPrefsUtil.putConfigString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return SharedPrefsUtil.getConfigBoolean(context, key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPrefsUtil.putConfigBoolean(context, key, value);
    }

    public static <T> ArrayList<T> getList(Context context, String key, Class<T> clazz) {
        return SharedPrefsUtil.getList(context, key, clazz);
    }
}
