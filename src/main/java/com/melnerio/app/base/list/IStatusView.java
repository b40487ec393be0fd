/*
 * Supplies four int ids, one each for the load-more, empty, network-error and first-loading status
 * views.
 */
package com.melnerio.app.base.list;

public interface IStatusView {


    int getLoadMoreView();

    int getEmptyView();

    int getNetErrorView();

    int getStartLoadingView();
}
