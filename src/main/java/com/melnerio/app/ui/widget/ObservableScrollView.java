/*
 * A NestedScrollView that logs each scroll change and forwards the new and old positions to one
 * registered listener.
 */
package com.melnerio.app.ui.widget;

import androidx.core.widget.NestedScrollView;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;

public class ObservableScrollView extends NestedScrollView {


    protected ObservableScrollView() {
        super(null);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        AbsNimLog.i("ObservableScrollView", "x->" + x + " y->" + y + " oldx->" + oldx + " oldy" + oldy);
        // The listener is optional. Setting a new one replaces the old one, and setting null stops
        // the callbacks.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, x, y, oldx, oldy);
        }

    }

    private ObservableScrollView.OnScrollListener scrollListener;

    public void setScrollViewListener(OnScrollListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    public interface OnScrollListener {
        void onScrolled(NestedScrollView observableScrollView, int x, int y, int oldx, int oldy);
    }
}
