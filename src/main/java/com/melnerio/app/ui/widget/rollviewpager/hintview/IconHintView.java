/*
 * Supplies ShapeHintView with indicator drawables loaded from two drawable resources. When
 * iconSize is positive, each icon is rendered to a bitmap, resized to a square of that many pixels
 * and wrapped back into a drawable. Otherwise the resource drawable is used at its own intrinsic
 * size.
 */
package com.melnerio.app.ui.widget.rollviewpager.hintview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class IconHintView extends ShapeHintView {
    private int selectedIconRes;
    private int normalIconRes;
    /**
     * Target edge length in pixels. Zero or less keeps the resource's intrinsic size.
     */
    private int iconSize;

    /**
     * Rasterises a drawable at its intrinsic size. Drawables that are not fully opaque get
     * ARGB_8888 so transparency survives; opaque ones use the smaller RGB_565.
     */
    private Bitmap toBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Builds the resized copy with a scale matrix. For a 32×32 icon and w = h = 16, sx = sy = 0.5,
     * so createBitmap returns a 16×16 bitmap. Bilinear filtering is requested through the final
     * true.
     */
    private Drawable scaleDrawable(Drawable oldDrawable, int w, int h) {
        int width = oldDrawable.getIntrinsicWidth();
        int height = oldDrawable.getIntrinsicHeight();

        Bitmap oldbmp = toBitmap(oldDrawable);
        Matrix matrix = new Matrix();
        float sx = ((float) w) / width;
        float sy = ((float) h) / height;
        matrix.postScale(sx, sy);

        Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
        // A null Resources argument means the BitmapDrawable gets no density from a Resources
        // object.
        return new BitmapDrawable(null, newbmp);
    }

    @Override
    public Drawable createNormalDrawable() {
        Drawable drawable = getContext().getResources().getDrawable(normalIconRes);
        return iconSize > 0 ? scaleDrawable(drawable, iconSize, iconSize) : drawable;
    }

    @Override
    public Drawable createSelectedDrawable() {
        Drawable drawable = getContext().getResources().getDrawable(selectedIconRes);
        return iconSize > 0 ? scaleDrawable(drawable, iconSize, iconSize) : drawable;
    }

    /**
     * Passes a null context to the LinearLayout constructor. getContext(), which the drawable
     * factories depend on, then has nothing to return.
     */
    protected IconHintView() {
        super(null);
    }

}
