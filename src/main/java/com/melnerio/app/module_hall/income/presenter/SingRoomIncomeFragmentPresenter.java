/*
 * Fetches the total income of a single room for a room id, a user id and a start and end date,
 * then passes it to the attached SingleRoomIncomeView. Unlike the other loaders here, both ids are
 * strings. The request is a Single, so one response ends in either onSuccess or onError. Both
 * callbacks return early when the view has detached.
 */
package com.melnerio.app.module_hall.income.presenter;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.module_hall.income.IncomeModel;
import com.melnerio.core.module_hall.income.bean.SingleRoomTotalIncomeInfo;

import io.reactivex.disposables.Disposable;

import app.hall.income.SingleRoomIncomeView;

public class SingRoomIncomeFragmentPresenter extends BaseMvpPresenter<SingleRoomIncomeView> {

    /**
     * roomId, uid and the dates are forwarded to the model unchanged and are not checked here.
     */
    public void loadSingleRoomIncome(String roomId, String uid, String pickedStart, String pickedEnd) {
        IncomeModel.get().getSingleRoomIncomeList(roomId, uid, pickedStart, pickedEnd)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<SingleRoomTotalIncomeInfo>() {
                    @Override
                    public void onSuccess(SingleRoomTotalIncomeInfo data) {
                        // The response may arrive after the view has detached, so it is discarded
                        // in that case.
                        if(getMvpView() == null){
                            return;
                        }
                       getMvpView().onSingleRoomIncomeLoaded(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(getMvpView() == null){
                            return;
                        }
                        // Only the message is forwarded, and getMessage may return null.
                        getMvpView().onError(e.getMessage());
                    }
                    // The disposable is not kept, so this class cannot cancel the request itself.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }
}
