/*
 * Converts dp to pixels, rounding by adding 0.5 before the cast: 3dp at density 1.5 is 4.5 + 0.5,
 * giving 5.
 */
package com.melmera.reward.utils;

import android.content.Context;

/**
 * 尺寸转换工具类
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
