/*
 * Pulses three avatar images from an inflated binding. Every 5 seconds while the view is attached,
 * the first image shrinks to nothing and grows back, the second does the same 500 ms later, and
 * the third at 1000 ms. The timer is subscribed in onAttachedToWindow and disposed in
 * onDetachedFromWindow. scaleOut chains into scaleIn through an end listener, so each image's
 * cycle lasts about 1.6 seconds.
 */
package com.melnerio.app.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import databinding.FlickerAvatarBinding;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class FlickerAvatarView extends FrameLayout {

    private FlickerAvatarBinding viewBinding;

    private Disposable timerSubscription;

    /**
     * Animating both axes over the same 800 ms grows the view uniformly about its pivot.
     */
    private void scaleIn(final View view) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f);
        animatorY.setDuration(800).start();
        animatorY.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);
        animatorX.setDuration(800).start();
        animatorX.setInterpolator(new AccelerateInterpolator());

    }

    private void scaleOut(final View view) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.0f);
        animatorY.setDuration(800).start();
        animatorY.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.0f);
        animatorX.setDuration(800).start();
        animatorX.setInterpolator(new AccelerateInterpolator());

        // Only the X animator carries the listener; both animators start together with equal
        // durations, so its end marks the end of the shrink and starts the matching grow.
        animatorX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scaleIn(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    private void scaleOutFirst() {
        scaleOut(viewBinding.ivSecond);
    }

    private void scaleOutSecond() {
        scaleOut(viewBinding.ivThird);
    }

    /**
     * The tick value is ignored, and each tick restarts the staggered sequence. The third image
     * starts at 1 s and finishes at about 2.6 s, within the 5 s period.
     */
    private void onFlickerTick(Long aLong) throws Exception {

        scaleOut(viewBinding.ivFirst);

        postDelayed(this::scaleOutFirst, 500);
        postDelayed(this::scaleOutSecond, 1000);

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Ticks go through AndroidSchedulers.mainThread() because the animators and postDelayed
        // touch views.
        timerSubscription = Observable.interval(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onFlickerTick);

    }

    @Override
    protected void onDetachedFromWindow() {
        // The null check covers a detach with no earlier attach, when no subscription exists yet.
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
        super.onDetachedFromWindow();
    }

    protected FlickerAvatarView() {
        super(null);
    }

    public FlickerAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this frame, and the binding must exist before the first tick
        // reads ivFirst, ivSecond and ivThird.
        viewBinding = FlickerAvatarBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
