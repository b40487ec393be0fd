/*
 * View contract for a list of TalsaLinInfo delivered with refresh and has-more flags, plus loading
 * and empty states.
 */
package app.talsalin.view;

import com.melnerio.core.talsalin.bean.TalsaLinInfo;

import java.util.List;

import mvp.BaseView;

public interface TalsaLinListView extends BaseView {
    void showLoading();

    void showMiniWorlds(List<TalsaLinInfo> miniWorlds, boolean isRefresh, boolean hasMore);

    void hideLoading();

    void showNoData();
}
