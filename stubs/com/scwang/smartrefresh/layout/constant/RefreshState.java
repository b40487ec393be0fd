// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): what a refresh layout is doing.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    Refreshing,
    Loading,
}
