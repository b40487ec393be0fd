/*
 * Claims every touch event in onInterceptTouchEvent, so children receive none, and the gestures go
 * to this layout's own onTouchEvent.
 */
package com.melnerio.app.ui.widget;

import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptTouchLayout extends FrameLayout {

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    protected InterceptTouchLayout() {
        super(null);
    }
}
