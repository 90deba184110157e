/*
 * Pairs two Bitmap objects, set together through the constructor and replaceable one at a time
 * through the setters; the class keeps references only and never copies, scales or recycles them.
 */
package com.melmera.reward.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShareQRCodeBean implements Serializable {

    private Bitmap redPacketBitmap;
    private Bitmap shareBitmap;

    public ShareQRCodeBean(Bitmap redPacketBitmap, Bitmap shareBitmap) {
        this.redPacketBitmap = redPacketBitmap;
        this.shareBitmap = shareBitmap;
    }

    public Bitmap getRedPacketBitmap() {
        return redPacketBitmap;
    }

    public void setRedPacketBitmap(Bitmap redPacketBitmap) {
        this.redPacketBitmap = redPacketBitmap;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }
}
