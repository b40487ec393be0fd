/*
 * Supplies the four layout resources (start loading, network error, empty and load more) that
 * BaseRecyclerView uses for its status views.
 */
package com.melnerio.app.base.list;

import com.melnerio.app.R;

public class DefalutStatus implements IStatusView {
    @Override
    public int getStartLoadingView() {
        return R.layout.item_default_common_loading_view;
    }

    @Override
    public int getNetErrorView() {
        return R.layout.item_default_common_network_error_view;
    }

    @Override
    public int getEmptyView() {
        return R.layout.item_default_common_empty_view;
    }

    @Override
    public int getLoadMoreView() {
        return R.layout.item_default_common_load_more_view;
    }
}
