/*
 * Contract for drawing a shadow onto a canvas using a paint and bitmap, within a content rectangle
 * given through setContentRect.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface ShadowRenderer {
    void setContentRect(Rect rect);

    void drawShadow(Canvas canvas, Paint paint, Bitmap bitmap);
}
