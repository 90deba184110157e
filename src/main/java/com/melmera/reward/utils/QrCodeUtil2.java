/*
 * Renders text as a QR code bitmap using ZXing and can draw other bitmaps over it. encodeQrCode
 * gets a module matrix from QRCodeWriter and paints it pixel by pixel into an ARGB bitmap. When a
 * logo is given, it passes the result to overlayCenter, which draws the logo at the centre, shrunk
 * to a fifth of the code's width. overlayAt is a separate helper that draws one bitmap over a copy
 * of another at a given point. Failures come back as null rather than as exceptions.
 */
package com.melmera.reward.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil2 {

    /**
     * 编码字符串生成二维码
     *
     * @param content 想要编码的数据
     * @param size    生成二维码图片的宽度
     * @param size2   生成二维码图片的高度
     * @param bitmap  中心叠加的bitmap图片
     */
    public static Bitmap encodeQrCode(String content, int size, int size2, Bitmap bitmap) {
        //如果内容为空直接返回null
        try {
            if (content == null || "".equals(content)) {
                return null;
            }
            if (content.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hashtable = new Hashtable<>();
            // This hint sets the character set the encoder uses for the content, so non-Latin text
            // such as Chinese is encoded as UTF-8.
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");//使用UTF-8编码

            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    size, size2, hashtable);
            int[] pixels = new int[size * size2];
            //双层循环生成二维码图片
            for (int y = 0; y < size2; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row with a row width of size. For size 300,
                        // cell (x=5, y=2) lands at 2*300+5 = 605. Set cells become opaque black
                        // and the rest opaque white.
                        pixels[y * size + x] = 0xFF000000;
                    } else {
                        pixels[y * size + x] = 0xFFFFFFFF;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap2 = Bitmap.createBitmap(size, size2, Bitmap.Config.ARGB_8888);
            // The stride passed here must match the row width used to fill pixels, or the rows
            // would come out sheared.
            bitmap2.setPixels(pixels, 0, size, 0, 0, size, size2);
            if (bitmap != null) {
                bitmap2 = QrCodeUtil2.overlayCenter(bitmap2, bitmap);//concat bitmap with qr code
            }
            return bitmap2;

        } catch (WriterException writerException) {
            // Encoding failures are only logged, and the method then returns null.
            writerException.printStackTrace();
        }
        return null;
    }

    /**
     * 在二维码中心叠加Logo图片
     *
     * @param qrCodeImg 二维码图片
     * @param smallImg  小图Logo
     * @return 合成图片bitmap
     */
    private static Bitmap overlayCenter(Bitmap qrCodeImg, Bitmap smallImg) {
        if (null == qrCodeImg) {
            return null;
        }
        if (null == smallImg) {
            return qrCodeImg;
        }
        //获取两个图片的宽高
        int qrWidth = qrCodeImg.getWidth();
        int qrHeight = qrCodeImg.getHeight();

        int logoWidth = smallImg.getWidth();
        int logoHeight = smallImg.getHeight();

        if (qrWidth == 0 || qrHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrCodeImg;
        }
        //logo大小为二维码整体大小的1/5
        float scaleFactor = qrWidth * 1.0F / 5.0F / logoWidth;
        //声明一个和要合成图片相同的bitmap对象
        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try {
            //初始化画布
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrCodeImg, 0.0F, 0.0F, null);
            // Scaling about the canvas centre after the code has been drawn affects only what is
            // drawn next. A logo placed centred in unscaled coordinates therefore stays centred.
            canvas.scale(scaleFactor, scaleFactor, qrWidth / 2, qrHeight / 2);
            canvas.drawBitmap(smallImg, (qrWidth - logoWidth) / 2, (qrHeight - logoHeight) / 2, null);
            canvas.save(31);
            canvas.restore();
        } catch (Exception exception) {
            exception.printStackTrace();
            // Any drawing failure yields null rather than a partly drawn image.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * bitmap自由合并
     *
     * @param bitmap 底部图
     * @param smallImg 叠加图
     * @param pointF 起点坐标
     * @return 合成后的bitmap
     */
    public static Bitmap overlayAt(Bitmap bitmap,Bitmap smallImg, PointF pointF){
        // The result takes the base bitmap's size, so any part of smallImg that lies past its
        // edges is clipped.
        if (bitmap == null || smallImg == null || pointF == null){
            return null;
        }
        Bitmap bmresult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmresult);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(smallImg,pointF.x,pointF.y,null);
        canvas.save(8);
        canvas.restore();
        return bmresult;
    }
}
