// Stand-in for TakePhoto's compression settings (com.jph.takephoto.compress.CompressConfig); the TakePhoto
// stand-in never has a picture to compress, so the settings are only kept.
package com.jph.takephoto.compress;

public class CompressConfig {

    private final int maxSize;

    private CompressConfig(int maxSize) {
        this.maxSize = maxSize;
    }

    public static class Builder {

        private int maxSize;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(maxSize);
        }
    }
}
