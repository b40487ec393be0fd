/*
 * Scrolls one line of text across the screen as a marquee. The constructor inflates a layout that
 * holds a TextView and stores the screen width as the start offset. startMarquee measures the
 * current text and animates the text's translationX from off the right edge to past the left edge.
 * When the animation ends, it passes the end event to a registered listener. cancelAnimation stops
 * and drops the held set, and it runs before each new start and on detach, so at most one set is
 * kept at a time.
 */
package com.melnerio.app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerio.app.R;
import com.quaratra.utils.DensityUtils;
import com.melnerio.core.utils.LogUtils;

public class MarqueeLayout extends HorizontalScrollView {

    private TextView textView;

    private Context context;

    /**
     * Screen width in pixels: the text starts this far to the right, fully off-screen, and ends
     * this far left beyond its own width.
     */
    private int startOffset;

    private AnimatorSet animatorSet;

    public void cancelAnimation() {
        LogUtils.info(this, "[liao] reserverAnimation");
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = null;
        }
    }

    public MarqueeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.global_broadcast_notice_layout, this);
        setHorizontalScrollBarEnabled(false);
        textView = findViewById(R.id.tv_global_notice_content);
        startOffset = DensityUtils.getScreenWidth(context);
    }

    public void startMarquee() {
        LogUtils.info(this, "[liao] startMarquee");
        cancelAnimation();
        if (textView != null) {

            // The width is measured from whatever text is set now, so setText must come before
            // startMarquee for the distance and duration to match.
            float textWidth = textView.getPaint().measureText(textView.getText().toString());

            LogUtils.info(this, "[liao] 内容字体长度=" + textWidth);

            animatorSet = new AnimatorSet();

            // With a 1080 px screen and 345 px of text, the text moves from 1080 to -1425.
            ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationX", startOffset, -startOffset - textWidth);

            // textWidth/10 is truncated and then multiplied by 100, so the duration grows in 100
            // ms steps. For example, 345 px gives (long) 34.5 = 34, times 100 = 3400 ms. Text
            // narrower than 10 px gets 0 ms.
            animator.setDuration(((long) (textWidth * 0.1)) * 100);
            animator.setInterpolator(new LinearInterpolator());

            animatorSet.playSequentially(animator);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // AnimatorSet also reports an end after cancel, so cancelAnimation triggers
                    // this callback too, including the call at the start of startMarquee.
                    if (animatorListener != null) {
                        animatorListener.onAnimationEnd(animation);
                    }
                }
            });

            animatorSet.start();

        }
    }

    private OnAnimatorListener animatorListener;

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    public void setText(CharSequence charSequence) {
        textView.setText(charSequence);
    }
    public void setOnAnimatorListener(OnAnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }
    public interface OnAnimatorListener {
        void onAnimationEnd(Animator animator);
    }
}
