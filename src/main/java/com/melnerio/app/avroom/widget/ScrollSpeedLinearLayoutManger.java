/*
 * A LinearLayoutManager whose smooth scrolls reuse one LinearSmoothScroller, created lazily from
 * the first RecyclerView's context. Each call retargets that scroller to the new position and
 * starts it again.
 */
package com.melnerio.app.avroom.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private LinearSmoothScroller smoothScroller;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        if (smoothScroller == null) {
            smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        }
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    protected ScrollSpeedLinearLayoutManger() {
        super(null);
    }
}
