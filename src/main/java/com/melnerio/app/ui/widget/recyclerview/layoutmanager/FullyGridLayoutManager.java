package com.melnerio.app.ui.widget.recyclerview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid layout manager for a grid inside a scroll view: the grid is as tall as all its rows and
 * leaves the scrolling to the scroll view.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
