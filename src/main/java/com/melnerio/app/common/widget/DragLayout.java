/*
 * Lets the panel be dragged by a touch that starts anywhere on it. On each down, the finger's raw
 * position and the panel's position are recorded. Once a move passes the touch slop,
 * onInterceptTouchEvent takes the gesture from the children, and onTouchEvent moves the panel by
 * the finger's raw-screen offset, clamped inside the parent. Gestures that stay within the slop go
 * on to the children or to the panel's own click handling.
 */
package com.melnerio.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating panel the user can drag around inside its parent (the mini-room float, the PK
 * board). A touch that does not move past the touch slop stays a click on the panel or its
 * children.
 */
public class DragLayout extends FrameLayout {

    /**
     * Distance in pixels a finger must move before the gesture counts as a drag.
     */
    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private float mStartX;
    private float mStartY;
    /**
     * Set on the first move past the slop; while it is set, ACTION_UP is consumed so no click
     * fires.
     */
    private boolean mDragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Clickable so the panel itself takes the down and the rest of the gesture even where no
        // child handles it.
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well as in onTouchEvent because, when a child takes the down,
                // this layout's onTouchEvent never sees it.
                startDrag(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true steals the gesture: the child receives ACTION_CANCEL and later
                // moves come to onTouchEvent.
                return movedPastSlop(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || movedPastSlop(ev)) {
                    mDragging = true;
                    // Raw coordinates are used because getX and getY shift as the panel moves;
                    // e.g. start x 100 with the finger going from raw 300 to 350 gives x 150.
                    moveTo(mStartX + ev.getRawX() - mDownRawX, mStartY + ev.getRawY() - mDownRawY);
                }
                // Moves within the slop are consumed too, without moving the panel.
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    // Consuming the up after a drag keeps the superclass from treating the gesture
                    // as a click.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag(MotionEvent ev) {
        mDownRawX = ev.getRawX();
        mDownRawY = ev.getRawY();
        mStartX = getX();
        mStartY = getY();
        mDragging = false;
    }

    private boolean movedPastSlop(MotionEvent ev) {
        return Math.abs(ev.getRawX() - mDownRawX) > mTouchSlop || Math.abs(ev.getRawY() - mDownRawY) > mTouchSlop;
    }

    /**
     * Keeps the panel wholly inside its parent.
     */
    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            // Clamps to the range 0 to parent width minus own width; if the panel is wider than
            // its parent, the max with 0 wins and x becomes 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }
}
