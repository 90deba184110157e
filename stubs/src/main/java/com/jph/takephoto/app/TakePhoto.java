// Stand-in for TakePhoto (com.jph.takephoto.app.TakePhoto): picking from the camera or the gallery. There is no
// camera and no picture on this device, so every pick ends as cancelled (see TakePhotoActivity).
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** 设置压缩 */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** 拍照 */
    void onPickFromCapture(Uri outPutUri);

    /** 从相册选取 */
    void onPickFromGallery();

    /** 选取结果回调 */
    interface TakeResultListener {

        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
