// Stand-in for TakePhoto's crop settings (com.jph.takephoto.model.CropOptions); the TakePhoto stand-in never has
// a picture to crop, so the settings are only kept.
package com.jph.takephoto.model;

public class CropOptions {

    private int aspectX;
    private int aspectY;
    private boolean withOwnCrop;

    public static class Builder {

        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
