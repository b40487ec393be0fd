/*
 * View contract for a paged grid of TalsaLinInfo, with flags that separate a refresh from an
 * append and say whether more exists.
 */
package app.talsalin.view;

import com.melnerio.core.talsalin.bean.TalsaLinInfo;

import java.util.List;

import mvp.BaseView;

public interface TalsaLinGridView extends BaseView {
    void showLoading();

    void showGridWorlds(List<TalsaLinInfo> miniWorlds, boolean isRefresh, boolean hasMore);

    void hideLoading();

    void showNoData();
}
