/*
 * Keeps the parent from taking over a gesture unless the grid's first item sits flush with the top
 * and the finger has moved down past the touch slop. Only then is the parent allowed to intercept,
 * so a downward pull at the top can reach it. The decision is made in dispatchTouchEvent before
 * normal dispatch, and mayIntercept, lastY and downY carry state across the events of one gesture.
 */
package com.melnerio.app.ui.widget;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;

public class GiftRecyclerView extends RecyclerView {

    private float lastY;
    private float downY;
    private boolean mayIntercept;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The cast requires a GridLayoutManager; any other manager type throws ClassCastException
        // here.
        GridLayoutManager manager = (GridLayoutManager) getLayoutManager();

        int firstVisibcePosition = manager.findFirstVisibleItemPosition();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Reset on each new gesture. Once an upward move or a move away from the top
                // clears it, the parent stays blocked until the next ACTION_DOWN.
                mayIntercept = true;
                lastY = ev.getY();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                AbsNimLog.e("gift", "ACTION_MOVE");
                float scrollY = ev.getY() - lastY;
                float downScrolly = ev.getY() - downY;

                if (firstVisibcePosition == 0 && getChildAt(0).getTop() == 0) {
                    //说明到顶了
                    if (getChildAt(0).getTop() + scrollY < 0) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        mayIntercept = false;
                    }
                    if (mayIntercept) {
                        // Measured from the ACTION_DOWN point, not the last move; for example,
                        // with a 24 px slop, a finger 30 px below its start lets the parent
                        // intercept.
                        if (ViewConfiguration.get(getContext()).getScaledTouchSlop() < downScrolly) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    mayIntercept = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // Updated on every move, so scrollY is the step since the previous event.
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                AbsNimLog.e("gift", "ACTION_UP");
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    protected GiftRecyclerView() {
        super(null);
    }
}
