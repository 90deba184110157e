// Stand-in for TakePhoto's base activity (com.jph.takephoto.app.TakePhotoActivity): a plain Activity that hands
// out a TakePhoto. There is no camera and no picture on this device: a pick first asks invoke() (the permission
// check) and then answers takeCancel(), as a camera or gallery closed without a picture would.
package com.jph.takephoto.app;

import android.app.Activity;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.PermissionManager;

import java.lang.reflect.Method;

public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto() {
                @Override
                public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
                }

                @Override
                public void onPickFromCapture(Uri outPutUri) {
                    pick(method("onPickFromCapture", Uri.class));
                }

                @Override
                public void onPickFromGallery() {
                    pick(method("onPickFromGallery"));
                }
            };
        }
        return takePhoto;
    }

    /** 权限检查：WAIT 时等权限结果，否则选取结束（没有图片） */
    private void pick(Method method) {
        if (PermissionManager.TPermissionType.WAIT.equals(invoke(new InvokeParam(method)))) {
            return;
        }
        takeCancel();
    }

    private static Method method(String name, Class<?>... parameterTypes) {
        try {
            return TakePhoto.class.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        return PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
