/*
 * Fetches the TelephonyManager once in the constructor and answers getPhoneType from it, so the
 * Context is used only at construction.
 */
package com.melmera.reward.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机信息工具类
 */
public class PhoneInfoUtils {
    private TelephonyManager telephonyManager;

    public PhoneInfoUtils(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 手机制式（TelephonyManager.PHONE_TYPE_*）
     */
    public int getPhoneType() {
        return telephonyManager.getPhoneType();
    }
}
