// Stand-in for TakePhoto's pick result (com.jph.takephoto.model.TResult); the TakePhoto stand-in never succeeds,
// so no result is ever made.
package com.jph.takephoto.model;

public class TResult {

    private TImage image;

    public TImage getImage() {
        return image;
    }
}
