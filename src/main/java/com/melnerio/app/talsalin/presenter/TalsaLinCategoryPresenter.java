/*
 * Fetches one page of worlds for a category and sends it to TalsaLinListView. Scheduling and error
 * mapping come from RxHelper, and the subscription is dropped on the presenter's DESTROY event.
 * Results are routed by page number.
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

import app.talsalin.view.TalsaLinListView;

import java.util.List;

public class TalsaLinCategoryPresenter extends BaseMvpPresenter<TalsaLinListView> {
    @SuppressLint("CheckResult")
    public void loadCategoryWorlds(String type, int page) {
        // Asks for 20 items per page. The same 20 is the more-pages threshold below, so both must
        // change together.
        TalsaLinModel.getInstance().
                getCategoryTalsaLinList(type, page, 20).
                compose(RxHelper.handleSchAndExce()).
                compose(this.bindUntilEvent(PresenterEvent.DESTROY)).
                subscribe(new BiConsumer<List<TalsaLinInfo>, Throwable>() {
                    @Override
                    public void accept(List<TalsaLinInfo> data, Throwable throwable) throws Exception {
                        // The view may be gone by the time the result arrives.
                        if (getMvpView() == null) {
                            return;
                        } else if (throwable != null) {
                            getMvpView().showLoading();
                        } else {
                            // Page 1 passes true as the second argument; later pages pass false.
                            // An empty page 1 shows the no-data state, while an empty later page
                            // only hides loading.
                            if (page == 1) {
                                if (!CollectionUtils.isEmpty(data)) {
                                    // More pages are assumed when a full page came back: page 1
                                    // with 20 items passes true, and page 3 with 7 items passes
                                    // false.
                                    getMvpView().showMiniWorlds(data, true, data.size() >= 20);
                                } else {
                                    getMvpView().showNoData();
                                }
                            } else {
                                if (!CollectionUtils.isEmpty(data)) {
                                    getMvpView().showMiniWorlds(data, false, data.size() >= 20);
                                } else {
                                    getMvpView().hideLoading();
                                }
                            }
                        }
                    }
                });
    }
}
