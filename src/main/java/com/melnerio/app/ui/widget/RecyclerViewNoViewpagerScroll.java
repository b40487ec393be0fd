package com.melnerio.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list inside a pager page (the gift grid, the room message list): while the finger is on it,
 * the enclosing pager does not take the gesture for a page swipe.
 */
public class RecyclerViewNoViewpagerScroll extends RecyclerView {

    public RecyclerViewNoViewpagerScroll(Context context) {
        super(context);
    }

    public RecyclerViewNoViewpagerScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (getParent() != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
