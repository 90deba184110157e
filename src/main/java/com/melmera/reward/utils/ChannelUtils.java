/*
 * Looks up the UMENG_CHANNEL entry in this app's manifest meta-data and returns it as text.
 */
package com.melmera.reward.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道工具类：读取 AndroidManifest 中的 UMENG_CHANNEL，没有时返回 ""
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    // toString is used because the platform stores numeric-looking meta-data
                    // values as numbers, not strings.
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only logged; control falls through to the empty result below.
            e.printStackTrace();
        }
        return "";
    }
}
