/*
 * Swipe-to-refresh layout that leaves mainly horizontal drags to its children. On ACTION_DOWN it
 * records the touch point. Once a move goes further sideways than the touch slop and than it goes
 * vertically, every later move in that gesture returns false. Otherwise interception is decided by
 * SwipeRefreshLayout.
 */
package com.melnerio.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout{

    private float downY;
    private float downX;
    /**
     * True once the current gesture has been handed to the child; it is reset on down, up and
     * cancel.
     */
    private boolean intercepting;
    private int touchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        boolean b;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After the hand-off, the rest of the gesture is not intercepted, even if it later
                // turns vertical.
                if(intercepting) {
                    return false;
                }
                final float eventY = ev.getY();
                float xDiff = Math.abs(ev.getX() - downX);
                float yDiff = Math.abs(eventY - downY);
                // Horizontal drags are left to the child (e.g. a ViewPager)
                if (xDiff > touchSlop && xDiff > yDiff) {
                    intercepting = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
        }
        // Down, up, cancel and mostly vertical moves still pass through here, so the refresh
        // gesture works as usual.
        b = super.onInterceptTouchEvent(ev);
        return b;
    }

    protected VpSwipeRefreshLayout() {
        super(null);
    }

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled to the device density, so the same physical drag distance counts as a drag on
        // every screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
