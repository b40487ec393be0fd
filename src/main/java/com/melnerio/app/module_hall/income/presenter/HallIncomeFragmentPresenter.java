/*
 * Fetches a hall's total income for a user id and a start and end date from IncomeModel and passes
 * the result to the attached HallIncomeView. The request is a Single, so one response ends in
 * either onSuccess or onError. Each callback first checks that a view is still attached.
 */
package com.melnerio.app.module_hall.income.presenter;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.module_hall.income.IncomeModel;
import com.melnerio.core.module_hall.income.bean.HallTotalIncomeInfo;

import io.reactivex.disposables.Disposable;

import app.hall.income.HallIncomeView;

public class HallIncomeFragmentPresenter extends BaseMvpPresenter<HallIncomeView> {

    /**
     * The uid and the two date strings are forwarded unchanged and are not checked here.
     */
    public void loadHallIncome(long uid, String pickedStart, String pickedEnd) {

        IncomeModel.get().getHallIncomeList(uid, pickedStart, pickedEnd)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<HallTotalIncomeInfo>() {
                    @Override
                    public void onSuccess(HallTotalIncomeInfo data) {
                        // The view may have detached while the request was in flight, so the
                        // result is dropped in that case.
                        if(getMvpView() == null){
                            return;
                        }
                       getMvpView().onHallIncomeLoaded(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(getMvpView() == null){
                            return;
                        }
                        // Only the message is forwarded, and it can be null.
                        getMvpView().onError(e.getMessage());
                    }
                    // The disposable is ignored, so this presenter keeps no handle to cancel the
                    // request.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

}
