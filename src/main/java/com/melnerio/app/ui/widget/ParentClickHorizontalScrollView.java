/*
 * Horizontal scroll view that copies its touch events to a parent view, so the parent can react to
 * taps on it while this view still scrolls. The target is set explicitly or taken from the direct
 * parent on the first touch.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 自身的点击事件抛给父View
 */

public class ParentClickHorizontalScrollView extends HorizontalScrollView {

    private View parentView;

    public ParentClickHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getParentView() {
        return parentView;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The parent is looked up on the first touch and then kept, even if the view is later
        // moved to another parent.
        if (parentView == null && getParent() != null && getParent() instanceof View) {
            parentView = (View) getParent();
        }

        if (parentView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    parentView.onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move is passed on as a cancel so the parent drops its pressed or click
                    // state once the finger drags. The action is restored afterwards so this
                    // view's own scrolling still sees a move.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    parentView.onTouchEvent(ev);
                    ev.setAction(MotionEvent.ACTION_MOVE);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    parentView.onTouchEvent(ev);
                    break;
                default: break;
            }
        }

        // The superclass always handles the event as well, so scrolling works, and its result is
        // what gets returned.
        return super.onTouchEvent(ev);
    }
}
