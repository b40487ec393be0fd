/*
 * Loads the list of gift income entries for a user, a time value, and a start and end date from
 * IncomeModel, then hands the list to the attached IncomeGiftView. Failures are reported through
 * onGiftError rather than a generic error method. Both callbacks return early when the view is
 * gone.
 */
package com.melnerio.app.module_hall.income.presenter;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.module_hall.income.IncomeModel;
import com.melnerio.core.module_hall.income.bean.IncomeGiftInfo;

import io.reactivex.disposables.Disposable;

import java.util.List;

import app.hall.income.IncomeGiftView;

public class IncomeDetailPresenter extends BaseMvpPresenter<IncomeGiftView> {

    /**
     * All four arguments, including time, are passed straight to IncomeModel.incomeDetail and are
     * not checked here.
     */
    public void loadIncomeDetail(long uid, long time, String pickedStart, String pickedEnd) {

        IncomeModel.get().incomeDetail(uid, time, pickedStart, pickedEnd)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<IncomeGiftInfo>>() {
                    @Override
                    public void onSuccess(List<IncomeGiftInfo> data) {
                        // The view can detach before the response arrives, so the list is
                        // discarded in that case.
                        if(getMvpView() == null){
                            return;
                        }
                        getMvpView().onGiftListLoaded(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(getMvpView() == null){
                            return;
                        }
                        // The error goes through onGiftError, not onError, and carries only the
                        // message, which can be null.
                        getMvpView().onGiftError(e.getMessage());
                    }
                    // The disposable is not kept, so there is no local way to cancel the call.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

}
