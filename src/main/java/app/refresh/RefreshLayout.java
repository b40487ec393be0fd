/*
 * Methods a refresh layout offers callers: finishing a refresh, toggling and sizing header and
 * footer, and reaching its kernel and layer controller.
 */
package app.refresh;

import androidx.annotation.NonNull;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    /**
     * This overload adds a delay and a success flag to finishing.
     */
    RefreshLayout finishRefresh(int delayed, boolean success);

    RefreshLayout resetNoMoreData();

    RefreshLayout setEnableRefresh(boolean enableRefresh);

    @NonNull
    RefreshLayerController getRefreshController();

    RefreshLayout setHeaderMaxDragRate(int rate);

    RefreshLayout setFooterMaxDragRate(int rate);

    RefreshLayout setHeaderHeight(int heightPx);

    RefreshLayout setFooterHeight(int heightPx);

    @NonNull
    RefreshKernel getRefreshKernel();

    int getSpinnerHeight();
}
