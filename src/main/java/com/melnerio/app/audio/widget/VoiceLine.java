/*
 * Draws BARS evenly spaced rectangles, centred on the view's vertical middle. While the animator
 * runs, its phase goes from 0 to 2π every 800 ms, and each bar's height follows the absolute sine
 * of that phase offset by the bar's index, so a wave rolls across the bars. With no animator,
 * every bar sits at 30% of the half-height. stop, which also runs when the view is detached,
 * cancels and drops the animator so the bars return to that still state.
 */
package com.melnerio.app.audio.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * The bars of a voice being played: still while stopped, rising and falling while started.
 */
public class VoiceLine extends View {

    private static final int BARS = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null whenever the bars are stopped; onDraw uses that to choose the still height.
     */
    private ValueAnimator animator;
    private float phase;

    public VoiceLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#8A5CF5"));
    }

    public void start() {
        // A second call to start while the animator runs keeps the current one instead of adding
        // another.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            // Each frame stores the new angle and redraws; the listener keeps a reference to this
            // view until the animator is cancelled.
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the endlessly repeating animation when the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) BARS;
        float mid = getHeight() / 2f;
        for (int i = 0; i < BARS; i++) {
            // The level runs from 0.3 to 1.0: at phase 0, bar 0 gets 0.3, and bar 1 gets 0.3 + 0.7
            // * |sin 0.6|, about 0.70.
            float level = animator == null ? 0.3f : (float) (0.3 + 0.7 * Math.abs(Math.sin(phase + i * 0.6)));
            float half = mid * level;
            // Each bar fills the middle half of its slot, leaving a quarter of the slot free on
            // either side.
            canvas.drawRect(i * slot + slot * 0.25f, mid - half, i * slot + slot * 0.75f, mid + half, paint);
        }
    }
}
