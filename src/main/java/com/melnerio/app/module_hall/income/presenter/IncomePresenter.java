/*
 * Fetches a user's total income for a start and end date through IncomeModel.incomeTotal and
 * delivers it to the attached IncomeTotalView. The request is a Single, so one response ends in
 * either onSuccess or onError. Both callbacks skip the view when none is attached.
 */
package com.melnerio.app.module_hall.income.presenter;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.module_hall.income.IncomeModel;
import com.melnerio.core.module_hall.income.bean.IncomeTotalInfo;

import io.reactivex.disposables.Disposable;

import app.hall.income.IncomeTotalView;

public class IncomePresenter extends BaseMvpPresenter<IncomeTotalView> {

    /**
     * The uid and the date strings go to the model unchanged and are not checked here.
     */
    public void loadIncomeTotal(long uid, String pickedStart, String pickedEnd) {

        IncomeModel.get().incomeTotal(uid, pickedStart, pickedEnd)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<IncomeTotalInfo>() {
                    @Override
                    public void onSuccess(IncomeTotalInfo data) {
                        // The view may have detached during the request, so returning here avoids
                        // a null call.
                        if(getMvpView() == null){
                            return;
                        }
                        getMvpView().onTotalIncomeLoaded(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(getMvpView() == null){
                            return;
                        }
                        // Only the exception message reaches the view, and it may be null.
                        getMvpView().onError(e.getMessage());
                    }
                    // The disposable is dropped, so the request cannot be cancelled from this
                    // class.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

}
