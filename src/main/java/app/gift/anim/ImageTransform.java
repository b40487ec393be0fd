/*
 * A Glide transformation that letterboxes a bitmap into the requested size. It scales by the
 * smaller of the width and height ratios and draws the result centred on a transparent pooled
 * bitmap. It reports one fixed identity, so Glide treats every instance as the same transformation
 * in its caches.
 */
package app.gift.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Fits an image inside the requested size without stretching it: scaled to the larger side that
 * fits and centred on a transparent bitmap of exactly that size, so a span of fixed bounds shows
 * it undistorted.
 */
public class ImageTransform extends BitmapTransformation {

    private static final String ID = "app.gift.anim.ImageTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // An input already at the target size needs no work, so it is returned unchanged.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        // e.g. 200x100 into 100x100 gives min(0.5, 1.0) = 0.5, drawing 100x50; a 50x50 input gives
        // 2, so small images are enlarged as well.
        float scale = Math.min(outWidth / (float) toTransform.getWidth(), outHeight / (float) toTransform.getHeight());
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.TRANSPARENT);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres the scaled image: for the 100x50 case the offset is (0, 25), leaving 25-pixel
        // transparent bands above and below.
        matrix.postTranslate((outWidth - toTransform.getWidth() * scale) / 2f,
                (outHeight - toTransform.getHeight() * scale) / 2f);
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    /**
     * All instances are equal and share ID's hash, matching updateDiskCacheKey, so Glide's memory
     * and disk caches key on this transformation alone.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
