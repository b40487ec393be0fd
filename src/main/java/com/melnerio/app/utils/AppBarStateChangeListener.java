/*
 * Turns AppBarLayout offset callbacks into three states and calls onStateChanged only when the
 * state changes. An offset of 0 is expanded, an offset whose size reaches the total scroll range
 * is collapsed, and anything between is idle.
 */
package com.melnerio.app.utils;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,//展开
        COLLAPSED,//折叠
        IDLE//中间状态
    }

    /**
     * Starts as IDLE, so a first callback at a middle offset reports nothing.
     */
    private State state = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout emoAppBarLayout, State state);
}
