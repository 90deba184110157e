// Stand-in for zxing-lib's camera manager (com.uuzuche.lib_zxing.a.d, CameraManager): the scanner stand-in never
// opens a camera, so there is no camera to hand out (h() answers null).
package com.uuzuche.lib_zxing.a;

import android.hardware.Camera;

public class d {

    private static final d instance = new d();

    private d() {
    }

    /** 取得相机管理器 */
    public static d a() {
        return instance;
    }

    /** 当前打开的相机：没有 */
    public Camera h() {
        return null;
    }
}
