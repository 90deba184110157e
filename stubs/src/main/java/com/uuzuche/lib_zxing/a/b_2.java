// Stand-in for zxing-lib's bitmap source (com.uuzuche.lib_zxing.a.b_2, BitmapLuminanceSource): gives zxing core
// the grey levels of an android Bitmap so a picked picture can be decoded.
package com.uuzuche.lib_zxing.a;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class b_2 extends LuminanceSource {

    private final byte[] luminances;

    public b_2(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[width * height];
        for (int index = 0; index < pixels.length; index++) {
            int pixel = pixels[index];
            int red = (pixel >> 16) & 0xff;
            int green = (pixel >> 8) & 0xff;
            int blue = pixel & 0xff;
            luminances[index] = (byte) ((red + 2 * green + blue) / 4);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        return luminances;
    }
}
