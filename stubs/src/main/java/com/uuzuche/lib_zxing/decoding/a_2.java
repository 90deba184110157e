// Stand-in for zxing-lib's format lists (com.uuzuche.lib_zxing.decoding.a_2, DecodeFormatManager):
// b = one-dimensional barcodes, c = QR code, d = Data Matrix, as zxing core names them.
package com.uuzuche.lib_zxing.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

public class a_2 {

    public static final Collection<BarcodeFormat> b = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR);

    public static final Collection<BarcodeFormat> c = EnumSet.of(BarcodeFormat.QR_CODE);

    public static final Collection<BarcodeFormat> d = EnumSet.of(BarcodeFormat.DATA_MATRIX);
}
