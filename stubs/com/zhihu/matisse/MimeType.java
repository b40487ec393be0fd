// Stand-in for Matisse 0.5 (com.zhihu.matisse): the media types a picker offers.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Image types only; Matisse itself also lists video types.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }
}
