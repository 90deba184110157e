/*
 * Reports runtime permission state and treats everything as granted below API 23, where no runtime
 * check exists.
 */
package com.melmera.reward.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Below API 23 this returns null. Otherwise it returns the ungranted ones among phone state,
     * external-storage read and write, in that order, or an empty array if all are granted, so
     * callers must handle both null and empty.
     */
    public static String[] getMissingPermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        List<String> requestList = new ArrayList<>();
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return requestList.toArray(new String[requestList.size()]);
    }

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
