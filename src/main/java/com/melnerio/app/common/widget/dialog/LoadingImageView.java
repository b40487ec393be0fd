/*
 * An image view that spins itself for as long as it is attached to a window. Attaching starts a
 * one-second linear 0–360 degree rotation that repeats without end, and detaching cancels it.
 * startAnimation cancels any running animator first, so repeated calls never leave two animators
 * driving the same rotation.
 */
package com.melnerio.app.common.widget.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

public class LoadingImageView extends AppCompatImageView {
    private ObjectAnimator animator;

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            // Clearing the reference lets a later cancel or restart see that no animator is
            // running.
            animator = null;
        }
    }

    public void startAnimation() {
        cancelAnimation();
        animator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(RotateAnimation.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    protected LoadingImageView() {
        super(null);
    }

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
