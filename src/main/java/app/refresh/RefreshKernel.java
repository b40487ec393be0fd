/*
 * Operations a refresh component can call on its hosting layout: state queries, feature toggles
 * and spinner movement.
 */
package app.refresh;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {

    boolean isRefreshing();

    boolean isLoading();

    boolean isHeaderAnimating();

    boolean isOverScrollTop();

    boolean isOverScrollBottom();

    boolean isEnableRefresh();

    boolean isEnableLoadMore();

    boolean isEnableAutoRefresh();

    boolean isNoMoreData();

    ViewGroup getLayout();

    RefreshState getState();

    /**
     * The setters return the kernel itself, so calls can be chained.
     */
    RefreshKernel setEnableLoadMoreWhenContentNotFull(boolean enable);

    RefreshKernel setEnableNestedScrolling(boolean enabled);

    RefreshKernel setEnableAutoLoadMore(boolean enable);

    RefreshKernel setEnableOverScroll(boolean enable);

    RefreshKernel setFooterTranslation(int translation);

    /**
     * moveSpinner takes an offset to apply at once, while animateSpinner takes a target offset
     * plus a velocity and returns a boolean.
     */
    RefreshKernel moveSpinner(int spinner);

    boolean animateSpinner(int spinner, float velocity);
}
