/*
 * Draws a filled circle centered in a fixed width and height, shaded by a one-color radial
 * gradient running from alpha 200 at the center to fully opaque at the rim.
 */
package app.room.face;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class RadialDotDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RadialGradient gradient;
    private int strokeWidth;
    private int radius;
    private int color;
    private int width;
    private int height;

    /**
     * size is the circle's diameter, so the radius is size / 2 rounded down; width and height fix
     * the center and intrinsic size.
     */
    public RadialDotDrawable(int width, int height, int color, int size) {
        strokeWidth = ScreenUtil.dip2px(2.4f);
        paint.setStrokeWidth(strokeWidth);

        this.width = width;
        this.height = height;
        this.color = color;
        radius = size / 2;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The gradient is built on the first draw and reused by later draws, which paint the
        // circle every time.
        if (gradient == null) {
            int x = width / 2;
            int y = height / 2;

            strokeWidth = ScreenUtil.dip2px(1.8f);

            // The color's own alpha byte is masked off; only red, green and blue are reused for
            // both gradient stops.
            int r = (color & 0x00FF0000) >> 16;
            int g = (color & 0x0000FF00) >> 8;
            int b = color & 0x000000FF;
            final int transparentColor = Color.argb(200, r, g, b);

            r = (color & 0x00FF0000) >> 16;
            g = (color & 0x0000FF00) >> 8;
            b = color & 0x000000FF;
            final int solidColor = Color.argb(255, r, g, b);

            paint.setStyle(Paint.Style.FILL);
            gradient = new RadialGradient(x, y, radius, transparentColor, solidColor, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
        // Drawn relative to the canvas origin, not to getBounds, so the circle sits at (width/2,
        // height/2) of whatever canvas is passed.
        canvas.drawCircle(width / 2, height / 2, radius, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        // Minimum size is a fixed 55 dp each way, independent of width and height.
        return ScreenUtil.dip2px(55);
    }

    @Override
    public int getMinimumWidth() {
        return ScreenUtil.dip2px(55);
    }

    @Override
    public void setAlpha(int alpha) {
        // The paint alpha scales the gradient's own alpha, so a fade set here multiplies with the
        // 200-to-255 ramp.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
