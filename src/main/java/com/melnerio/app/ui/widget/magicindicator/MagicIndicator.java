/*
 * Forwards the pager's scroll, selection and state callbacks to the current navigator, and does
 * nothing while none is set. setNavigator swaps the navigator, detaching the old one and adding
 * the new one as the only child.
 */
package com.melnerio.app.ui.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A tab strip over a pager: it holds one navigator view and hands the pager's callbacks to it
 * (see indicator.MagicIndicatorBinder).
 */
public class MagicIndicator extends FrameLayout {

    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void dispatchPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void dispatchScrollState(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same instance again does nothing, so it is not detached and re-attached.
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetachFromMagicIndicator();
        }
        mNavigator = navigator;
        // All children are removed even when the new navigator is null.
        removeAllViews();
        // A navigator that is not a View is kept and receives the callbacks, but is never added or
        // told it was attached.
        if (mNavigator instanceof View) {
            addView((View) mNavigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mNavigator.onAttachToMagicIndicator();
        }
    }
}
