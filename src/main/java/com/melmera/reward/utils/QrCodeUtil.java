/*
 * Decodes a QR code from an image file through callbacks, renders a QR bitmap with an optional
 * centered logo, and configures the scanning fragment's layout and torch. decodeImage downsamples
 * the file, limits the reader to a set of formats and reports either the text or a failure.
 * createQrCode encodes the content into a BitMatrix, paints black and white pixels, and overlays
 * the logo that scaleLogo shrank to a fifth of each side.
 */
package com.melmera.reward.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 二维码扫描及生成二维码工具包类
 */

public class QrCodeUtil {
    /**
     * 初始化布局的key值
     */
    public static final String EXTRA_LAYOUT_ID = "layout_id";
    /**
     * 解析结果的key值
     */
    public static final String EXTRA_RESULT_STRING = "result_string";
    /**
     * 解析结果的值
     */
    public static final String EXTRA_RESULT_TYPE = "result_type";
    /**
     * 解析出图片的解析结果值
     */
    public static final int RESULT_TYPE_IMAGE = 1;
    /**
     * 解析出字符串的解析结果值
     */
    public static final int RESULT_TYPE_STRING = 2;
    /**
     * 解析图片回调
     *
     */
    public interface QrCodeCallback {
        /**
         * 解析成功回调
         * @param bitmap 图片
         * @param result 解析结果
         */
        void onDecoded(Bitmap bitmap, String result);

        /**
         * 解析失败回调
         */
        void onDecodeFailed();
    }
    /**
     * 解析图片中的二维码
     * @param path
     * @param callback
     */
    public static void decodeImage(String path, QrCodeCallback callback) {

        // First pass: with inJustDecodeBounds the decode returns no pixels but fills outHeight,
        // which sizes the second pass.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // The image is reduced toward about 400 px high: a height of 1600 gives 1600/400 = 4,
        // while 300 gives 0, which is clamped to 1 below.
        int sampleSize = (int) (options.outHeight / (float) 400);
        if (sampleSize <= 0){
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(path, options);
        MultiFormatReader reader = new MultiFormatReader();
        Hashtable hst = new Hashtable(2);
        Vector vector = new Vector();
        // The vector is filled with three format collections from a_2. The POSSIBLE_FORMATS hint
        // then restricts the reader to them.
        if (vector.isEmpty()){
            vector = new Vector();
            vector.addAll(com.uuzuche.lib_zxing.decoding.a_2.b);
            vector.addAll(com.uuzuche.lib_zxing.decoding.a_2.c);
            vector.addAll(com.uuzuche.lib_zxing.decoding.a_2.d);
        }
        hst.put(DecodeHintType.POSSIBLE_FORMATS, vector);
        reader.setHints(hst);
        Result rs = null;
        try {
            // Any exception during decoding is caught and leaves rs null, which routes to
            // onDecodeFailed.
            rs = reader.decodeWithState(new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(new com.uuzuche.lib_zxing.a.b_2(bitmap))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback may be null. onDecoded receives the downsampled bitmap, not a full-size
        // one.
        if (rs != null) {
            if (callback != null) {
                callback.onDecoded(bitmap, rs.getText());
            }
        } else {
            if (callback != null) {
                callback.onDecodeFailed();
            }
        }
    }

    /**
     * 生成中间带Logo的二维码
     * @param content
     * @param widthPix 二维码宽度
     * @param heightPix 二维码高度
     * @param logo logo图片
     * @return
     */
    public static Bitmap createQrCode(String content, int widthPix, int heightPix, Bitmap logo) {
        // Null or empty content returns null without encoding.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Bitmap qualifiedLogo = scaleLogo(logo, widthPix, heightPix);
            int logoWidth = 0;
            int logoHeight = 0;
            // Without a logo, logoWidth and logoHeight stay 0, so the logo test in the loop (x >=
            // left && x < left + 0) never matches and only QR pixels are drawn.
            int left = widthPix / 2;
            int top = heightPix / 2;
            if (qualifiedLogo != null) {
                logoWidth = qualifiedLogo.getWidth();
                logoHeight = qualifiedLogo.getHeight();
                // This centers the logo: a 500x500 code with a 100x100 logo gives left = top =
                // 200, covering 200 to 299 on each axis.
                left = (widthPix - logoWidth) / 2;
                top = (heightPix - logoHeight) / 2;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            // 字符转码格式设置
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错等级
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 边界距
            hst.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix;
            // The logo covers at most a twenty-fifth of the area, which stays within what level H
            // error correction can recover.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

            // The array is row-major: pixel (x, y) is stored at y * widthPix + x.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (x >= left && x < left + logoWidth && y >= top && y < top + logoHeight) {
                        int pixel = qualifiedLogo.getPixel(x - left, y - top);
                        // logo透明像素处使用二维码的颜色
                        if (pixel == 0) {
                            if (matrix.get(x, y)) {
                                pixel = 0xff000000;
                            } else {
                                pixel = 0xffffffff;
                            }
                        }
                        pixels[y * widthPix + x] = pixel;
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * widthPix + x] = 0xff000000;
                        } else {
                            pixels[y * widthPix + x] = 0xffffffff;
                        }
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
    private static Bitmap scaleLogo(Bitmap logo, int widthPix, int heightPix) {
        if (logo == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The logo is scaled so neither side exceeds a fifth of the code. For a 500x500 code and a
        // 200x100 logo, min(100/200, 100/100) = 0.5, giving 100x50.
        float scaleFactor = Math.min(widthPix * 1.0f / 5 / logo.getWidth(), heightPix * 1.0f / 5 / logo.getHeight());
        matrix.postScale(scaleFactor, scaleFactor);
        Bitmap result = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
        return result;
    }

    /**
     * 初始化界面
     * @param captureFragment CaptureFragment
     * @param layoutId 自定义布局
     */
    public static void setLayoutId(CaptureFragment captureFragment, int layoutId) {
        // A layoutId of -1 or a null fragment leaves the fragment's arguments untouched.
        if (captureFragment == null || layoutId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /**
     * 打开或关闭闪光灯
     * @param isOpen
     */
    public static void setFlashlightOn(boolean isOpen){
        // Both branches get the camera the same way and return silently when it is null. They
        // differ only in the flash mode set, torch or off.
        if (isOpen) {
            Camera camera = com.uuzuche.lib_zxing.a.d.a().h();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }else{
            Camera camera = com.uuzuche.lib_zxing.a.d.a().h();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
