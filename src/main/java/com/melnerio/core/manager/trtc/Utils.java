package com.melnerio.core.manager.trtc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image helpers of the TRTC adapter.
 */
final class Utils {
    private Utils() {
    }

    /** The image file scaled to width x height; null if it cannot be read. */
    static Bitmap getBitmap(String path, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
