/*
 * Draws an arc over the image that starts at twelve o'clock and sweeps clockwise by the share
 * progress/max of a full turn. Both setters clamp their inputs and then invalidate, so onDraw
 * always sees a max of at least 1 and a progress within 0..max as last set.
 */
package com.melnerio.app.audio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The play button of a voice bottle, ringed by how much of the voice has played.
 */
public class PlayLoadingImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long progress;
    /**
     * Starts at 1 and is never set below it, so the division in onDraw cannot be by zero.
     */
    private long max = 1;

    public PlayLoadingImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Three density-independent pixels, converted to device pixels.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#8A5CF5"));
    }

    public void setMaxProgress(long max) {
        // Only the scale changes here; the stored progress stays as it was.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(long progress, long max) {
        this.max = Math.max(1, max);
        // Clamped against the max just stored: setProgress(150, 100) keeps 100, and
        // setProgress(-5, 100) keeps 0.
        this.progress = Math.max(0, Math.min(progress, this.max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke width because the stroke is centred on the arc's path, and
        // would otherwise be clipped at the view's edges.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is the top of the oval; a progress of 30 with a max of 120 sweeps 360 * 30 /
        // 120 = 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / max, false, paint);
    }
}
