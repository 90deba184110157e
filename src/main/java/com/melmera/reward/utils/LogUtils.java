/*
 * All three methods end in Log.e, and only while debugEnabled is true. As set to false here, every
 * call logs nothing.
 */
package com.melmera.reward.utils;

import android.util.Log;

/**
 * 日志工具类 debugEnabled 为 false 时不输出日志
 */

public class LogUtils {
    private static boolean debugEnabled = false;

    public static void logError(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

    public static void log(String tag, String message) {
        logError(tag, message);
    }

    public static void d(String tag, String message) {
        logError(tag, message);
    }
}
