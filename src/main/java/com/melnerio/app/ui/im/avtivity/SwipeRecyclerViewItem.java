/*
 * Hosts the blacklist row layout and lets the user drag its content layout left to uncover the
 * remove text behind it. dispatchTouchEvent feeds every event to a velocity tracker, starts a
 * swipe once a mostly horizontal leftward drag passes the touch slop, and clamps the translation
 * between minus the remove text's width and zero. On release settleSwipe snaps the row fully open
 * or closed, first by fling velocity and otherwise by whether more than half of the remove text is
 * showing.
 */
package com.melnerio.app.ui.im.avtivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.melnerio.app.R;

public class SwipeRecyclerViewItem extends FrameLayout {

    private Context context;
    private View itemLayout;
    private RelativeLayout contentLayout;
    private TextView removeText;

    private float lastX;
    private float lastY;

    private float downX;
    private float downY;

    /**
     * Pixels per second, set to 600 in initViews and not scaled for screen density.
     */
    private int flingThreshold;

    private int touchSlop;
    private int maxFlingVelocity;

    private boolean swiping = false;

    /**
     * With a 200 px remove text the half threshold is 100: velocity -700 opens, velocity 350
     * closes, and velocity -200 at translation -120 opens because 120 exceeds 100.
     */
    private void settleSwipe(float velocityX) {
        float moveX = contentLayout.getTranslationX();
        float shouldDismissThreshold = removeText.getWidth() / 2f;

        boolean shouldDismiss = Math.abs(-moveX) > shouldDismissThreshold;

        if (velocityX < 0 && -velocityX > flingThreshold) {
            contentLayout.animate().translationX(-removeText.getWidth()).setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator()).start();
            return;
        }

        // flingThreshold / 2 is integer division, so a rightward fling needs only more than 300
        // px/s to close.
        if (velocityX > 0 && velocityX > flingThreshold / 2) {
            contentLayout.animate().translationX(0).setDuration(70).setInterpolator(new LinearOutSlowInInterpolator())
                    .start();
            return;
        }

        if (shouldDismiss) {
            contentLayout.animate().translationX(-removeText.getWidth()).setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator()).start();
        } else {
            contentLayout.animate().translationX(0).setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator()).start();
        }
    }

    private void initViews(Context context) {
        this.context = context;

        // Touch slop and maximum fling velocity are scaled for the device's density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        flingThreshold = 600;

        // Inflated without attaching so the root can be added explicitly; the adapter later finds
        // rl_content and tv_remove in this layout.
        itemLayout = LayoutInflater.from(context).inflate(R.layout.item_friend_black_list_manage, this, false);
        contentLayout = itemLayout.findViewById(R.id.rl_content);
        removeText = itemLayout.findViewById(R.id.tv_remove);

        addView(itemLayout);
    }

    /**
     * With width 200 at translation -150, dx -80 would give -230, so it is cut to -50 and stops at
     * -200; dx +200 would give 50, so it is cut to +150 and stops at 0.
     */
    private void moveContent(float dx) {
        float translationX = contentLayout.getTranslationX();
        float newTranX = dx + translationX;

        if (newTranX < -removeText.getWidth()) {
            dx = -removeText.getWidth() - translationX;
        } else if (newTranX > 0) {
            dx = -translationX;
        }

        contentLayout.setTranslationX(translationX + dx);
    }

    /**
     * Obtained on the first event and reused for every later gesture on this view.
     */
    private VelocityTracker velocityTracker;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Down sets both the gesture origin and the last position, so the first move's dx
                // is measured from the touch point.
                downX = event.getX();
                downY = event.getY();
                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - lastX;

                if (!swiping) {
                    // Requires more horizontal than vertical travel and a leftward drag past the
                    // slop, so only a drag to the left can start a swipe.
                    if ((Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) &&
                            (-(event.getX() - downX) > touchSlop)) {

                        swiping = true;
                    }
                }

                if (swiping) {
                    // Keeps the RecyclerView from taking over the gesture as a vertical scroll
                    // once swiping has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);

                    // dx is measured from the previous event, so the content follows the finger
                    // step by step.
                    moveContent(dx);
                }
                lastX = event.getX();
                lastY = event.getY();

                break;
            }

            case MotionEvent.ACTION_UP: {
                if (swiping) {
                    // Units of 1000 give pixels per second, capped at the system maximum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    settleSwipe(velocityTracker.getXVelocity());
                }
                swiping = false;
                break;
            }
        }

        // Children still receive every event, so the remove text's click listener and the
        // adapter's touch listener keep working; returning true keeps the rest of the gesture
        // coming here.
        super.dispatchTouchEvent(event);
        return true;
    }

    public SwipeRecyclerViewItem(@NonNull Context context) {
        this(context, null);
    }

    public SwipeRecyclerViewItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout and touch constants are set up however the view
     * is created.
     */
    public SwipeRecyclerViewItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
