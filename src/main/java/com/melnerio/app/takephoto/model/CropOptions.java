package com.melnerio.app.takephoto.model;

/**
 * How a picked picture is cropped; with own crop the app's crop screen does it.
 */
public class CropOptions {

    private boolean withOwnCrop;

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
