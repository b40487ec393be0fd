/*
 * Crops a splash bitmap to the requested size for Glide. An image that is too tall keeps its
 * bottom outHeight rows, and one that is too wide is centred horizontally. Otherwise it is
 * returned unchanged. Equality, hash and cache key are constant, so every instance counts as the
 * same transformation for Glide's caches.
 */
package app.splash;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class SplashTransformation extends BitmapTransformation {

    /**
     * The transformation has no parameters, so a fixed byte key is enough to identify it in disk
     * cache keys.
     */
    private static final byte[] keyBytes = "com.melnerio.app.other.SplashBitmapTransformation".getBytes(Key.CHARSET);

    public SplashTransformation() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SplashTransformation;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int toTransformWidth = toTransform.getWidth();
        // opHeight is the number of rows dropped from the top. For a 1080x2400 source with out
        // 1080x2000 it is 400, so rows 400–2399 are kept.
        int opHeight = toTransform.getHeight() - outHeight; // 从上往下裁剪
        int opWidth = (toTransformWidth - outWidth) / 2; // 从左到右开始裁剪

        // Height takes priority: this branch crops from x 0 without centring, and its width is
        // capped at the source width.
        if (opHeight > 0) {
            return Bitmap.createBitmap(toTransform, 0, opHeight, Math.min(outWidth, toTransformWidth), outHeight);
        }

        // Reached only when the source is not taller than requested. For a 1200x1900 source with
        // out 1080x2000, opWidth is 60, so columns 60–1139 are kept.
        if (opWidth > 0) {
            return Bitmap.createBitmap(toTransform, opWidth, 0, outWidth, Math.min(outHeight, toTransform.getHeight()));
        }

        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(keyBytes);
    }

    /**
     * A constant hash matches equals, which treats all instances as equal.
     */
    @Override
    public int hashCode() {
        return 1969987988;
    }
}
