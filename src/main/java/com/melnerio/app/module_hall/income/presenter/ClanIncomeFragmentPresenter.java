/*
 * Fetches a clan's total income for a start and end date from IncomeModel and passes the result to
 * the attached ClanIncomeView. The request is a Single, so one response ends in either the success
 * callback or the error callback. Both callbacks drop the result when no view is attached.
 */
package com.melnerio.app.module_hall.income.presenter;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.module_hall.income.IncomeModel;
import com.melnerio.core.module_hall.income.bean.ClanTotalIncomeInfo;

import io.reactivex.disposables.Disposable;

import app.hall.income.ClanIncomeView;

/**
 * The view receives onClanIncomeLoaded on success and onError with the exception message on
 * failure.
 */
public class ClanIncomeFragmentPresenter extends BaseMvpPresenter<ClanIncomeView> {

    /**
     * The two date strings are forwarded unchanged and are not checked here.
     */
    public void loadClanIncome(long clanId, String pickedStart, String pickedEnd) {
        IncomeModel.get().getClanIncomeList(clanId, pickedStart, pickedEnd)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<ClanTotalIncomeInfo>() {
                    @Override
                    public void onSuccess(ClanTotalIncomeInfo data) {
                        // The view can be detached before the response arrives, so returning here
                        // avoids calling into a null view.
                        if(getMvpView() == null){
                            return;
                        }
                       getMvpView().onClanIncomeLoaded(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(getMvpView() == null){
                            return;
                        }
                        // Only the message reaches the view, and Throwable.getMessage can return
                        // null.
                        getMvpView().onError(e.getMessage());
                    }
                    // The disposable is not stored, so this presenter has no handle of its own to
                    // cancel the request.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

}
