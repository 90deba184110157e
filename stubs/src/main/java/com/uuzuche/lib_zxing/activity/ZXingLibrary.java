// Stand-in for zxing-lib's set-up (com.uuzuche.lib_zxing.activity.ZXingLibrary): the scanner stand-in draws
// no viewfinder, so there are no display measures to take.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
