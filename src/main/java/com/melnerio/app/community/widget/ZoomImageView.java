package com.melnerio.app.community.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A photo page's image that pinch-zooms between 1x and 4x around the fingers; back at 1x it fits
 * the view again. Taps and long presses still reach the view's listeners.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoomMatrix = new Matrix();
    private float scale = 1f;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                if (getScaleType() != ScaleType.MATRIX) {
                    // Starts from the fitted picture, so zooming continues from what is on screen.
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                scale *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (scale <= 1f) {
                    scale = 1f;
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
