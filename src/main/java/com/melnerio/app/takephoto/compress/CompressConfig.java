package com.melnerio.app.takephoto.compress;

import java.io.Serializable;

/**
 * How picked pictures are compressed: the longest side at most maxPixel pixels, the JPEG at most
 * maxSize bytes.
 */
public class CompressConfig implements Serializable {

    private int maxPixel = 1200;
    private int maxSize = 100 * 1024;

    public int getMaxPixel() {
        return maxPixel;
    }

    public void setMaxPixel(int maxPixel) {
        this.maxPixel = maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public CompressConfig create() {
            return config;
        }
    }
}
