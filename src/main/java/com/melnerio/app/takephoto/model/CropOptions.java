package com.melnerio.app.takephoto.model;

import java.io.Serializable;

/**
 * How a picked picture is cropped; with own crop the app's crop screen does it.
 */
public class CropOptions implements Serializable {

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
