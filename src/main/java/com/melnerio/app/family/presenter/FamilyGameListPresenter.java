/*
 * Loads the current family's game list page by page, 20 games per request, and sends each result
 * or error to the view. loadCurrentPage asks for the page held in pageIndex. handleResult moves
 * pageIndex forward only after a successful page, so a failed page is asked for again on the next
 * call; refresh goes back to page 1 first. The loading flag is shared by the request chain and its
 * callbacks, and it turns a second request, started before the first one ends, into an immediate
 * error.
 */
package com.melnerio.app.family.presenter;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.family.bean.FamilyGameInfo;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.library.base.PresenterEvent;

import app.userlist.view.FamilyGameView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FamilyGameListPresenter extends BaseMvpPresenter<FamilyGameView> {
    /**
     * Next page to request, starting at 1. loadCurrentPage reads it and handleResult moves it
     * forward.
     */
    private AtomicInteger pageIndex = new AtomicInteger(1);
    private boolean loading = false;

    /**
     * On success the view gets the number of the page just loaded, and then pageIndex moves on:
     * showing page 1 leaves pageIndex at 2. On error the view gets the current index, which has
     * not moved.
     */
    private void handleResult(List<FamilyGameInfo> gameInfos, Throwable throwable) throws Exception {
        if (throwable == null)
            getMvpView().showGames(gameInfos, pageIndex.getAndIncrement());
        else
            getMvpView().showGameError(throwable.getMessage(), pageIndex.get());
    }

    private Single<List<FamilyGameInfo>> loadGames(int pageIndex) {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        if (family == null)
            return Single.error(new Throwable("家族信息不存在."));

        if (loading)
            return Single.error(new Throwable("正在刷新,请稍后..."));

        // The flag is set when the chain is built, not when it is subscribed. It is cleared in the
        // success mapping or in doOnError below.
        loading = true;
        return FamilyModel.Instance().loadFamilyGameList(family.getFamilyId(), pageIndex, 20)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<List<FamilyGameInfo>, SingleSource<List<FamilyGameInfo>>>() {
                    @Override
                    public SingleSource<List<FamilyGameInfo>> apply(List<FamilyGameInfo> familyGameInfos) throws Exception {
                        loading = false;
                        return Single.just(familyGameInfos);
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loading = false;
                    }
                });
    }

    public void loadCurrentPage() {
        // handleResult takes both the list and the throwable, so a single callback covers success
        // and failure.
        loadGames(pageIndex.get()).subscribe(this::handleResult);
    }

    public void refresh() {
        pageIndex.set(1);
        loadCurrentPage();
    }

}
