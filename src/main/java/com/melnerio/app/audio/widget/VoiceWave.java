/*
 * Keeps the last BARS volume samples and shifts them along as new ones arrive, drawing each as a
 * bar centred vertically. setVolume records only while waving, that is, between startWave and
 * stopWave; stopWave also zeroes the history. startWave does not redraw, so the wave first changes
 * at the next setVolume.
 */
package com.melnerio.app.audio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The wave shown while recording: bars as tall as the last volumes (in decibels, up to 100),
 * the newest on the right.
 */
public class VoiceWave extends View {

    private static final int BARS = 24;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index 0 holds the oldest sample, and index BARS - 1 the newest.
     */
    private final int[] levels = new int[BARS];
    private boolean waving;

    public VoiceWave(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#8A5CF5"));
    }

    public void startWave() {
        waving = true;
    }

    public void stopWave() {
        waving = false;
        java.util.Arrays.fill(levels, 0);
        invalidate();
    }

    public void setVolume(int volume) {
        if (!waving) {
            return;
        }
        // Shifts every sample one slot to the left, dropping the oldest, before the new sample
        // goes in at the right.
        System.arraycopy(levels, 1, levels, 0, BARS - 1);
        // Clamped to 0..100, so a volume of 120 is stored as 100.
        levels[BARS - 1] = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) BARS;
        float mid = getHeight() / 2f;
        for (int i = 0; i < BARS; i++) {
            // Each bar reaches at least 2 px above and below the middle, so silence still shows a
            // thin line; a volume of 50 in a 100 px tall view gives a half-height of 25.
            float half = Math.max(2, mid * levels[i] / 100f);
            canvas.drawRect(i * slot + slot * 0.3f, mid - half, i * slot + slot * 0.7f, mid + half, paint);
        }
    }
}
