/*
 * Draws a stroked arc from the top, clockwise, that covers progress percent of a full circle.
 * setCurrentProgress clamps its input to 0..100 and triggers a redraw.
 */
package com.melnerio.app.audio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A ring filled clockwise from the top as the progress (0 to 100) grows.
 */
public class RingProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public RingProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A six dp stroke, converted with the screen density.
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#8A5CF5"));
    }

    public void setCurrentProgress(int progress) {
        // setCurrentProgress(130) stores 100, and -10 stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke straddles the oval, so insetting by half its width keeps it from being cut
        // off at the edges.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A progress of 25 gives 360 * 25 / 100 = 90 degrees, a quarter ring ending at three
        // o'clock.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
