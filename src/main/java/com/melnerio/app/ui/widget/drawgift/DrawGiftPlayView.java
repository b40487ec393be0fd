package com.melnerio.app.ui.widget.drawgift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.image.transform.BitmapTransformState;

/**
 * Plays a doodle gift back: the gifts appear one after another in the order they were drawn, the
 * whole picture stays a moment, then it ends (or starts over when repeating).
 */
public class DrawGiftPlayView extends View {

    public interface DrawGiftPlayListener {
        void onAnimationStart(DrawGiftPlayView view);

        void onAnimationEnd(DrawGiftPlayView view);
    }

    private static final long STEP_MS = 20;
    private static final long HOLD_MS = 1500;

    private final List<BitmapTransformState> states = new ArrayList<>();
    @Nullable
    private DrawGiftPlayListener listener;
    @Nullable
    private ValueAnimator animator;
    private int shown;

    public DrawGiftPlayView(Context context) {
        super(context);
    }

    public void setOnDrawAnimationListener(DrawGiftPlayListener listener) {
        this.listener = listener;
    }

    public void play(List<BitmapTransformState> list, boolean repeat) {
        if (animator != null) {
            animator.cancel();
        }
        states.clear();
        states.addAll(list);
        shown = 0;
        int count = states.size();
        ValueAnimator anim = ValueAnimator.ofInt(0, count);
        anim.setDuration(STEP_MS * count + HOLD_MS);
        anim.addUpdateListener(a -> {
            // The last HOLD_MS of the run keeps the whole picture on screen.
            float drawn = (a.getCurrentPlayTime() % a.getDuration()) / (float) STEP_MS;
            shown = (int) Math.min(count, drawn);
            invalidate();
        });
        if (repeat) {
            anim.setRepeatCount(ValueAnimator.INFINITE);
        }
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(DrawGiftPlayView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onAnimationEnd(DrawGiftPlayView.this);
                }
            }
        });
        animator = anim;
        anim.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && animator.isRunning() && animator.getRepeatCount() == ValueAnimator.INFINITE) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < shown && i < states.size(); i++) {
            BitmapTransformState state = states.get(i);
            Bitmap bitmap = state.getBitmap();
            if (bitmap == null) {
                continue;
            }
            canvas.drawBitmap(bitmap, state.getOffsetX() - bitmap.getWidth() / 2f,
                    state.getOffsetY() - bitmap.getHeight() / 2f, null);
        }
    }
}
