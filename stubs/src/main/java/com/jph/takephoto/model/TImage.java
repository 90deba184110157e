// Stand-in for TakePhoto's picked image (com.jph.takephoto.model.TImage), reached through TResult.getImage().
package com.jph.takephoto.model;

public class TImage {

    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }
}
