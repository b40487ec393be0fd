/*
 * Presenter that pages through family search results for a keyword via
 * FamilyModel.searchFamilyInfos. searchFamilies stores the keyword and restarts at page 1, while
 * loadCurrentPage requests whatever page the counter holds. Each success advances the counter, so
 * the next loadCurrentPage asks for the following page. A loading flag rejects overlapping
 * requests.
 */
package com.melnerio.app.family.presenter;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.bean.response.familyPlaza.RespFamily;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.library.base.PresenterEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import mvp.BaseView;

public class FamilySearchPresent extends BaseMvpPresenter<BaseView> {

    private String keyword = null;
    private int page = 1;
    /**
     * Set as soon as loadPage builds a request, even before anyone subscribes. Cleared on success
     * or error.
     */
    private boolean loading = false;

    private Single<List<FamilyInfo>> loadPage(int page) {
        // A call made while a request is still outstanding gets an error Single instead of a
        // second request. For example, two quick searches produce one request and one error.
        if (loading) {
            return Single.error(new Throwable("加载中,请稍后..."));
        }
        this.page = page;
        loading = true;
        return FamilyModel.Instance().searchFamilyInfos(keyword, this.page)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamily, SingleSource<? extends List<FamilyInfo>>>() {
                    @Override
                    public SingleSource<? extends List<FamilyInfo>> apply(RespFamily respFamily) throws Exception {
                        loading = false;
                        FamilySearchPresent.this.page++;
                        return Single.just(respFamily.getFamilys());
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                            loading = false;
                    }
                });
    }

    public Single<List<FamilyInfo>> loadCurrentPage() {
        return loadPage(page);
    }

    public Single<List<FamilyInfo>> searchFamilies(String keyword) {
        this.keyword = keyword;
        return loadPage(1);
    }
}
