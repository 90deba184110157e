// Stand-in for TakePhoto's permission helper (com.jph.takephoto.permission.PermissionManager): the TakePhoto
// stand-in opens no camera and reads no pictures, so it needs no permission (checkPermission answers GRANTED);
// a permission result that resumes a pending pick ends it as cancelled, a refused one as failed.
package com.jph.takephoto.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;

public class PermissionManager {

    public enum TPermissionType {
        GRANTED,
        DENIED,
        WAIT
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        return TPermissionType.GRANTED;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /** 有等待中的选取时：授权后选取结束（没有图片），拒绝时选取失败 */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (invokeParam == null) {
            return;
        }
        if (TPermissionType.GRANTED.equals(type)) {
            listener.takeCancel();
        } else if (TPermissionType.DENIED.equals(type)) {
            listener.takeFail(null, "permission denied");
        }
    }
}
