/*
 * Extends the app bar behavior so that fling scrolling halts as soon as the app bar reaches either
 * edge. Both nested-scroll hooks first let the base behavior move the bar, then pass a scroll
 * amount and the scroll type to a single check on the target.
 */
package com.melnerio.app.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class FixAppBarBehavior extends AppBarLayout.Behavior {


    public FixAppBarBehavior() {
        super();
    }

    public FixAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // The check runs after super, so the offset it reads already includes this step's
        // movement.
        stopNestedScrollAtEdge(dy, child, target, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopNestedScrollAtEdge(dyUnconsumed, child, target, type);
    }

    //非触摸（惯性）滚动到达 appTopBar 的上下边界时，停止嵌套滚动
    private void stopNestedScrollAtEdge(int dy, @NonNull AppBarLayout child, @NonNull View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            int topAndBottomOffset = getTopAndBottomOffset();//若child基于parent往上移动y个位置，y返回-|y|.
            // Example with a total scroll range of 300 px: the scroll stops at offset 0 while dy
            // is negative (fully expanded) or at offset -300 while dy is positive (fully
            // collapsed). Touch-driven scrolls never reach this check.
            if (dy < 0 && topAndBottomOffset == 0 || dy > 0 && topAndBottomOffset == -child.getTotalScrollRange()) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

}
