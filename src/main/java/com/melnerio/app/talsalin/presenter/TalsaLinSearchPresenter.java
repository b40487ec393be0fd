/*
 * Searches worlds by keyword in pages of 20 and feeds the grid view. The caller passes the page
 * number, with 1 being the first page. Each result is routed by page number and by whether the
 * list is empty, and the subscription is bound to the DESTROY event.
 */
package com.melnerio.app.talsalin.presenter;

import android.annotation.SuppressLint;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.talsalin.bean.TalsaLinInfo;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.functions.BiConsumer;

import java.util.List;

import app.talsalin.view.TalsaLinGridView;

public class TalsaLinSearchPresenter extends BaseMvpPresenter<TalsaLinGridView> {

    @SuppressLint("CheckResult")
    public void searchWorlds(String keyword, final int page) {
        TalsaLinModel.getInstance().searchTalsaLinList(keyword, page, 20)
                .compose(RxHelper.<List<TalsaLinInfo>>handleSchAndExce())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<List<TalsaLinInfo>, Throwable>() {
                    @Override
                    public void accept(List<TalsaLinInfo> worlds, Throwable throwable)
                            throws Exception {
                        // If the view is detached before the result arrives, the result is
                        // dropped.
                        if (getMvpView() == null) return;
                        // On failure the view gets a showLoading call, and the throwable itself is
                        // not passed on.
                        if (throwable != null) {
                            getMvpView().showLoading();
                        } else {
                            // The second argument to showGridWorlds is true only for page 1. The
                            // third is true when a full page of 20 came back: 20 results give
                            // true, and 13 give false.
                            if (page == 1) {
                                if (!CollectionUtils.isEmpty(worlds)) {
                                    getMvpView().showGridWorlds(worlds,
                                            true,
                                            worlds.size() >= 20 );
                                } else {
                                    // An empty first page means there are no results, while an
                                    // empty later page at 405 only ends the loading state.
                                    getMvpView().showNoData();
                                }
                            } else {
                                if (!CollectionUtils.isEmpty(worlds)) {
                                    getMvpView().showGridWorlds(worlds,
                                            false,
                                            worlds.size() >= 20 );
                                } else {
                                    getMvpView().hideLoading();
                                }
                            }
                        }
                    }
                });
    }
}
